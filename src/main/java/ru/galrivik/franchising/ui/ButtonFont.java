/*
 * Each constructor ends in init, which replaces the typeface that the XML attributes gave with the
 * cached app font of the same weight and slant.
 */
package ru.galrivik.franchising.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's font (bold when its text style is bold).
 */
public class ButtonFont extends AppCompatButton {

    public ButtonFont(Context context) {
        super(context);
        init();
    }

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor's preview; there no asset font is loaded and
        // the default typeface stays.
        if (isInEditMode()) return;
        // getTypeface already carries android:textStyle here, because super applied the attributes
        // before init runs.
        setTypeface(FontCache.forStyle(getContext(), getTypeface()));
    }
}
