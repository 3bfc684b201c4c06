/*
 * Fragment hosting a ViewPager of four listing pages, whose tabs live in the activity's app bar,
 * plus a search action in the options menu. Expanding the search action hides the tabs and puts
 * the pager into a one-page mode that shows either a filter list or keyword results; collapsing it
 * returns to the four tabs. Mode changes take effect through notifyDataSetChanged: the adapter
 * reports every page as changed, so the pages are rebuilt from isSearch and keyword. The static
 * IsFilter and CategoryPosition LiveData are shared state: IsFilter set to true opens the search
 * action, and collapsing it resets both.
 */
package ru.galrivik.franchising;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.tools.Tools;

public class Sections extends BaseFragment {
    /**
     * Observed in onCreateView; a value of true opens filter mode.
     */
    public static final MutableLiveData<Boolean> IsFilter = new MutableLiveData<>();
    /**
     * Reset to 0 when search mode ends.
     */
    public static final MutableLiveData<Integer> CategoryPosition = new MutableLiveData<>();
    protected static final String TAG = "Sections";
    /**
     * Page count outside search mode; getPageTitle and the non-search branch of getItem handle
     * positions 0 to 3.
     */
    private static int PAGES_COUNT = 4;
    private PagerAdapter pagerAdapter;
    private ViewPager mPager;
    private TabLayout mTabs;
    private MenuItem mSearchItem;
    private SearchView mSearch;
    /**
     * Chooses between the one-page search layout and the four tabs; it is read by getItem,
     * getCount and onStart.
     */
    private boolean isSearch;
    /**
     * Set when a query is submitted and cleared on collapse. Null or empty gives the filter page;
     * any other value gives keyword results.
     */
    private String keyword;

    public Sections() {
        super();
        // Needed so that the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GA_FRAGMENT_NAME = TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "GCMData" argument opens page 1 once. The key is then removed so that later resumes
        // keep the user's page. Any exception here is ignored.
        if (getArguments() != null && getArguments().getSerializable("GCMData") != null) {
            try {
                mPager.setCurrentItem(1);
                getArguments().remove("GCMData");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the child fragment manager, so the pages are owned by this fragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        View root = inflater.inflate(R.layout.fr_tabs, null);
        mPager = root.findViewById(R.id.pager);
        mPager.setAdapter(pagerAdapter);

        // The TabLayout comes from the activity's app bar, not from this layout, which is why
        // onStart and onStop toggle its visibility.
        mTabs = activity.getAppbar().findViewById(R.id.tabs);
        mTabs.setupWithViewPager(mPager);

        // A "show_new" argument starts the pager on page 1 instead of 0.
        if (getArguments() != null && getArguments().getBoolean("show_new", false)) {
            mPager.setCurrentItem(1);
        } else {
            mPager.setCurrentItem(0);

        }

        // Bound to this fragment's lifecycle. Expanding the item runs the expand listener below
        // while keyword is still null, so the pager shows the filter page. Clearing focus keeps
        // the query field from taking input focus.
        IsFilter.observe(this, isFilter -> {
            if (isFilter != null && isFilter == true) {
                if (mSearchItem != null) {
                    mSearchItem.expandActionView();
                }

                if (mSearch != null) {
                    mSearch.clearFocus();
                }
            }
        });

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.issues, menu);

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        mSearchItem = menu.findItem(R.id.action_filter);

        mSearch = (SearchView) mSearchItem.getActionView();
        mSearch.setQueryHint(getString(R.string.search));
        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                keyword = query;
                search();
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                //hide tabs
                mTabs.setVisibility(View.GONE);

                isSearch = true;
                // getCount now returns 1 and getItemPosition returns POSITION_NONE, so this call
                // rebuilds the pager as a single page.
                pagerAdapter.notifyDataSetChanged();

                return true;  // Возвращение True для того, чтобы элемент показал данное действие
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                //show tabs
                mTabs.setVisibility(View.VISIBLE);

                isSearch = false;
                // Resets the shared filter state before the pages are rebuilt as four tabs.
                IsFilter.setValue(false);
                CategoryPosition.setValue(0);
                pagerAdapter.notifyDataSetChanged();
                keyword = null;

                return true;  // Возвращение True для того, чтобы элемент свернулся
            }
        });
    }

    /**
     * Logs the query as an event and hides the keyboard. When tab 0 is already selected, moving to
     * page 0 would change nothing, so the page is rebuilt in place instead; otherwise the pager
     * moves to page 0.
     */
    public void search() {
        activity.newEvent(keyword, "search", "text", "search");
        Tools.hideSoftKeyboard(getActivity());
        if (mTabs.getSelectedTabPosition() == 0) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Shows the shared tabs only when not searching, so they stay hidden when the user returns to
     * an open search.
     */
    @Override
    public void onStart() {
        //show tabs
        if (!isSearch)
            mTabs.setVisibility(View.VISIBLE);

        super.onStart();
    }

    /**
     * Hides the shared tabs and the keyboard when this fragment stops.
     */
    @Override
    public void onStop() {
        //hide tabs
        mTabs.setVisibility(View.GONE);

        Tools.hideSoftKeyboard(getActivity());

        super.onStop();
    }

    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * In search mode the position is ignored and the single page is built from keyword.
         * Otherwise position 0 is the category list, positions 1 and 3 are IssuesListFragment, and
         * position 2 is IssuesListFragmentWithFilter. Any other position gives an
         * IssuesListFragment with an empty bundle.
         */
        @Override
        public Fragment getItem(int position) {
            IssuesListFragment fragment;
            Fragment fragmentCategory;
            Bundle bundle = new Bundle();

            //filter и search
            if (isSearch) {
                String typeString = "";
                if (keyword == null || keyword.equals("")) {
                    //filter
                    typeString = getString(R.string.type_filter);
                    bundle.putString("name", typeString);

                    fragment = new IssuesListFragmentWithFilter();
                    fragment.setArguments(bundle);

                    return fragment;
                } else {
                    //search
                    typeString = getString(R.string.type_search);
                    bundle.putString("name", typeString);
                    bundle.putString("keyword", keyword);

                    fragment = new IssuesListFragment();
                    fragment.setArguments(bundle);

                    return fragment;
                }
            } else {
                switch (position) {
                    case 0:
                        // The category page receives an empty bundle.
                        fragmentCategory = new CategoryListFragment();
                        fragmentCategory.setArguments(bundle);
                        return fragmentCategory;
                    case 1:
                        bundle.putString("name", getString(R.string.type_new));
                        break;
                    case 2:
                        bundle.putString("name", getString(R.string.type_review));

                        fragment = new IssuesListFragmentWithFilter();
                        fragment.setArguments(bundle);
                        return fragment;
                    case 3:
                        bundle.putString("name", getString(R.string.type_discount));
                        break;
                    default:
                        break;
                }

                fragment = new IssuesListFragment();
                fragment.setArguments(bundle);

                return fragment;
            }
        }

        @Override
        public int getCount() {
            return isSearch ? 1 : PAGES_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tabCategory);
                case 1:
                    return getString(R.string.tabNew);
                case 2:
                    return getString(R.string.tabReview);
                case 3:
                    return getString(R.string.tabDiscount);
                default:
                    // Positions outside 0 to 3 fall back to the category title.
                    return getString(R.string.tabCategory);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged replace all pages; that is
            // how changes to isSearch and keyword reach the screen.
            return POSITION_NONE;
        }
    }
}
