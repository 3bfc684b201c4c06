/*
 * Binds a message-dialog summary to a row: subject, text and sent date as text, plus an icon
 * picked from direction and read state.
 */
package ru.galrivik.franchising.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.DialogShort;
import ru.galrivik.franchising.viewholders.base.IFillable;

class DialogViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    private View view;
    private AQuery aq;
    private DialogShort item;

    public DialogViewHolder(View v) {
        super(v);
        this.view = v;
    }

    @Override
    public void fill(List data, int position, Context context) {
        item = (DialogShort) data.get(position);
        aq = new AQuery(view);
        // Any readed value above 0 counts as read.
        boolean readed = (item.getReaded() > 0 );
        int res = R.drawable.dialog_in;
        // Only "in" counts as incoming; any other direction picks an outgoing icon, and a null
        // direction throws. The four icons cover in and out, each read or unread.
        if (item.getDirection().equals("in")) {
            if (readed) res = R.drawable.dialog_in_read;
        } else {
            res = R.drawable.dialog_out;
            if (readed) res = R.drawable.dialog_out_read;
        }
        aq.id(R.id.icon).getImageView().setImageResource(res);
        aq.id(R.id.title).text(item.getSubject());
        aq.id(R.id.desc).text(item.getPm_text());
        aq.id(R.id.date).text(item.getDate_sent());
    }



}
