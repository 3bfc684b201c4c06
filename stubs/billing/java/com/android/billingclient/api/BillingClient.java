/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A store on this device that connects at once and sells every asked SKU at one price, but whose
 * purchase flow the user always leaves without paying. Answers come on the main thread.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The price of every SKU: 990 RUB. */
    static final long PRICE_MICROS = 990_000_000L;

    /**
     * Set only by a test (a class of this package among the tests): the next purchase flow ends paid,
     * with a purchase of the SKU being bought. Nothing in the app can set it.
     */
    static boolean nextFlowPaid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    /** Purchases this client delivered, by token; acknowledging or consuming needs one of them. */
    private final Map<String, Purchase> delivered = new HashMap<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(disconnected(), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) details.add(new SkuDetails(sku, params.type, PRICE_MICROS, "RUB"));
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
        });
    }

    /** No purchase is ever listed: none is made on this store. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(
                ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected(), new ArrayList<>()));
    }

    /**
     * Opens the flow for the SKU; the listener then gets USER_CANCELED with no purchase (or, set by a
     * test, OK with a new purchase of it).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.getSku(), UUID.randomUUID().toString());
            delivered.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> {
            Purchase purchase = delivered.get(params.purchaseToken);
            if (purchase != null) purchase.acknowledged = true;
            responseListener.onAcknowledgePurchaseResponse(owned(purchase));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(owned(delivered.remove(params.purchaseToken)), params.purchaseToken));
    }

    private BillingResult owned(Purchase purchase) {
        if (!ready) return disconnected();
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }
}
