/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), written from the callers in
 * payment/view. It answers UNPAID: see BillingClient.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
