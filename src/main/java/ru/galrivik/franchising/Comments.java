/*
 * Shows the comments for one item, whose id and source come from the launching Intent, and lets
 * the user open CommentsAdd to write a new one. Each load runs API.getComments on a new thread.
 * The result goes into the shared data field, and a Handler made on the main thread posts the UI
 * update back. That update fills the adapter and decides whether the header, footer and empty-view
 * add buttons appear. Pull-to-refresh and a successful CommentsAdd result both repeat the load.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;

import java.util.LinkedList;

import ru.galrivik.franchising.adapters.CommentsAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class Comments extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "Comments";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = TAG;
        setContentView(R.layout.comments);
        initToolbar();

        activity = Comments.this;
        this.aq = new AQuery(Comments.this);

        view = findViewById(R.id.root);
        lv = findViewById(R.id.list);

        setTitle(activity.getResources().getString(R.string.comments_title));

        // If the Intent has no id, -1 is used; it is then passed to both the API and CommentsAdd.
        id = getIntent().getIntExtra("id", -1);
        fromComment = getIntent().getStringExtra("fromComments");
        // A missing source falls back to "Franchises", the same default CommentsAdd uses. It is
        // also the one source for which the empty-view button can stay hidden.
        fromComment = fromComment == null ? "Franchises" : fromComment;


        // An empty StateListDrawable as the selector means pressed rows get no highlight.
        lv.setSelector(new StateListDrawable());
        lv.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.issue_divider_color)));
        lv.setDividerHeight(1);

        // The empty view is added to the root layout so ListView.setEmptyView can show it whenever
        // the adapter has no rows.
        emptyView = ((LayoutInflater) MainApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_list_comments, null, false);
        ((ViewGroup) findViewById(R.id.root)).addView(emptyView);
        lv.setEmptyView(emptyView);
        btnViewH = ((LayoutInflater) MainApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_header_btn, null, false);
        btnViewF = ((LayoutInflater) MainApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_footer_btn, null, false);
        emptyView.findViewById(R.id.btn_add).setOnClickListener(this);
        btnViewH.findViewById(R.id.btn_add).setOnClickListener(this);
        btnViewF.findViewById(R.id.btn_add).setOnClickListener(this);

        // Header and footer are added before setAdapter, which older Android versions require.
        // They start hidden until a load shows whether commenting is allowed.
        lv.addHeaderView(btnViewH);
        lv.addFooterView(btnViewF);
        btnViewH.setVisibility(View.GONE);
        btnViewF.setVisibility(View.GONE);

        // The list stays invisible until the first response arrives, when the load callback makes
        // it visible.
        lv.setVisibility(View.INVISIBLE);

        adapter = new CommentsAdapter(activity, new LinkedList<Comment>(), R.layout.comments_item);
        lv.setAdapter(adapter);

        emptyView.setVisibility(View.GONE);

        // Swipe refreshes skip the full-screen preloader, because the swipe spinner already shows
        // progress.
        installSwipeRefreshLayout(view, onRefreshListener);
        lv.setOnScrollListener(swipeScrollListener);

        startThread();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and the request code is ignored. CommentsAdd sets
        // COMMENT_ADD after a successful send, which triggers a reload and scrolls to the first
        // row below the header.
        if (resultCode == CommentsAdd.COMMENT_ADD) {
            startThread();
            lv.setSelectionAfterHeaderView();
        }
    }

    private Activity activity;
    private String fromComment;
    private ListView lv;
    private int id;
    private View btnViewF;
    private View btnViewH;
    private Response data = null;
    private View emptyView;
    private View view;
    private AQuery aq;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> startThread(false, false);

    private void startThread() {
        startThread(true, false);
    }
    /**
     * The Handler is created here on the calling thread, so the posted block runs there and not on
     * the worker thread. The data field is written by the worker and read inside that block.
     */
    private void startThread(boolean showLoader, boolean force) {
        if (showLoader) {
            Preloader.showIn(view, MainApp.getAppContext());
        }
        // The empty-view button is hidden while loading; the response decides its visibility
        // again.
        emptyView.findViewById(R.id.btn_add).setVisibility(View.GONE);
        Handler handler = new Handler();

        new Thread(() -> {
            // Do in background thread
            data = API.getComments(id, MainApp.getAppContext(), fromComment);
            handler.post(() -> {
                if (Tools.checkContext(Comments.this)) {

                    if (data == null) { // Нет соединения
                        // With no response, an error view replaces the list content, and its
                        // button retries the load with the preloader.
                        Button btn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());

                        btn.setOnClickListener(view -> {
                            startThread();
                        });

                    } else {
                        // Only a DONE status updates the adapter. Other statuses keep the old
                        // rows, but the preloader is still hidden and the list is still shown.
                        if (data.getStatus() == Response.DONE) {
                            adapter.updateData((LinkedList<Comment>) (data.getData()));
                            // Posting to the list waits until the new rows are laid out, so
                            // getLastVisiblePosition reflects them.
                            lv.post(() -> {
                                Comment comment = (Comment) data.getExtra();
                                // Permission to comment is read from the first row only. An empty
                                // list always takes the else branch.
                                if (adapter.getCount() > 0 && adapter.getComment(0).getCan_comment() == 1) {
                                    // If every row fits on screen, the footer is dropped and only
                                    // the header button remains. With a header at position 0, 3
                                    // comments give a last visible position of at least 3, and 3
                                    // <= 4 is true. A header removed by an earlier load comes back.
                                    if (lv.getHeaderViewsCount() == 0)
                                        lv.addHeaderView(btnViewH);
                                    if (adapter.getCount() <= lv.getLastVisiblePosition() + 1)
                                        lv.removeFooterView(btnViewF);
                                    else {
                                        if (lv.getFooterViewsCount() == 0)
                                            lv.addFooterView(btnViewF);
                                    }
                                    btnViewH.setVisibility(View.VISIBLE);
                                    btnViewF.setVisibility(View.VISIBLE);
                                    emptyView.findViewById(R.id.btn_add).setVisibility(View.GONE);
                                } else {
                                    lv.removeHeaderView(btnViewH);
                                    lv.removeFooterView(btnViewF);
                                }
                                // The button stays hidden only for the "Franchises" source when
                                // commenting is not allowed.
                                if (comment.getCan_comment()==0 && fromComment.equals("Franchises"))
                                    emptyView.findViewById(R.id.btn_add).setVisibility(View.GONE);
                                else
                                    emptyView.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
                            });
                        }
                        // On a null response the preloader is not hidden here, because the error
                        // view from showErrorIn takes its place.
                        if (showLoader)
                            Preloader.hideIn(view, MainApp.getAppContext());
                    }

                    // The swipe spinner is stopped after every response, whether or not it failed.
                    swipeRefreshComplete();
                    lv.setVisibility(View.VISIBLE);
                }
            });
        }).start();


    }

    public void hidePreloader() {
        Preloader.hideIn(view, MainApp.getAppContext());
    }

    public void showPreloader() {
        Preloader.showIn(view, MainApp.getAppContext());
    }

    private CommentsAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            // The analytics event labels the action with the item id and a path such as
            // "Franchises/Comments".
            newEvent(String.valueOf(id), fromComment+"/"+GA_ACTIVITY_NAME, "text", "add_comment");
            // COMMENT_NOT_ADD is used as the request code; onActivityResult checks only the result
            // code.
            startActivityForResult(new Intent(this, CommentsAdd.class).putExtra("id", id).putExtra("fromComments", fromComment), CommentsAdd.COMMENT_NOT_ADD);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and only the home item goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
