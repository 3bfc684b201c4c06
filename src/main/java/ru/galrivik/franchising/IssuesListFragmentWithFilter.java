/*
 * Shows a paged, scrollable list with two copies of the same search filter: one is the list's
 * header row, the other is a panel that slides down over the list from a title bar that appears
 * once the list is scrolled away from its top. Both copies follow shared LiveData sources, so a
 * choice made in either updates the spinners of both. A change of franchise id or investment value
 * is written into the fragment arguments and paging is reset. If the list is scrolled down at that
 * moment, the reload waits until the panel closes and the list is back at its top. onCreateView
 * must run before onActivityCreated, because the header view comes from the binding it creates.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.LinkedList;

import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.databinding.RecyclerListWithFilterBinding;
import ru.galrivik.franchising.databinding.SearchAdvancedPopUpBinding;
import ru.galrivik.franchising.models.User;

/**
 * Extends the parent's paged list, reusing its view, adapter, layoutManager, paging fields and
 * startThread loader.
 */
public class IssuesListFragmentWithFilter extends IssuesListFragment {

    private RecyclerListWithFilterBinding binding;
    /**
     * True while the overlay panel is open; it drives the panel's visibility and the arrow
     * rotation.
     */
    private ObservableBoolean filterShown = new ObservableBoolean(false);
    /**
     * Set to true only when the list comes to rest with its first visible item past position 0.
     */
    private ObservableBoolean scrolledDown = new ObservableBoolean(false);
    /**
     * Filter logic for the header copy, which is inflated separately and handed to the adapter.
     */
    private SearchAdvanced filter;
    /**
     * Filter logic for the overlay copy, which lives inside this fragment's own layout.
     */
    private SearchAdvanced expandableFilter;
    private SearchAdvancedPopUpBinding filterBinding;

    private SearchAdvancedPopUpBinding expandableFilterBinding;

    /**
     * Mirrors of the shared filter values; mFrId and mInvest are also copied into the arguments
     * read by startThread.
     */
    private int mCatPosition = 0;
    private int mInvestPosition = 0;
    private int mFrId = 0;
    private String mInvest;
    /**
     * Set when a filter change is waiting for the list to scroll back to its top before loading.
     */
    private boolean scrollingUp = false;
    /**
     * False until the first onResume has passed, so that resume is never treated as a return.
     */
    private boolean isResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // If init throws NoSuchMethodException, it is only logged and creation continues.
            init();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no method");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler_list_with_filter, container, false);
        view = binding.getRoot();
        aq = new AQuery(view);
        binding.setExpanded(filterShown);
        binding.setScrolledDown(scrolledDown);

