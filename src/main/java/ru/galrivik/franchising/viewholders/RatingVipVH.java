/*
 * Holds a row whose buy button is looked up once and exposed as a public field for outside code;
 * fill leaves the row as inflated.
 */
package ru.galrivik.franchising.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import ru.galrivik.franchising.R;

public class RatingVipVH extends RecyclerView.ViewHolder implements ItemFillable {

    public AppCompatButton ButtonBuy;

    public RatingVipVH(View itemView) {
        super(itemView);

        ButtonBuy = itemView.findViewById(R.id.button_buy);

    }

    @Override
    public void fill(Object item) {

    }

}
