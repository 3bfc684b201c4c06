/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

/** A store answer: a BillingClient.BillingResponseCode and a message for the log. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
