package ru.galrivik.franchising;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.components.BaseListFragment;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

/**
 * Paged list of the business journal, chosen by the "name" argument: "ArticlesList",
 * "NewsList" or "InterviewsList" (MassMedia). A row opens ArticleActivity.
 */
public class ArticleListFragment extends BaseListFragment {

    protected String TAG = "ArticleListFragment";
    /**
     * The list name; ArticleActivity gets it too, to load the item from the same kind.
     */
    private String mName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mName = getArguments().getString("name", "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GA_FRAGMENT_NAME = mName;

        adapter = new UpdatableAdapter(activity, data, recyclerView, R.layout.article_card, ArticleActivity.class, loadingEnd);
        // Rows map straight to data: the list has no header and no banner.
        adapter.setOnClickListener(v -> {
            Article article = (Article) data.get(recyclerView.getChildLayoutPosition(v));
            activity.newEvent(String.valueOf(article.getId()), mName, "item", "select_content");
            startActivity(new Intent(activity, ArticleActivity.class)
                    .putExtra("id", (long) article.getId())
                    .putExtra("name", mName));
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);

        startThread();
    }

    /**
     * Loads the first page, or with loadMore the page after the rows shown.
     */
    @Override
    protected void startThread(boolean showProgress, boolean loadMore) {
        if (showProgress) {
            Preloader.showIn(view, MainApp.getAppContext());
        }
        loadingMore = true;
        Handler handler = new Handler();
        final int from = loadMore ? data.size() : 0;

        new Thread(() -> {
            Response response = load(from, MainApp.getAppContext());
            handler.post(() -> {
                if (Tools.checkContext(getContext())) {
                    if (response == null) {
                        // No connection: the retry starts again from the first page.
                        loadingEnd = LOADING_END;
                        Button errBtn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                        errBtn.setOnClickListener(v -> startThread());
                    } else {
                        List<Article> page = (List<Article>) response.getData();
                        if (!loadMore) {
                            data.clear();
                        }
                        data.addAll(page);
                        // A short page is the last one.
                        if (page.size() < count) {
                            loadingEnd = true;
                        }
                        adapter.updateData(data, loadingEnd);
                        if (showProgress) {
                            Preloader.hideIn(view, MainApp.getAppContext());
                        }
                    }
                    swipeRefreshComplete();
                    loadingMore = false;
                }
            });
        }).start();
    }

    private Response load(int from, Context context) {
        switch (mName) {
            case "NewsList":
                return API.getNews(from, count, context);
            case "InterviewsList":
                return API.getInterviews(from, count, context);
            default:
                return API.getArticles(from, count, context);
        }
    }
}
