/*
 * Binds a Rating into a ranked list row: the position number styled by rank, a rounded logo,
 * title, category, an optional price line and an optional rating badge. The AQuery is created once
 * in the constructor, and all binding happens in fill(Object). That method reads resources from
 * the item view itself, so it can be called directly without the list-based fill, which only
 * records the context and item and then delegates.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.viewholders.base.IFillable;

public class Top100ViewHolder extends RecyclerView.ViewHolder implements IFillable<List>, ItemFillable {

    protected View view;
    protected Context ctx;
    protected AQuery aq;
    protected Rating item;


    public Top100ViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        // Created once here rather than in each fill, so setRatingPositionDisabled can be called
        // before any bind.
        aq = new AQuery(itemView);
    }

    /**
     * Hides the rank number and gives the content view 12 dp of padding on every side. fill
     * changes neither, so a holder stays this way once this is called.
     */
    public void setRatingPositionDisabled() {
        aq.id(R.id.position).gone();
        int padding = Tools.dpToPx(12);

        View contentView = aq.id(R.id.content_view).getView();
        contentView.setPadding(padding, padding, padding, padding);

    }

    @Override
    public void fill(List items, int position, Context ctx) {
        this.ctx = ctx;
        // Unchecked cast: the list entry must be a Rating.
        this.item = (Rating) items.get(position);
        fill(this.item);
    }

    @Override
    public void fill(Object item) {
        // Any other object is ignored, and the row keeps whatever it showed before.
        if (item instanceof Rating) {
            Rating rating = (Rating) item;
            aq.id(R.id.position).text(String.valueOf(rating.getPosition()));

            // Ranks 1 to 3 each get their own color and text size 20; every other rank, including
            // 0 or a negative one, gets the default color at size 16.
            switch (rating.getPosition()) {
                case 1:
                    aq.id(R.id.position).textColor(view.getResources().getColor(R.color.top100_first_pos));
                    aq.id(R.id.position).textSize(20);
                    break;
                case 2:
                    aq.id(R.id.position).textColor(view.getResources().getColor(R.color.top100_second_pos));
                    aq.id(R.id.position).textSize(20);
                    break;
                case 3:
                    aq.id(R.id.position).textColor(view.getResources().getColor(R.color.top100_third_pos));
                    aq.id(R.id.position).textSize(20);
                    break;
                default:
                    aq.id(R.id.position).textColor(view.getResources().getColor(R.color.top100_default_pos));
                    aq.id(R.id.position).textSize(16);
            }

            // Glide is bound to the ImageView, which ties the request to that view's lifetime; the
            // logo value from the Rating is loaded as it is.
            GlideApp.with(aq.id(R.id.picture).getImageView())
                    .load(rating.getLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .placeholder(R.drawable.placeholder_rounded)
                            .transform(new RoundedCorners(Tools.dpToPx(6)))
                    )
                    .into(aq.id(R.id.picture).getImageView());

            aq.id(R.id.title).text(rating.getTitle());
            aq.id(R.id.category).text(rating.getCategory());
            // The price line and its icon show only for a non-null, non-empty price. Both branches
            // set visibility because the holder is reused.
            if (rating.getPrice() != null && rating.getPrice().length() > 0) {

                aq.id(R.id.invest).text(StringTool.format(itemView.getContext().getResources().getString(R.string.issue_invest_tpl), rating.getPrice()));
                aq.id(R.id.invest).visible();
                aq.id(R.id.invest_icon).visible();


            } else {
                aq.id(R.id.invest).gone();
                aq.id(R.id.invest_icon).gone();
            }


            // The rating badge shows only when StringTool.isNoneEmpty accepts the rating value;
            // otherwise the whole container is hidden.
            if (StringTool.isNoneEmpty(rating.getRating())) {
                aq.id(R.id.rating_container).visible();
                aq.id(R.id.rating_value).text(rating.getRating());
            } else {
                aq.id(R.id.rating_container).gone();
            }
        }
    }


}
