/*
 * Adapts the billing library's purchases-query callback to a Kotlin function. Only the purchase
 * list is forwarded, so the BillingResult and its response code are not passed on.
 */
package app.delegates;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PurchasesResponseAdapter implements PurchasesResponseListener {
    public final Function1 callback;

    public PurchasesResponseAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        callback.invoke(purchases);
    }
}
