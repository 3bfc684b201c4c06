/*
 * Two favourites checks run against a freshly signed-up user. The first adds a franchise from the
 * showcase list, finds it in the favourites list, removes it there and sees the emptied list. The
 * second taps a bookmark in the Issues activity and rebinds the same row to another franchise
 * before the answer arrives. It then checks that the tapped franchise became a favourite, not the
 * row's new one.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.adapters.IssueAdapter;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J11: signed in, a row's bookmark adds the franchise, the drawer's favourites list shows it, removing it drops it. */
@RunWith(RobolectricTestRunner.class)
public class JobAFavouritesTest extends JobATest {

    @Test
    public void bookmarkAddsToFavouritesAndRemovingDropsIt() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Signing up first gives the user the account that the bookmark calls need.
        signUpNewUser(ctx);

        IssuesListFragment showCase = JobAOldDesignListsTest.listFragment(R.string.nav_menu_showcase);
        show(showCase);
        RecyclerView rows = showCase.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.add_to_fav).performClick();
        // The wait polls the favourite ids read through API.getFrInFavoriteIds. Franchise 108 is
        // the first showcase row's franchise.
        idleUntil(() -> API.getFrInFavoriteIds(ctx).containsKey(108));

        // as Main's drawer row gives it: name = the row's title
        IssuesListFragment favourites = JobAOldDesignListsTest.listFragment(R.string.nav_menu_favorites);
        show(favourites);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals("СпикИзи", JobAOldDesignListsTest.title(list, 0));

        // Tapping the bookmark on a franchise that is already a favourite removes it.
        list.getChildAt(0).findViewById(R.id.add_to_fav).performClick();
        idleUntil(() -> API.getFrInFavoriteIds(ctx).isEmpty());

        IssuesListFragment again = JobAOldDesignListsTest.listFragment(R.string.nav_menu_favorites);
        show(again);
        RecyclerView emptied = again.getView().findViewById(R.id.recycler_view);
        // an empty list hides the rows and shows the "no favourites" view
        idleUntil(() -> emptied.getVisibility() == View.GONE);
        assertEquals(0, emptied.getAdapter().getItemCount());
        // Clears the stored user that this test signed up.
        User.getInstance(ctx).clearAll();
    }

    @Test
    public void aBookmarkMarksTheTappedFranchiseThoughItsRowIsReused() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        signUpNewUser(ctx);
        // Issues, with the extras its code reads: category 2 lists 101 and 102
        Issues issues = Robolectric.buildActivity(Issues.class, new Intent(ctx, Issues.class).putExtra("id", 2).putExtra("name", "Кофейни")).setup().get();
        ListView list = issues.findViewById(R.id.list);
        IssueAdapter adapter = (IssueAdapter) list.getAdapter();
        idleUntil(() -> adapter.getCount() == 2);
        // A null convertView makes the adapter build a new row for position 0.
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.add_to_fav).performClick();
        // before the answer comes, the row is reused for the other franchise
        adapter.getView(1, row, list);
        // Either franchise could end up marked, so the wait stops on whichever one it is. The
        // assertions then pin the mark to position 0.
        idleUntil(() -> adapter.getIssue(0).isFavorite() || adapter.getIssue(1).isFavorite());
        assertTrue(adapter.getIssue(0).isFavorite());
        assertFalse(adapter.getIssue(1).isFavorite());
        // The favourites read back through the API must contain the tapped franchise's id as well.
        assertTrue(API.getFrInFavoriteIds(ctx).containsKey(adapter.getIssue(0).getId()));
    }
}
