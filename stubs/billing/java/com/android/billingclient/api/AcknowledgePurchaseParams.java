/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
