/*
 * Stand-in for Google Play Billing (com.android.billingclient.api). The store is a host service that
 * is not rebuilt here, so this is own small code with only the members the app calls. It answers
 * unpaid: the purchase flow ends user-cancelled and no purchase is ever listed (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
