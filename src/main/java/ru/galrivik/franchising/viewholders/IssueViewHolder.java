/*
 * Binds one Issue from a list into a card row. It builds the logo URL from a string template and
 * loads it with Glide as a rounded RGB_565 image, fills the title, category and investment text,
 * and shows the note only when it has real content. It then picks the bookmark icon and card color
 * from the item's flags and wires the bookmark button. fill stores the context and item in fields
 * that the click listener reads later, so a click acts on whichever item was bound last.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.viewholders.base.IFillable;

public class IssueViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    protected View view;
    protected Context ctx;
    protected AQuery aq;
    protected Issue item;
    protected CardView mCardViewRoot;

    public IssueViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        // Null when the inflated layout has no issue_card_root; the color code in fill checks for
        // that before using it.
        mCardViewRoot = itemView.findViewById(R.id.issue_card_root);
    }

    @Override
    public void fill(List items, int position, Context ctx) {
        this.ctx = ctx;
        // Unchecked cast: the list entry at this position must be an Issue, or a
        // ClassCastException is thrown.
        this.item = (Issue) items.get(position);
        aq = new AQuery(view);

        // The api_image_base_url template receives the item's id and then its logo name to form
        // the full image address.
        String image_url = StringTool.format(
                ctx.getResources().getString(R.string.api_image_base_url),
                item.getId(),
                item.getLogo()
        );
        GlideApp.with(ctx)
                .load(image_url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_rounded).format(DecodeFormat.PREFER_RGB_565).transform(new RoundedCorners(Tools.dpToPx(6))))
                .into(aq.id(R.id.picture).getImageView());

        aq.id(R.id.title).text(item.getName());
        aq.id(R.id.category).text(item.getCat_name());
        aq.id(R.id.invest).text(StringTool.format(ctx.getResources().getString(R.string.issue_invest_tpl), item.getInvest()));

        // The note is shown only when it is non-null, non-empty and not the literal "{}". Each
        // branch sets both the note and its label, so a recycled row never keeps the previous
        // item's note.
        if (item.getNote() != null) {
            if (item.getNote() != null &&
                    !item.getNote().equals("") &&
                    !item.getNote().equals("{}")) {
                aq.id(R.id.comment).text(item.getNote()).visible();
                aq.id(R.id.commentLabel).visible();
            } else {
                aq.id(R.id.comment).gone();
                aq.id(R.id.commentLabel).gone();
            }
        } else {
            aq.id(R.id.comment).gone();
            aq.id(R.id.commentLabel).gone();
        }

        // Both branches set an icon, and both color branches below set a color, because this
        // holder is reused for other items.
        if (item.isFavorite()) {
            aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_in);
        } else {
            aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_to);
        }
        if (item.getIs_top()) {
            if (mCardViewRoot != null) {
                mCardViewRoot.setCardBackgroundColor(ctx.getResources().getColor(R.color.issue_selected_color_top));
            }
        } else {
            if (mCardViewRoot != null) {
                mCardViewRoot.setCardBackgroundColor(ctx.getResources().getColor(R.color.issue_selected_color));
            }
        }

        // Stores the position as the button's tag and attaches routeFav, which reads the item
        // field rather than this tag.
        aq.id(R.id.add_to_fav).tag(position).clicked(routeFav);

    }

    /**
     * Each click starts a new thread that swaps the icon (posted to the UI thread), calls the API
     * and then flips the stored favorite flag.
     */
    protected View.OnClickListener routeFav = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the worker thread runs. The icon swap is posted to the
                    // view's UI thread because views are only touched there, while the blocking
                    // API call stays on the worker thread.
                    if (item.isFavorite()) {
                        v.post(() -> aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_to));
                        API.removeFrInFavorite(item.getId(), ctx);
                        // The stored flag changes only after the API call returns; the next fill
                        // uses it to pick the icon.
                        item.setFavorite(false);
                    } else {
                        v.post(() -> aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_in));
                        API.addFrInFavorite(item.getId(), "", ctx);
                        item.setFavorite(true);
                    }
                }
            }).start();
        }
    };

}
