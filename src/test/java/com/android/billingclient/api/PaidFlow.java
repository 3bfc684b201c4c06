package com.android.billingclient.api;

/** Among the tests only: the billing stand-in's next purchase flow ends paid. */
public final class PaidFlow {

    private PaidFlow() {
    }

    public static void payNext() {
        BillingClient.nextFlowPaid = true;
    }
}
