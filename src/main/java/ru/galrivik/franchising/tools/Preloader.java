package ru.galrivik.franchising.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import ru.galrivik.franchising.R;

/**
 * Covers a screen part (container) with a loading indicator, or with an error message and a button
 * the caller wires (retry, or sign in). One cover at a time: each show replaces the cover the
 * container has, hideIn removes it.
 */
public class Preloader {

    /** Tag of the cover view this class puts into a container. */
    private static final String TAG_COVER = "ru.galrivik.franchising.tools.Preloader";

    /**
     * Shows a progress indicator over the container.
     */
    public static void showIn(View container, Context context) {
        ViewGroup host = host(container);
        if (host == null) return;

        FrameLayout cover = newCover(host);
        ProgressBar progressBar = new ProgressBar(host.getContext());
        progressBar.setIndeterminate(true);
        cover.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        put(host, cover);
    }

    /**
     * Removes the indicator or the error shown in the container, if any.
     */
    public static void hideIn(View container, Context context) {
        ViewGroup host = host(container);
        if (host == null) return;
        View cover = findCover(host);
        if (cover != null) {
            host.removeView(cover);
        }
    }

    /**
     * Shows the connection error over the container.
     *
     * @return the retry button; the caller sets its click listener.
     */
    public static View showErrorIn(View container, Context context) {
        return showMessage(container, context.getString(R.string.error_message), "Повторить");
    }

    /**
     * Shows that the user must sign in to see the container's content.
     *
     * @return the sign-in button; the caller sets its click listener.
     */
    public static View showErrorAuthIn(View container, Context context) {
        return showMessage(container, "Войдите в свой аккаунт, чтобы увидеть этот раздел",
                context.getString(R.string.signIn));
    }

    private static View showMessage(View container, String text, String buttonText) {
        ViewGroup host = host(container);
        Context context = host != null ? host.getContext() : container != null ? container.getContext() : null;
        Button button = new Button(context);
        button.setText(buttonText);
        // Without a container the button is not shown anywhere, but callers can still wire it.
        if (host == null) return button;

        FrameLayout cover = newCover(host);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 16);
        box.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText(text);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        box.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(context, 12);
        box.addView(button, buttonParams);

        cover.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        put(host, cover);
        return button;
    }

    /**
     * The view group the cover goes into: the container itself, or for a scroll view (which holds
     * a single child) that child.
     */
    private static ViewGroup host(View container) {
        if (!(container instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) container;
        if (group instanceof ScrollView || group instanceof NestedScrollView || group instanceof HorizontalScrollView) {
            View child = group.getChildAt(0);
            return child instanceof ViewGroup ? (ViewGroup) child : null;
        }
        return group;
    }

    /**
     * A cover filling the host, on the window's background and taking the touches, so the content
     * under it cannot be used while it is shown.
     */
    private static FrameLayout newCover(ViewGroup host) {
        Context context = host.getContext();
        FrameLayout cover = new FrameLayout(context);
        cover.setTag(TAG_COVER);
        cover.setClickable(true);
        TypedValue background = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true)
                && background.type >= TypedValue.TYPE_FIRST_COLOR_INT && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            cover.setBackgroundColor(background.data);
        } else {
            cover.setBackgroundColor(Color.WHITE);
        }
        return cover;
    }

    private static void put(ViewGroup host, FrameLayout cover) {
        View old = findCover(host);
        if (old != null) {
            host.removeView(old);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (host instanceof LinearLayout) {
            // First in a LinearLayout: filling the host, it pushes the other children out of view.
            host.addView(cover, 0, params);
        } else {
            // Last in any other layout: drawn on top of the content.
            host.addView(cover, params);
            cover.bringToFront();
        }
    }

    private static View findCover(ViewGroup host) {
        for (int i = 0; i < host.getChildCount(); i++) {
            if (TAG_COVER.equals(host.getChildAt(i).getTag())) return host.getChildAt(i);
        }
        return null;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
