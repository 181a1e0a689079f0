package picker;

import ads.CachedNativeAd;

/**
 * Hears a native ad that has loaded.
 */
public interface PickerResultListener {
    /**
     * Only success is heard here; this interface has no failure call.
     */
    void onAdLoaded(CachedNativeAd ad);
}
