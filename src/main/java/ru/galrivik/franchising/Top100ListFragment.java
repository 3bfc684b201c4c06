/*
 * Shows a Top-100 rating list for a year picked from a spinner placed in the activity toolbar.
 * Years are fetched first on a worker thread, and filling the spinner then starts the rating load;
 * that load falls back to the years load whenever ratingYears is still null. Each load shows a
 * preloader, fetches on a background thread and posts the result to the main thread. There a
 * failure shows an error button that retries the same step. Tapping a rating opens either a
 * top-100 franchise card or the franchise screen, and returning from the VIP promo reloads the
 * list.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;

import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.RatingAdapter;
import ru.galrivik.franchising.components.BaseListFragment;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.ItemModel;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.models.RatingYear;
import ru.galrivik.franchising.models.Years;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class Top100ListFragment extends BaseListFragment {

    protected static final String TAG = "Top100";
    /**
     * Request code for the VIP promo; onActivityResult reloads the list on it whatever the result
     * code.
     */
    private static int BUY_VIP_REQUEST = 111;

    private Spinner mSpinner;
    private RatingAdapter ratingAdapter;

    /**
     * True until the spinner's first selection event, which comes from setting its adapter and is
     * ignored.
     */
    private boolean synthetic = true;
    /**
     * Index into ratingYears of the year shown; starts at the first year.
     */
    private int currentYearPos = 0;

    private List<RatingYear> ratingYears;


    private Years years;

    private ArrayAdapter<String> spinnerAdapter;

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	GA_FRAGMENT_NAME = TAG;
	TITLE = "";
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	ratingAdapter = new RatingAdapter();

	ratingAdapter.setOnClickListener(new RatingAdapter.OnItemClickListener() {
	    @Override
	    public void OnItemClick(int position, View v) {
		Rating rating = (Rating) ratingAdapter.getItemData(position);
		if (rating != null) {
		    MainApp.newEvent("TOP100", "show_franchise", "text", "show_franchise");
		    // A zero franchise id means the rating has no franchise record, so the Rating itself
		    // goes to FranchisesTop100. Otherwise Franchises gets an Issue carrying only that id.
		    Intent intent = rating.getId_franchise() == 0
				? new Intent(activity, FranchisesTop100.class) : new Intent(activity, Franchises.class);

		    if (rating.getId_franchise() == 0)
			intent.putExtra("Rating", rating);
		    else {
			Issue issue = new Issue();
			issue.setId(rating.getId_franchise());
			intent.putExtra("Issue", issue);
		    }
		    startActivity(intent);
		}
	    }

	    @Override
	    public void OnBuyVipClick(View view) {
		startActivityForResult(new Intent(getContext(), VipPromoActivity.class), BUY_VIP_REQUEST);
	    }
	});

	recyclerView.setAdapter(ratingAdapter);
	layoutManager
		= new GridLayoutManager(activity, 1);
	recyclerView.setLayoutManager(layoutManager);
	recyclerView.addItemDecoration(new BaseListFragment.GridSpacingItemDecoration(
		1, dpToPx(1), true));
	// Detaches the inherited scroll listener; this list arrives in a single request.
	recyclerView.removeOnScrollListener(onScrollListener);

	mSpinner = new Spinner(getContext());
	mSpinner.setOnItemSelectedListener(onNavigationListener);
	// On a fresh fragment ratingYears is null, so both branches end up loading the years before
	// the ratings.
	if (!getArguments().getBoolean("init"))
	    startThreadYears();
	else
	    startThread();
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onStart() {
	// The year spinner sits in the toolbar only while the fragment is started; onStop removes it.
	activity.setToolbarCustomView(mSpinner);

	super.onStart();
    }

    @Override
    public void onStop() {
	activity.clearToolbarCustomView();

	super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	view = inflater.inflate(R.layout.recycler_list_fragment, container, false);
	aq = new AQuery(view);
	return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (requestCode == BUY_VIP_REQUEST) {
	    startThread();
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startThread() {
	startThread(true, false);
    }

    @Override
    protected void startThread(final boolean init, final boolean nextpage) {
	Preloader.showIn(view, MainApp.getAppContext());
	final Handler handler = new Handler();
	new Thread(() -> {
	    // Without years the years load first (on the main thread), and it starts this load again.
	    if (ratingYears == null) {
		handler.post(this::startThreadYears);
		return;
	    }
	    if (getArguments() == null)
		return;
	    // A "year" argument wins over the spinner; without one, the year at currentYearPos is
	    // requested.
	    data = API.getTop100(getArguments().getString("year", ratingYears.get(currentYearPos).getYear()), MainApp.getAppContext(),
		    true);

	    final List<ItemModel> items = new ArrayList<>();
	    if (data != null) {
		try {
		    // Each rating's third ItemModel argument is its list position, because size() is read
		    // before the add: 0, 1, 2 and so on. An exception is logged, and the items built so
		    // far are kept.
		    for (Rating rating : (List<Rating>) data)
			items.add(new ItemModel(R.layout.top100_item, rating, items.size()));
		} catch (Exception e) {
		    Crashlytics.logException(e);
		}

	    }
	    // Runs on the main thread, where the handler was created. checkContext skips view work
	    // once the fragment has lost its context, but the refresh indicator is still stopped.
	    handler.post(() -> {
		if (Tools.checkContext(getContext())) {

		    // Only a null result counts as a failure; an empty list is handed to the adapter like
		    // any other.
		    if (data == null) {
			Button btnTry = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
			btnTry.setOnClickListener(v -> startThread());
		    } else {
			ratingAdapter.updateData(items);
			Preloader.hideIn(view, MainApp.getAppContext());
		    }
		}
		swipeRefreshComplete();
	    });

	}).start();

    }

    private void startThreadYears() {
	Preloader.showIn(view, MainApp.getAppContext());
	final Handler handler = new Handler();
	new Thread(() -> {
	    ratingYears = API.getRatingYears(MainApp.getAppContext(), true);
	    handler.post(() -> {
		if (Tools.checkContext(getContext())) {
		    if (ratingYears == null) {
			Button btnTry = (Button) Preloader.showErrorIn(
				view, MainApp.getAppContext());
			btnTry.setOnClickListener(v -> {
			    startThreadYears();
			});
		    } else {

			List<String> titles = new LinkedList<>();

			for (int i = 0; i < ratingYears.size(); i++) {
			    // Spinner positions match ratingYears indexes, which currentYearPos relies on.
			    titles.add(ratingYears.get(i).getYearForRating(MainApp.getAppContext()));
			}
			spinnerAdapter = new ArrayAdapter<>(
				getContext(), R.layout.title_acb_spinner_item, titles.toArray(new String[0]));
			spinnerAdapter.setDropDownViewResource(R.layout.title_acb_spinner_item);

			// Setting the adapter can fire a first selection, which the synthetic flag swallows,
			// so startThread() below is what loads the ratings.
			mSpinner.setAdapter(spinnerAdapter);
			startThread();
		    }
		}
	    }
	    );
	}).start();

    }

    private AdapterView.OnItemSelectedListener onNavigationListener = new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	    // skip the selection fired when the adapter is first set
	    if (synthetic) {
		synthetic = false;
		return;
	    }
	    // A real change stores the position and reloads the whole list for that year.
	    currentYearPos = position;
	    activity.newEvent("TOP100", "change_year", "text", "change_year");
	    years = new Years();
	    years.setRy(ratingYears);
	    startThread();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

    };
}
