/*
 * Shows a list of shops in a caller-supplied row layout, filling each row's city and address from
 * the shop at that position.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Shop;

public class ShopsAdapter extends BaseAdapter{

    private final String TAG = "ShopsAdapter";
    private Context ctx;

    private LayoutInflater lInflater;
    private List<Shop> data;
    private AQuery aq;
    private int layout;

    public ShopsAdapter(Context context, List<Shop> objects, int layout) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = objects;
        this.layout = layout;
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
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if(view == null) {
            // Inflating against the parent without attaching lets the row's layout params apply
            // while the list stays in charge of adding the view.
            view = lInflater.inflate(layout, parent, false);
        }

        aq = new AQuery(view);

        Shop shop = getShop(position);
        aq.id(R.id.city).text(shop.getCity());
        aq.id(R.id.address).text(shop.getAddress());

        return view;
    }

    /**
     * Elements must be Shop objects, since this casts the generic item.
     */
    public Shop getShop(int position){
        return ((Shop) getItem(position));
    }

}
