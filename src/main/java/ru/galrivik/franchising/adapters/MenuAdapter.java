/*
 * Supplies navigation drawer rows as NavMenuItemLayout views, each with an icon, a title and a
 * small counter badge. The item's icon resource decides the badge style and its source. Favorites,
 * new messages and new catalog entries are fetched on short-lived background threads and written
 * back through a Handler on the UI thread, the notes count is read straight from the user object,
 * and any other item hides the badge. findFragmentOrDefault maps a fragment class name to its row
 * index.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.NavMenu;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.DBHelper;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.ui.NavMenuItemLayout;

public class MenuAdapter extends BaseAdapter{

    private final Context c;
    private List<NavMenu.NavMenuItem> items;
    private DBHelper db;

    public MenuAdapter(Context c, List<NavMenu.NavMenuItem> items){
        this.c = c;
        this.items = items;
        db = DBHelper.getInstance(c);
    }

    public NavMenu.NavMenuItem getMenuItem(int position){
        return items.get(position);
    }

    /**
     * Swaps in the new list and redraws every row.
     */
    public void update(List<NavMenu.NavMenuItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView only ever comes from this adapter, so the cast holds for recycled rows.
        NavMenuItemLayout view = (NavMenuItemLayout) convertView;
        if(view == null){
            view = new NavMenuItemLayout(c);
        }

        // The premium marker is hidden for every row.
        view.getPremiumIco().setVisibility(View.INVISIBLE);
        view.getIcon().setImageResource(items.get(position).getIcon());
        view.getTitle().setText(items.get(position).getTitle());

        final NavMenuItemLayout finalView = view;
        final Handler handler = new Handler();

        // The icon resource id doubles as the item's kind; each case sets the badge background and
        // text color before filling the count.
        switch (items.get(position).getIcon()){
            case R.drawable.ic_nav_menu_favorites:
                view.getNumber().setBackgroundResource(R.drawable.bg_drawer_notification_fav);
                view.getNumber().setTextColor(c.getResources().getColor(R.color.menu_items_numbers));

                User user = User.getInstance(c);
                new Thread(() -> {

                    // Favorite ids are refreshed off the UI thread, and the size is read only
                    // afterwards inside the posted block.
                    user.updateFavIds();

                    handler.post(()->{
                        int size = user.getFavIds().size();
                        // A zero count hides the badge; a positive count is passed as a string
                        // through Tools.decimalFormat before display.
                        if (size > 0) {
                            finalView.getNumber().setText(Tools.decimalFormat(String.valueOf(size)));
                            finalView.getNumber().setVisibility(View.VISIBLE);
                        } else {
                            finalView.getNumber().setVisibility(View.INVISIBLE);
                        }
                    });
                }).start();

                break;
            case R.drawable.ic_nav_menu_messages:
                view.getNumber().setBackgroundResource(R.drawable.numbers_catalog);
                view.getNumber().setTextColor(c.getResources().getColor(R.color.issue_selected_color));

                new Thread(() -> {
                    final Response result = API.getNewMessagesCount(c);
                    handler.post(()->{
                        // A null response leaves the badge as it was. The data must be an Integer
                        // for the cast, and a value of 4 shows as "+4".
                        if(result != null) {
                            if ((int)result.getData() > 0) {
                                finalView.getNumber().setText("+" + result.getData());
                                finalView.getNumber().setVisibility(View.VISIBLE);
                            } else {
                                finalView.getNumber().setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }).start();

                break;
            case R.drawable.ic_nav_menu_catalog:
                view.getNumber().setBackgroundResource(R.drawable.numbers_catalog);
                view.getNumber().setTextColor(c.getResources().getColor(R.color.issue_selected_color));

                new Thread(() -> {
                    String[] info = API.getNewFranchiseInfo(c);
                    handler.post(()->{
                        try {
                            if(info != null) {
                                // The first element must be a numeric string. A parse failure or
                                // an empty array is caught and logged, and the badge is left
                                // unchanged.
                                if (Integer.parseInt(info[0]) > 0) {
                                    finalView.getNumber().setText("+" + info[0]);
                                    finalView.getNumber().setVisibility(View.VISIBLE);
                                } else {
                                    finalView.getNumber().setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("MenuAdapter", "errorParse");
                        }
                    });

                }).start();
                break;
            case R.drawable.ic_nav_menu_notes:
                view.getNumber().setBackgroundResource(R.drawable.numbers);
                view.getNumber().setTextColor(c.getResources().getColor(R.color.menu_items_numbers));
                // Read synchronously on the UI thread, with no network call.
                int notesCount = User.getInstance(c).getNotesCount();
                if (notesCount > 0) {
                    view.getNumber().setText(Tools.decimalFormat(""+notesCount));
                    view.getNumber().setVisibility(View.VISIBLE);
                } else {
                    view.getNumber().setVisibility(View.INVISIBLE);
                }
                break;
            default:
                view.getNumber().setVisibility(View.INVISIBLE);
                break;

        }

        return view;
    }

    /**
     * Builds a class name by prefixing the context's package name (for "FranchisesFragment" it
     * becomes package + ".FranchisesFragment") and returns the index of the first item whose
     * fragment is that class. If nothing matches, or there are no items, it returns defValue.
     */
    public int findFragmentOrDefault(String shortClassName, int defValue){
        try {
            for(int i=0; i<getCount(); i++){
                Class fragmentClass = Class.forName(c.getPackageName()+"."+shortClassName);
                if(getMenuItem(i).getFragment().equals(fragmentClass)) return i;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return defValue;
    }
}
