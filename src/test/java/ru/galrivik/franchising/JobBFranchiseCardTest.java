/*
 * Tests the Franchises card screen. It is opened in one of two ways: from a list row with a
 * two-item list, so that its ViewPager has pages to move between, or by id through openCard from
 * ScreenTest. currentPage finds the page being shown by matching its name against the activity
 * title, because the pager also keeps neighbouring pages as children. The tests follow sharing and
 * the photo gallery into ImageViewer, with a synthetic swipe there. They also check the favourite
 * menu item and the like button for a signed-in user, the sign-up popup a signed-out user gets
 * instead, and the video row's view intent.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J8: the Franchises pager over a list row's list, its menu (favourite, share), like and gallery. */
@RunWith(RobolectricTestRunner.class)
public class JobBFranchiseCardTest extends ScreenTest {

    /**
     * Builds an Issue with only an id, a name and an invest value set.
     */
    private static Issue row(int id, String name) {
        Issue issue = new Issue();
        issue.setId(id);
        issue.setName(name);
        issue.setInvest("500000");
        return issue;
    }

    /** As a list row opens it: the tapped Issue carries the whole list and its position. */
    private static Franchises openList() {
        // Two rows, with the second one as the tapped row. The pager should then open with two
        // pages, positioned on page 1.
        List<Issue> list = new LinkedList<>();
        list.add(row(101, "Кофе Лайн"));
        list.add(row(103, "Пицца Тайм"));
        // The tapped Issue carries the whole list and its own position, and both travel with it in
        // the "Issue" extra.
        Issue tapped = list.get(1);
        tapped.setList(list);
        tapped.setPosition(1);
        return Robolectric.buildActivity(Franchises.class,
                new Intent(RuntimeEnvironment.getApplication(), Franchises.class).putExtra("Issue", tapped)).setup().get();
    }

