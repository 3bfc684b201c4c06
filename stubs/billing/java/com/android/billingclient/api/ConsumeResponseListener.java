/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
