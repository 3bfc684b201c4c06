/*
 * Pages through a list of franchise issues, giving each page a new FranchisesFragment that
 * receives its Issue as a serialized argument under "Issue". FragmentStatePagerAdapter saves and
 * restores page state. The adapter sets a class loader on restored state bundles and removes
 * fragments whose position fell beyond a shrunken list.
 */
package ru.galrivik.franchising.adapters;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.List;

import ru.galrivik.franchising.FranchisesFragment;
import ru.galrivik.franchising.models.Issue;

/**
 * PagerAdapter для current franchise fragment
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Issue> issues;

    public PagerFragmentAdapter(FragmentManager fm, List<Issue> issues) {
        super(fm);
        this.issues = issues;
    }

    @Override
    public Fragment getItem(int i) {
        // A fresh fragment is built each time, because the base adapter calls getItem only when it
        // has no instance for that position.
        Fragment fragment = new FranchisesFragment();
        Bundle args = new Bundle();
        args.putSerializable("Issue", issues.get(i));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return issues.size();
    }
    @Override
    public void destroyItem(ViewGroup container,int position,Object object) {
        super.destroyItem(container,position,object);
        // After the list shrinks, a destroyed page at an index no longer counted is removed
        // outright. For example, after clearing a five-item list, destroying page 3 with a count
        // of 0 removes that fragment too.
        if(position>=getCount()) {
            FragmentManager manager=((Fragment)object).getFragmentManager();
            FragmentTransaction trans=manager.beginTransaction();
            trans.remove((Fragment)object);
            trans.commit();
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Give the saved state bundle the fragment class loader so it can be unparcelled
        try {
            // Reads the fragment's private saved-state field by reflection, so the name must match
            // the field in the fragment library in use.
            Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
            f.setAccessible(true);
            Bundle b = (Bundle)f.get(obj);
            if(b != null){
                b.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception e) {
            // On failure the fragment is still returned, just without the class loader set on its
            // state.
            Log.w("FrmStatePagerAdapter", "Couldn't get mSavedFragmentState field: " + e);
        }
        return obj;
    }
    /**
     * Empties the same list given to the constructor, which the caller shares, and does not notify
     * the pager of the change.
     */
    public void clear(){
        this.issues.clear();
    }


}
