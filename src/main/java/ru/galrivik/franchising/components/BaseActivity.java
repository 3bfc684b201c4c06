/*
 * Base for the app's activities, giving them shared toolbar, status bar, analytics,
 * clipboard-watch and pull-to-refresh behaviour. onCreate locks phones to portrait, gets the
 * clipboard manager and styles the status bar by API level; subclasses then call initToolbar once
 * their layout holds R.id.appbar and R.id.toolbar, and setToolbarCustomView and
 * clearToolbarCustomView depend on that call. The clipboard listener is attached only between
 * onResume and onPause. The Up button goes through onBackPressed, so it plays the same exit
 * animation as the Back key.
 */
package ru.galrivik.franchising.components;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.SignUpPopUp;
import ru.galrivik.franchising.VipPromoActivity;
import ru.galrivik.franchising.listeners.ClipboardListener;
import ru.galrivik.franchising.tools.Tools;

public abstract class BaseActivity extends AppCompatActivity{

    protected static final String TAG = "BaseActivity";

    protected String GA_ACTIVITY_NAME = TAG;

    protected ActionBar actionBar;
    protected ClipboardManager clipBoard;
    protected ClipboardListener clipBoardListener;
    protected FirebaseAnalytics mFirebaseAnalytics;

    protected AppBarLayout appbar;
    protected Toolbar toolbar;

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only devices that Tools.isTablet rejects are forced to portrait; tablets keep whatever
        // rotation the manifest allows.
        if(!Tools.isTablet(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoardListener = new ClipboardListener();

        // This must be set before the API 23+ block below, because setStatusBarTextBlack reads
        // statusBarColor and would otherwise pass null to setStatusBarColor.
        statusBarColor = new ColorDrawable(getResources().getColor(R.color.clr_background));

        // On API 21 and 22 the light-status-bar flag does not exist, so a translucent dark colour
        // is used to keep the white status icons readable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //раскрашиваем статус-бар вручную
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setStatusBarColor(new ColorDrawable(Color.parseColor("#40000000")));
        }

        // From API 23 the status icons can be made dark, so the bar takes the light clr_background
        // colour through setStatusBarTextBlack(true).
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //позволяем менять цвет статус-бара превращая уведомления из белых в серые
            //раскрашиваем статус-бар вручную, если нужно
            setStatusBarTextBlack(true);
        }
    }

    /**
     * Must run after the layout is set, since both views are looked up by id; on a missing
     * R.id.toolbar, getSupportActionBar() returns null and the calls below fail.
     */
    protected void initToolbar(){
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up is shown unless the activity is the task root and in landscape, so a root activity in
        // landscape shows no arrow until a fragment is pushed.
        if(!isTaskRoot() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // With one or more back-stack entries Up is always shown; when the stack empties it is
        // hidden only in landscape, and in portrait it is left as it was.
        getSupportFragmentManager().addOnBackStackChangedListener(
                () -> {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setHomeButtonEnabled(true);
                    } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        getSupportActionBar().setHomeButtonEnabled(false);
                    }
                });
    }

    public AppBarLayout getAppbar(){ return  appbar; }
    public Toolbar getToolbar(){ return toolbar; }
    /**
     * Replaces the title with v. Requires initToolbar() first. Does nothing if the toolbar has no
     * R.id.toolbarContent. An expanded action view (the catalog's search bar) is collapsed first,
     * since the toolbar takes its other children, toolbarContent among them, out while one shows.
     */
    public void setToolbarCustomView(View v){
        if(toolbar == null) throw new NullPointerException("Please init toolbar before call setTitle() method!");
        toolbar.collapseActionView();
        ViewGroup toolbarContent = toolbar.findViewById(R.id.toolbarContent);
        if(toolbarContent != null) {
            toolbarContent.setVisibility(View.VISIBLE);
            toolbarContent.removeAllViews();
            toolbarContent.addView(v);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }
    /**
     * Undoes setToolbarCustomView by hiding toolbarContent, dropping its child and bringing the
     * title back; unlike the setter it leaves any expanded action view alone.
     */
    public void clearToolbarCustomView(){
        if(toolbar == null) throw new NullPointerException("Please init toolbar before call setTitle() method!");
        ViewGroup toolbarContent = toolbar.findViewById(R.id.toolbarContent);
        if(toolbarContent != null) {
            toolbarContent.setVisibility(View.GONE);
            toolbarContent.removeAllViews();
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so it also plays the slide-out transition, and the
        // super call's result is still returned.
        if(item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * ctypeName becomes the logged event's name, while ctypeId goes into the CONTENT_TYPE
     * parameter; for example buyPromo logs event "buy_promo" with content type "text".
     */
    public void newEvent(String itemId, String itemName, String ctypeId, String ctypeName){
        Bundle eventData = new Bundle();
        eventData.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        eventData.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        eventData.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ctypeId);
        // The analytics instance is fetched on first use and kept in the field for later events.
        if(mFirebaseAnalytics == null) mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent(ctypeName, eventData);
    }

    /**
     * With no data the dialog is built from the no-argument factory; otherwise only data[0] is
     * passed, so any further elements have no effect.
     */
    public void signIn(int code, String...data){
        SignUpPopUp dialog;
        if(data.length == 0) dialog = SignUpPopUp.newInstance();
        else dialog = SignUpPopUp.newInstance(data[0]);
        dialog.show(getFragmentManager(), "dialog");
    }

    public void buyPromo(int code, String data){
        newEvent("buy_promo","buy_promo","text","buy_promo");
        Intent nbp = new Intent(this, VipPromoActivity.class);
        // data must not be null, since equals is called on it; the extra is added only when it
        // equals the premium_action_limit_exceeded string.
        if(data.equals(getString(R.string.premium_action_limit_exceeded))) nbp.putExtra("discharged_battery", true);
        // The outcome comes back to onActivityResult with request code 49000.
        startActivityForResult(nbp, 49000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the listener hears clipboard changes only while this activity
        // is in the foreground.
        clipBoard.removePrimaryClipChangedListener( clipBoardListener );
    }

    @Override
    protected void onResume() {
        super.onResume();
        clipBoard.addPrimaryClipChangedListener( clipBoardListener );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide-left-to-right exit animation applies to whatever the back
        // press finished or popped.
        overridePendingTransition(R.anim.stay, R.anim.slide_left_t_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets pull-to-refresh start only when the list is at its top; installSwipeRefreshLayout must
     * run before this is attached to a list, or onScroll meets a null swipeRefreshLayout.
     */
    protected AbsListView.OnScrollListener swipeScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty or null list counts as top 0 and so enables refresh; a first child at top
            // -12 (partly scrolled off) disables it.
            int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
            swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
        }
    };

    /**
     * content must be a ViewGroup or the cast throws; each call builds a new layout and replaces
     * the earlier field value.
     */
    protected void installSwipeRefreshLayout(View content, SwipeRefreshLayout.OnRefreshListener refreshListener){

        swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pulltorefresh_progress));

        Tools.insertLayoutIntoViewGroup((ViewGroup) content, swipeRefreshLayout);
    }

    /**
     * Does nothing if installSwipeRefreshLayout was never called.
     */
    public void swipeRefreshComplete(){
        if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    protected ColorDrawable statusBarColor;
    /**
     * On API levels below 21 the window cannot colour the status bar, so the call is skipped.
     */
    protected void setStatusBarColor(ColorDrawable drawable){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(drawable.getColor());
    }

    protected void setStatusBarTextBlack(boolean setBlack){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // Only the light-status-bar bit is switched by OR or AND-NOT, keeping every other
            // system UI flag as it was.
            if(setBlack) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            // The stored statusBarColor is applied again with each call, so the icon tint and the
            // bar colour change together.
            setStatusBarColor(statusBarColor);
        }
    }

    /**
     * The toolbar's parent must be an AppBarLayout or the cast throws. SCROLL with ENTER_ALWAYS
     * makes the toolbar leave on scroll down and come back on any scroll up; 0 pins it in place.
     */
    protected void setToolbarScrool(Toolbar toolbar, boolean enableCollapseMode){
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        if(enableCollapseMode) layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        else layoutParams.setScrollFlags(0);
    }

    /**
     * Same flags as the Toolbar overload, applied to a CollapsingToolbarLayout that is a direct
     * child of an AppBarLayout.
     */
    protected void setToolbarScrool(CollapsingToolbarLayout toolbar, boolean enableCollapseMode){
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        if(enableCollapseMode) layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        else layoutParams.setScrollFlags(0);
    }
}
