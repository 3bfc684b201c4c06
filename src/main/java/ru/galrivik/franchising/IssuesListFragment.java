/*
 * A configurable list fragment that shows franchise-like items in a grid, chosen by the "name"
 * argument. onCreate calls init(), which matches that name against localized strings and, through
 * setAttributes, picks a tag, item layout, empty-list layout, end-of-list default and the API
 * method to call by reflection. onActivityCreated builds the adapter and grid from that setup. It
 * then either shows a list passed in the activity intent or calls startThread. startThread runs
 * the chosen API method on a worker thread, accumulates pages when loading more, and posts the
 * result back to the UI thread. There it shows the error button, the empty view or the updated
 * list.
 */
package ru.galrivik.franchising;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.androidquery.AQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.components.BaseListFragment;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

/**
 * Фрагмент списка франшиз
 *
 *  IssuesListFragment
 *
 *  Настраивается по name
 * */

public class IssuesListFragment extends BaseListFragment {
    /**
     * текущее имя
     */
    private String mName;

    // переменные для настройки фрагментов
    /* TAG для фрагментов, на всякий */
    protected String TAG = "IssuesListFragment";
    /* layout элемента списка */
    protected int ITEM_LAYOUT_ID = R.layout.issue_item;
    /* layout пустого списка (если есть) */
    protected int EMPTY_LIST_LAYOUT = 0;
    /* шапка списка */
    protected View header;

    /**
     * Возвращаем имя
     */
    public String getName() {
        return mName;
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Установка имени
        mName = getArguments().getString("name", "IssueListFragment");
        // init must run before onActivityCreated, because the intent extra key (TAG), the item
        // layout and the reflected method are all read there. If the method lookup fails, only a
        // log entry is written and the defaults stay in place.
        try {
            init();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no method");
        }

        // Установка заголовка имени
        TITLE = getString(R.string.app_name);
        // Для витрины и избранного заголовок - имя
        if (mName.equals(getString(R.string.nav_menu_showcase)) || mName.equals(getString(R.string.nav_menu_favorites))) {
            TITLE = mName;
        }
    }

