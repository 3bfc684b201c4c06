package ru.galrivik.franchising.tools.image.svg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a downloaded stream into an {@link SVG} document for Glide (registered in
 * FranchisingGlideModule). It is asked only when an SVG is wanted, i.e. for
 * {@code as(PictureDrawable.class)} requests.
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // With a view box the picture can be drawn at the target's size, so the icon stays
            // sharp. Without one, the document keeps its own size.
            if (svg.getDocumentViewBox() != null) {
                if (width != Target.SIZE_ORIGINAL) svg.setDocumentWidth(width);
                if (height != Target.SIZE_ORIGINAL) svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException e) {
            throw new IOException("Cannot parse SVG", e);
        }
    }
}
