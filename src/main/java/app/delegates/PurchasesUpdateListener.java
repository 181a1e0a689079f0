/*
 * Implements the billing library's PurchasesUpdatedListener with an empty body, so each call
 * discards both the BillingResult and the purchase list.
 */
package app.delegates;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchase updates are ignored here.
    }
}
