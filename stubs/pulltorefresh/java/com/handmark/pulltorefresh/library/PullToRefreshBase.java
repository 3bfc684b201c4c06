/*
 * Stand-in for Android-PullToRefresh (package com.handmark.pulltorefresh.library), which no
 * registry this build can reach serves. Own small code with only the members the app calls: a
 * vertical container around a scrolling view; pulling the view down at its top or up at its end
 * (as the mode allows) calls the OnRefreshListener and shows a progress indicator at that end
 * until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view can be pulled to refresh. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when the user has pulled far enough at an end the mode allows. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How much less than the finger the view moves while pulled. */
    private static final float FRICTION = 2f;
    /** How far (dp) the view must be pulled for a refresh. */
    private static final int PULL_TO_REFRESH_DP = 48;

    private final T refreshableView;
    private final ProgressBar startIndicator;
    private final ProgressBar endIndicator;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing = false;

    private float downY;
    /** The end being pulled, or null while no pull is under way. */
    private Mode pulling = null;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        startIndicator = newIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        endIndicator = newIndicator(context);

        addView(startIndicator);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endIndicator);
    }

    /** The scrolling view this container holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its very first row, so pulling down means refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its very last row, so pulling up means refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * The library draws a small hint at the side of the view while pulling; this stand-in draws
     * none, so there is nothing to show or hide.
     */
    public void setShowIndicator(boolean showIndicator) {
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /** Ends a refresh: hides the progress indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        startIndicator.setVisibility(GONE);
        endIndicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || pulling != null) break;
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pulling = Mode.PULL_FROM_START;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pulling = Mode.PULL_FROM_END;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch (e.g. an empty list): follow the gesture.
                downY = event.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    onInterceptTouchEvent(event);
                }
                if (pulling != null) {
                    refreshableView.setTranslationY(pullDistance(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != null) {
                    Mode end = pulling;
                    float distance = Math.abs(pullDistance(event));
                    refreshableView.setTranslationY(0);
                    pulling = null;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && distance >= PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density) {
                        startRefresh(end);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** How far the view follows the finger: only towards the pulled end, damped. */
    private float pullDistance(MotionEvent event) {
        float dy = (event.getY() - downY) / FRICTION;
        return pulling == Mode.PULL_FROM_START ? Math.max(dy, 0) : Math.min(dy, 0);
    }

    private void startRefresh(Mode end) {
        refreshing = true;
        (end == Mode.PULL_FROM_START ? startIndicator : endIndicator).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private static ProgressBar newIndicator(Context context) {
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(params);
        return indicator;
    }
}