    private static View currentPage(Franchises activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // ViewPager keeps the shown page and its offscreen neighbours as children, and their order
        // is not tied to the position. The method therefore returns the child whose franchise name
        // matches the title, or null while no bound page matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView name = page.findViewById(R.id.franchise_name);
            // Children that lack the name view are skipped.
            if (name != null && activity.getTitle().toString().contentEquals(name.getText())) return page;
        }
        return null;
    }

    @Test
    public void pagerOpensTheTappedRowSwipesAndSharesThePageShown() throws Exception {
        Franchises activity = openList();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two pages, opened on the tapped row's position, with the title taken from that row.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Пицца Тайм", activity.getTitle().toString());
        idleUntil(() -> currentPage(activity) != null);

        // The title follows the selected page immediately, before that page's content has loaded.
        pager.setCurrentItem(0);
        assertEquals("Кофе Лайн", activity.getTitle().toString());
        idleUntil(() -> currentPage(activity) != null);

        // Share starts a chooser. The text of the wrapped send intent must contain the page's name
        // and the web address formatted with id 101.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is used as the assertion message, so a failure shows what was sent.
        assertTrue(text, text.contains("Кофе Лайн") && text.contains(String.format(activity.getString(R.string.franchise_web_url), 101)));

        // A photo of the gallery opens the viewer on that photo.
        ViewPager gallery = currentPage(activity).findViewById(R.id.franchise_gallery);
        // The gallery's images load asynchronously, so the test waits for the first one to appear.
        idleUntil(() -> gallery.findViewById(R.id.gallery_image) != null);
        View photo = gallery.findViewById(R.id.gallery_image);
        photo.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives all three photos and starts at the tapped photo's position, which
        // the photo view keeps in its tag.
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("Photos")).size());
        int pos = (Integer) photo.getTag();
        assertEquals(pos, viewer.getIntExtra("Photos_pos", -1));

        // A swipe to the left in the viewer turns to the next photo.
        ImageViewer images = Robolectric.buildActivity(ImageViewer.class, viewer).setup().get();
        ViewPager photos = images.findViewById(R.id.pager);
        // The viewer's pages are tagged "image#" plus their position. The test waits until the
        // shown page has decoded its bitmap before swiping.
        idleUntil(() -> ((ImageView) photos.findViewWithTag("image#" + pos)).getDrawable() instanceof BitmapDrawable);
        long t = SystemClock.uptimeMillis();
        // Builds a left drag: a down event at x 250, then moves 20 px apart down to x 50, eleven
        // events in all at 0 to 200 ms. An up event follows at 220 ms, so the finger travels 200
        // px left, which is enough for the pager to move to the next photo.
        for (int x = 250; x >= 50; x -= 20) {
            photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 250 - x, x == 250 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, 200, 0));
        // The title counts from 1, so after one step forward from the 0-based pos the shown photo
        // is pos + 2. For example, pos 0 gives "2 из 3".
        assertEquals((pos + 2) + " из 3", images.getTitle().toString());
    }

    @Test
    public void signedInTheMenuTogglesTheFavouriteAndTheHeartLikes() throws Exception {
        // Clears the stored user first, so that the sign-in below is the only session.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        assertNotNull(API.signIn("maria@example.ru", "maria123", RuntimeEnvironment.getApplication()));
        User user = User.getInstance(RuntimeEnvironment.getApplication());
        // The backend may keep the favourite from an earlier run, so the test records the current
        // state and expects it to flip, whichever way that is.
        boolean wasFavourite = user.getFavIds().containsKey(101);

        Franchises activity = openCard(101);
        TextView likes = activity.findViewById(R.id.franchise_like_count);
        // The like count is empty until the card has loaded.
        idleUntil(() -> likes.getText().length() > 0);

        shadowOf(activity).clickMenuItem(R.id.action_add_fav);
        // The local User's favourites change first; the backend's list must then agree with the
        // new state.
        idleUntil(() -> user.getFavIds().containsKey(101) != wasFavourite);
        assertEquals(!wasFavourite, API.getFrInFavoriteIds(RuntimeEnvironment.getApplication()).containsKey(101));
        // The menu title offers the opposite action: the add label if the franchise was a
        // favourite before the click, the remove label if it was not.
        idleUntil(() -> activity.getString(wasFavourite ? R.string.frAddFav : R.string.frDelFav)
                .contentEquals(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add_fav).getTitle()));

        int before = Integer.parseInt(likes.getText().toString());
        activity.findViewById(R.id.franchise_like).performClick();
        idleUntil(() -> !likes.getText().toString().equals(String.valueOf(before)));
        // A like click may add a like or take one away, so only the size of the change is checked,
        // which must be exactly one.
        assertEquals(1, Math.abs(Integer.parseInt(likes.getText().toString()) - before));
    }

    @Test
    public void signedOutTheLikeAndTheFavouriteOfferSignInAndChangeNothing() throws Exception {
        // Signed out, neither action may reach the backend.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Franchises activity = openCard(101);
        TextView likes = activity.findViewById(R.id.franchise_like_count);
        idleUntil(() -> likes.getText().length() > 0);
        String before = likes.getText().toString();

        activity.findViewById(R.id.franchise_like).performClick();
        // The card uses the framework FragmentManager here. Pending transactions are run so that
        // the popup's commit is done before it is looked up by its tag.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof SignUpPopUp);
        ((SignUpPopUp) activity.getFragmentManager().findFragmentByTag("dialog")).dismiss();
        // The first popup is dismissed and its removal is run, so the next lookup can only find
        // the popup opened by the favourite item.
        activity.getFragmentManager().executePendingTransactions();

        shadowOf(activity).clickMenuItem(R.id.action_add_fav);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof SignUpPopUp);
        // Idles for 500 ms of wall time so that any late update would have landed before the count
        // and the favourites are checked.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(before, likes.getText().toString());
        assertTrue(User.getInstance(RuntimeEnvironment.getApplication()).getFavIds().isEmpty());
    }

    @Test
    public void theVideoRowOpensTheVideo() throws Exception {
        Franchises activity = openCard(101);
        // the row's click comes once its thumbnail has loaded from the stand-in
        idleUntil(() -> activity.findViewById(R.id.youtube_container) != null
                && activity.findViewById(R.id.youtube_container).hasOnClickListeners());
        // The row gets its click listener only once its thumbnail has loaded. The click starts an
        // ACTION_VIEW intent for the video's web page.
        activity.findViewById(R.id.youtube_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.youtube.com/watch?v=Kf7pQ2xLm9A", started.getDataString());
    }
}
