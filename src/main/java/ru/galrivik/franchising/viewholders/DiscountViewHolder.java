/*
 * Binds an IssueDiscount to a card row: a logo built from the item's id and logo name, texts for
 * name, category and investment, a discount photo whose progress bar is swapped out when loading
 * ends, optional header and days lines, and a bookmark toggle. fill stores the item, context and
 * AQuery in fields that the routeFav listener reads later, so a click acts on whichever item was
 * bound last.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.IssueDiscount;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.viewholders.base.IFillable;

public class DiscountViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    private View view;
    private Context ctx;
    private AQuery aq;
    private IssueDiscount item;

    DiscountViewHolder(View v) {
        super(v);
        this.view = v;
        // The card is optional in the layout; when present it is flattened and its foreground
        // removed.
        CardView cardView = v.findViewById(R.id.issue_item);
        if (cardView!=null) {
            cardView.setCardElevation(0);
            cardView.setForeground(null);
        }
    }

    @Override
    public void fill(List data, int position, Context context) {
        item = (IssueDiscount)data.get(position);
        aq = new AQuery(view);
        ctx = context;
        // The string resource is a template filled with the item id and the logo name, in that
        // order.
        String uri = StringTool.format(context.getResources().getString(R.string.api_image_base_url), item.getId(), item.getLogo());
        GlideApp.with(context).load(uri)
                .transition(
                        DrawableTransitionOptions.withCrossFade()
                )
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.placeholder_rounded)
                        .transforms(
                                new RoundedCorners(Tools.dpToPx(6))
                        )
                )
                .into(aq.id(R.id.logo).getImageView());

        aq.id(R.id.title).text(item.getName());
        aq.id(R.id.categoryName).text(item.getCat_name());
        aq.id(R.id.invest).text(StringTool.format(context.getResources().getString(R.string.issue_invest_tpl), item.getInvest()));
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.placeholder_rounded);
        // Below API 21 the photo is resized to 825 by 555, center-cropped and given 12 dp corners;
        // on 21 and above it loads with only the format and placeholder set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            requestOptions = requestOptions
                    .apply(RequestOptions.overrideOf(825,  555))
                    .apply(new RequestOptions().transforms(
                            new CenterCrop(),
                            new RoundedCorners(Tools.dpToPx(12))
                    ));
        }
        GlideApp.with(context)
                .load(item.getDisc_photo())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        aq.id(R.id.disc_logo_progress_bar).getImageView().setVisibility(View.GONE);
                        aq.id(R.id.disc_logo).getImageView().setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        aq.id(R.id.disc_logo_progress_bar).getImageView().setVisibility(View.GONE);
                        aq.id(R.id.disc_logo).getImageView().setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .transition(
                        DrawableTransitionOptions.withCrossFade()
                )
                .apply(requestOptions)
                .into(aq.id(R.id.disc_logo).getImageView());

        // The header is shown only when the item has one, and hidden otherwise.
        if (item.getDisc_header() != null) {
            aq.id(R.id.disc_header).visible();
            aq.id(R.id.disc_header).text(item.getDisc_header());
        } else {
            aq.id(R.id.disc_header).gone();
        }

        // disc_days must be a whole-number string: "5" shows "5 " followed by the word
        // Tools.addDaysWord gives for 5, and any other text makes parseInt throw.
        if (item.getDisc_days() != null) {
            aq.id(R.id.disc_days).visible();
            aq.id(R.id.disc_days).text(item.getDisc_days() + " " + Tools.addDaysWord(context, Integer.parseInt(item.getDisc_days())) );
        } else {
            aq.id(R.id.disc_days).gone();
        }

        // The map and rating controls are hidden in this row.
        aq.id(R.id.onMap).gone();
        aq.id(R.id.rating).gone();

        // The bookmark is hidden, yet its icon still follows isFavorite and it keeps the toggle
        // listener, with the position stored as its tag.
        aq.id(R.id.issue_favorite).gone();
        if (item.isFavorite()) {
            aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_in);
        } else {
            aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_to);
        }
        aq.id(R.id.issue_favorite).tag(position).clicked(routeFav);


    }



    /**
     * On a new thread, swaps the bookmark icon, calls the remove or add API for the item's id and
     * flips the item's flag; the toast below picks its text from the flag as read on the click
     * thread.
     */
    protected View.OnClickListener routeFav = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (item.isFavorite()) {
                        aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_to);
                        API.removeFrInFavorite(item.getId(), ctx);
                        item.setFavorite(false);
                    } else {
                        aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_in);
                        API.addFrInFavorite(item.getId(), "", ctx);
                        item.setFavorite(true);
                    }
                }
            }).start();
            if (item.isFavorite()) {
                Toast.makeText(ctx, R.string.issue_favorite_del, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, R.string.issue_favorite_add, Toast.LENGTH_SHORT).show();
            }
        }
    };



}
