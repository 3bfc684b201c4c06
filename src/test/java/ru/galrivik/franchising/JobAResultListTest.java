/*
 * Starts FranchiseHomeDescriptionActivity with the extras the home's entries pass, then counts
 * franchise rows. franchiseRows skips banner items, so counts match the franchise ids listed in
 * the comments whatever banners the adapter mixes in. openMoreList starts the all-categories list
 * used by the paging, reset and filter-sheet tests. assertRows opens one entry, waits for the
 * expected rows, scrolls to the end and waits again. It then checks that the count did not grow
 * and that the toolbar shows the entry's "title_sections". Paging is checked with an adapter
 * observer that accepts only rows appended at the end.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.activity.FranchiseHomeDescriptionActivity;
import ru.galrivik.franchising.adapters.result.ResultNewAdapter;
import ru.galrivik.franchising.adapters.tags.ResultTags;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.ItemModelNew;

/** J4: the home's "more" list (all categories) loads, pages on to the end, a row opens the card and the filter reset brings back all rows. */
@RunWith(RobolectricTestRunner.class)
public class JobAResultListTest extends JobATest {

    /**
     * Counts the adapter's data items whose view type is not the banner type; for example, 10
     * franchises with one banner make 11 items but count 10.
     */
    private static long franchiseRows(RecyclerView list) {
        return ((ResultNewAdapter) list.getAdapter()).getData().stream().filter(m -> m.getViewType() != ResultTags.BANNER.getType()).count();
    }

    /** Opens the home's "more" list (all categories) as its button does. */
    private static FranchiseHomeDescriptionActivity openMoreList() {
        // CATEGORY with id_category "0" is the all-categories entry, and "Франшизы" is the title
        // it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseHomeDescriptionActivity.class)
                .putExtra("result_type", ResultTags.CATEGORY.getType()).putExtra("id_category", "0").putExtra("title_sections", "Франшизы");
        return Robolectric.buildActivity(FranchiseHomeDescriptionActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListPagesAndOpensFranchise() throws Exception {
        FranchiseHomeDescriptionActivity activity = openMoreList();
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        // Waits for the first page, at least ten franchise rows, before the observer is attached.
        idleUntil(() -> franchiseRows(list) >= 10);
        // rows the next page appends must reach the list as inserted at the end
        int before = list.getAdapter().getItemCount();
        // An array so that the anonymous observer can add to it.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Adds a count only when the insertion ends at the current end of the list; for
                // example, 5 rows inserted at 11 in a list that now holds 16 add 5, while an
                // insertion in the middle adds 0 and breaks the equality below.
                inserted[0] += start + count == list.getAdapter().getItemCount() ? count : 0;
            }
        });

        // Scrolling to the last item reaches the list's end, which is what loads the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Fifteen franchises in all once the second page is in.
        idleUntil(() -> franchiseRows(list) == 15);
        // All growth since the first page must have arrived as insertions at the end.
        assertEquals(list.getAdapter().getItemCount() - before, inserted[0]);

        list.scrollToPosition(0);
        // Scrolls back up and runs the main looper, so the first row is laid out before it is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), started.getComponent().getClassName());
        // The started Issue must be the adapter's first item, so the click opens the row it was
        // made on.
        assertEquals(((ResultNewAdapter) list.getAdapter()).getData().get(0).getId(), ((Issue) started.getSerializableExtra("Issue")).getId());
    }

    @Test
    public void resetAfterASwitchBringsBackAllRows() throws Exception {
        FranchiseHomeDescriptionActivity activity = openMoreList();
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> franchiseRows(list) >= 10);
        // Adds the video filter on top of the loaded list.
        applyVideoSwitch(activity);
        // with a video: 101, 103, 106, 108, 110, 112, 115
        idleUntil(() -> franchiseRows(list) == 7);

        activity.findViewById(R.id.clear).performClick();
        // After the reset the count must return to at least a full first page.
        idleUntil(() -> franchiseRows(list) >= 10);
    }

    @Test
    public void filterSheetAmountsAndApply() throws Exception {
        FranchiseHomeDescriptionActivity activity = openMoreList();
        // Opens the sheet; the helper first waits for it to be expanded.
        activity.findViewById(R.id.imageViewButton).performClick();
        touchAmountsThenApply(activity);
    }

    /** Opens the list as FranchiseHomeFragment's tile or chip does and waits for its rows to settle at expected. */
    private static void assertRows(int expected, Intent intent) throws Exception {
        // setClass fills in the target class, so callers pass only the extras an entry sets.
        FranchiseHomeDescriptionActivity activity = Robolectric.buildActivity(FranchiseHomeDescriptionActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), FranchiseHomeDescriptionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> franchiseRows(list) >= expected);
        // Scrolls to the end after the first wait, then idles, sleeps a second and idles again, so
        // a late page load would have landed before the count is checked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> true);
        Thread.sleep(1000);
        idleUntil(() -> true);
        // The entry's title_sections is the failure message, which names the entry that failed.
        assertEquals(intent.getStringExtra("title_sections"), expected, franchiseRows(list));
        // The toolbar must show title_sections as it is; for the "new" entry that is "new", even
        // though its intent also carries a title resource.
        assertEquals(intent.getStringExtra("title_sections"), activity.getToolbar().getTitle().toString());
    }

    /**
     * Each assertRows call builds its own activity, so the six entries run one after another
     * within this single test.
     */
    @Test
    public void eachHomeEntryListsItsFranchises() throws Exception {
        // the "Образование" category tile: 105, 106, 107, 108
        assertRows(4, new Intent().putExtra("result_type", ResultTags.CATEGORY.getType()).putExtra("id_category", "4")
                .putExtra("title_sections", "Образование"));
        // added in the last 30 days: 102, 105, 108, 112, 115
        assertRows(5, new Intent().putExtra("result_type", ResultTags.FILTERS.getType()).putExtra("id_sections", "new")
                .putExtra("title_sections", "new").putExtra("title", R.string.new_franchises));
        // sales running today: 101, 104, 108, 111
        assertRows(4, new Intent().putExtra("result_type", ResultTags.SALES.getType()).putExtra("id_sections", "sale")
                .putExtra("data", "0").putExtra("title_sections", "sale").putExtra("title", R.string.type_discount));
        // up to 300 000: 102, 107, 111
        assertRows(3, new Intent().putExtra("id_category", "0").putExtra("result_type", ResultTags.FILTERS.getType())
                .putExtra("id_sections", "lowcost").putExtra("data", "0").putExtra("title_sections", "lowcost"));
        // with reviews: 101, 103, 105, 107, 109, 111, 115
        assertRows(7, new Intent().putExtra("result_type", ResultTags.FEEDS.getType()).putExtra("id_sections", "reviews")
                .putExtra("title_sections", "reviews").putExtra("data", "0").putExtra("title", R.string.cheap_feedback));
        // the "до 300 тыс. ₽" chip: 102, 107, 111
        assertRows(3, new Intent().putExtra("result_type", ResultTags.INVEST.getType()).putExtra("invest", 300000)
                .putExtra("id_category", "0").putExtra("title_sections", "до 300 тыс. ₽"));
    }
}
