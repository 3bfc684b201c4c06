/*
 * Premium purchase page that shows two subscription buttons, yearly and monthly, with their store
 * prices filled in as they arrive. An intent flag switches the header to a battery variant. A
 * billing client is connected at start, with a preloader covering the page until the connection
 * succeeds or drops. Buying needs a signed-in user: without a token the user is sent to sign-in,
 * and a result code of 200 restarts the purchase for the button that was pressed.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.Preloader;

public class PremiumPromo extends BillingActivity implements PurchasesUpdatedListener {

    protected static final String TAG = "PremiumPromo";

    private ActionBar actionBar;
    private AQuery aq;
    private User user;
    private View view;
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = TAG;

        setContentView(R.layout.premium_promo);
        initToolbar();

        aq = new AQuery(this);
        view = aq.id(R.id.root_view_ff).getView();

        final ScrollView scv = (ScrollView) aq.id(R.id.root_view).getView();
        // One second after creation the page is scrolled all the way down.
        scv.postDelayed(new Runnable() {
            @Override
            public void run() {
                scv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);

        // Missing extra means false, which gives the normal premium header.
        boolean isBattery = getIntent().getBooleanExtra("discharged_battery", false);

        if (isBattery) {
            setTitle(getString(R.string.premium_title_battery));
            aq.id(R.id.vip_header).gone();
            aq.id(R.id.vip_battery).visible();
        } else {
            setTitle(getApplicationContext().getResources().getString(R.string.premium_title));
            aq.id(R.id.vip_header).visible();
            aq.id(R.id.vip_battery).gone();
        }

        initBillingClient();
        // Year button maps to the vip1year SKU and the month button to vip. buy uses the same
        // mapping.
        showPrice(R.id.btnBuyYear, R.string.premium_btn, "ru.galrivik.franchising.vip1year");
        showPrice(R.id.btnBuyMonth, R.string.premium_btn2, "ru.galrivik.franchising.vip");
    }

    /** The button's text followed by the SKU's price, once the store has sent it. */
    private void showPrice(int button, int text, String sku) {
        // The observer is tied to this activity's lifecycle, so a price that arrives late still
        // relabels the button while the page is alive.
        skuPrice(sku).observe(this, price -> aq.id(button).text(getString(text) + " — " + price));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The preloader shown here is hidden once the store connects or disconnects.
     */
    private void initBillingClient() {
        Preloader.showIn(view, MainApp.getAppContext());

        // Purchase updates from this client are delivered to onPurchasesUpdated on this activity.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Hidden whatever the response code, so a failed setup still leaves the page
                // usable.
                Preloader.hideIn(view, MainApp.getAppContext());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Preloader.hideIn(view, MainApp.getAppContext());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    public void buy(final View view) {

        newEvent("premium_page", "buy_premium_attempt", "text", "buy_premium_attempt");

        // A null token means not signed in. Request code 12 marks the year button and 3 any other,
        // so onActivityResult can retry the same purchase.
        if (User.getInstance(this).getToken() == null) {
            Intent signIn = new Intent(this, SignCombined.class);
            signIn.putExtra("attempt_buy", 1);
            startActivityForResult(signIn, view.getId() == R.id.btnBuyYear ? 12 : 3);
        } else {
            String skuToBuy = view.getId() == R.id.btnBuyYear ? "ru.galrivik.franchising.vip1year" : "ru.galrivik.franchising.vip";
            buyPremium(view, skuToBuy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the result that resumes the purchase. Here view is the root_view_ff field, so the
        // button is found inside that container.
        if (resultCode == 200) {
            if (requestCode == 12) {
                buy(view.findViewById(R.id.btnBuyYear));
            } else if (requestCode == 3) {
                buy(view.findViewById(R.id.btnBuyMonth));
            }
        } else {
            // Other results reach BillingActivity's handling only for a signed-in user. A 200
            // under any request code besides 12 and 3 is dropped.
            if (User.getInstance(MainApp.getAppContext()).getToken() != null) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item is passed on to other handlers.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

}
