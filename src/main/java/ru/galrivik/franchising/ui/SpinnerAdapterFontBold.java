package ru.galrivik.franchising.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A spinner adapter whose rows (the selected one and the drop-down ones) are in the app's bold
 * font. The layouts are TextView rows, as for a plain ArrayAdapter.
 */
public class SpinnerAdapterFontBold extends ArrayAdapter<Object> {

    public SpinnerAdapterFontBold(Context context, int resource) {
        super(context, resource);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bold(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bold(super.getDropDownView(position, convertView, parent));
    }

    private View bold(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(FontCache.get(getContext(), FontCache.BOLD));
        }
        return view;
    }
}
