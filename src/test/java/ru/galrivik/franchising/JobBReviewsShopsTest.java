/*
 * Robolectric tests that open the reviews screen and the shop list for franchise 101 and check
 * what each shows. layOut forces a fixed 1080 by 6000 pixel measure and layout on the
 * RecyclerView. texts then walks the view tree depth first and collects each shown TextView's
 * text, one per line, into one string that the tests search. The reviews test also clicks the
 * first gallery image and checks the ImageViewer intent it starts: the photo list and the start
 * index.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.tools.API;

/** J13: a franchise's reviews, opened from a review row, with a photo opening the viewer; its shops. */
@RunWith(RobolectricTestRunner.class)
public class JobBReviewsShopsTest extends ScreenTest {

    /**
     * Without an explicit measure and layout pass the list has no size under Robolectric and binds
     * no rows. The tall 6000 px height lets many rows be laid out at once.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    private static void texts(View view, StringBuilder out) {
        // Only shown views count, so a TextView hidden itself or under a hidden parent adds
        // nothing. Each text ends with a newline so adjoining views stay separated for the indexOf
        // searches.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void reviewsLoadByIdAndAPhotoOpensTheViewer() throws Exception {
        ReviewsListActivity reviews = Robolectric.buildActivity(ReviewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewsListActivity.class).putExtra("fr_id", 101)).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recycler_view);
        // Layout waits for an adapter to be attached, since a list without one has no rows to
        // measure.
        idleUntil(() -> list.getAdapter() != null);
        layOut(list);
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        assertTrue(shown.toString(), shown.indexOf("Окупились за 9 месяцев") >= 0 && shown.indexOf("Хорошее обучение") >= 0);

        // findViewById returns the first gallery_image in tree order, so the first photo shown in
        // the list is the one clicked.
        View photo = list.findViewById(R.id.gallery_image);
        photo.performClick();
        Intent viewer = shadowOf(reviews).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the photos as a serializable list extra, and the review under test
        // carries two of them.
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("Photos")).size());
        // The image's tag holds its index, and the viewer must open at that same index. The check
        // compares the two rather than a fixed number.
        assertEquals((int) (Integer) photo.getTag(), viewer.getIntExtra("Photos_pos", -1));
    }

    @Test
    public void shopsListsEveryCityAndAddress() throws Exception {
        // The shop list screen takes an Issue and the shops as extras. The test builds the Issue
        // by hand from the franchise API returns for id 101, copying its name, logo, category and
        // minimum investment.
        Franchise franchise = API.getFranchiseFrom(101, RuntimeEnvironment.getApplication());
        Issue issue = new Issue();
        issue.setId(101);
        issue.setName(franchise.getName());
        issue.setLogo(franchise.getLogo());
        issue.setCat_name(franchise.getCat_name());
        issue.setInvest(franchise.getInvest_money_min());
        // The shops are cast to Serializable because putExtra needs that type; the cast fails at
        // run time if the list class is not serializable.
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
                .putExtra("Issue", issue).putExtra("shops", (Serializable) franchise.getShops())).setup().get();
        RecyclerView list = shops.findViewById(R.id.recycler_view);
        layOut(list);
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        // The franchise name, both cities and every address must appear, including the second
        // Moscow address. Each failure message prints the whole collected text.
        for (String s : new String[]{"Кофе Лайн", "Москва", "ул. Тверская, 12", "м. Курская, вестибюль", "Тула", "пр-т Ленина, 20"}) {
            assertTrue(s + " in\n" + shown, shown.indexOf(s) >= 0);
        }
    }
}