    /**
     * Действие при создании активити
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty view is inflated from the ViewStub only when a layout was configured and the
        // stub exists. Otherwise a bare View stands in, so later setVisibility calls never need a
        // null check.
        if (EMPTY_LIST_LAYOUT != 0 && (view.findViewById(R.id.empty_view)) != null) {
            ((ViewStub) view.findViewById(R.id.empty_view)).setLayoutResource(EMPTY_LIST_LAYOUT);
            emptyView = ((ViewStub) view.findViewById(R.id.empty_view)).inflate();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView = new View(activity);
        }

        // Установка адаптера
        adapter = new UpdatableAdapter(activity, new LinkedList<>(), recyclerView, ITEM_LAYOUT_ID, Franchises.class, loadingEnd, header);
        if (mName.equals(getString(R.string.nav_menu_showcase))) {
            // для витрины баннер не показываем
            adapter.setShowBanner(false);
        }
        recyclerView.setAdapter(adapter);

        // One column in portrait and two in landscape. The same span is given to the spacing
        // decoration below.
        int span = 1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            span = 2;
        }
        // установка LayoutManager
        layoutManager = new GridLayoutManager(activity, span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // When a header exists it sits at position 0 and takes the full row; with span 2
                // it returns 2, while every other item takes 1.
                return ((position == 0) && header != null) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // установка декора
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(span, dpToPx(1), true));

        // получение data
        List<Issue> dataTmp = (List<Issue>) getActivity().getIntent().getSerializableExtra(TAG);

        // The extra is keyed by TAG, as set by init (for example "ShowCase"). A non-empty list is
        // copied into data and shown without a network call; otherwise the first page is
        // requested.
        if (dataTmp != null && dataTmp.size() > 0) {
            // в случае загрузки извне получаем список франшиз, надо её куда то сохранить.
            data.addAll(dataTmp);
            dataTmp.clear();
            adapter.updateData(data, loadingEnd);
        } else {
            startThread();
        }
    }

    /**
     * Initialisation method
     */
    protected void init() throws NoSuchMethodException {
        if (mName.equals(getString(R.string.nav_menu_showcase))) {
            setAttributes("ShowCase", R.layout.issue_item, 0, true, API.class.getMethod("getFranchiseFromShowCase", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.nav_menu_favorites))) {
            setAttributes("Favorites", R.layout.issue_item, R.layout.empty_list_favorites, true, API.class.getMethod("getFranchisesInFavorite", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_discount))) {
            setAttributes("Discounts", R.layout.issue_discount_item, 0, true, API.class.getMethod("getFranchisesDiscount", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_search))) {
            setAttributes("Search results", R.layout.issue_item, R.layout.empty_list_search, false, API.class.getMethod("getFranchiseMatchesKeyword", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_filter))) {
            setAttributes("Filtered franchises", R.layout.issue_item, R.layout.empty_list_search, false, API.class.getMethod("getFranchiseMatchesInvest", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_new))) {
            setAttributes("New franchises", R.layout.issue_item, 0, true, API.class.getMethod("getFranchisesNew", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_prif))) {
            setAttributes("Prif", R.layout.issue_item, 0, false, API.class.getMethod("getFranchisePrif", Context.class, Bundle.class));
            header = ((LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prif_header, null, false);
        } else if (mName.equals(getString(R.string.type_review))) {
            setAttributes("Franchises with reviews", R.layout.issue_review_item, 0, false, API.class.getMethod("getFranchisesReview", Context.class, Bundle.class));
        } else if (mName.equals(getString(R.string.type_category))) {
            setAttributes("Categories", R.layout.category_item, 0, true, API.class.getMethod("getFranchiseCategories", Context.class, Bundle.class));
        }
    }

    /**
     * Stores the per-name configuration. LOADING_END keeps the initial end-of-list flag so that a
     * failed load can restore loadingEnd to it.
     */
    private void setAttributes(String tag, int itemLayout, int emptyLayout, boolean loadingEnd, Method method) {
        TAG = tag;
        GA_FRAGMENT_NAME = tag;
        ITEM_LAYOUT_ID = itemLayout;
        this.method = method;
        EMPTY_LIST_LAYOUT = emptyLayout;
        this.LOADING_END = loadingEnd;
        this.loadingEnd = this.LOADING_END;
    }

    /**
     * Запуск фонового потока.
     *
     * @param showProgress показывать прелоадер или не
     * @param loadMore     загружаем ли список или обновляем
     */
    @Override
    protected void startThread(boolean showProgress, boolean loadMore) {
        // Every load starts by hiding the empty view and showing the list, so a previous empty
        // result does not stay on screen.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (showProgress) {
            Preloader.showIn(view, MainApp.getAppContext());
        }
        // loadingMore is set before the worker starts and is cleared on the UI thread once the
        // result is handled.
        loadingMore = true;

        // Объявляем обработчик для UI потока
        Handler handler = new Handler();

        // передаем в бандл нужный оффсет для загрузки
        getArguments().putInt("offset", offset);
        // Offset and limit go into the arguments Bundle, which is passed as is to the reflected
        // API method.
        getArguments().putInt("limit", count);

        // The Handler was created on the calling thread, so handler.post below runs the UI update
        // there, not on this worker thread.
        new Thread(() -> {
            try {
                if (loadMore) {
                    // если у нас загрузка новых, то прибавляем к текущему оффсету лимит.
                    offset += COUNT;
                    getArguments().putInt("offset", offset);

                    // если список загружаем, получаем из invoke данные
                    List<Issue> tmpList = new LinkedList<Issue>();
                    if (data != null) {
                        tmpList.addAll(data);
                    }
                    // size is the length of the already loaded list. If appending the new page
                    // leaves it unchanged (for example 40 before and 40 after, because the page
                    // was empty), the end of the list has been reached.
                    int size = tmpList.size();
                    data = (List<Issue>) method.invoke(API.class, activity.getApplicationContext(), getArguments());
                    if (data != null) {
                        tmpList.addAll(data);
                        if (size == tmpList.size()) {
                            loadingEnd = true;
                        }
                    }
                    // data now holds the whole accumulated list, not just the last page. A failed
                    // page leaves it null, so the error shows and paging restarts.
                    if (data != null) data = tmpList;
                } else {
                    // A plain refresh replaces data with whatever the API returns for the current
                    // offset.
                    data = (List<Issue>) method.invoke(API.class, activity.getApplicationContext(), getArguments());
                }
                if (getContext() != null) {
                    if (mName.equals(getResources().getString(R.string.nav_menu_showcase))) {
                        // на витрине баннер не рисуем
                    } else {
                        // Outside the showcase, the banner is switched on only when the API
                        // reports banner info. With no context left, the banner is switched off.
                        if (API.getBannerIssueInfo(getContext()) != null) {
                            adapter.setShowBanner(true, API.getBannerIssueInfo(getContext()) == null);
                        }
                    }
                } else {
                    adapter.setShowBanner(false);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "invoke error");
                return;
            } catch (IllegalAccessException e) {
                Log.e(TAG, "invoke error");
                return;
            } catch (InvocationTargetException e) {
                // The API method itself failed: shown as a failed load.
                Log.e(TAG, "invoke error");
                data = null;
            }

            handler.post(() -> {
                // обновление UI
                if (Tools.checkContext(getContext())) {
                    if (data == null) {
                        // On failure paging restarts from offset 0 and the end flag returns to its
                        // configured default. The retry button then calls the base startThread().
                        offset = 0;
                        loadingEnd = LOADING_END; // сброс признака конца списка
                        Button errBtn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                        errBtn.setOnClickListener(view -> {
                            // повторить загрузку
                            startThread();
                        });
                    } else {
                        // The empty view replaces the list only when there is no header. A prif
                        // list keeps showing its header even with no items.
                        if ((data.size() == 0) && (header == null)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // A short result marks the end. For example, with count 20 a first page of
                        // 7 items sets loadingEnd. After a load-more, data is the whole
                        // accumulated list, so this end detection mostly comes from the size
                        // comparison above.
                        if (data.size() < count) {
                            loadingEnd = true;
                        }
                        // dataset изменен.
                        // Убираем прогрессбар и заполняем список
                        aq.id(R.id.list).background(R.color.issue_bg);
                        adapter.updateData(data, loadingEnd);
                        if (showProgress && activity != null) {
                            Preloader.hideIn(view, MainApp.getAppContext());
                        }
                    }
                    // Both the refresh indicator and the loadingMore flag are cleared for error
                    // and success alike.
                    swipeRefreshComplete();
                    loadingMore = false;
                }
            });
        }).start();
    }

    /**
     * При выборе пункта ActionBar меню
     *
     * @param item MenuItem
     * @return минимум true, boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Выборы на надпапке меню
        switch (item.getItemId()) {
            // The toolbar home button acts like the system back button; other items go to the base
            // class.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onActivityCreated already loads the data. Later
        // resumes reload only when User reports that items have changed.
        if (isResume && User.getInstance(MainApp.getAppContext()).isIssueChanged()) {
            startThread();
        }
        isResume = true;
    }

    /**
     * признак того, что первый onResume уже был
     */
    private boolean isResume=false;
}
