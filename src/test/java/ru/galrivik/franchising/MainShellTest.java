/*
 * Robolectric tests of Main's shell: the drawer list, its header row, the counters, the banner
 * footer, the toolbar share item and back handling. startMain builds Main with an empty ShowCase
 * list, as Splash would hand it over, and waits until FranchiseHomeFragment fills contentFrame.
 * row() reaches a drawer row by its list position whether or not it is on screen. tapRow opens the
 * drawer, clicks the row and closes it without animation, so Main's onDrawerClosed runs. Some
 * tests sign in through API first, which changes what the header row shows.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.galrivik.franchising.fragment.FranchiseHomeFragment;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.ui.NavMenuItemLayout;

/** The Main shell: drawer rows, header, badges, drawer banner, toolbar share and the double back. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts Main as Splash does (the show case, no push data) and waits for the catalog. */
    private static Main startMain() throws Exception {
        // An empty ArrayList is Serializable and is enough to satisfy Main. The catalog is then
        // loaded by Main itself, which is why the next step waits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("ShowCase", new ArrayList<Issue>());
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        idleUntil(() -> content(main) instanceof FranchiseHomeFragment);
        return main;
    }

    private static Fragment content(Main main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** Row r of the drawer list: 0 is the header, the last one the banner footer. */
    private static View row(Main main, int r) {
        ListView list = main.findViewById(R.id.left_drawer);
        // getChildAt counts from the first visible row, so r is shifted by that position. For
        // example, row 5 with first visible row 2 is child 3. A row scrolled out of view gives
        // null here and is built by the adapter instead, as a view not attached to the list.
        View shown = list.getChildAt(r - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(r, null, list);
    }

    /**
     * Opens the drawer and taps row r. The host runs no drawer animation, so the close the tap
     * starts is settled here, which calls Main's onDrawerClosed as the animation's end would.
     */
    private static void tapRow(Main main, int r) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = main.findViewById(R.id.left_drawer);
        // r is passed as both the position and the id of the clicked row.
        list.performItemClick(row(main, r), r, r);
        // Closing without animation settles the drawer at once, so the listener fires inside this
        // call.
        drawer.closeDrawer(GravityCompat.START, false);
    }

    @Test
    public void drawerRowsOpenTheirScreensWithShareOnlyOnShareableRows() throws Exception {
        API.signIn("ivan@example.ru", "ivan123", context);
        Main main = startMain();
        Class<?>[] screens = {FranchiseHomeFragment.class, Top100ListFragment.class, MassMedia.class,
                DialogListFragment.class, IssuesListFragment.class, Preferences.class};
        // screens and shareable are indexed by r - 1. For example, row 4 maps to MassMedia with
        // share shown, and row 5 maps to IssuesListFragment with share hidden.
        boolean[] shareable = {false, true, true, false, false, true};
        // Row 1 comes last because the catalog is already showing at the start, so tapping it
        // first would change nothing to wait for.
        for (int r : new int[]{2, 3, 4, 5, 6, 1}) {
            tapRow(main, r);
            // The check waits for both the new content and a non-empty toolbar menu, since
            // action_share exists only once the menu is inflated.
            idleUntil(() -> screens[r - 1].isInstance(content(main)) && main.getToolbar().getMenu().size() > 0);
            assertEquals("row " + r, shareable[r - 1], main.getToolbar().getMenu().findItem(R.id.action_share).isVisible());
        }
        tapRow(main, 5);
        idleUntil(() -> content(main) instanceof IssuesListFragment);
        // Row 5 reuses IssuesListFragment for favourites, so the fragment's name is what tells it
        // apart.
        assertEquals(context.getString(R.string.nav_menu_favorites), ((IssuesListFragment) content(main)).getName());
    }

    @Test
    public void signedOutHeaderOffersSignIn() throws Exception {
        Main main = startMain();
        row(main, 0).findViewById(R.id.login).performClick();
        assertEquals(SignCombined.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapRow(main, 0);
        // Tapping the header row while signed out shows SignUpPopUp. It is a framework fragment
        // tagged "dialog", which is why getFragmentManager is used here and not the support
        // manager.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") instanceof SignUpPopUp);
    }

    @Test
    public void signedInHeaderAndBadges() throws Exception {
        API.signIn("ivan@example.ru", "ivan123", context);
        // Adding franchise 102 makes sure the favourites badge has at least one entry. The finally
        // block removes it, so the account is left as it was found.
        API.addFrInFavorite(102, "", context);
        try {
            // The answer has the form "count,max". The header shows "count/max" while count is at
            // most max, and "VIP" otherwise. For example, "3,10" gives "3/10" and "12,10" gives
            // "VIP".
            String[] actions = API.getUserActionsCount(context).split(",");
            int favourites = API.getFrInFavoriteIds(context).size();
            int unread = (int) API.getNewMessagesCount(context).getData();
            // The expected values are read before Main starts, so they come from the same backend
            // state that Main loads.
            Main main = startMain();

            View header = row(main, 0);
            assertEquals("Иван Петров", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
            assertEquals("Москва", ((TextView) header.findViewById(R.id.city)).getText().toString());
            TextView counter = header.findViewById(R.id.progress_text);
            idleUntil(() -> counter.getText().length() > 0);
            int count = Integer.parseInt(actions[0]), max = Integer.parseInt(actions[1]);
            assertEquals(count <= max ? count + "/" + max : "VIP", counter.getText().toString());

            // Signed in, row 4 is Messages and row 5 Favourites; the catalog, just opened, has consumed its counter.
            TextView messages = ((NavMenuItemLayout) row(main, 4)).getNumber();
            TextView favs = ((NavMenuItemLayout) row(main, 5)).getNumber();
            // The messages badge is only waited for when there are unread messages. With none, its
            // text stays empty.
            idleUntil(() -> favs.getVisibility() == View.VISIBLE && (unread == 0 || messages.getVisibility() == View.VISIBLE));
            assertEquals(String.valueOf(favourites), favs.getText().toString());
            assertEquals(unread > 0 ? "+" + unread : "", messages.getText().toString());
            // Row 1's counter stays hidden because the catalog was just opened.
            assertEquals(View.INVISIBLE, ((NavMenuItemLayout) row(main, 1)).getNumber().getVisibility());
        } finally {
            API.removeFrInFavorite(102, context);
        }
    }

    @Test
    public void drawerBannerOpensItsFranchiseOrLink() throws Exception {
        Main main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        ListAdapter rows = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        // The footer is the last adapter row and is reused in both rounds.
        View footer = row(main, rows.getCount() - 1);
        // The ids already seen make the second round wait for a banner different from the first.
        Set<Integer> seen = new HashSet<>();
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                // A closed drawer drops the banner; the next opening fetches the other one.
                drawer.openDrawer(GravityCompat.START, false);
                drawer.closeDrawer(GravityCompat.START, false);
                drawer.openDrawer(GravityCompat.START, false);
            }
            // The wait needs a new banner id and a visible image container, so a click never lands
            // on a banner that is not shown yet.
            idleUntil(() -> main.banner != null && !seen.contains(main.banner.getId())
                    && footer.findViewById(R.id.banner_image_container).getVisibility() == View.VISIBLE);
            Banner banner = main.banner;
            footer.findViewById(R.id.banner_image).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // Banner 1 opens its link with ACTION_VIEW. Any other banner opens the Franchises
            // card, which here is franchise 103.
            if (banner.getId() == 1) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("https://example.ru/promo", started.getDataString());
            } else {
                assertEquals(Franchises.class.getName(), started.getComponent().getClassName());
                assertEquals(103, ((Issue) started.getSerializableExtra("Issue")).getId());
            }
            seen.add(banner.getId());
        }
        // Both banners must have been shown, one in each round.
        assertEquals(Set.of(1, 2), seen);
    }

    @Test
    public void backTwiceFinishes() throws Exception {
        Main main = startMain();
        // The first back press only shows the exit_again toast and keeps Main. The second one
        // finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
