// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing Library 2.x).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
