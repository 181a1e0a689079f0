/*
 * Callback interface that receives the CachedNativeAd once it has loaded.
 */
package picker;

import ads.CachedNativeAd;

/**
 * Hears a native ad that has loaded.
 */
public interface NativeAdLoadedListener {
    void onAdLoaded(CachedNativeAd ad);
}
