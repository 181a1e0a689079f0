/*
 * Runs one of three UI-thread jobs chosen by kind, casting first and second to the types that kind
 * needs; any other kind does nothing. Kind 24 is what NativeAdRequestListener posts when an ad
 * loads, and kind 9 fills an AdBannerView.
 */
package androidx.media3.exoplayer.analytics;

import android.view.View;

import ads.CachedNativeAd;
import ads2.NativeAdRequestListener;
import app.ads.AdBannerView;
import app.attach.FocusState;
import app.attach.InstantPageView;

/**
 * A task posted with two values; kind selects them: 9 shows a loaded native ad in an AdBannerView,
 * 24 hands a loaded native ad from its NativeAdRequestListener to the loader's listener, 29 puts the caret of
 * an editor page back where a state of its history had it.
 */
public final class b_2 implements Runnable {

    public final Object first;
    public final Object second;
    public final int kind;

    public b_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                // The loaded ad replaces the loading state, while a load of this banner is running.
                AdBannerView banner = (AdBannerView) first;
                // An idle banner, or one without an ad view, drops the ad; retryCount is reset
                // only when the ad is actually shown.
                if (banner.idle || banner.adView == null) {
                    return;
                }
                banner.retryCount = 0;
                banner.adView.setAd(((CachedNativeAd) second).nativeAd);
                banner.loadingView.setVisibility(View.GONE);
                banner.loadingText.setVisibility(View.GONE);
                banner.placeholderView.setVisibility(View.GONE);
                banner.adContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 29: {
                // The editor page puts the caret back where an undo or redo state had it.
                ((InstantPageView) first).restoreFocus((FocusState) second);
                break;
            }
            case 24: {
                NativeAdRequestListener loader = (NativeAdRequestListener) first;
                // finished is set before the callback runs, so code reached from onAdLoaded
                // already sees the request as done.
                loader.finished = true;
                loader.callback.onAdLoaded((CachedNativeAd) second);
                break;
            }
        }
    }
}
