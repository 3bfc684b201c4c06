/*
 * Extends the issue row binding with a review. After the base fill, it loads the author's photo as
 * a circle, shows the author, the title and a three-line excerpt, opens the reviews list from the
 * top area and wires its own bookmark toggle. The item and context kept by fill are read later by
 * both click handlers.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.androidquery.AQuery;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.ReviewsListActivity;
import ru.galrivik.franchising.models.IssueReview;
import ru.galrivik.franchising.tools.API;

public class IssueReviewHolder extends IssueViewHolder {

    private IssueReview item;
    private Context ctx;
    private RelativeLayout.LayoutParams lp;

    public IssueReviewHolder(View v) {
        super(v);
        // The card may be absent from the layout; when present its shadow is removed.
        CardView cardView = v.findViewById(R.id.item);
        if (cardView != null) {
            cardView.setCardElevation(0);
        }
    }

    @Override
    public void fill(final List data, final int position, final Context context) {
        // The base fill runs first, so the values set below for shared views such as the bookmark
        // take the last word.
        super.fill(data, position, context);
        this.ctx = context;
        this.item = (IssueReview) data.get(position);

        // Crops to a circle and uses the circle placeholder until the photo arrives, so the shape
        // stays the same while loading.
        GlideApp.with(context).load(item.getAuthor_photo_url())
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.placeholder_circle)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .circleCrop()
                )
                .into(aq.id(R.id.author_photo).getImageView());

        // The lambda reads the item field when clicked, so it opens reviews for the last bound
        // item, passing its id as fr_id.
        view.findViewById(R.id.review_top).setOnClickListener(v -> {
            Intent intent = new Intent(context, ReviewsListActivity.class);
            intent.putExtra("fr_id", item.getId());
            context.startActivity(intent);
        });

        aq.id(R.id.author_name).text(item.getAuthor_name());
        aq.id(R.id.review_header).text(item.getReview_title());
        aq.id(R.id.review).text(item.getReview_content());
        // Caps the excerpt at three lines whatever the review's length.
        aq.id(R.id.review).getTextView().setMaxLines(3);

        if (item.isFavorite()) {
            aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_in);
        } else {
            aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_to);
        }
        // Set after the base fill, so this listener is the one the bookmark ends up with.
        aq.id(R.id.issue_favorite).tag(position).clicked(routeFav);
    }

    /**
     * Flips the bookmark icon (posted to the UI thread), calls the remove or add API, and updates
     * the review's flag, all on a new thread.
     */
    protected View.OnClickListener routeFav = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (item.isFavorite()) {
                        v.post(() -> aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_to));
                        API.removeFrInFavorite(item.getId(), ctx);
                        item.setFavorite(false);
                    } else {
                        v.post(() -> aq.id(R.id.issue_favorite).image(R.drawable.ic_bookmark_in));
                        API.addFrInFavorite(item.getId(), "", ctx);
                        item.setFavorite(true);
                    }
                }
            }).start();
            // The toast reads the flag on the click thread, without waiting for the worker that
            // flips it.
            if (item.isFavorite()) {
                Toast.makeText(ctx, R.string.issue_favorite_del, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, R.string.issue_favorite_add, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
