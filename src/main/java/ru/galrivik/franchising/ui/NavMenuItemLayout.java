/*
 * Builds the drawer row in code: four children are added left to right in one horizontal line,
 * with every size given in dp and turned into pixels by dp(). The title takes whatever width is
 * left, the badge starts invisible and the premium icon starts visible.
 */
package ru.galrivik.franchising.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.galrivik.franchising.R;

/**
 * One row of the navigation drawer: icon, title, a counter badge (new items) and the premium
 * icon. MenuAdapter fills it through the getters.
 */
public class NavMenuItemLayout extends LinearLayout {

    /**
     * Created once in the constructor; the getters return these same instances, so callers change
     * the row in place.
     */
    private final ImageView icon;
    private final TextView title;
    private final TextView number;
    private final ImageView premiumIco;

    public NavMenuItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(16), 0, dp(16), 0);

        icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(32);
        addView(icon, iconParams);

        // Made with the one-argument constructor, so its style is normal and FontCache gives it
        // the regular font.
        title = new TextViewFont(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(context.getResources().getColor(R.color.textBlack));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title fill the space the other children leave, so a long
        // title ends in an ellipsis instead of pushing the badge and icon off the row.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        number = new TextViewFont(context);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        number.setGravity(Gravity.CENTER);
        number.setMinWidth(dp(24));
        number.setPadding(dp(6), dp(2), dp(6), dp(2));
        // INVISIBLE rather than GONE keeps the badge's space (at least 24dp plus its margin), so
        // the title has the same width whether or not a count is shown.
        number.setVisibility(View.INVISIBLE);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.leftMargin = dp(8);
        addView(number, numberParams);

        premiumIco = new ImageView(context);
        premiumIco.setImageResource(R.drawable.ic_vip);
        LayoutParams premiumParams = new LayoutParams(dp(18), dp(18));
        premiumParams.leftMargin = dp(8);
        addView(premiumIco, premiumParams);
    }

    /**
     * Returned as a plain View, so callers see only View methods such as setVisibility.
     */
    public View getPremiumIco() {
        return premiumIco;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getNumber() {
        return number;
    }

    /**
     * Rounds dp times screen density to whole pixels; at density 2.75, dp(16) = round(44.0) = 44
     * and dp(18) = round(49.5) = 50.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
