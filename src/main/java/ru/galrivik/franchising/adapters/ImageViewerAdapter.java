/*
 * Pager adapter for the full-screen viewer: each page is a zoomable ImageViewTouch fitted to the
 * screen and showing the photo's big-size image. If Tools.checkAndGetBase64HtmlImage returns a
 * string for the big-size value, the bitmap is decoded from it directly. Otherwise Glide loads the
 * value and a custom target puts the placeholder and then the result into the view. Each image
 * view is tagged with its position so it can be told apart from the other pages.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Photo;
import ru.galrivik.franchising.tools.Tools;

public class ImageViewerAdapter extends PagerAdapter {

    private final String TAG = "ImageViewerAdapter";
    private Context context;
    private LayoutInflater inflator;
    /**
     * Holds only the page inflated last; each page returns and removes its own view.
     */
    private View layout;
    private List<Photo> pages = null;

    public ImageViewerAdapter(Context c, List<Photo> p) {
        this.context = c;
        this.pages = p;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Photo image = pages.get(position);

        layout = inflator.inflate(R.layout.image_viewer_item, null);
        AQuery viewerAQ = new AQuery(layout);

        ImageViewTouch ivt = (ImageViewTouch) viewerAQ.id(R.id.imgDisplay).getView();
        // FIT_TO_SCREEN scales each image to fit the view before any zoom by the user.
        ivt.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // A null big size skips the base64 check and goes to the Glide branch.
        final String base64 = image.getBigSize() != null ? Tools.checkAndGetBase64HtmlImage(image.getBigSize()) : null;

        if (base64 != null) {
            viewerAQ.id(R.id.imgDisplay).image(Tools.decodeBase64(base64));

        } else {
            GlideApp.with(context)
                    .load(image.getBigSize())
                    .apply(new RequestOptions().placeholder(R.drawable.franchise_gallery_preloader).format(DecodeFormat.PREFER_RGB_565))
                    .into(new SimpleTarget<Drawable>(){
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            ivt.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            ivt.setImageDrawable(resource);
                        }
                    });
        }

        // The tag is the word image, a hash sign and the index; for example, position 3 becomes
        // "image#3".
        viewerAQ.id(R.id.imgDisplay).tag("image#" + position);

        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view removed is the one instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