        binding.filterTitle.setOnClickListener(v -> {
            // Records the action about to happen, read from the state before the toggle.
            activity.newEvent(TAG, "pop_up_filter", "text", filterShown.get() ? "hideFilter" : "showFilter");
            filterShown.set(!filterShown.get());
        });
        filterShown.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean isShown = filterShown.get();
                // fillAfter keeps the arrow at its rotated angle after the animation ends instead
                // of snapping back.
                Animation rotate = AnimationUtils.loadAnimation(activity, isShown ? R.anim.rotate_down : R.anim.rotate_up);
                rotate.setFillEnabled(true);
                rotate.setFillAfter(true);
                Animation slide = AnimationUtils.loadAnimation(activity, isShown ? R.anim.slide_down : R.anim.slide_up);
                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Covers a pending filter change: once the panel has finished closing, the
                        // list scrolls to its top, and the idle scroll state there starts the
                        // load.
                        if (scrollingUp && !filterShown.get()){
                            new Handler().postDelayed(() -> binding.recyclerView.smoothScrollToPosition(0), 300);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                binding.arrowFilter.startAnimation(rotate);

                RelativeLayout parent = (RelativeLayout) binding.filterTitle.getParent();
                parent.requestLayout();
                // Reordering the RelativeLayout children draws the sliding panel above the list
                // rather than under it.
                parent.bringChildToFront(binding.filters.rootView);
                parent.invalidate();

                expandableFilterBinding.getRoot().startAnimation(slide);

            }
        });
        // LiveData delivers only while this fragment is started, which is after filter and
        // expandableFilter have been assigned below.
        Sections.IsFilter.observe(this, b -> {
            if (b != null && b) {
                filter.resetFilters();
                expandableFilter.resetFilters();
                scrolledDown.set(false);
            }
        });

        filterBinding = DataBindingUtil.inflate(inflater, R.layout.search_advanced_pop_up, null, false);
        filterBinding.setIsVisible(new ObservableBoolean(true));

        expandableFilterBinding = binding.filters;
        expandableFilterBinding.setIsVisible(filterShown);

        Sections.CategoryPosition.observe(this, integer -> {
            mCatPosition = integer == null ? 0 : integer;
            if (activity == null || activity.isFinishing()) return;
            // The count check keeps a stored position from being applied to a spinner whose items
            // are not filled in yet.
            if (filterBinding.spinnerCat.getSelectedItemPosition() != mCatPosition && filterBinding.spinnerCat.getCount() > mCatPosition) {
                filterBinding.spinnerCat.setSelection(mCatPosition);
            }
            if (expandableFilterBinding.spinnerCat.getSelectedItemPosition() != mCatPosition && expandableFilterBinding.spinnerCat.getCount() > mCatPosition) {
                expandableFilterBinding.spinnerCat.setSelection(mCatPosition);
            }
        });

        SearchAdvanced.InvestPositionData.observe(this, i -> {
            mInvestPosition = i == null ? 0 : i;
            if (filterBinding.spinnerInvest.getSelectedItemPosition() != mInvestPosition) {
                filterBinding.spinnerInvest.setSelection(mInvestPosition);
            }

            if (expandableFilterBinding.spinnerInvest.getSelectedItemPosition() != mInvestPosition) {
                expandableFilterBinding.spinnerInvest.setSelection(mInvestPosition);
            }
        });

        SearchAdvanced.FrIdData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int prevId = mFrId;
                mFrId = integer == null ? 0 : integer;
                // Only a real change triggers a load. For example, previous id 5 and new id 5
                // gives false, so paging is reset but nothing reloads.
                filtersUpdated(integer != null && integer != prevId);
            }
        });
        SearchAdvanced.InvestNameData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String invest) {
                String prevInvest = mInvest;
                // A null value is stored as "0", but null still counts as "no change" when
                // deciding whether to reload.
                mInvest = invest == null ? "0" : invest;
                filtersUpdated(invest != null && !invest.equals(prevInvest));
            }
        });
        scrolledDown.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                    // Scrolling back to the top closes an open overlay, since the header copy of
                    // the filter is visible again there.
                    if (!scrolledDown.get() && filterShown.get()){
                        filterShown.set(false);
                    }
            }
        });
        filter = new SearchAdvanced(getActivity(), filterBinding);
        filter.fillParams();

        expandableFilter = new SearchAdvanced(getActivity(), expandableFilterBinding);
        expandableFilter.fillParams();
        // Seeds the arguments with the current values, which stay at their defaults until the
        // observers above deliver.
        getArguments().putInt("fr_id", mFrId);
        getArguments().putString("invest", mInvest);

        return view;
    }


    private void filtersUpdated (boolean notEmpty){
        getArguments().putInt("fr_id", mFrId);
        getArguments().putString("invest", mInvest);
        // Resets paging so the next load starts from the first page.
        count = COUNT;
        offset = 0;
        loadingEnd = LOADING_END;
        if (notEmpty) {
            // When the list is scrolled down, setting scrolledDown to false closes an open panel,
            // and loading is deferred to the scroll listener through scrollingUp.
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                scrolledDown.set(false);
                scrollingUp = true;
            } else {
                startThread();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        header = filterBinding.getRoot();
        // The filter header is passed to the adapter, so the header copy scrolls away with the
        // list items.
        adapter = new UpdatableAdapter(activity, new LinkedList<>(), recyclerView, ITEM_LAYOUT_ID, Franchises.class, loadingEnd, header);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrollingUp) {
                    // While returning to the top, an idle stop above position 0 waits for more
                    // scrolling; only reaching the top clears the flag and loads.
                    if (layoutManager.findFirstVisibleItemPosition()>0) return;
                    scrollingUp = false;
                    startThread();
                }
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    scrolledDown.set(true);

                    // An already visible title bar is not animated again.
                    if (binding.filterTitle.getVisibility() == View.VISIBLE) return;
                    binding.filterTitle.setVisibility(View.VISIBLE);
                    Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                    binding.filterTitle.startAnimation(slide);
                    RelativeLayout parent = (RelativeLayout) binding.filterTitle.getParent();
                    parent.requestLayout();
                    parent.bringChildToFront(binding.filterTitle);
                    parent.invalidate();


                } else {
                    scrolledDown.set(false);

                }

            }
        }
    };

    @Override
    public void startThread(){
        // Skips loading when a category is chosen but no franchise id is set. For example, fr_id 0
        // with category 2 gives no load, while category 0 loads.
        if (getArguments().getInt("fr_id") == 0 && mCatPosition > 0) return;
        startThread(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload only when the user data reports that issues changed.
        if (isResume && User.getInstance(MainApp.getAppContext()).isIssueChanged()){
            startThread();
        }
        isResume = true;
    }

    @Override
    public void onStop() {
        // Only the category observer is removed here, when the fragment leaves (a stop in the
        // background keeps it); the others remain tied to this fragment's lifecycle.
        if (isRemoving()) Sections.CategoryPosition.removeObservers(this);
        super.onStop();
    }


}
