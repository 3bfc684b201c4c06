/*
 * Shows one or more franchises as swipeable pages in a ViewPager, built from an Issue passed in
 * the intent under "Issue". onCreate normalises that Issue: it creates an empty one when the extra
 * is missing, wraps a lone issue in a one-item list, and takes the id from the "id" extra when the
 * issue has none. Paging starts at the issue's stored position. Each swipe updates mPagerPosition,
 * id and the title, then rebuilds the menu, so the favourite icon and Share always refer to the
 * page on screen. onDestroy clears the adapter and back stack and frees Glide's memory cache.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.PagerFragmentAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.ShareTool;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

public class Franchises extends BaseActivity {
    private Menu menu;
    /**
     * Applied to every menu item in onCreateOptionsMenu; nothing in this class sets it to false.
     */
    private boolean menu_visible = true;
    /**
     * The same list as intentData.getList(), indexed by mPagerPosition for the title, favourite
     * state and sharing.
     */
    private List<Issue> issues;
    /**
     * Id of the franchise on screen: set in onCreate and updated on each swipe; used for Comments
     * and the share event.
     */
    private int id;
    protected static final String TAG = "Franchises";
    private MenuItem favItem;
    private PagerFragmentAdapter mPagerAdapter;
    private Issue intentData;
    private int mPagerPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from the base onCreate is only logged, and setup of this screen carries on.
        try {
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            Log.e(TAG, "Franchise exception");

        }
        Log.d("tag", "onCreate: franshiz");
        GA_ACTIVITY_NAME = "Franchises";
        setContentView(R.layout.fragment_viewpager);




        initToolbar();
        this.intentData =  (Issue) getIntent().getSerializableExtra("Issue");

        if (intentData == null) {
            intentData = new Issue();
        }
        // A single issue without a list becomes a one-item list of itself, which gives one page
        // and no swipe listener.
        if (intentData.getList() == null) {
            List<Issue> issues = new LinkedList<>();
            issues.add(intentData);
            intentData.setList(issues);
        }
        // An id of 0 means the Issue carries no id, so the "id" int extra is used, also defaulting
        // to 0.
        if (intentData.getId() == 0) {
            this.id = getIntent().getIntExtra("id", 0);
            intentData.setId(id);
        } else {
            this.id = intentData.getId();
        }
        issues = intentData.getList();
        if (intentData.getName() != null) {
            setTitle(intentData.getName());
        }
        // Go to comments
        if (intentData.isGoToComments()) {
            // The Comments screen opens on top of this one with the same id.
            intentData.setFavorite(false);
            startActivity(new Intent(this, Comments.class).putExtra("id",  id));
        }
        // Only a positive position moves the pager; 0 or a negative value keeps the first page.
        if (intentData.getPosition() > 0) {
            this.mPagerPosition = intentData.getPosition();
        }

        // Initialise List paging
        initialisePaging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is cleared and each back stack entry is popped at once before Glide's memory
        // cache is cleared.
        this.mPagerAdapter.clear();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        GlideApp.get(this).clearMemory();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Initialise list paging
     */
    private void initialisePaging() {


        // The adapter gets its own list holding the same Issue objects in the same order.
        List<Issue> fragmentsList = new LinkedList<>();
        List<Issue> issues = this.intentData.getList();

        for (int i = 0; i < issues.size(); i++) {
            Issue issue = issues.get(i);
            fragmentsList.add(issue);
        }
        this.mPagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragmentsList);
        ViewPager pager = super.findViewById(R.id.viewpager);
        pager.setAdapter(this.mPagerAdapter);
        pager.setCurrentItem(this.mPagerPosition);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        // The listener is only needed when swiping can change the page, so a single page gets
        // none.
        if (this.issues.size() > 1) {
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mPagerPosition = position;
                    Issue issue = Franchises.this.issues.get(position);
                    id = issue.getId();
                    // The event is labelled with the name of the issue the screen was opened with,
                    // not the page swiped to.
                    newEvent(Franchises.this.intentData.getName(), "franchise", "franchise_page", "swipe");

                    setTitle(Franchises.this.issues.get(mPagerPosition).getName());
                    // Rebuilding the menu calls onCreateOptionsMenu, which refreshes the favourite
                    // icon for the new page.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Reset List Favorite button
     */
    public void updateFavIcon() {
        // Must run after onCreateOptionsMenu has set favItem. The page's id counts as a favourite
        // when it is a key in the user's favourites map.
        Resources res =  getResources();

        if (User.getInstance(MainApp.getAppContext()).getFavIds().containsKey(this.issues.get(this.mPagerPosition).getId())) {
            this.favItem.setIcon(res.getDrawable(R.drawable.ic_bookmark_in));
            this.favItem.setTitle(res.getString(R.string.frDelFav));
        } else {
            this.favItem.setIcon(res.getDrawable(R.drawable.ic_bookmark_to));
            this.favItem.setTitle(res.getString(R.string.frAddFav));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.franchises, menu);
        // Finds the favourite item to set its icon, and applies menu_visible to every item.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.action_add_fav) {
                this.favItem = item;
                updateFavIcon();
            }
            item.setVisible(this.menu_visible);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                //Share Business
                Resources res = this.getResources();
                Issue issue =  this.issues.get(this.mPagerPosition);
                // Ids 0 and -1 are not shared. Text is shared only when name and investment are
                // both present, but the event is logged for any other id.
                if ((issue.getId() != 0) && (issue.getId() != -1)) {
                    String url = String.format(res.getString(R.string.franchise_web_url),issue.getId());
                    if ((issue.getName() != null) && (issue.getInvest() != null)) {

                        String sharedData = StringTool.format(res.getString(R.string.share_franchise, issue.getName(), Tools.decimalFormat(issue.getInvest()), url));
                        ShareTool.Share(this, sharedData);
                    }
                    MainApp.newEvent(String.valueOf(this.id), TAG, null, "sharedFrom: " + getPackageName());
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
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
