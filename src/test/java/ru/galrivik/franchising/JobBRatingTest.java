/*
 * Tests the Top 100 rating screens. It reaches Top100ListFragment from the launcher through
 * Splash, Main and the drawer, switches years with the spinner the fragment places in Main's
 * toolbar, and opens rows. A row opens as a FranchisesTop100 card, or as a Franchises card when
 * the franchise is in the catalog. It also covers FranchiseRatingActivity, opened from a franchise
 * card's rating. RecyclerView binds rows only when it is laid out, so row() measures and lays out
 * the list before asking for a holder.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;

/** J10: Top 100 from the drawer (list by year, year picker, rows), FranchisesTop100, the detailed rating. */
@RunWith(RobolectricTestRunner.class)
public class JobBRatingTest extends ScreenTest {

    /**
     * Returns -1 while the list has no adapter, so "not loaded yet" is kept apart from an empty
     * list.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Forces a measure and layout at 1080 by 4000 px, so the rows down to the requested
        // position get bound. findViewHolderForAdapterPosition returns null for a row that has not
        // been laid out, and the dereference would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void top100ListsTheYearPickedAndOpensItsRows() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        // As a user: launcher -> Splash -> Main on the catalog (its search bar shown), then the drawer's Top 100 row.
        Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
        Intent[] next = new Intent[1];
        // Splash starts Main asynchronously. The array lets the lambda hand back the intent it
        // found.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Main main = Robolectric.buildActivity(Main.class, next[0]).setup().get();
        // A visible catalog search field means Main has settled on the catalog before the drawer
        // is used.
        idleUntil(() -> main.findViewById(R.id.search_src_text) != null && main.findViewById(R.id.search_src_text).isShown());
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer position 2 is the Top 100 row. A bare View stands in for the clicked row view.
        drawer.performItemClick(new View(main), 2, 2);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof Top100ListFragment);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView().findViewById(R.id.recycler_view);
        // The default year's list has 8 rows.
        idleUntil(() -> count(list) == 8);

        ViewGroup toolbarContent = main.findViewById(R.id.toolbarContent);
        assertTrue(toolbarContent.isShown());
        // The year spinner is the first child of the toolbar area. Picking entry 2 of 3 reloads
        // the list with 4 rows.
        Spinner years = (Spinner) toolbarContent.getChildAt(0);
        assertEquals(3, years.getCount());
        years.setSelection(2);
        idleUntil(() -> count(list) == 4);

        // 2023: the second row is a franchise outside the catalog, the third one inside it (101).
        assertEquals("Инвестиции от 350 000 ₽", ((TextView) row(list, 2).findViewById(R.id.invest)).getText().toString());
        // Row 1 is a franchise outside the catalog, so it opens FranchisesTop100, which shows its
        // own title and investment.
        row(list, 1).performClick();
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(FranchisesTop100.class.getName(), outside.getComponent().getClassName());
        FranchisesTop100 card = Robolectric.buildActivity(FranchisesTop100.class, outside).setup().get();
        assertEquals("Суши Мастер", ((TextView) card.findViewById(R.id.issue_title)).getText().toString());
        // The amount is shown with spaces between groups of thousands and a ₽ sign.
        assertEquals("Инвестиции от 1 500 000 ₽", ((TextView) card.findViewById(R.id.invest_sum)).getText().toString());

        // Row 2 is franchise 101 from the catalog, so it opens the regular Franchises card,
        // carrying an Issue with that id.
        row(list, 2).performClick();
        Intent inside = shadowOf(main).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), inside.getComponent().getClassName());
        assertEquals(101, ((Issue) inside.getSerializableExtra("Issue")).getId());

        // Back on the catalog, its search bar shows again.
        drawer.performItemClick(new View(main), 1, 1);
        // Going back to the catalog shows its search field again.
        idleUntil(() -> main.findViewById(R.id.search_src_text) != null && main.findViewById(R.id.search_src_text).isShown());
    }

    @Test
    public void top100StartedWithInitLoadsItsYearsFirst() throws Exception {
        // Here the fragment is built directly with "init" set, not started from the drawer, and it
        // must load its list of years on its own.
        Top100ListFragment top = new Top100ListFragment();
        Bundle args = new Bundle();
        args.putBoolean("init", true);
        top.setArguments(args);
        // hosted in Main, whose toolbar takes its year picker
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, top).commitNow();
        RecyclerView list = top.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> count(list) == 8);
        // Even when started this way, the fragment puts a three-year spinner into Main's toolbar.
        assertEquals(3, ((Spinner) ((ViewGroup) main.findViewById(R.id.toolbarContent)).getChildAt(0)).getCount());
    }

    @Test
    public void detailedRatingFromTheCardListsItsSectionsAndOffersVip() throws Exception {
        // Signed out, the rating screen offers the VIP purchase.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Franchises franchise = openCard(101);
        // The rating entry gets its listener only after the card has loaded.
        idleUntil(() -> franchise.findViewById(R.id.franchise_rating).hasOnClickListeners());
        franchise.findViewById(R.id.franchise_rating).performClick();
        Intent started = shadowOf(franchise).getNextStartedActivity();
        assertEquals(FranchiseRatingActivity.class.getName(), started.getComponent().getClassName());

        FranchiseRatingActivity rating = Robolectric.buildActivity(FranchiseRatingActivity.class, started).setup().get();
        RecyclerView list = rating.findViewById(R.id.ratingList);
        // Header, then per section (3, 2 and 2 values): the section row, its values and a separator.
        idleUntil(() -> count(list) == 14);
        // Row 0 is the header, and it shows the franchise's investment.
        assertEquals("Инвестиции от 350 000 ₽", ((TextView) row(list, 0).findViewById(R.id.invest)).getText().toString());
        assertTrue(rating.findViewById(R.id.buyVip).isShown());
        // The buy button starts VipPromoActivity.
        rating.findViewById(R.id.btnBuy).performClick();
        assertEquals(VipPromoActivity.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
    }
}
