/*
 * Holds the mutable state of one interstitial ad slot, shared by the load callback and the cancel
 * listener. reset logs the destruction and clears the ad, its load time and both flags. It leaves
 * callback, listener, activity, progressDialog, placement and retryCount untouched.
 */
package ads2;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import adevents.InterstitialShowCallback;
import app.components.AdAnalytics;
import org.telegram.ui.ActionBar.AlertDialog;
import app.io.DataReader;

public final class InterstitialState {
  public Activity activity;
  public boolean isLoaded;
  public boolean isLoading;
  public int adType;
  public DataReader callback;
  public int currentAccount;
  public int placement;
  public InterstitialShowCallback listener;
  public InterstitialAd interstitialAd;
  public AlertDialog progressDialog;
  public int retryCount;
  public long loadTime;

  public final void reset() {
    AdAnalytics.getInstance().getClass();
    AdAnalytics.logAdDestroyed(this.currentAccount, getPlacement());
    this.interstitialAd = null;
    this.loadTime = 0L;
    this.isLoaded = false;
    this.isLoading = false;
  }

  public final String getPlacement() {
    // adType 2 logs under the forced placement name; every other value logs as plain interstitial.
    return this.adType == 2 ? "force_interstitial" : "interstitial";
  }
}
