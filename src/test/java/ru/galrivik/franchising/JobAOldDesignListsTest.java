package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Issue;

/** J7: the old-design lists: IssuesListFragment in show-case mode, and Sections' "new" tab. */
@RunWith(RobolectricTestRunner.class)
public class JobAOldDesignListsTest extends JobATest {

    static IssuesListFragment listFragment(int nameRes) {
        IssuesListFragment fragment = new IssuesListFragment();
        Bundle args = new Bundle();
        args.putString("name", RuntimeEnvironment.getApplication().getString(nameRes));
        fragment.setArguments(args);
        return fragment;
    }

    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showCaseListsTopFranchisesAndOpensOne() throws Exception {
        IssuesListFragment fragment = listFragment(R.string.nav_menu_showcase);
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // top franchises, newest first: 108, 112, 101, 103
        idleUntil(() -> list.getAdapter().getItemCount() >= 4);
        assertEquals("СпикИзи", title(list, 0));

        list.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), started.getComponent().getClassName());
        assertEquals(112, ((Issue) started.getSerializableExtra("Issue")).getId());
    }

    @Test
    public void sectionsNewTabListsNewFranchises() throws Exception {
        Sections sections = new Sections();
        Bundle args = new Bundle();
        args.putString("name", RuntimeEnvironment.getApplication().getString(R.string.nav_menu_catalog));
        sections.setArguments(args);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, sections).commitNow();
        ((ViewPager) sections.getView().findViewById(R.id.pager)).setCurrentItem(1);
        String typeNew = main.getString(R.string.type_new);
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof IssuesListFragment && typeNew.equals(f.getArguments().getString("name")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            return list[0] != null && list[0].getChildCount() > 0;
        });
        // added in the last 30 days, top first: 108, 112, then 102, 105, 115
        assertEquals("СпикИзи", title(list[0], 0));
        assertEquals("Бариста Экспресс", title(list[0], 2));
    }
}
