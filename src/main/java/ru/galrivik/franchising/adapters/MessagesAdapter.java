/*
 * Renders the messages of one chat dialog with three row layouts: incoming, incoming contact
 * request, and outgoing. The view type is derived from each message and declared to the list, so
 * recycled rows always come back with the right layout. Request rows show call and email buttons
 * when the dialog has pro access, and the adapter itself handles those clicks. Messages can be
 * appended one at a time, or the whole dialog can be swapped.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Dialog;
import ru.galrivik.franchising.models.Message;
import de.cketti.mailto.EmailIntentBuilder;
import ru.galrivik.franchising.tools.Tools;

public class MessagesAdapter  extends BaseAdapter implements View.OnClickListener {

    private final String TAG = "MessagesAdapter";
    /**
     * The type constants must stay in the range 0 to TYPE_COUNT - 1, as the list requires for
     * getItemViewType values.
     */
    private static final int TYPE_MESSAGE_IN = 0;
    private static final int TYPE_MESSAGE_IN_Z = 1;
    private static final int TYPE_MESSAGE_OUT = 2;

    private static final int TYPE_COUNT = 3;
    private Context ctx;
    private LayoutInflater lInflater;
    private List<Message> data;
    private AQuery aq;
    private int message_in = R.layout.messages_item_in,
                message_in_z = R.layout.messages_item_in_z,
                message_out = R.layout.messages_item_out;

    private Dialog dialog;


    public MessagesAdapter(Context context, Dialog dialog) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialog = dialog;
        data = dialog.getMessages();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position);

        // Direction "in" with is_request 1 gives TYPE_MESSAGE_IN_Z, "in" with any other value
        // gives TYPE_MESSAGE_IN, and any other direction such as "out" gives TYPE_MESSAGE_OUT.
        if(message.getDirection().equals("in")){
            if(message.getIs_request() == 1){
                return TYPE_MESSAGE_IN_Z;
            }
            return TYPE_MESSAGE_IN;
        }else{
            return TYPE_MESSAGE_OUT;
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Message message = getMessage(position);

        int type = getItemViewType(position);

        // Inflating only when there is no recycled view is enough, because the list hands back
        // convertViews of the same type only.
        if (view == null) {
            switch (type){
                case TYPE_MESSAGE_IN:
                    view = lInflater.inflate(message_in, parent, false);
                    break;
                case TYPE_MESSAGE_IN_Z:
                    view = lInflater.inflate(message_in_z, parent, false);
                    break;
                case TYPE_MESSAGE_OUT:
                    view = lInflater.inflate(message_out, parent, false);
                    break;
            }
        }

        aq = new AQuery(view);

        // Long-press shows the text cursor; returning false leaves the event unconsumed, so
        // default long-press handling still runs.
        aq.id(R.id.text).longClicked(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((TextView) v).setCursorVisible(true);
                return false;
            }
        });

        aq.id(R.id.text).text(message.getText());
        aq.id(R.id.time).text(message.getDate());

        // The call and email buttons are made visible and tagged with the position only for
        // request rows in pro-activated dialogs.
        if(type == TYPE_MESSAGE_IN_Z && dialog.getPro_activated() == 1) {
            aq.id(R.id.call).visible().tag(position).clicked(this);
            aq.id(R.id.email).visible().tag(position).clicked(this);
        }


        return view;
    }

    public Message getMessage(int position){
        return ((Message) getItem(position));
    }

    /**
     * Passing reload false lets a caller append several messages and notify once at the end.
     */
    public void addMessage(Message message, boolean reload) {
        data.add(message);
        if(reload)notifyDataSetChanged();

    }

    /**
     * Replaces both the dialog and its message list so the pro flag and the rows stay consistent.
     */
    public void updateData(Dialog dialog){
        this.dialog = dialog;
        this.data = dialog.getMessages();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView gives the position of the message whose button was pressed.
        Message message = getMessage((Integer)v.getTag());
        switch (v.getId()){
            case R.id.call:
                Tools.callToNumber(ctx, message.getPhone());
                break;
            case R.id.email:
                // Opens an email compose screen addressed to the message's email, with a preset
                // body text.
                EmailIntentBuilder.from(ctx)
                        .to(message.getEmail())
                        .body(ctx.getResources().getString(R.string.preference_email_base_text))
                        .start();
                break;
        }
    }
}
