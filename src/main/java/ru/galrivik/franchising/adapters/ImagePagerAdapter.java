/*
 * Pager adapter for a photo gallery: each page shows a Photo's medium-size image, loaded by Glide
 * with a placeholder, scaled center-inside and given rounded corners. Tapping a page opens
 * ImageViewer with the full list, the tapped index and the id extra, and asks for a result with
 * ImageViewer.IMAGE_REQUEST. The result goes to the fragment's starter fragment when a fragment
 * was given; otherwise the context is cast to Activity, so the constructors without a fragment
 * need an Activity context.
 */
package ru.galrivik.franchising.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.ImageViewer;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.models.Photo;
import ru.galrivik.franchising.tools.Tools;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final String TAG = "ImagePagerAdapter";
    private Context context;
    private BaseFragment fragment;
    private LayoutInflater inflator;
    /**
     * Holds only the page inflated last; each page returns and removes its own view.
     */
    private View layout;
    /**
     * Sent to ImageViewer as the "id" extra; it stays 0 with the two-argument constructor.
     */
    private int id;
    private List<Photo> pages = null;

    public ImagePagerAdapter(Context c, List<Photo> p) {
        this.context = c;
        this.pages = p;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ImagePagerAdapter(Context c, List<Photo> p, int id) {
        this.context = c;
        this.pages = p;
        this.id = id;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ImagePagerAdapter(Context c, BaseFragment fragment, List<Photo> p, int id) {
        this.context = c;
        this.fragment = fragment;
        this.pages = p;
        this.id = id;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Photo image = pages.get(position);
        // Inflated without a parent, because the page is added to the container by hand below.
        layout = inflator.inflate(R.layout.franchises_gallery_item, null);
        AQuery aq = new AQuery(layout);

        ImageView imgMain = aq.id(R.id.gallery_image).getImageView();
        imgMain.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        GlideApp.with(context)
                .load(image.getMediumSize())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_rounded)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transforms(new CenterInside(), new RoundedCorners(Tools.dpToPx(6))))
                .into(imgMain);

        // The tag keeps the page index for the viewer's starting position.
        aq.id(R.id.gallery_image).tag(position).clicked(this);

        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_image:
                // The analytics event is sent only when the context is a BaseActivity; other
                // contexts open the viewer without it.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).newEvent("showImageGallery", "show_image", "article", "show_image");
                }
                Intent i = new Intent(context, ImageViewer.class);
                // The list is cast to Serializable, so it must be a serializable List
                // implementation or this throws ClassCastException.
                i.putExtra("Photos", (Serializable) pages);
                i.putExtra("Photos_pos", (int) view.getTag());
                i.putExtra("id", id);

                if (fragment != null) {
                    fragment.getActivityStarterFragment().startActivityForResult(i, ImageViewer.IMAGE_REQUEST);
                } else {
                    ((Activity) context).startActivityForResult(i, ImageViewer.IMAGE_REQUEST);
                }
                break;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key object returned by instantiateItem is the page view itself, so a plain equality
        // check matches it.
        return arg0.equals(arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * No pager state is saved, and restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
