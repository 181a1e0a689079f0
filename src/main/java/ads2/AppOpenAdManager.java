/*
 * Shows app-open ads when the whole process comes to the foreground. The constructor registers the
 * manager with the process lifecycle, so every onStart calls loadAd. loadAd either shows a cached
 * ad that is still fresh or starts a new load and hands this manager to an AppOpenLoadCallback.
 * The fields isLoading, isShowing, appOpenAd and loadTime are shared with that callback and keep
 * loads and shows from overlapping. activity must be set first, because loadAd returns at once
 * while it is null.
 */
package ads2;

import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.components.AdAnalytics;
import app.media.trim.MediaHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TelegraphSettingsActivity;

public final class AppOpenAdManager implements DefaultLifecycleObserver {
  public AppOpenAd appOpenAd;
  public LaunchActivity activity;
  public final ApplicationLoader context;
  public boolean isLoading;
  public boolean isShowing;
  /**
   * Milliseconds since the epoch of the last load, compared against the four-hour window in
   * loadAd.
   */
  public long loadTime;

  public AppOpenAdManager(ApplicationLoader context) {
    this.context = context;
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  public final void loadAd() {
    LaunchActivity launchActivity;
    if (activity == null) {
      return;
    }
    // Read again on every call, so a remote config change takes effect at the next foreground.
    int openType = RemoteConfigManager.getInstance().getInt("tph_app_open_type");
    // With an open type of 1, the ad is shown only when the unrestricted check passes or the top
    // fragment is the home (settings hub) or main (chat list) screen. Any other type always proceeds.
    if (openType != 1 || AndroidUtilities.isTablet() || ((launchActivity = activity) != null && launchActivity.getActionBarLayout() != null && ((launchActivity.getActionBarLayout().getLastFragment() instanceof TelegraphSettingsActivity) || (activity.getActionBarLayout().getLastFragment() instanceof DialogsActivity)))) {
      // Needs a nonzero decision from MediaHelper for the selected account, and no ad currently on
      // screen or loading; otherwise the call does nothing.
      if (MediaHelper.getAdShowDecision(0, UserConfig.selectedAccount, true) != 0 && !isShowing && !isLoading) {
        // A loaded ad is reused for up to four hours.
        if (appOpenAd != null && new Date().getTime() - loadTime < 14400000L) {
          // Set before show, so an onStart that arrives while the ad is up fails the isShowing
          // check above.
          isShowing = true;
          appOpenAd.show(activity);
          return;
        }
        String adUnitId = RemoteConfigManager.getInstance().getString("tph_mob_app_open");
        // With no ad unit configured in remote config, nothing loads and isLoading stays false.
        if (TextUtils.isEmpty(adUnitId)) {
          return;
        }
        // Set before the asynchronous load, so repeated starts do not send parallel requests.
        this.isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        AdAnalytics.getInstance().getClass();
        // Logged with -1 in the account slot, while the native loads pass their own account.
        AdAnalytics.logAdLoadRequest(-1, "appopen");
        AppOpenAd.load(context, adUnitId, adRequest, new AppOpenLoadCallback(this));
      }
    }
  }

  @Override
  public final void onCreate(LifecycleOwner owner) {
    androidx.lifecycle.con_2.a(this, owner);
  }

  @Override
  public final void onDestroy(LifecycleOwner owner) {
    androidx.lifecycle.con_2.b(this, owner);
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    androidx.lifecycle.con_2.c(this, owner);
  }

  @Override
  public final void onResume(LifecycleOwner owner) {
    androidx.lifecycle.con_2.d(this, owner);
  }

  @Override
  public final void onStart(LifecycleOwner owner) {
    // Only onStart does work here; each process start triggers one show-or-load attempt.
    loadAd();
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
    androidx.lifecycle.con_2.f(this, owner);
  }
}
