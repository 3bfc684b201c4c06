package ru.galrivik.franchising.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's text font, loaded once from src/main/assets/fonts and shared by ButtonFont,
 * TextViewFont and SpinnerAdapterFontBold.
 */
class FontCache {

    static final String REGULAR = "fonts/DejaVuSans.ttf";
    static final String BOLD = "fonts/DejaVuSans-Bold.ttf";

    private static final Map<String, Typeface> cache = new HashMap<>();

    static synchronized Typeface get(Context context, String asset) {
        Typeface typeface = cache.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
            cache.put(asset, typeface);
        }
        return typeface;
    }

    /**
     * The font for a view whose current typeface is current: the bold file for bold text (e.g.
     * android:textStyle="bold"), else the regular one. An italic style is kept and slanted.
     */
    static Typeface forStyle(Context context, Typeface current) {
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        Typeface font = get(context, (style & Typeface.BOLD) != 0 ? BOLD : REGULAR);
        return (style & Typeface.ITALIC) != 0 ? Typeface.create(font, Typeface.ITALIC) : font;
    }
}
