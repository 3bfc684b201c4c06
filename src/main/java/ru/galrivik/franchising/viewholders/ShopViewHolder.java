/*
 * Shows a Shop's city and address in a row. The class is package-private, so only code in this
 * package, such as ViewHolderFactory, can create it.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Shop;
import ru.galrivik.franchising.viewholders.base.IFillable;

class ShopViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    private View view;
    private AQuery aq;

    ShopViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void fill(List items, int position, Context ctx) {
        // A new AQuery over the row view is made on each bind, and the list entry must be a Shop
        // or the cast throws.
        aq = new AQuery(view);

        Shop item = (Shop) items.get(position);
        aq.id(R.id.city).text(item.getCity());
        aq.id(R.id.address).text(item.getAddress());
    }
}
