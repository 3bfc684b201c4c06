package ru.galrivik.franchising;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;

import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.IssueAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;

/**
 * Activity для отображения франшиз (аля Issue) из каталога.
 * <p>
 * Имеет свой ItemClickListener для слушателя нажатий.
 * Имеет также и фильтр показа.
 * Показывает Preloader при загрузке и при ошибке Button.
 */
public class Issues extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * TAG
     */
    protected static final String TAG = "Issues";
    /**
     * id раздела franchise.id
     */
    private int id;
    /**
     * Активный Activity, от AppCompatActivity
     */
    private AppCompatActivity activity;
    /**
     * Получаемая с сервера data
     */
    private List<Issue> data;
    /**
     * Activity Layout корневой view (для показа на нём Preloader)
     */
    private View view;
    /**
     * ActionBar's menu item
     */
    private Menu menu;
    /**
     * show menu boolean
     */
    private boolean menu_visible = false;
    /**
     * AQuery для вызовов адаптера ListView IssueAdapter.
     */
    private AQuery aq;

    /**
     * IssueAdapter
     */
    private IssueAdapter issueAdapter;
    /**
     * SwipeRefreshLayout
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // A pull-to-refresh reruns the full load, including the preloader, and does not merge with
        // the list already shown.
        @Override
        public void onRefresh() {
            startThread();
        }
    };


    /**
     * При создании устанавливает из intent значения
     * Устанавливает имя и id каталога.
     * <p>
     * Выполнить startThread().
     *
     * @param savedInstanceState Bundle полученный при создании
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GA_ACTIVITY_NAME is assigned after super.onCreate returns, so the base class sees its
        // default value during its own onCreate.
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = "Issues";

        setContentView(R.layout.issue);
        activity = this;
        initToolbar();
        view = findViewById(R.id.root_view);
        aq = new AQuery(this);
        data = new LinkedList<>();
        issueAdapter = new IssueAdapter(activity, data, R.layout.issue_item);
        aq.id(R.id.list).adapter(issueAdapter);
        aq.id(R.id.list).itemClicked(this);

        Intent intent = getIntent();
        // If the "id" extra is missing, -1 is passed unchanged to the API call.
        id = intent.getIntExtra("id", -1);
        setTitle(intent.getStringExtra("name"));

        // Запускаем новый поток для получения JSON
        startThread();

    }

    /**
     * Запуск потока для запроса Issue.
     * Показать Preloader.
     * Если пришёл null, то показать error с кнопкой.
     * Если не null, то убрать progressbar, показать список, заполнить listview.
     * Обновить ActionBar.
     */
    final void startThread() {
        Preloader.showIn(view, MainApp.getAppContext());
        // The Handler binds to the calling thread's Looper, so startThread must be called on the
        // UI thread for the posted block to touch views.
        Handler handler = new Handler();
        // Запускаем новый поток для получения JSON
        new Thread(() -> {
            // Only the second element of the API result is used. A null there means the load
            // failed.
            data = (List<Issue>) API.getFranchiseFromCategory(id, getApplicationContext(), null).second;

            // Обновляем данные в UI из UI потока
            handler.post(() -> {
                // On failure the error button calls startThread again. The menu stays hidden
                // because menu_visible is still false.
                if (data == null) {
                    // ошибка получения списка франшиз, кнопка повтора
                    Button errBtn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                    errBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // повторить загрузку франшиз
                            startThread();
                        }
                    });
                } else {
                    // Убираем прогрессбар по окончании загрузки
                    aq.id(R.id.list).background(R.color.issue_bg);
                    issueAdapter.updateData(data);
                    // The filter menu stays hidden until the first successful load.
                    // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new flag.
                    menu_visible = true;
                    invalidateOptionsMenu();
                    Preloader.hideIn(view, MainApp.getAppContext());
                }
            });
        }).start();
    }

    /**
     * Слушатель нажатия на Item (на franchise/issue).
     * id в идее не пользуется.
     * Запускает новый Activity Franchises.
     *
     * @param l        AdapterView<?>
     * @param v        View
     * @param position int
     * @param id       long
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // запуск Franchises
        Intent intent = new Intent(Issues.this, Franchises.class);
        // The clicked Issue carries the whole loaded list and its own position into Franchises
        // through the "Issue" extra.
        Issue franchise = issueAdapter.getIssue(position);
        franchise.setList(data);
        franchise.setPosition(position);
        intent.putExtra("Issue", franchise);
        newEvent(franchise.getName(), "show_franchise", "fr_page", "show_franchise");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Вызвать диалоговое окно выбора фильтра.
     * Устанавливает фильтр
     * При выборе сразу закрыть и перезапустить поток
     */
    private void showFilter() {
        // Список возможных цен
        String[] filterInvests = getResources().getStringArray(R.array.filterInvestsFormatted);
        // The stored choice is read once, before the dialog opens. Both callbacks compare against
        // this snapshot, so the list reloads only when the filter actually changes.
        int filterStatus = FilterInvest.getFilter(getApplicationContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.filterTitle));

        // Clearing writes -1. A reload happens only if a filter was set before.
        builder.setPositiveButton(getResources()
                .getString(R.string.filterClear), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                FilterInvest.resetFilter(getApplicationContext());
                dialog.dismiss();
                if (filterStatus != -1) {
                    startThread();
                }
            }
        });

        // The checked row is the stored index. -1 leaves no row checked.
        builder.setSingleChoiceItems(filterInvests, filterStatus, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // The stored value is the row index into filterInvestsFormatted, so reordering
                // that array changes what saved values mean.
                FilterInvest.setFilter(item, getApplicationContext());
                dialog.dismiss();
                if (filterStatus != item) {
                    startThread();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * При подготовке меню
     * Установить иконку фильтра в зависимости от его состояния
     *
     * @param menu Menu
     * @return Boolean
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int filter = FilterInvest.getFilter(getApplicationContext());
        // Название в зависимости от значения иконка
        MenuItem item = menu.findItem(R.id.action_filter);
        // Any value other than -1 counts as an active filter and shows the pressed icon.
        if (filter != -1) {
            item.setIcon(getResources().getDrawable(R.drawable.ic_action_search_press));
        } else {
            item.setIcon(getResources().getDrawable(R.drawable.ic_action_search));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * При выборе пункта ActionBar меню
     * Показать диалог фильтра
     *
     * @param item MenuItem
     * @return минимум true, boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Выборы на надпапке меню
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                showFilter();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // добавляем пункты в toolbar
        getMenuInflater().inflate(R.menu.issues, menu);
        // Every inflated item follows menu_visible, so the items appear only after the first
        // successful load.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(menu_visible);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Класс Фильтра для Issues
     */
    public static class FilterInvest {
        /**
         * prefs Share Prefs
         */
        private static SharedPreferences prefs;
        /**
         * prefsEditor Editor
         */
        private static SharedPreferences.Editor prefsEditor;
        /**
         * Название префикса для папки хранения
         */
        private static final String FILTER_PREFIX = "Filter";

        /**
         * private function Init
         *
         * @param context Context
         */
        private static void init(Context context) {
            // MODE_PRIVATE is 0, so the sum equals the MODE_MULTI_PROCESS flag alone. Every public
            // call re-fetches prefs and a new editor.
            prefs = context.getSharedPreferences(FILTER_PREFIX, Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }

        /**
         * Function setFilter, устанавливает Filter
         *
         * @param filterStatus Integer
         * @param context      Context
         */
        public static void setFilter(int filterStatus, Context context) {
            init(context);
            prefsEditor.putInt("filterStatus", filterStatus);
            // commit writes synchronously, so a getFilter call right after sees the new value.
            prefsEditor.commit();
        }

        /**
         * Function resetFilter, сбрасывает Filter
         *
         * @param context Context
         */
        public static void resetFilter(Context context) {
            init(context);
            prefsEditor.putInt("filterStatus", -1);
            prefsEditor.commit();
        }

        /**
         * function getFilter, получает данные Filter
         *
         * @param context Context
         * @return Integer
         */
        public static int getFilter(Context context) {
            init(context);
            // The default -1 is the same "no filter" value that resetFilter writes.
            return prefs.getInt("filterStatus", -1);
        }
    }
}
