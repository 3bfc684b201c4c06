/*
 * Covers the old-design screens: IssuesListFragment shown through show(), the pager tabs of
 * Sections inside Main, and SearchFilterFragment started as an activity. listFragment and
 * sectionsTab build their fragments with a "name" argument taken from a string resource, and
 * sectionsTab finds the tab's child page by that same argument. The reviews test sets the static
 * Sections.CategoryPosition across a full background-and-return cycle of the activity. The last
 * test starts SearchFilterFragment twice and relies on the layout chosen in the first instance
 * still being in effect in the second.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.galrivik.franchising.models.Issue;

/** J7: the old-design lists: IssuesListFragment in show-case mode, and Sections' "new" tab. */
@RunWith(RobolectricTestRunner.class)
public class JobAOldDesignListsTest extends JobATest {

    /**
     * Reads the resource at call time, so the argument holds the same text the app's own strings
     * give.
     */
    static IssuesListFragment listFragment(int nameRes) {
        IssuesListFragment fragment = new IssuesListFragment();
        Bundle args = new Bundle();
        args.putString("name", RuntimeEnvironment.getApplication().getString(nameRes));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads a row from the list's laid-out children, so the row must be on screen; it is not a
     * position in the adapter.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showCaseListsTopFranchisesAndOpensOne() throws Exception {
        IssuesListFragment fragment = listFragment(R.string.nav_menu_showcase);
        // The host returned by show is the activity whose started intents are read below.
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // top franchises, newest first: 108, 112, 101, 103
        idleUntil(() -> list.getAdapter().getItemCount() >= 4);
        assertEquals("СпикИзи", title(list, 0));

        // The second row is 112 in the order above, so the Issue extra of the started Franchises
        // screen must carry 112.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), started.getComponent().getClassName());
        assertEquals(112, ((Issue) started.getSerializableExtra("Issue")).getId());
    }

    /** Sections in Main, as NavMenu shows it on KitKat, turned to tab; returns that tab's page (named nameRes) once its view is there. */
    static Fragment sectionsTab(Main main, int tab, int nameRes) throws Exception {
        // The Catalog name is passed, as the drawer entry does, before the fragment is attached.
        Sections sections = new Sections();
        Bundle args = new Bundle();
        args.putString("name", RuntimeEnvironment.getApplication().getString(R.string.nav_menu_catalog));
        sections.setArguments(args);
        // commitNow makes sections.getView() available on the next line for the pager.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, sections).commitNow();
        ((ViewPager) sections.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        Fragment[] page = new Fragment[1];
        // Pages are created by the pager, so the child fragments are scanned on every check until
        // one with the wanted name also has a view.
        idleUntil(() -> {
            for (Fragment f : sections.getChildFragmentManager().getFragments()) {
                if (main.getString(nameRes).equals(f.getArguments().getString("name")) && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        // Returns the page whose view exists, so callers can look up views in it right away.
        return page[0];
    }

    @Test
    public void sectionsNewTabListsNewFranchises() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Stored in an array so the lambda below can read it.
        RecyclerView[] list = {sectionsTab(main, 1, R.string.type_new).getView().findViewById(R.id.recycler_view)};
        // Waits for laid-out rows, because title reads children and not adapter data.
        idleUntil(() -> list[0].getChildCount() > 0);
        // added in the last 30 days, top first: 108, 112, then 102, 105, 115
        assertEquals("СпикИзи", title(list[0], 0));
        // Index 2 is the first of the rows after the two top ones, 102 in the order above.
        assertEquals("Бариста Экспресс", title(list[0], 2));
    }

    @Test
    public void sectionsReviewsTabStillFollowsTheCategoryAfterTheAppWasInTheBackground() throws Exception {
        // Reset before Main is built, so a value left by another test cannot decide the first
        // selection.
        Sections.CategoryPosition.setValue(0);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Spinner category = sectionsTab(controller.get(), 2, R.string.type_review).getView().findViewById(R.id.spinner_cat);
        // At least three entries are needed, so that position 2 exists when it is selected below.
        idleUntil(() -> category.getCount() > 2);
        // Takes the activity through the background and back, as when the user leaves the app and
        // returns.
        controller.pause().stop().restart().start().resume();
        Sections.CategoryPosition.setValue(2);
        // The spinner shown before the trip must still follow the shared position after it.
        assertEquals(2, category.getSelectedItemPosition());
    }

    @Test
    public void searchFilterKeepsTheLayoutModeChosen() {
        SearchFilterFragment first = Robolectric.buildActivity(SearchFilterFragment.class).setup().get();
        // Choosing the big-list button switches the results to a grid, and that choice must be
        // kept.
        first.findViewById(R.id.sort_big_list).performClick();
        // started again, it shows the grid kept
        SearchFilterFragment again = Robolectric.buildActivity(SearchFilterFragment.class).setup().get();
        // A second, separate instance must come up with a GridLayoutManager, so the choice
        // outlives the first activity.
        assertEquals(GridLayoutManager.class, ((RecyclerView) again.findViewById(R.id.recyclerview_result_search)).getLayoutManager().getClass());
        // A background on the button marks it as the chosen one.
        assertNotNull(again.findViewById(R.id.sort_big_list).getBackground());
    }
}
