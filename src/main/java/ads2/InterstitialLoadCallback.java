/*
 * Receives the result of an interstitial load and writes it into the shared InterstitialState.
 * Both outcomes log the result and dismiss the progress dialog if it is showing, then notify
 * state.callback. After a failure the state is reset and onComplete is called. After a success the
 * ad is stored with its full-screen and paid-event listeners attached, and onStart is called.
 */
package ads2;

import android.app.Dialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.components.AdAnalytics;
import app.io.DataReader;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  public final InterstitialState state;

  public InterstitialLoadCallback(InterstitialState interstitialState) {
    state = interstitialState;
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    AdAnalytics analytics = AdAnalytics.getInstance();
    String placement = state.getPlacement();
    int i = state.currentAccount;
    int code = loadAdError.getCode();
    String message = loadAdError.getMessage();
    analytics.getClass();
    AdAnalytics.logAdLoadResult(placement, i, code, message, false);
    // Wrapped so an exception from dismissing the dialog cannot skip the reset and notification
    // below.
    try {
      Dialog dialog = state.progressDialog;
      if (dialog != null && dialog.isShowing()) {
        state.progressDialog.dismiss();
      }
    } catch (Exception unused) {
    }
    state.reset();
    DataReader callback = state.callback;
    if (callback != null) {
      callback.onComplete();
    }
  }

  @Override
  public final void onAdLoaded(InterstitialAd interstitialAd) {
    AdAnalytics.getInstance().getClass();
    AdAnalytics.logAdLoadResult(state.getPlacement(), state.currentAccount, 0, null, true);
    // A result that arrives after the state was reset, for example by a cancelled progress dialog,
    // is logged but dropped, so the ad is never stored.
    if (!state.isLoading) {
      return;
    }
    try {
      Dialog dialog = state.progressDialog;
      if (dialog != null && dialog.isShowing()) {
        state.progressDialog.dismiss();
      }
    } catch (Exception unused) {
    }
    // loadTime records when the ad became available.
    state.loadTime = System.currentTimeMillis();
    state.isLoaded = true;
    state.isLoading = false;
    state.interstitialAd = interstitialAd;
    // The FullScreenCallback gets the same state object, so show events update the flags read
    // here.
    state.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(state, 1));
    state.interstitialAd.setOnPaidEventListener(new androidx.media3.common.lpt6(this, 18));
    DataReader callback = state.callback;
    if (callback != null) {
      callback.onStart();
    }
  }
}
