/*
 * Binds an Article to a card row: date, title, hit and comment counts as text, the title image via
 * Glide with a rounded placeholder, and an announce text shown only when present.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.viewholders.base.IFillable;

class CardViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    private View view;

    CardViewHolder(View v) {
        super(v);
        this.view = v;
    }


    @Override
    public void fill(List data, int position, Context context) {
        // The list must hold an Article at this position; any other type throws
        // ClassCastException.
        Article item = (Article) data.get(position);
        AQuery aq = new AQuery(view);
        aq.id(R.id.dateCreated).text(item.getDate_created());
        aq.id(R.id.title).text(item.getTitle());
        GlideApp.with(context)
                .load(item.getTitle_img())
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.placeholder_rounded))
                .into(aq.id(R.id.title_img).getImageView());
        aq.id(R.id.hits).text(String.valueOf(item.getHits()));
        aq.id(R.id.comments).text(String.valueOf(item.getComments()));
        // Null or empty both hide the view, and a non-empty value makes it visible again, so a
        // recycled row does not show the previous item's state.
        if ((item.getAnons() == null) ||
                (item.getAnons().length() == 0)) {
            aq.id(R.id.anons).gone();
        } else {
            aq.id(R.id.anons).text(item.getAnons());
            aq.id(R.id.anons).visible();
        }
    }
}
