// Stand-in for Google Play Billing (no store here): it answers unpaid; only a test may grant a product.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
