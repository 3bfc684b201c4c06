/*
 * Lists a franchise's reviews under a header card. The franchise comes from the intent when passed
 * whole; otherwise it is fetched by fr_id on a background thread with a preloader and a retry
 * button on failure. init fills the list once the data is present and scrolls to the requested
 * review.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.components.BaseListActivity;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class ReviewsListActivity extends BaseListActivity {

    private String TAG = "FranchiseReviews";
    private Franchise data;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = "Reviews";
        setTitle(getString(R.string.fReviewsFr));

        data = (Franchise) getIntent().getSerializableExtra(Franchise.class.getSimpleName());
        id = getIntent().getIntExtra("fr_id", 0);

        // The header card is built from separate extras, and only when fr_id is set.
        if (id != 0) {
            initHeaderCard(id, getIntent().getStringExtra("fr_logo"), getIntent().getStringExtra("fr_name"), getIntent().getStringExtra("fr_cat_name"), getIntent().getStringExtra("fr_cat_invest"), getIntent().getBooleanExtra("fr_is_fav", false), (Issue) getIntent().getSerializableExtra("issue"));
        }

        if (getIntent().getBooleanExtra("is_fake_ui", false)) {
            findViewById(R.id.card_fr).setVisibility(View.GONE);
        }

        // A passed Franchise skips the network load entirely.
        if (data != null) {
            init();
        } else {
            startThread();
        }

    }


    private void init() {
        fillHeader(data);
        adapter = new UpdatableAdapter(this, data.getReviews(), recyclerView, R.layout.review, null, true, null);
        int pos = getIntent().getIntExtra("review_position", 0);
        recyclerView.setAdapter(adapter);
        // Scrolls to review_position, or to 0 when absent, leaving the item 20 pixels below the
        // list's top.
        linearLayoutManager.scrollToPositionWithOffset(pos, 20);
    }

    private void startThread() {
        Preloader.showIn(view, MainApp.getAppContext());

        final Handler handler = new Handler();

        new Thread(() -> {
            // Runs off the main thread. The result is handled in a runnable posted back through
            // the handler created on the main thread.
            data = API.getFranchiseFrom(id, ReviewsListActivity.this);

            handler.post(() -> {
                // The UI is touched only if the activity is still usable when the load finishes.
                if (Tools.checkContext(ReviewsListActivity.this)) {
                    if (data == null) {
                        ((Button) Preloader.showErrorIn(view, MainApp.getAppContext())).setOnClickListener(v -> startThread());
                    } else {
                        Preloader.hideIn(view, MainApp.getAppContext());
                        init();
                    }
                    // Runs after success and failure alike, so a pull-to-refresh spinner always
                    // stops.
                    swipeRefreshComplete();
                }
            });
        }).start();
    }

}
