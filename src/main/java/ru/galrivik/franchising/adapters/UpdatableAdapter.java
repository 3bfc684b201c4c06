/*
 * Feeds a RecyclerView with a list of Numerable items that can grow page by page: an optional
 * header row first, one banner row at BANNER_POSITION once there are enough items, then the item
 * rows, and a trailing loading row while more data is expected. getItemCount, getItemViewType,
 * onBindViewHolder and the click listener each work out the same row offsets from header,
 * showBanner and the data size, so any change to the row order must be made in all four.
 * updateData swaps the list and the footer flag, then refreshes every row. Tapping an item row
 * logs an event and opens itemClass with the item's id.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.Numerable;
import ru.galrivik.franchising.viewholders.ViewHolderFactory;
import ru.galrivik.franchising.viewholders.base.IFillable;

public class UpdatableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    //for header
    private View header;

    /**
     * Replaced whole by updateData; every position calculation reads its current size.
     */
    private List<? extends Numerable> data;
    /**
     * Activity opened when an item is tapped; null turns tapping off.
     */
    private Class itemClass = null;
    private Context ctx;
    private int layoutId;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; any code other than
     * header, item or loading falls into the banner branch.
     */
    private final int VIEW_TYPE_HEADER = -1;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_BANNER = 2;
    private RecyclerView recyclerView;
    /**
     * Row index of the banner, counted with the header row included, so with a header the banner
     * follows five items and without one it follows six.
     */
    private final int BANNER_POSITION = 6;
    private boolean showBanner = false;
    private boolean isAdmobBanner = false;

    /**
     * hasFooter keeps its default of false here, so no loading row appears until updateData is
     * called with loadingEnd false.
     */
    public UpdatableAdapter(Context ctx, List<? extends Numerable> data, RecyclerView recyclerView, int layoutId, Class itemClass) {
        this.ctx = ctx;
        this.data = data;
        this.recyclerView = recyclerView;
        this.layoutId = layoutId;
        this.itemClass = itemClass;
    }

    /**
     * Passing isHidden as false shows the trailing loading row from the start.
     */
    public UpdatableAdapter(Context ctx, List<? extends Numerable> data, RecyclerView recyclerView, int layoutId, Class itemClass, boolean isHidden) {
        this(ctx, data, recyclerView, layoutId, itemClass);
        hasFooter = !isHidden;
        header = null;
    }

    public UpdatableAdapter(Context ctx, List<? extends Numerable> data, RecyclerView recyclerView, int layoutId, Class itemClass, boolean isHidden, View header) {
        this(ctx,data,recyclerView,layoutId,itemClass, isHidden);
        this.header=header;
    }

    public void setShowBanner(boolean showBanner){
        setShowBanner(showBanner, false);
    }

    /**
     * Only the flags are stored, and nothing is redrawn here; the banner row appears on the next
     * refresh, and only once the list holds more than BANNER_POSITION items.
     */
    public void setShowBanner(boolean showBanner, boolean isAdmobBanner){
        this.showBanner=showBanner;
        this.isAdmobBanner=isAdmobBanner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view; //View item
        RecyclerView.ViewHolder holder; //holder

        // Item rows take the listener held at inflation time, so setOnClickListener must be called
        // before rows are created for it to reach them.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false); // layoutId

            view.setOnClickListener(onClickListener);

            holder = ViewHolderFactory.createViewHolder(layoutId, view);
            // Item holders are marked non-recyclable, so rows scrolled into view get newly created
            // holders instead of reused ones.
            holder.setIsRecyclable(false);
            viewHolder = holder;
            return holder;
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preloader_listview, parent, false);
            return ViewHolderFactory.createViewHolder(0, view);
        }else if (viewType == VIEW_TYPE_HEADER){
            // The header row wraps the same header view instance that was passed to the
            // constructor.
            return ViewHolderFactory.createViewHolder(0, header);

        } else { //View banner
            // The banner layout is inflated without a parent, and the factory key passed below
            // matches whichever banner layout was chosen.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(this.isAdmobBanner ? R.layout.item_issue_adview : R.layout.issue_banner, null);
            if(!this.isAdmobBanner) return ViewHolderFactory.createViewHolder(R.layout.issue_banner, view);
            return ViewHolderFactory.createViewHolder(R.layout.item_issue_adview, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        //Баннер показывается на позиции BANNER_POSITION
        int increment = 0;
        // Counts the rows that come before the loading row. With a header, a banner and 10 items,
        // row 0 is the header, row 6 is the banner, row 12 is the loading row, and all other rows
        // are items.
        if(header != null){
            if(position == 0) return VIEW_TYPE_HEADER;
            else increment=1;
        }
        if(getBannerCount() > 0){
            if(position==BANNER_POSITION) return VIEW_TYPE_BANNER;
            else increment+=1;
        }
        return  (position == data.size() + increment) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position){
        // The id is the row position, so it names a slot rather than a data item and changes when
        // rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only holders implementing IFillable are filled; other holders are left as created.
        if (viewHolder instanceof IFillable) {
            int increment = 0;
            if(header != null){
                increment=1;
            }
            // Subtracts the header row and, for rows past the banner, the banner row. With both
            // present, row 9 fills data index 7.
            if (i > BANNER_POSITION && showBanner) increment+=1;
            ((IFillable) viewHolder).fill(data,i-increment,ctx);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items, a header, a banner and a footer this gives 13 rows. With no items and no
        // banner, only the header row is counted, if there is one, so an empty list shows no
        // loading row.
        int size = data.size() + getBannerCount();
        if(size==0) return header == null ? 0 : 1;
        else return size + (header == null ? 0 : 1) + (hasFooter ? 1 : 0);
    }


    /**
     * Default tap handler; setOnClickListener can replace it, but only rows inflated afterwards
     * pick up the new one.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //если null то не открываем
            if (UpdatableAdapter.this.itemClass == null) return;

            // The layout position counts the header, which sits at 0 and is ignored.
            int pos = recyclerView.getChildLayoutPosition(v);
            if (header != null) {
                if (pos == 0) {
                    return;
                }
            }

            // сдвиг позиции на заголовок и баннер
            int incrementPos = 0;
            if(header!= null) incrementPos=-1;

            // Maps the tapped row back to a data index by dropping the header row, and one more
            // row when the banner row is shown and the row is at or past BANNER_POSITION. With a
            // header and a banner, row 8 gives data.get(6).
            Numerable numerable=data.get(pos+incrementPos + (getBannerCount() > 0 && pos >= BANNER_POSITION ? -1 : 0));
            // The event is logged through the host BaseActivity, so ctx must be one. The label
            // drops "Activity" from the class name, so IssueActivity becomes "Issues list".
            long id = numerable.getId();
            ((BaseActivity) UpdatableAdapter.this.ctx).newEvent(String.valueOf(id),
                    UpdatableAdapter.this.itemClass.getSimpleName().replace("Activity", "") + "s list",
                    "item",
                    "select_content");

            // The target activity receives the item id, and Issue items are also passed whole as a
            // Serializable extra.
            Intent intent = new Intent(ctx, itemClass);
            intent.putExtra("id", id);
            if(numerable instanceof Issue) intent.putExtra("Issue", (Serializable) numerable);
            ctx.startActivity(intent);
        }

    };

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private boolean hasFooter;
    /**
     * Shows the loading row only while loadingEnd is false, then redraws all rows because no finer
     * change is reported.
     */
    public void updateData(List<? extends Numerable> newData, boolean loadingEnd) {
        this.data = newData;
        this.hasFooter = !loadingEnd;
        notifyDataSetChanged();
    }

    /**
     * Yields one banner row only when the banner is enabled and data holds more than
     * BANNER_POSITION items: 7 items give a banner, 6 give none.
     */
    private int getBannerCount(){
        return showBanner && data.size() > BANNER_POSITION ? 1 : 0;
    }
}
