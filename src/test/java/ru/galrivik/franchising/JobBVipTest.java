package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.models.vip.ButtonType;

/** J17: the VIP screen lists its features; billing answers unpaid; signed out, buying signs in first. */
@RunWith(RobolectricTestRunner.class)
public class JobBVipTest extends ScreenTest {

    /** Leaves the shared User signed out, as the other screen tests expect. */
    @org.junit.After
    public void signedOutAfter() {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    @Test
    public void featuresShownNothingBoughtAndSignedOutBuyingSignsInFirst() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        InApp.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        VipPromoActivity vip = Robolectric.buildActivity(VipPromoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipPromoActivity.class)).setup().get();
        RecyclerView features = vip.findViewById(R.id.featuresList);
        long settled = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settled);

        // The title and the eight features; the store adds no products, so no buy buttons.
        assertEquals(9, features.getAdapter().getItemCount());
        assertFalse(InApp.getInstance(vip).isPremium());
        assertFalse(User.getInstance(vip).isPro());

        // The buy button's listener, signed out: sign in first, then the buy is repeated.
        vip.onBuyClick(ButtonType.Button1Y);
        ShadowActivity.IntentForResult signIn = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(SignCombined.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(1, signIn.intent.getIntExtra("attempt_buy", 0));
        assertEquals(12, signIn.requestCode);
        assertFalse(InApp.getInstance(vip).isPremium());
    }
}
