/*
 * Forwards ad paid events to revenue analytics, keeping the objects it needs in untyped fields
 * whose meaning depends on kind.
 */
package relay;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads2.NativeAdRequestListener;
import app.components.AdAnalytics;

/**
 * Paid-event listener given values at creation; kind 15: a native ad of a NativeAdRequestListener, whose
 * paid events are logged as revenue under the loader's placement.
 */
public final class PaidEventRelay implements OnPaidEventListener {

    public final Object owner;
    public final Object ad;
    public final Object cachedAd;
    public final int kind;

    public PaidEventRelay(Object owner, Object ad, Object cachedAd, int kind) {
        this.owner = owner;
        this.ad = ad;
        this.cachedAd = cachedAd;
        this.kind = kind;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Any kind other than 15 ignores the event; for 15, owner must be a
        // NativeAdRequestListener or the cast throws.
        if (kind == 15) {
            NativeAdRequestListener loader = (NativeAdRequestListener) owner;
            // The value goes on in micros with its currency code, and the precision type is passed
            // as its number in text form.
            AdAnalytics.logAdShowRevenue(loader.placement, loader.account, "", adValue.getCurrencyCode(), adValue.getValueMicros(), String.valueOf(adValue.getPrecisionType()));
        }
    }
}
