/*
 * Forwards each onScrollChanged call, with the new and old left and top offsets in pixels, to one
 * listener; setting another listener replaces the first, and null stops the reports.
 */
package ru.galrivik.franchising.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import ru.galrivik.franchising.listeners.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its {@link ScrollViewListener}.
 */
public class ScrollViewExt extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the ScrollView has finished its own handling before the listener
        // hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as in a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
