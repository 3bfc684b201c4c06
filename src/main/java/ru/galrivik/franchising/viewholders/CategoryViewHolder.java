/*
 * Binds a Category row: an SVG icon from a URL built from the category's icon name, a single-line
 * marquee title, a description, and a click that opens FranchiseResultActivity filtered by the
 * category id. The title's touch listener tells taps from horizontal drags using the mSlop
 * threshold. It forwards taps to the row's click listener, because the scrollable title handles
 * its own touches.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import ru.galrivik.franchising.FranchiseResultActivity;
import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.adapters.tags.ResultTags;
import ru.galrivik.franchising.models.Category;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.tools.image.svg.SvgSoftwareLayerSetter;
import ru.galrivik.franchising.ui.TextViewFont;
import ru.galrivik.franchising.viewholders.base.IFillable;

class CategoryViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    private View view;
    private AQuery aq;
    private boolean mIsSwipe;
    /**
     * Horizontal movement, in pixels, beyond which a touch on the title counts as a swipe.
     */
    private float mSlop = 3;
    private float mDownX = 0;

    CategoryViewHolder(View v) {
        super(v);
        this.view = v;
    }

    @Override
    public void fill(List data, int position, Context context) {
        aq = new AQuery(view);
        final Category cat = (Category) data.get(position);
        // The icon name's ".png" is swapped for ".svg" before filling the template, so "food.png"
        // requests "food.svg"; a null icon name throws.
        final String url = StringTool.format(context.getResources().getString(R.string.api_link_icon_categry), cat.getAndroid_icon().replace(".png", ".svg"));
        aq.id(R.id.view).background(R.drawable.issue_item_selection);
        GlideApp.with(context)
                .as(PictureDrawable.class)
                .format(DecodeFormat.PREFER_RGB_565)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new SvgSoftwareLayerSetter())
                .load(url)
                .into(aq.id(R.id.icon).getImageView());
        TextViewFont title = (TextViewFont)aq.id(R.id.title).getTextView();
        title.setSingleLine();
        title.setMaxLines(1);
        title.setHorizontallyScrolling(true);
        // The marquee only scrolls while the view is selected, hence setSelected(true) below; a
        // repeat limit of -1 repeats forever.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setMarqueeRepeatLimit(-1);
        title.setSelected(true);
        title.setMovementMethod(ScrollingMovementMethod.getInstance());
        title.setOnTouchListener(onTouchListener);
        title.setText(cat.getName());
        aq.id(R.id.desc).text(cat.getSon());
        aq.id(R.id.newfr_count).gone();

        // Passes the id as a String under "data", together with the result type and the name as
        // the screen title.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), FranchiseResultActivity.class)
                        .putExtra("resType", ResultTags.CATEGORY.getType())
                        .putExtra("data", String.valueOf(cat.getId()))
                        .putExtra("title", cat.getName())
                );
            }
        });

    }

    /**
     * Example: down at x=100, move to 102 (distance 2, not above 3), then up, and a click is
     * forwarded; a move to 104 marks a swipe and the up sends nothing. Returning false leaves the
     * title's own scrolling to handle the event.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsSwipe = false;
                    mDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(mDownX - event.getX()) > mSlop) {
                        mIsSwipe = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mIsSwipe) {
                        // callOnClick runs the listener without the sound and accessibility event
                        // that performClick sends.
                        if (Tools.isIceCreamSanwichMr1()) {
                            view.callOnClick();
                        } else {
                            view.performClick();
                        }
                    }
                    break;
                // A cancelled gesture is marked as a swipe, so no click is forwarded for it.
                case MotionEvent.ACTION_CANCEL:
                    mIsSwipe = true;
            }
            return false;
        }
    };
}
