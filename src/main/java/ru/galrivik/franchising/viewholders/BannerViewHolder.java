/*
 * Shows a banner in a list row and handles clicks on it. The first fill fetches banner data on a
 * new thread, then posts back through a Handler to hide the container, load the image with Glide
 * and wire the click listener. A loaded image reports a show event to the activity and to the API.
 * A click opens either an issue screen or a web link and reports the click.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import ru.galrivik.franchising.Franchises;
import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.viewholders.base.IFillable;

class BannerViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    /**
     * Stays null until the background fetch returns; fill skips fetching once it is set, and the
     * click listener does nothing while it is null.
     */
    Banner banner;
    private Context ctx;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void fill(final List data, final int position, final Context ctx) {
        this.ctx = ctx;
        showBanner(ctx);
    }

    View.OnClickListener banner_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (banner == null) return;

            String url = banner.getUrl();
            if (url == null) return;
            // A url containing neither scheme is read as an issue id, so "42" opens Franchises
            // with an Issue of id 42.
            if ((!url.contains("http://")) && (!url.contains("https://"))) {
                Issue issue = new Issue();
                try {
                    issue.setId(Integer.parseInt(url));
                } catch (NumberFormatException e) {
                    return; // a schemeless url that is not an issue id opens nothing
                }
                ctx.startActivity(new Intent(ctx, Franchises.class).putExtra("Issue", issue));
            } else {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Reached only after an activity was started, so a schemeless url that is not a number
            // sends no click.
            API.sendBannerClick(ctx, banner.getId());
        }
    };


    private void showBanner(final Context ctx) {
        if (banner!=null) return;

        final AQuery aqBanner = new AQuery(itemView);
        // Created on the thread that calls fill, so the runnable posted below runs on that
        // thread's looper rather than on the worker.
        final Handler handler = new Handler();
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking API call, kept off the posting thread.
                    banner = API.getBannerIssueInfo(ctx);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Hidden before the null check, so the container stays gone whether or
                            // not a banner arrives.
                            aqBanner.id(R.id.banner_image_container).gone();

                            if (banner == null) return;

                            // When Tools.isValidContextForGlide rejects ctx, no image loads and no
                            // show event is sent, though the container is already gone.
                            if (!Tools.isValidContextForGlide(ctx)) return;

                            GlideApp.with(ctx).
                                    asBitmap()
                                    .load(banner.getImage())
                                    .transition(BitmapTransitionOptions.withCrossFade())
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.placeholder_rounded)
                                            .format(DecodeFormat.PREFER_RGB_565)
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                                            // The show is reported only once the bitmap is decoded
                                            // and set, and ctx must be a BaseActivity for the
                                            // newEvent call below.
                                            aqBanner.id(R.id.banner_image).visible();
                                            aqBanner.id(R.id.banner_image).getImageView().setImageBitmap(resource);

                                            ((BaseActivity)ctx).newEvent("menu", "banner_show", "image", "banner_show");
                                            API.sendBannerLook(ctx, banner.getId());
                                        }
                                    });

                            // Wired even while the image is still loading, so a tap on the
                            // placeholder already follows the banner's url.
                            aqBanner.id(R.id.banner_image).clicked(banner_click);
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception e) {
        }
    }

}
