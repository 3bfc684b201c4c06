package ru.galrivik.franchising;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import ru.galrivik.franchising.tools.image.svg.SvgDecoder;
import ru.galrivik.franchising.tools.image.svg.SvgDrawableTranscoder;

/**
 * The app's Glide module. Glide reaches it through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 * It adds SVG: a stream is parsed into an {@link SVG} and drawn into a {@link PictureDrawable}, so
 * {@code GlideApp.with(ctx).as(PictureDrawable.class).load(url)} loads category icons.
 */
@GlideModule
public final class FranchisingGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    /**
     * No library modules are declared in the manifest, so it is not parsed.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
