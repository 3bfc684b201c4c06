/*
 * Base for the app's fragments, linking each one to its host BaseActivity and giving it
 * pull-to-refresh helpers like the activity's. onAttach stores the host only when it is a
 * BaseActivity, and setTitle relies on that reference, so calling it under any other host throws.
 * onActivityResult passes each result to the child fragments, and a child that also extends this
 * class passes it down again, so results reach nested fragments.
 */
package ru.galrivik.franchising.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.List;

import ru.galrivik.franchising.DialogListFragment;
import ru.galrivik.franchising.Main;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.tools.Tools;

/**
 * Basic fragment for Galrivik Franchising.
 */

public abstract class BaseFragment extends Fragment {

    /**
     * These statics are non-final and shared by every subclass; GA_FRAGMENT_NAME and TITLE copy
     * TAG's value once, at class initialisation, and later changes to TAG do not reach them.
     */
    protected static String TAG = "BaseFragment";
    protected static String GA_FRAGMENT_NAME = TAG;
    protected static String TITLE = TAG;

    private String fragmentId;
    private String activityId;

    protected static GCMData FcmData;

    public BaseActivity activity;

    public static void setFcmData(GCMData fcmData){
        DialogListFragment.FcmData = fcmData;
    }

    public void setTitle(CharSequence data){
        activity.setTitle(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, activity stays null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is not null here, because onCreate runs only after onAttach.
        fragmentId = getClass().getSimpleName();
        activityId = getActivity().getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The default TITLE is set only when the host is Main; other hosts keep the title they
        // already have.
        if(activity instanceof Main){
            //изначально ставим заголовок по умолчанию
            activity.setTitle(TITLE);
        }
    }

    private static final Field sChildFragmentManagerField;

    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(GA_FRAGMENT_NAME, "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child fragments get the result only after this fragment's own super handling has run.
        callOnActivityResultOnChildFragments(this, requestCode, resultCode, data);
    }

    public static void callOnActivityResultOnChildFragments(Fragment parent, int requestCode, int resultCode, Intent data){
        FragmentManager childFragmentManager = parent.getChildFragmentManager();
        if(childFragmentManager != null) {
            final List<Fragment> childFragments = childFragmentManager.getFragments();
            if(childFragments == null) return;
            for (Fragment childFragment : childFragments) {
                // Null children and those detached or being removed are skipped, so fragments on
                // their way out get no results.
                if (childFragment != null && !childFragment.isDetached() && !childFragment.isRemoving()) {
                    childFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public Fragment getActivityStarterFragment(){
        // Returns the immediate parent only; a fragment nested two levels down gets its parent,
        // not the top-level fragment.
        if(getParentFragment() != null) return getParentFragment();
        else return this;
    }

    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Same rule as in BaseActivity: refresh is enabled only while the first visible child's top is
     * 0 or more, and installSwipeRefreshLayout must run first.
     */
    protected AbsListView.OnScrollListener swipeScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
            swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
        }
    };

    /**
     * Must be called while attached, since getActivity() supplies the context; content must be a
     * ViewGroup.
     */
    protected void installSwipeRefreshLayout(View content, SwipeRefreshLayout.OnRefreshListener refreshListener){

        swipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.pulltorefresh_progress));

        Tools.insertLayoutIntoViewGroup((ViewGroup) content, swipeRefreshLayout);
    }

    /**
     * Does nothing before installSwipeRefreshLayout has run.
     */
    public void swipeRefreshComplete(){
        if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }
}
