package ru.galrivik.franchising.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import ru.galrivik.franchising.MainApp;

/**
 * A ViewPager of zoomable images (ImageViewTouch pages): while a zoomed image can still move in the
 * direction of the swipe, the swipe pans the image; at its edge the swipe turns the page.
 */
public class ImageViewTouchViewPager extends ViewPager {

    /** Called with the index of the page that became current. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /** Id of the item whose images are shown; page changes are reported to analytics with it. */
    public int idForGA;

    private OnPageSelectedListener onPageSelectedListener;

    public ImageViewTouchViewPager(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainApp.newEvent(String.valueOf(idForGA), "gallery", "image", "gallery_page");
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is the finger's move: ImageViewTouch.canScroll takes it the same way.
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
