/*
 * Starts each new-design list directly: FranchiseSubCategoryActivity and
 * FranchiseResultNewActivity from intents with the extras they read, and
 * NewFranchiseCatalogFragment and FranchiseMainFragment placed inside Main by inMain. Each test
 * waits for a row count that the expected franchise ids determine. The filter-sheet steps come
 * from the base class: applyVideoSwitch turns on the video switch and applies, and
 * touchAmountsThenApply checks the range bar and the sheet closing. Offline loading is simulated
 * through the stubserver.offline system property, which is cleared before the retry click. The
 * last test puts another fragment on top and pops it, then checks that the returning view asks
 * again without doubling its chips.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.activity.FranchiseResultNewActivity;
import ru.galrivik.franchising.activity.FranchiseSubCategoryActivity;
import ru.galrivik.franchising.franchise_module.FranchiseMainFragment;
import ru.galrivik.franchising.franchise_module.viewmodel.FranchiseMainViewModel;

/** J6: the new-design lists, each started with the extras or arguments its code reads. */
@RunWith(RobolectricTestRunner.class)
public class JobANewDesignListsTest extends JobATest {

    /** Main is the only host with the R.id.container these fragments put their preloader in. */
    private static Main inMain(Fragment fragment) {
        // A fresh, fully set up Main for each call, so fragments from different tests never share
        // a host.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // commitNow attaches the fragment right away, so callers can read fragment.getView() as
        // soon as this returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        return main;
    }

    @Test
    public void subCategoryListsNewFranchises() throws Exception {
        // "id" chooses which list is loaded, and "name" must end up as the toolbar title, as the
        // assertion below checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseSubCategoryActivity.class)
                .putExtra("id", "new").putExtra("name", "Новые франшизы");
        FranchiseSubCategoryActivity activity = Robolectric.buildActivity(FranchiseSubCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // franchises added in the last 30 days: 102, 105, 108, 112, 115
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Новые франшизы", activity.getToolbar().getTitle().toString());
    }

    @Test
    public void subCategorySaleRetriesItsOwnList() throws Exception {
        // Set before the activity is built, so its first load fails and it shows the retry button.
        System.setProperty("stubserver.offline", "true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseSubCategoryActivity.class).putExtra("id", "sale");
        FranchiseSubCategoryActivity activity = Robolectric.buildActivity(FranchiseSubCategoryActivity.class, intent).setup().get();
        Button[] retry = new Button[1];
        // The retry button is searched for under R.id.container, where the failure view is placed.
        idleUntil(() -> (retry[0] = findButton(activity.findViewById(R.id.container))) != null);
        System.clearProperty("stubserver.offline");
        // The property is cleared first, so this click must reload the sale list itself and not
        // some other list.
        retry[0].performClick();
        RecyclerView list = activity.findViewById(R.id.rv);
        // sales running today: 101, 104, 108, 111
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void resultNewListsCategoryWithinDefaultFilterAndItsSheetFiltersAndResets() throws Exception {
        // resType, data and title are the extras this activity reads; the title must reach the
        // toolbar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseResultNewActivity.class)
                .putExtra("resType", 5).putExtra("data", "1").putExtra("title", "Общепит");
        FranchiseResultNewActivity activity = Robolectric.buildActivity(FranchiseResultNewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        // Общепит franchises from 1 to 10 million: 103, 104, 115
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // After the count reaches 3, it sleeps and idles once more and then checks again, so a
        // late second load that appended rows would make the count go past 3 and fail.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Общепит", activity.getToolbar().getTitle().toString());

        // the filter sheet: "С видео" keeps 103 and 115; the reset clears the range too: 101-104, 115
        activity.findViewById(R.id.imageViewButton).performClick();
        applyVideoSwitch(activity);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.clear).performClick();
        // The reset also clears the investment range, so the count rises above the first three
        // rows to five.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void resultNewFilterSheetAmountsAndApply() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseResultNewActivity.class)
                .putExtra("resType", 5).putExtra("data", "1").putExtra("title", "Общепит");
        FranchiseResultNewActivity activity = Robolectric.buildActivity(FranchiseResultNewActivity.class, intent).setup().get();
        activity.findViewById(R.id.imageViewButton).performClick();
        // The sheet is opened first because the helper starts by waiting for it to be expanded.
        touchAmountsThenApply(activity);
    }

    @Test
    public void legacyCatalogShowsTheFiveHomeBlocks() throws Exception {
        // The fragment is created here so that the test keeps a reference and can read its view
        // after inMain.
        NewFranchiseCatalogFragment fragment = new NewFranchiseCatalogFragment();
        inMain(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.catalogList);
        // Five rows, one for each home block.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void franchiseMainShowsSectionsAndInvestChipsAlsoBackFromTheBackStack() throws Exception {
        FranchiseMainFragment fragment = new FranchiseMainFragment();
        Main main = inMain(fragment);
        ChipGroup chips = fragment.getView().findViewById(R.id.chip_invest);
        idleUntil(() -> chips.getChildCount() > 0);
        // Nine invest chips, and the first one is labelled "до 300 тыс. ₽", taken from the first
        // child of the group.
        assertEquals(9, chips.getChildCount());
        assertEquals("до 300 тыс. ₽", ((TextView) chips.getChildAt(0)).getText().toString());
        // Four rows in the catalog list of the sections.
        assertEquals(4, ((RecyclerView) fragment.getView().findViewById(R.id.rv_catalog)).getAdapter().getItemCount());

        // another screen over it, then back: its new view asks again and shows one set of chips
        LiveData<?> data = new ViewModelProvider(fragment).get(FranchiseMainViewModel.class).getData();
        // The value now held marks the reply already shown, so the wait below can detect a new
        // one.
        Object shown = data.getValue();
        // commit is asynchronous, so executePendingTransactions runs it before the pop;
        // addToBackStack is what allows the pop to restore this fragment.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, new Fragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // Popping brings back the same fragment instance with a new view, which is why
        // fragment.getView() is read again below.
        main.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> data.getValue() != shown);
        // The chip group is looked up again in the new view; the old chips reference belongs to
        // the destroyed view. Nine means the second reply did not add to the first set.
        assertEquals(9, ((ChipGroup) fragment.getView().findViewById(R.id.chip_invest)).getChildCount());
    }
}
