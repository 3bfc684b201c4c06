/*
 * Robolectric tests for the paid VIP offer: VipPromoActivity's feature list and buy buttons,
 * signed out and signed in, and PremiumPromo's priced buttons. The features list is expected to
 * hold 11 rows, with the year card at adapter position 9 and the three-month card at 10. The
 * signed-in test installs a default ResponseCache that records every URL opened, and removes it in
 * finally. PaidFlow.payNext is called before the second click, so that click, unlike the first,
 * ends in a paid flow and sends the activate-vip report.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidFlow;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.models.vip.ButtonType;
import ru.galrivik.franchising.tools.API;

/** J17: the VIP screen lists its features and products, PremiumPromo its prices; billing answers unpaid; signed out, buying signs in first. */
@RunWith(RobolectricTestRunner.class)
public class JobBVipTest extends ScreenTest {

    @Test
    public void featuresShownNothingBoughtAndSignedOutBuyingSignsInFirst() throws Exception {
        // Both singletons are cleared so no token or premium flag left by an earlier test leaks
        // in.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        InApp.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        VipPromoActivity vip = Robolectric.buildActivity(VipPromoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipPromoActivity.class)).setup().get();
        RecyclerView features = vip.findViewById(R.id.featuresList);
        // There is no single event to wait for here, so the test idles until one second of
        // wall-clock time has passed.
        long settled = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settled);

        // The title, the eight features and a buy card per product.
        assertEquals(11, features.getAdapter().getItemCount());
        // Nothing was bought, so neither the store-side premium flag nor the account's pro flag is
        // set.
        assertFalse(InApp.getInstance(vip).isPremium());
        assertFalse(User.getInstance(vip).isPro());

        // The buy button's listener, signed out: sign in first, then the buy is repeated.
        vip.onBuyClick(ButtonType.Button1Y);
        // Signed out, the click starts sign-in for a result instead of a purchase. The intent must
        // carry attempt_buy 1 and request code 12, which let the buy be repeated on return.
        ShadowActivity.IntentForResult signIn = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(SignCombined.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(1, signIn.intent.getIntExtra("attempt_buy", 0));
        assertEquals(12, signIn.requestCode);
        assertFalse(InApp.getInstance(vip).isPremium());
    }

    @Test
    public void signedInEachProductHasABuyButton_aBuyEndsUnpaid_aPaidOneIsReportedAndRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InApp.getInstance(app).clearAll();
        // The assertion requires signIn to return a non-null result. The screen is built only
        // afterwards, so it starts with a signed-in user.
        assertNotNull(API.signIn("ivan@example.ru", "ivan123", app));
        VipPromoActivity vip = Robolectric.buildActivity(VipPromoActivity.class,
                new Intent(app, VipPromoActivity.class)).setup().get();
        RecyclerView features = vip.findViewById(R.id.featuresList);
        // A count of 11 means both product cards are present.
        idleUntil(() -> features.getAdapter().getItemCount() == 11);
        // Scrolling to the last position and waiting for its view holder makes sure position 10 is
        // bound before it is read. Position 9 is read as well, next to it.
        features.scrollToPosition(10);
        idleUntil(() -> features.findViewHolderForAdapterPosition(10) != null);

        // The year product, then the 3-month one, each with its price and buy button.
        View year = features.findViewHolderForAdapterPosition(9).itemView;
        View months = features.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(app.getString(R.string.premium_btn), text(year, R.id.button));
        assertEquals(app.getString(R.string.premium_btn2), text(months, R.id.button));
        // Each price must be whole digits followed by a space and the ruble sign, for example
        // "2990 ₽".
        assertTrue(text(year, R.id.sm_all).matches("\\d+ ₽") && text(months, R.id.sm_all).matches("\\d+ ₽"));

        // Every URL the app opens from here on.
        List<String> sent = new CopyOnWriteArrayList<>();
        // ResponseCache.get is consulted for URL connections that use the default cache, so
        // recording the URI there captures the requests. Returning null lets each request go to
        // the network as usual.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                sent.add(uri.toString());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Nothing is stored, so no response is served from cache later.
                return null;
            }
        });
        try {
            // The store's flow ends unpaid: nothing is reported, the buttons stay.
            year.findViewById(R.id.button).performClick();
            long settled = System.currentTimeMillis() + 1000;
            idleUntil(() -> System.currentTimeMillis() > settled);
            // An unpaid flow leaves the list at 11 rows, so both buy cards remain.
            assertEquals(11, features.getAdapter().getItemCount());
            assertTrue(sent.stream().noneMatch(u -> u.contains("activate-vip")));

            // Paid, as only a test can make it: the year purchase is reported; the backend refuses it.
            PaidFlow.payNext();
            year.findViewById(R.id.button).performClick();
            // This time the wait ends only when an activate-vip URL appears among the recorded
            // ones.
            idleUntil(() -> sent.stream().anyMatch(u -> u.contains("activate-vip")));
            String report = sent.stream().filter(u -> u.contains("activate-vip")).findFirst().get();
            // The report must carry both period=12 and the year product id, tying the 12-month
            // period to the vip1year product.
            assertTrue(report, report.contains("period=12") && report.contains("product_id=ru.galrivik.franchising.vip1year"));
            long answered = System.currentTimeMillis() + 1000;
            idleUntil(() -> System.currentTimeMillis() > answered);
            // Even after a paid flow, the refused report leaves both flags false. The second of
            // idling before this check gives the answer time to arrive.
            assertFalse(InApp.getInstance(app).isPremium());
            assertFalse(User.getInstance(app).isPro());
        } finally {
            // The default cache is process-wide, so it is removed here or it would keep recording
            // in later tests.
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void premiumPromoShowsEachProductWithItsPrice() throws Exception {
        PremiumPromo promo = Robolectric.buildActivity(PremiumPromo.class,
                new Intent(RuntimeEnvironment.getApplication(), PremiumPromo.class)).setup().get();
        View root = promo.findViewById(R.id.root_view_ff);
        // Each button's text is its label resource, an em dash and a price ending in the ruble
        // sign. The month button's text reaching that form is what the wait watches for.
        idleUntil(() -> text(root, R.id.btnBuyMonth).matches(promo.getString(R.string.premium_btn2) + " — .+ ₽"));
        assertTrue(text(root, R.id.btnBuyYear).matches(promo.getString(R.string.premium_btn) + " — .+ ₽"));
        // The loading cover is gone once the store has connected.
        assertNull(root.getRootView().findViewWithTag("ru.galrivik.franchising.tools.Preloader"));
    }

    /**
     * Reads a TextView's text by id inside a card. A missing id throws NullPointerException, and a
     * view that is not a TextView throws ClassCastException.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
