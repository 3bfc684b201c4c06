package ru.galrivik.franchising.components;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.adapters.UpdatableAdapter;

/**
 * Абстрактная фрагмента список
 */

public abstract class BaseListFragment extends BaseFragment {
    /**
     * Вьюшки в которой лежит список
     */
    protected View view;
    /**
     * Заглушка состояния если список пуст
     */
    protected View emptyView;
    /**
     * Список
     */
    protected RecyclerView recyclerView;
    /**
     * AQuery
     */
    protected AQuery aq;
    /**
     * Данные для списка
     */
    protected List data;
    /**
     * Адаптер для списка
     */
    protected UpdatableAdapter adapter;
    /**
     * Количество элементов в списке
     */
    protected int COUNT = 10;
    /**
     * Количество элементов, на которое смещен список
     */
    protected final int OFFSET = 0;
    /**
     * Лейаут менеджер, который управляет списком
     */
    protected GridLayoutManager layoutManager;
    protected Method method;
    /**
     * Количество запрашиваемых записей
     */
    protected int count = COUNT;
    /**
     * Смещение, используется для загрузки
     */
    protected int offset = OFFSET;
    /**
     * Загружаем еще
     */
    protected boolean loadingMore = false;
    /**
     * Все записи загружены
     */
    protected boolean LOADING_END = false;
    /**
     * Загрузили все
     */
    protected boolean loadingEnd = LOADING_END;

    /**
     * Starts a first load, not a scroll continuation.
     */
    public void startThread() {
        startThread(true, false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root view are not applied.
        View convertView = inflater.inflate(R.layout.recycler_list_fragment, null);
        view = convertView;
        aq = new AQuery(view);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        activity = (BaseActivity) getActivity();
        // The data list starts empty each time the activity is created.
        data = new LinkedList();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Скроллы списка, что делать при скрыли, когда прокрутили список до конца,
     * нужно догружать еще данные
     */
    protected RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The subclass must assign layoutManager before the list can scroll, because this
            // listener reads it on every scroll.
            int itemCount = layoutManager.getItemCount();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // Loads more once the last item is visible. With 10 items and last visible position 9,
            // 9 + 1 = 10 meets the count. Lists of 0 or 1 item never trigger it. The subclass must
            // set loadingMore while a request runs and loadingEnd when nothing is left, otherwise
            // every scroll event starts another load.
            if(!loadingEnd && !loadingMore && itemCount > 1 && itemCount <= lastVisiblePosition + 1) {
                startThread(false, true);
            }
        };
    };

    /**
     * Перевод из dp в пиксели
     */
    protected int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Загрузка данных списка
     * @param showProgress первая загрузка
     * @param loadMore догрузка при прокрутке
     */
    protected abstract void startThread(boolean showProgress, boolean loadMore);

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        private boolean includeHeader;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
            this.includeHeader = false;
        }

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,
                                         boolean includeHeader) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
            this.includeHeader = includeHeader;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // A header takes slot 0, so every data item shifts by one. With spanCount 2, the first
            // item lands in column 1 and still counts as the first row.
            if(includeHeader) position++;
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
