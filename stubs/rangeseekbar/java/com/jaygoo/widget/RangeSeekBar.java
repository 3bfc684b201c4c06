/*
 * Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget.RangeSeekBar), which no registry this
 * build can reach serves. Own small code with only the members the app calls: a bar with two
 * thumbs over a range; a touch moves the nearer thumb, and the left thumb never passes the right.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    /** One thumb of the bar. */
    public static class SeekBar {
        private float progress;

        /** The thumb's value, within the bar's range. */
        public float getProgress() {
            return progress;
        }
    }

    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private float minValue = 0;
    private float maxValue = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;

    private SeekBar touched = null;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 2 * density;

        int accent = 0xFF3F51B5;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            accent = value.data;
        }
        trackPaint.setColor(0xFFD6D6D6);
        rangePaint.setColor(accent);
        thumbPaint.setColor(accent);
        rightSeekBar.progress = maxValue;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** Sets the values at the two ends of the bar; the thumbs are kept inside. */
    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        setProgress(leftSeekBar.progress, rightSeekBar.progress);
    }

    /** Puts the left thumb at the smaller value and the right thumb at the larger one. */
    public void setProgress(float leftValue, float rightValue) {
        leftSeekBar.progress = clamp(Math.min(leftValue, rightValue));
        rightSeekBar.progress = clamp(Math.max(leftValue, rightValue));
        invalidate();
    }

    /** Moves the right thumb to value (kept in the range); the left thumb follows if it was above. */
    public void setProgressRight(int value) {
        rightSeekBar.progress = clamp(value);
        if (leftSeekBar.progress > rightSeekBar.progress) {
            leftSeekBar.progress = rightSeekBar.progress;
        }
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return trackStart() + (span == 0 ? 0 : (value - minValue) / span * trackWidth());
    }

    private float valueAt(float x) {
        return clamp(minValue + (x - trackStart()) / trackWidth() * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(leftSeekBar.progress);
        float right = xOf(rightSeekBar.progress);
        canvas.drawRect(trackStart(), cy - trackHeight / 2, trackStart() + trackWidth(), cy + trackHeight / 2, trackPaint);
        canvas.drawRect(left, cy - trackHeight / 2, right, cy + trackHeight / 2, rangePaint);
        canvas.drawCircle(left, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(right, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftSeekBar.progress));
                float toRight = Math.abs(x - xOf(rightSeekBar.progress));
                if (toLeft == toRight) {
                    // Thumbs on one spot: the side of the touch decides which one moves.
                    touched = x < xOf(leftSeekBar.progress) ? leftSeekBar : rightSeekBar;
                } else {
                    touched = toLeft < toRight ? leftSeekBar : rightSeekBar;
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                move(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(x);
                return true;
            case MotionEvent.ACTION_UP:
                move(x);
                touched = null;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void move(float x) {
        if (touched == null) return;
        float value = valueAt(x);
        if (touched == leftSeekBar) {
            leftSeekBar.progress = Math.min(value, rightSeekBar.progress);
        } else {
            rightSeekBar.progress = Math.max(value, leftSeekBar.progress);
        }
        invalidate();
    }
}
