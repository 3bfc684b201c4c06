/*
 * Maps a view type to the holder class that binds it, using the layout resource id as the view
 * type. An adapter must report a layout id from getItemViewType for this lookup to pick the
 * matching holder.
 */
package ru.galrivik.franchising.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.galrivik.franchising.R;

public class ViewHolderFactory {

    private ViewHolderFactory() {
        //static usage
    }

    static public RecyclerView.ViewHolder createViewHolder(int viewType, View view) {
        switch (viewType) {
            case R.layout.article_card:
                return new CardViewHolder(view);

            case R.layout.issue_item:
                return new IssueViewHolder(view);

            case R.layout.issue_review_item:
                return new IssueReviewHolder(view);

            case R.layout.review:
                return new ReviewViewHolder(view);

            case R.layout.issue_discount_item:
                return new DiscountViewHolder(view);

            case R.layout.franchises_shops_item:
                return new ShopViewHolder(view);

            case R.layout.dialogs_item:
                return new DialogViewHolder(view);

            case R.layout.item_issue_adview:
                return new AdViewHolder(view);

            case R.layout.category_item:
                return new CategoryViewHolder(view);

            case R.layout.issue_banner:
                return new BannerViewHolder(view);

            case R.layout.top100_item:
                return new Top100ViewHolder(view);

            // Any unmatched view type gets a StaticViewHolder, which binds no data, instead of
            // raising an error.
            default:
                return new StaticViewHolder(view);

        }
    }

}
