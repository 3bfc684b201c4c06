package ru.galrivik.franchising.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a scrolling list (e.g. the photo gallery of a review): once a swipe turns out
 * to be horizontal, the list above may not take it over, so the pages follow the finger. Vertical
 * swipes still scroll the list.
 */
public class UninterceptableViewPager extends ViewPager {

    private final ViewGroup interceptor;
    private final int touchSlop;
    private float downX;
    private float downY;

    /**
     * @param interceptor the view group that must not take horizontal swipes; null for all the
     *                    pager's parents.
     */
    public UninterceptableViewPager(Context context, AttributeSet attrs, ViewGroup interceptor) {
        super(context, attrs);
        this.interceptor = interceptor;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    disallowIntercept(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowIntercept(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowIntercept(boolean disallow) {
        ViewParent target = interceptor != null ? interceptor : getParent();
        if (target != null) {
            target.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
