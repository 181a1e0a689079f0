/*
 * Applies a finished native ad load to NativeAdManager's ads list, then forwards the result to the
 * wrapped listener. Mode 0, used by loadAd, replaces the entry at index after destroying it, or
 * appends when index is out of range, such as -1. Mode 1, used by loadAdAt, appends on an empty
 * list or an index past the end, and otherwise replaces a non-null entry. Failures are forwarded
 * unchanged in every mode.
 */
package ads2;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import ads.CachedNativeAd;
import callbacks.NativeAdLoadListener;

public final class NativeAdCallback implements NativeAdLoadListener {
  public final NativeAdLoadListener callback;
  public final NativeAdManager manager;
  public final int mode;
  public final int index;

  public NativeAdCallback(NativeAdManager nativeAdManager, NativeAdLoadListener listener, int index, int mode) {
    this.mode = mode;
    this.manager = nativeAdManager;
    this.callback = listener;
    this.index = index;
  }

  @Override
  public final void onAdFailedToLoad() {
    switch (this.mode) {
      case 0:
      default:
        this.callback.onAdFailedToLoad();
    }
  }

  @Override
  public final void onAdLoaded(CachedNativeAd cachedNativeAd) {
    switch (this.mode) {
      case 0:
        ArrayList ads = this.manager.ads;
        int i = this.index;
        if (i >= 0 && i < ads.size()) {
          ((NativeAd) ((CachedNativeAd) ads.get(i)).nativeAd).destroy();
          ads.set(i, cachedNativeAd);
        } else {
          ads.add(cachedNativeAd);
        }
        this.callback.onAdLoaded(cachedNativeAd);
        return;
    }
    // Any mode other than 0 reaches this path.
    ArrayList adList = this.manager.ads;
    if (adList.isEmpty()) {
      adList.add(cachedNativeAd);
    } else if (this.index >= adList.size()) {
      adList.add(cachedNativeAd);
    } else if (adList.get(this.index) != null) {
      ((NativeAd) ((CachedNativeAd) adList.get(this.index)).nativeAd).destroy();
      adList.set(this.index, cachedNativeAd);
    }
    this.callback.onAdLoaded(cachedNativeAd);
  }
}
