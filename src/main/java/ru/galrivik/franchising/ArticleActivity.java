/*
 * Loads one journal item and shows it. onCreate reads the id and list name from the intent and
 * wires the comments button, then calls startThread. startThread picks the API call by that name
 * and fetches the item and its rich text on a worker thread. It posts the result back through a
 * Handler made on the main thread. The loaded Article is kept in a field so the share menu item
 * can use its title. A failed load replaces the preloader with an error button that runs the same
 * load again.
 */
package ru.galrivik.franchising;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.models.NewApiText;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.ShareTool;
import ru.galrivik.franchising.tools.Tools;

/**
 * One item of the business journal by its "id" (long). The item comes from the call of its kind,
 * given by the "name" of the list it was opened from (ArticleListFragment, or MassMedia for a push
 * or a site link); without a name it is news. Its text is the item's rich text.
 */
public class ArticleActivity extends BaseActivity {

    protected static final String TAG = "ArticleActivity";

    private long id;
    private String name;
    private Article article;
    private View view;
    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = TAG;
        setContentView(R.layout.article);
        initToolbar();
        setTitle(getString(R.string.nav_menu_business_journal));

        aq = new AQuery(this);
        view = findViewById(R.id.article_root);
        // The id defaults to 0 when the intent carries none; it is read as a long here but handed
        // to the comments screen and to fillText narrowed to int.
        id = getIntent().getLongExtra("id", 0);
        name = getIntent().getStringExtra("name");

        // The listener reads id and isNews() when it is clicked, so the comments screen gets
        // "News" or "Article" from the same name that chose the load call.
        aq.id(R.id.article_comments).clicked(v -> startActivity(new Intent(this, Comments.class)
                .putExtra("id", (int) id)
                .putExtra("fromComments", isNews() ? "News" : "Article")));

        startThread();
    }

    /**
     * A missing name and "NewsList" both mean news; "InterviewsList" loads an interview, and any
     * other name, such as "ArticlesList", falls through to the article call.
     */
    private boolean isNews() {
        return name == null || name.equals("NewsList");
    }

    private void startThread() {
        Preloader.showIn(view, MainApp.getAppContext());
        // Created on the main thread, where onCreate and the retry button's click both run, so the
        // posted block below updates views on that thread.
        Handler handler = new Handler();
        new Thread(() -> {
            Context context = MainApp.getAppContext();
            Article data;
            if (isNews()) {
                data = API.getNews(id, context);
            } else if (name.equals("InterviewsList")) {
                data = API.getInterview(id, context);
            } else {
                data = API.getArticle(id, context);
            }
            // The rich text is requested only after the item itself came back, so a failed item
            // costs one request, not two.
            NewApiText text = data == null ? null : API.getNewApiText(id, context);
            handler.post(() -> {
                // The worker can finish after the screen is gone, so results are applied only when
                // Tools.checkContext accepts this activity.
                if (Tools.checkContext(ArticleActivity.this)) {
                    if (data == null) {
                        Button btn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                        btn.setOnClickListener(v -> startThread());
                    } else {
                        article = data;
                        Preloader.hideIn(view, MainApp.getAppContext());
                        aq.id(R.id.article_date).text(article.getDate_created());
                        aq.id(R.id.article_hits).text(String.valueOf(article.getHits()));
                        aq.id(R.id.article_comments_count).text(String.valueOf(article.getComments()));
                        // Video blocks in the text are counted under this screen's TAG and the
                        // item id narrowed to int.
                        FranchisesFragment.fillText(ArticleActivity.this, (ViewGroup) aq.id(R.id.article_blocks).getView(), text, TAG, (int) id);
                    }
                }
            });
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Nothing is shared before the item has loaded.
            if (article != null) {
                ShareTool.Share(this, article.getTitle() + "\n" + getString(R.string.share_articles_part));
                // The share is recorded as an analytics event keyed by the item id, with the
                // package name as its label.
                MainApp.newEvent(String.valueOf(id), TAG, null, "sharedFrom: " + getPackageName());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
