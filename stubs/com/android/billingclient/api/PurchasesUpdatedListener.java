package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing).
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
