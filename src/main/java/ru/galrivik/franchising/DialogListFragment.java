/*
 * Shows message dialogs in a single-column list and opens a dialog in the Messages activity either
 * when its row is tapped or when the fragment resumes with push data. Loading runs on a background
 * thread that calls API.getDialogs with the inherited offset and count and stores the Response in
 * data. It then posts back to the main thread to update the adapter or to show an error or sign-in
 * prompt. The data field is shared by the tap handler, onActivityResult and the loader, and paging
 * appends each new page to the previous list. Results returned from Messages or from sign-in
 * decide whether the list reloads.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.components.BaseListFragment;
import ru.galrivik.franchising.models.DialogShort;
import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;

public class DialogListFragment extends BaseListFragment {


    protected View header;
    protected String TAG = "IssuesListFragment";

    public String getName() {
        return TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TITLE is set from a string resource here, so getName returns it only after onCreate has
        // run.
        TITLE = getString(R.string.new_messages);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Arguments that carry a GCMData entry open that dialog directly, and removing the entry
        // stops later resumes from opening it again. Any exception in this block is swallowed,
        // which leaves the list on screen.
        if (getArguments()!=null && getArguments().getSerializable("GCMData") != null) {
            try {
                Intent intent = new Intent(activity,
                        Messages.class);
                DialogShort ds = new DialogShort();
                // Builds a minimal DialogShort from the dialog id in the push data and a fixed
                // subject string.
                ds.setDialog_id(((GCMData)getArguments().getSerializable("GCMData")).getData());
                ds.setSubject(getResources().getString(R.string.messages_new_fr));
                intent.putExtra("dialog", ds);
                startActivityForResult(intent, ds.getReaded());
                getArguments().remove("GCMData");
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onActivityCreated(Bundle b){
        super.onActivityCreated(b);

        // The adapter starts with an empty list and gets rows only through updateData after a
        // successful load.
        adapter = new UpdatableAdapter(
                activity,
                new ArrayList(),
                recyclerView,
                R.layout.dialogs_item,
                null,
                loadingEnd
        );
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        Messages.class
                );
                // The layout position indexes data directly, so adapter rows must match the loaded
                // list one to one. A failed reload leaves no list until the next load succeeds.
                if (data == null) return;
                int position = recyclerView.getChildLayoutPosition(v);

                DialogShort ds = (DialogShort) ((List) data.getData()).get(position);
                intent.putExtra("dialog", ds);
                // onActivityResult compares a returned read_status with read_status_old and checks
                // direction, reading all three from the result Intent.
                intent.putExtra("read_status_old", ds.getReaded());
                intent.putExtra("direction", ds.getDirection());

                // The read flag is used as the request code; onActivityResult never reads
                // requestCode.
                startActivityForResult(intent, ds.getReaded());
            }
        });


        adapter.setShowBanner(false);
        recyclerView.setAdapter(adapter);

        layoutManager = new GridLayoutManager(activity,1);
        recyclerView.setLayoutManager(layoutManager);

        startThread();
    }

    private Response data = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A completed sign-in reloads the list. Paging is reset first only when the current list
        // is empty, so a list that already has rows reloads with its existing offset and count.
        if (resultCode == SignIn.SIGNIN_DONE) {

            if (((List) this.data.getData()).size() == 0) {
                count = COUNT;
                offset = 0;
                loadingEnd = false;
            }
            startThread();
        } else if (data != null){
            // Reloads from offset 0 when the read status changed for a dialog whose direction is
            // not "out", or when out_status is true. For example, read_status 1 with
            // read_status_old 0 and direction "in" triggers a reload. A missing read_status
            // defaults to -1 and a missing read_status_old defaults to 1, so those two always
            // differ.
            if ((data.getIntExtra("read_status", -1) != data.getIntExtra("read_status_old", 1)
                    && !data.getStringExtra("direction").equals("out"))
                    || data.getBooleanExtra("out_status", false)
                    ) {
                offset = 0;
                loadingEnd = false;
                startThread();
            }
        }
    }

    @Override
    protected void startThread(final boolean withProgressbar, final boolean lazyload) {
        if (withProgressbar)
            Preloader.showIn(view, MainApp.getAppContext());

        final DialogListFragment self = this;
        // loadingMore is set before the thread starts and cleared on the main thread after every
        // outcome.
        loadingMore = true;
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A lazy load advances offset by COUNT, keeps the rows already loaded and appends
                // the new page. If the page adds nothing, loadingEnd is set; for example, 20 rows
                // held plus an empty page leaves the size at 20, equal to prevCount.
                if (lazyload) {
                    offset += COUNT;

                    List list = new LinkedList();
                    if (self.data != null)
                        list.addAll((List) self.data.getData());
                    int prevCount = list.size();
                    self.data = API.getDialogs(offset, count, activity);
                    if (self.data != null) {
                        list.addAll((List) self.data.getData());
                        if (prevCount == list.size()) {
                            loadingEnd = true;
                        }
                    }
                    if (self.data != null)
                        self.data.setData(list);
                } else {
                    // A full load replaces data with the page at the current offset, dropping any
                    // earlier rows.
                    self.data = API.getDialogs(offset, count, activity);
                }
                // The Handler was created in startThread, which binds it to the calling thread's
                // looper, so adapter and view changes run there rather than on the worker thread.
                handler.post(() -> {
                        // A null response means the request failed, and the retry button reloads
                        // from offset 0.
                        if (self.data == null) {
                            View btn = Preloader.showErrorIn(
                                    self.view,
                                    MainApp.getAppContext()
                            );
                            btn.setOnClickListener(view -> {
                                offset = 0;
                                loadingEnd = false;
                                startThread();
                            });
                        } else if (self.data.getStatus() == Response.DONE) {
                            // The cast requires getData to hold a LinkedList; lazy loads store the
                            // LinkedList built above.
                            LinkedList list = (LinkedList) (self.data.getData());
                            adapter.updateData(
                                    list,
                                    loadingEnd
                            );
                            // The preloader is hidden only when this call was the one that showed
                            // it.
                            if (withProgressbar) {
                                Preloader.hideIn(
                                        self.view, MainApp.getAppContext()
                                );
                            }
                        } else {
                            // Any status other than Response.DONE is shown as an authorization
                            // error whose button opens SignCombined. onActivityResult reloads the
                            // list when the result code is SignIn.SIGNIN_DONE.
                            View btn = Preloader.showErrorAuthIn(
                                    self.view,
                                    MainApp.getAppContext()
                            );
                            btn.setOnClickListener(view -> {
                                Intent intent = new Intent(
                                        activity,
                                        SignCombined.class
                                );
                                startActivityForResult(intent, SignIn.SIGNIN_FALSE);
                            });

                            btn = Preloader.showErrorAuthIn(
                                    self.view,
                                    MainApp.getAppContext()
                            );
                            btn.setOnClickListener(view -> {
                                Intent intent = new Intent(
                                        activity,
                                        SignCombined.class
                                );
                                startActivityForResult(intent, SignIn.SIGNIN_FALSE);
                            });
                        }
                        loadingMore = false;
                        // Called after every outcome, success or error, so the refresh state ends
                        // once the load finishes.
                        swipeRefreshComplete();
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button behaves like the back button.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
