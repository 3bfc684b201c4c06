/*
 * Opens the Franchises card for franchise 101 and checks the loaded name, gallery, FAQ and reviews
 * count. It then checks that the shops button starts ShopListActivity with the shops and the
 * Issue.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.galrivik.franchising.models.Issue;

@RunWith(RobolectricTestRunner.class)
public class FranchisesFragmentTest extends ScreenTest {

    @Test
    public void loadsFranchiseByIdAndOpensItsShops() throws Exception {
        Franchises activity = openCard(101);
        TextView name = activity.findViewById(R.id.franchise_name);
        // The name stays empty until the franchise is loaded, so its text is the signal to start
        // checking.
        idleUntil(() -> name.getText().length() > 0);

        assertEquals("Кофе Лайн", name.getText().toString());
        // The three gallery pages and two FAQ rows come from franchise 101's data.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.franchise_gallery)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.franchise_faq)).getAdapter().getItemCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.franchise_reviews_count)).getText().toString());

        activity.findViewById(R.id.franchise_shops).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), started.getComponent().getClassName());
        // Both the shop list and the Issue travel as Serializable extras.
        assertEquals(2, ((List<?>) started.getSerializableExtra("shops")).size());
        assertEquals("Кофе Лайн", ((Issue) started.getSerializableExtra("Issue")).getName());
    }
}
