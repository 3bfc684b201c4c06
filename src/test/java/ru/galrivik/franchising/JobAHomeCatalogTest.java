/*
 * Drives the home screen that Main shows at start under Robolectric. Each test takes the
 * FranchiseHomeFragment from the content frame and waits for its main layout to become visible
 * before reading lists or clicking. The first test checks the loaded blocks, then the intents
 * started by search, a section tile and an invest chip, then a like sent just before the fragment
 * is replaced. The second test recreates the activity and compares chip counts, and the third uses
 * the stubserver.offline system property to reach the retry button. State shared between tests
 * lives in the User singleton and that property, and each test clears what it sets.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.galrivik.franchising.activity.FranchiseHomeDescriptionActivity;
import ru.galrivik.franchising.fragment.FranchiseHomeFragment;
import ru.galrivik.franchising.franchise_module.viewmodel.FranchiseMainViewModel;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J3: the drawer's catalog row shows the home blocks from the backend; search, tiles and likes work. */
@RunWith(RobolectricTestRunner.class)
public class JobAHomeCatalogTest extends JobATest {

    @Test
    public void showsBlocksOpensSearchAndTilesAndLikes() throws Exception {
        // Clears the User singleton first, so a login or favourites left by an earlier test cannot
        // change what the home shows or what the like stores.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The fragment is found by the container id, so this cast holds only while Main puts
        // FranchiseHomeFragment in contentFrame at start.
        FranchiseHomeFragment home = (FranchiseHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Nothing is read until llMain is visible, because before that the adapters below may
        // still be empty.
        idleUntil(() -> home.binding.llMain.getVisibility() == View.VISIBLE);

        RecyclerView categories = home.binding.catalogCategoryList;
        // Four categories are expected from the backend, and the first laid-out row must be
        // "Общепит".
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Общепит", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        assertEquals(4, home.binding.rvSections.getAdapter().getItemCount());
        assertTrue(home.binding.AwardsChipGroup.getChildCount() > 0);
        assertTrue(home.binding.rvShowCase.getAdapter().getItemCount() > 0);
        assertTrue(home.binding.feedsList.getAdapter().getItemCount() > 0);

        // Clicking the search field starts an activity rather than typing; the "data" extra
        // "search" is what the result screen receives.
        main.findViewById(R.id.search_src_text).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later check reads only
        // the intent its own click started.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(FranchiseResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search", search.getStringExtra("data"));

        home.binding.rvSections.getChildAt(0).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(FranchiseHomeDescriptionActivity.class.getName(), tile.getComponent().getClassName());
        // The first section tile must pass "new" as id_sections to the description screen.
        assertEquals("new", tile.getStringExtra("id_sections"));

        home.binding.AwardsChipGroup.getChildAt(0).performClick();
        Intent chip = shadowOf(main).getNextStartedActivity();
        // An invest chip must start a result of type 6 with a positive "invest" amount; 0 is the
        // default, so it also fails when the extra is missing.
        assertEquals(6, chip.getIntExtra("result_type", 0));
        assertTrue(chip.getIntExtra("invest", 0) > 0);

        // The account is made before the like, so the favourites checked below can only come from
        // this click.
        signUpNewUser(main);
        View tileView = home.binding.rvShowCase.getChildAt(0);
        tileView.findViewById(R.id.result_like).performClick();
        // the user leaves for another drawer screen (Main replaces the fragment) before the reply
        // comes: the like is kept all the same
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, new androidx.fragment.app.Fragment()).commitNow();
        User user = User.getInstance(main);
        // The like counts as kept once the local favourites map, keyed by franchise id, is no
        // longer empty.
        idleUntil(() -> !user.getFavIds().isEmpty());
        // With a fresh account the first key is the franchise just liked.
        int id = user.getFavIds().keySet().iterator().next();
        // Also asks the backend for the account's favourites, so the like is proven stored on the
        // server and not only locally.
        assertTrue(API.getFranchisesInFavorite(main, new android.os.Bundle()).stream().anyMatch(i -> i.getId() == id));
        // Logs out again so the next test starts without this account.
        User.getInstance(main).clearAll();
    }

    @Test
    public void turnedHomeShowsItsInvestChipsOnce() throws Exception {
        // The controller is kept so the same activity can be recreated below.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        FranchiseHomeFragment home = (FranchiseHomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        idleUntil(() -> home.binding.llMain.getVisibility() == View.VISIBLE);
        // The chip count before the turn is the reference the turned view must match.
        int chips = home.binding.AwardsChipGroup.getChildCount();
        // The ViewModel is scoped to the fragment, so this LiveData outlives the recreation and
        // its current value marks the reply already shown.
        LiveData<?> data = new ViewModelProvider(home).get(FranchiseMainViewModel.class).getData();
        Object shown = data.getValue();

        // the screen turns: the kept home data fills the new view, and the home asks again
        controller.recreate();
        FranchiseHomeFragment turned = (FranchiseHomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Waits for a new value, meaning the turned home has asked again, and only then compares
        // chips, so a second reply adding chips to the kept ones would fail.
        idleUntil(() -> data.getValue() != shown);
        assertEquals(chips, turned.binding.AwardsChipGroup.getChildCount());
    }

    @Test
    public void offlineHomeOffersWorkingRetry() throws Exception {
        // Set before Main is built, so the home's first request already fails.
        System.setProperty("stubserver.offline", "true");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        FranchiseHomeFragment home = (FranchiseHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A one-element array lets the lambda store the button it finds.
        Button[] retry = new Button[1];
        idleUntil(() -> (retry[0] = findButton(main.findViewById(R.id.container))) != null);

        // Cleared before the click, so the retry's request succeeds and later tests are not
        // offline.
        System.clearProperty("stubserver.offline");
        retry[0].performClick();
        idleUntil(() -> home.binding.llMain.getVisibility() == View.VISIBLE);
        // After the retry the same four categories as online must appear.
        assertEquals(4, home.binding.catalogCategoryList.getAdapter().getItemCount());
    }
}
