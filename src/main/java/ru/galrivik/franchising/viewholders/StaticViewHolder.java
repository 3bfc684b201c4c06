/*
 * Wraps an inflated view without binding any data; ViewHolderFactory returns it for view types it
 * does not match.
 */
package ru.galrivik.franchising.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StaticViewHolder extends RecyclerView.ViewHolder{

    public StaticViewHolder(View itemView) {
        super(itemView);
    }
}
