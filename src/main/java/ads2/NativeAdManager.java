package ads2;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Iterator;

import org.telegram.messenger.LocaleController;

import ads.CachedNativeAd;
import app.components.AdAnalytics;
import callbacks.NativeAdLoadListener;

/**
 * Keeps a bounded cache of native ads of one type for one account and starts new loads into it.
 * loadAd and loadAdAt each build an AdLoader around a fresh NativeAdRequestListener stored in
 * loader. They wrap the caller's listener in a NativeAdCallback that writes the result into ads.
 * Only one load can run at a time, since both methods need loader to be null or finished. getAd
 * serves cached ads by position, wrapping at limit, and release cancels the pending loader and
 * destroys every cached ad.
 */
public final class NativeAdManager {
  public final int account;
  public final int adType;
  /**
   * Holds CachedNativeAd items; NativeAdCallback appends to it and replaces entries in it.
   */
  public final ArrayList ads = new ArrayList();
  /**
   * A value of zero or less removes the size cap in loadAd and the wrapping in getAd; only exactly
   * zero also skips the search for expired ads.
   */
  public final int limit;
  public NativeAdRequestListener loader;
  public final NativeAdOptions options;

  public NativeAdManager(int adType, int account, int limit) {
    this.account = account;
    this.adType = adType;
    this.limit = limit;
    // Message (7) and download (11) ads request media aspect ratio 2; media (12) ads request ratio
    // 4. Every type except 7 and 11 puts AdChoices top-left in RTL and top-right otherwise.
    if (adType == 7 || adType == 11) {
      this.options = new NativeAdOptions.Builder().setMediaAspectRatio(2).build();
    } else if (adType == 12) {
      this.options = new NativeAdOptions.Builder().setMediaAspectRatio(4).setAdChoicesPlacement(LocaleController.isRTL ? 0 : 1).build();
    } else {
      this.options = new NativeAdOptions.Builder().setAdChoicesPlacement(LocaleController.isRTL ? 0 : 1).build();
    }
  }

  public static String placementFor(int i) {
    // Any type not listed, such as 0, falls back to native_dialog.
    return i == 7 ? "native_message" : i == 10 ? "native_top_panel" : i == 11 ? "native_download" : i == 12 ? "native_media" : "native_dialog";
  }

  public final void release() {
    NativeAdRequestListener nativeAdLoader = this.loader;
    if (nativeAdLoader != null) {
      AdAnalytics analytics = AdAnalytics.getInstance();
      String str = nativeAdLoader.placement;
      int i = nativeAdLoader.account;
      analytics.getClass();
      AdAnalytics.logAdDestroyed(i, str);
      // Marking the loader finished lets loadAd or loadAdAt start a new request right away.
      nativeAdLoader.finished = true;
      nativeAdLoader.cancelled = true;
    }
    Iterator it = this.ads.iterator();
    while (it.hasNext()) {
      ((NativeAd) ((CachedNativeAd) it.next()).nativeAd).destroy();
    }
    this.ads.clear();
  }

  public final CachedNativeAd getAd(int i) {
    ArrayList adList = this.ads;
    if (adList.isEmpty()) {
      return null;
    }
    int max = this.limit;
    if (max > 0) {
      // Example: with limit 3, i = 7 maps to slot 1. A negative i stays negative after the
      // remainder and returns null below.
      i %= max;
    }
    if (i < 0 || i >= adList.size()) {
      return null;
    }
    CachedNativeAd cachedNativeAd = (CachedNativeAd) adList.get(i);
    // Stamped only the first time the ad is handed out; later calls keep the original time.
    if (cachedNativeAd.lastValidatedTime == 0) {
      cachedNativeAd.lastValidatedTime = System.currentTimeMillis();
    }
    return cachedNativeAd;
  }

  public final boolean loadAd(Context context, String adUnitId, NativeAdLoadListener listener) {
    if (context != null) {
      NativeAdRequestListener nativeAdLoader = this.loader;
      if (nativeAdLoader == null || nativeAdLoader.finished) {
        ArrayList adList = this.ads;
        int max = this.limit;
        // Index of the first expired ad to replace, or -1 to append a new one.
        int replaceIndex = -1;
        // Stops at the first expired ad, so at most one slot is refreshed per call.
        if (max != 0) {
          for (int index = 0; index < adList.size(); index++) {
            if (((CachedNativeAd) adList.get(index)).isExpired()) {
              replaceIndex = index;
              break;
            }
          }
        }
        // A load starts when an expired slot exists, the cache is unbounded, or it still has room,
        // and an ad unit id is set. Example: limit 3 with three fresh ads returns false; if ad 1
        // has expired, replaceIndex is 1 and that slot is reloaded.
        if ((replaceIndex != -1 || max <= 0 || adList.size() < max) && !TextUtils.isEmpty(adUnitId)) {
          // A replaceIndex of -1 makes the callback append the new ad.
          this.loader = new NativeAdRequestListener(this.adType, this.account, new NativeAdCallback(this, listener, replaceIndex, 0));
          AdLoader.Builder builderWithAdListener = new AdLoader.Builder(context, adUnitId).forNativeAd(this.loader).withAdListener(this.loader);
          builderWithAdListener.withNativeAdOptions(this.options);
          int type = this.adType;
          int accountId = this.account;
          AdAnalytics.getInstance().getClass();
          AdAnalytics.logAdLoadRequest(accountId, placementFor(type));
          builderWithAdListener.build().loadAd(new AdRequest.Builder().build());
          return true;
        }
      }
    }
    return false;
  }

  public final boolean loadAdAt(Context context, String adUnitId, int i, NativeAdLoadListener listener) {
    NativeAdRequestListener nativeAdLoader = this.loader;
    // Only refreshes an existing slot. Unlike loadAd, it ignores limit and expiry and does not
    // check context for null.
    if ((nativeAdLoader == null || nativeAdLoader.finished) && i >= 0 && i < this.ads.size() && !TextUtils.isEmpty(adUnitId)) {
      this.loader = new NativeAdRequestListener(this.adType, this.account, new NativeAdCallback(this, listener, i, 1));
      AdLoader.Builder builderWithAdListener = new AdLoader.Builder(context, adUnitId).forNativeAd(this.loader).withAdListener(this.loader);
      builderWithAdListener.withNativeAdOptions(this.options);
      int type = this.adType;
      int accountId = this.account;
      AdAnalytics.getInstance().getClass();
      AdAnalytics.logAdLoadRequest(accountId, placementFor(type));
      builderWithAdListener.build().loadAd(new AdRequest.Builder().build());
      return true;
    }
    return false;
  }
}
