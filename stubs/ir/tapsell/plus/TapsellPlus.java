// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): a network with no ad to fill.
package ir.tapsell.plus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class TapsellPlus {

    // No ad to fill: the callback hears "no fill" on the main thread.
    public static void requestStandardBannerAd(Activity activity, String zoneId, TapsellPlusBannerType bannerType,
                                               AdRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.error("No fill"));
    }

    // Nothing was filled, so there is never a banner to show.
    public static void showStandardBannerAd(Activity activity, String responseId, ViewGroup container,
                                            AdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new ir.tapsell.plus.model.TapsellPlusErrorModel("No fill")));
    }

    public static void destroyStandardBanner(Activity activity, String responseId, ViewGroup container) {
    }

    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layoutId) {
        return new AdHolder(container);
    }

    public static void requestNativeAd(Activity activity, String zoneId, AdRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.error("No fill"));
    }

    public static void showNativeAd(Activity activity, String responseId, AdHolder adHolder, AdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new ir.tapsell.plus.model.TapsellPlusErrorModel("No fill")));
    }

    public static void showAd(Activity activity, AdHolder adHolder, String zoneId, String adId, AdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("No fill"));
    }

    public static void destroyNativeBanner(Activity activity, String responseId) {
    }
}
