package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import ru.galrivik.franchising.adapters.tags.ResultTags;

/** J5: the home's search box opens FranchiseResultActivity; typing a keyword lists the matches a page at a time. A category row or an invest chip opens it on its rows; the filter sheet narrows and resets them. */
@RunWith(RobolectricTestRunner.class)
public class JobASearchTest extends JobATest {

    static FranchiseResultActivity open(int resType, String data, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FranchiseResultActivity.class)
                .putExtra("resType", resType).putExtra("data", data).putExtra("title", title);
        return Robolectric.buildActivity(FranchiseResultActivity.class, intent).setup().get();
    }

    static FranchiseResultActivity openSearch() {
        return open(0, "search", "Франшизы");
    }

    static Set<String> tableNames(RecyclerView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.result_text)).getText().toString());
        return names;
    }

    @Test
    public void keywordSearchPages() throws Exception {
        FranchiseResultActivity activity = openSearch();
        // "show all" first: the 15 franchises of the stand-in catalog
        idleUntil(() -> activity.resultAdapter.getItemCount() == 15);
        assertEquals("Франшизы", activity.getToolbar().getTitle().toString());

        // "ни" matches 11 franchises: a page of 10, then 1 more when the list's end is reached
        ((SearchView) activity.findViewById(R.id.search)).setQuery("ни", false);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 10);
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        list.scrollToPosition(9);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 11);
        Thread.sleep(500);
        list.scrollToPosition(10);
        idleUntil(() -> true);
        assertEquals(11, activity.resultAdapter.getItemCount());
    }

    @Test
    public void searchModeHeaderButtonOpensTheFilterSheet() throws Exception {
        FranchiseResultActivity activity = openSearch();
        View button = activity.findViewById(R.id.imageViewButton);
        assertTrue(button.isShown());
        button.performClick();
        idleUntil(() -> activity.bottomBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void searchModeSheetAppliesTheLayoutToThePresentersPage() throws Exception {
        FranchiseResultActivity activity = openSearch();
        idleUntil(() -> activity.resultAdapter.getItemCount() == 15);
        activity.findViewById(R.id.imageViewButton).performClick();
        idleUntil(() -> activity.bottomBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        activity.findViewById(R.id.sort_table_list).performClick();
        activity.findViewById(R.id.accept1).performClick();
        // the page that the sheet's request loads (10 franchises and a banner), in the table layout
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 11 && list.getChildCount() > 0);
        assertEquals(activity.getPresenter().getList(), activity.resultAdapter.getData());
        assertEquals(ResultTags.BANNER.getType(), activity.resultAdapter.getItemViewType(10));
        assertTrue(list.getChildAt(0).findViewById(R.id.result_text) != null);
    }

    @Test
    public void scrollingShowAllDoesNotRepeatRows() throws Exception {
        FranchiseResultActivity activity = openSearch();
        idleUntil(() -> activity.resultAdapter.getItemCount() == 15);
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        list.scrollToPosition(14);
        idleUntil(() -> true);
        Thread.sleep(1000);
        idleUntil(() -> true);
        assertEquals(15, activity.resultAdapter.getItemCount());
    }

    @Test
    public void keywordWithNoMatchEmptiesTheList() throws Exception {
        FranchiseResultActivity activity = openSearch();
        idleUntil(() -> activity.resultAdapter.getItemCount() == 15);
        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("пицц", false);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 2);
        // a row's cover comes from the stand-in, under the site root setting
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.franchiseResultVideo)).getDrawable() != null);
        search.setQuery("жжжж", false);
        Thread.sleep(1000);
        idleUntil(() -> true);
        assertEquals(0, activity.resultAdapter.getItemCount());
    }

    @Test
    public void categoryListsItsFranchisesFiltersResetsAndATableRowStartsItsVideo() throws Exception {
        // as a category row starts it: "Образование", with its franchises 105-108
        FranchiseResultActivity activity = open(ResultTags.CATEGORY.getType(), "4", "Образование");
        idleUntil(() -> activity.resultAdapter.getItemCount() == 4);

        // the table layout, chosen in the filter sheet
        activity.findViewById(R.id.sort_table_list).performClick();
        activity.findViewById(R.id.accept).performClick();
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> list.getChildCount() == 4 && list.getChildAt(0).findViewById(R.id.result_text) != null);
        assertEquals(Set.of("Умка", "Робоклуб", "Лингва Плюс", "СпикИзи"), tableNames(list));

        // a table row whose franchise has a video starts it: its web link, as no player app is here
        for (int i = 0; i < 4; i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.result_text)).getText().toString().equals("Робоклуб"))
                list.getChildAt(i).findViewById(R.id.result_image).performClick();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.youtube.com/watch?v=Rb9Lk2Mn4Pq", started.getDataString());

        // "С видео" applied: only the two with a video; the reset brings back all four at once
        applyVideoSwitch(activity);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(Set.of("Робоклуб", "СпикИзи"), tableNames(list));
        activity.findViewById(R.id.clear).performClick();
        idleUntil(() -> activity.resultAdapter.getItemCount() == 4);
    }

    @Test
    public void investPageWithASwitchListsEachMatchOnce() throws Exception {
        // as the "до 1 000 000" chip starts it: the 500 000 - 1 000 000 bracket, franchises 105, 108, 114
        FranchiseResultActivity activity = open(ResultTags.INVEST.getType(), "1000000", "до 1 000 000");
        idleUntil(() -> activity.resultAdapter.getItemCount() == 3);
        // with a video: 108 alone, once
        applyVideoSwitch(activity);
        RecyclerView list = activity.findViewById(R.id.resultRecycler);
        idleUntil(() -> activity.resultAdapter.getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("СпикИзи", ((TextView) list.getChildAt(0).findViewById(R.id.franchiseResultName)).getText().toString());
    }
}
