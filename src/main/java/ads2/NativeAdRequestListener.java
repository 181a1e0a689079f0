/*
 * Receives the result of one native ad request. Every load, failure and impression is first logged
 * to AdAnalytics; then, unless cancelled has been set, the outcome is posted to the UI thread. A
 * loaded ad is wrapped in a CachedNativeAd and gets a paid-event relay. It then reaches callback
 * through a b_2 task of kind 24, which also sets finished.
 */
package ads2;

import androidx.media3.exoplayer.analytics.b_2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import org.telegram.messenger.AndroidUtilities;

import ads.CachedNativeAd;
import app.components.AdAnalytics;
import callbacks.NativeAdLoadListener;
import relay.PaidEventRelay;

/**
 * Load and impression listener for one native ad request. cancelled is set by the manager's
 * release.
 */
public final class NativeAdRequestListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {
  public final int adType;
  public final int account;
  public final NativeAdLoadListener callback;
  public boolean cancelled;
  public boolean finished;
  public final String placement;

  public NativeAdRequestListener(int adType, int account, NativeAdLoadListener callback) {
    this.adType = adType;
    this.account = account;
    this.callback = callback;
    // The placement name is worked out once from adType and reused in every log call.
    this.placement = NativeAdManager.placementFor(adType);
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    AdAnalytics analytics = AdAnalytics.getInstance();
    String str = this.placement;
    int code = loadAdError.getCode();
    String message = loadAdError.getMessage();
    // getClass() only dereferences the instance, failing at once if getInstance returned null; the
    // logging itself goes through the static method.
    analytics.getClass();
    AdAnalytics.logAdLoadResult(str, this.account, code, message, false);
    // After release, results are logged but not delivered.
    if (cancelled) {
      return;
    }
    AndroidUtilities.runOnUIThread(new NativeAdTask(this, 1));
  }

  @Override
  public final void onAdImpression() {
    AdAnalytics.getInstance().getClass();
    AdAnalytics.logAdShowResult(this.account, this.placement, "-", null, true, 0);
    if (cancelled) {
      return;
    }
    AndroidUtilities.runOnUIThread(new NativeAdTask(this, 0));
  }

  @Override
  public final void onNativeAdLoaded(NativeAd nativeAd) {
    AdAnalytics.getInstance().getClass();
    AdAnalytics.logAdLoadResult(this.placement, this.account, 0, null, true);
    if (cancelled) {
      // An ad that arrives after cancel is destroyed right away, since nobody will own it.
      nativeAd.destroy();
      return;
    }
    CachedNativeAd cachedNativeAd = new CachedNativeAd(nativeAd);
    // The paid-event listener is attached before the ad is posted to the callback, so it is
    // already in place when the ad first reaches UI code.
    nativeAd.setOnPaidEventListener(new PaidEventRelay(this, nativeAd, cachedNativeAd, 15));
    // Delivery happens on the UI thread, where the manager's list is changed.
    AndroidUtilities.runOnUIThread(new b_2(this, cachedNativeAd, 24));
  }
}
