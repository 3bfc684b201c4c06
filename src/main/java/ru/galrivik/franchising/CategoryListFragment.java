package ru.galrivik.franchising;

import android.os.Bundle;

/**
 * The category list of Sections' first tab: IssuesListFragment in its "Categories" mode, which
 * Sections does not name in the arguments.
 */
public class CategoryListFragment extends IssuesListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getArguments().putString("name", getString(R.string.type_category));
        super.onCreate(savedInstanceState);
    }
}
