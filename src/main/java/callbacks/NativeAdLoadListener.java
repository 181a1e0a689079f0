/*
 * Two callbacks end a native ad load: a failure that carries no detail, or the loaded ad.
 */
package callbacks;

import ads.CachedNativeAd;

/**
 * Receives the result of one native ad load: the loaded ad, or a failure (no fill or error).
 */
public interface NativeAdLoadListener {

    void onAdFailedToLoad();

    void onAdLoaded(CachedNativeAd ad);
}
