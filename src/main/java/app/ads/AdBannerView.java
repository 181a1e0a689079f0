/*
 * Shows a native top-panel ad in a 60dp strip by switching among four stacked children: a loading
 * skeleton, its caption, a fallback placeholder row and a container holding the ad view. loadAd
 * starts a request through the shared NativeAdController with this view as listener, and
 * onAdLoaded and onAdFailedToLoad come back through that listener and post work to the UI thread.
 * The idle flag orders the state changes: loadAd acts only while idle and clears it, and
 * showPlaceholder acts only while not idle and sets it again. AdReloadTask instances drive retries
 * using the retryCount and stopped fields kept here.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.analytics.b_2;

import adcontrol.NativeAdController;
import ads.CachedNativeAd;
import ads.NativeAdTopPanelView;
import ads2.NativeAdRequestListener;
import ads2.NativeAdManager;
import callbacks.NativeAdLoadListener;

import app.media.trim.MediaHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.LoadingProgressView;
import org.telegram.ui.x60;
import org.telegram.ui.z40;

/**
 * Implements the ad load listener so NativeAdController can report results back to this view.
 */
public abstract class AdBannerView extends FrameLayout implements NativeAdLoadListener {

    public static final int DEFAULT_MODE = 0;
    /**
     * Shared mode-0 retry task; mode-1 tasks cancel and re-post this same instance, so a new
     * schedule replaces any pending one.
     */
    public final AdReloadTask reloadTask = new AdReloadTask(this, 0);
    public final LinearLayout adContainer;
    public final TextView loadingText;
    public final LoadingProgressView loadingView;
    public final Context context;
    public final AdPlaceholderView placeholderView;
    /**
     * Starts true so the first loadAd call proceeds.
     */
    public boolean idle = true;
    public NativeAdTopPanelView adView;
    /**
     * Increased by each run of reloadTask; mode-1 tasks stop scheduling once it reaches 4.
     */
    public int retryCount;
    /**
     * When true, retry tasks neither reload nor schedule another attempt.
     */
    public boolean stopped;
    /**
     * Taken from MediaHelper's decision for type 10 at construction, and forced to true whenever
     * the placeholder is shown.
     */
    public boolean adsEnabled;

    public AdBannerView(Context context) {
        super(context);

        this.context = context;
        // Returning true consumes every touch on the banner, so touches don't reach views behind
        // it.
        setOnTouchListener((v, event) -> true);
        setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));

        // Skeleton shown while a request runs; its 60dp height matches the strip used by the
        // caption and the placeholder.
        loadingView = new LoadingProgressView(context, null);
        loadingView.setIsAdvertisement(true);
        loadingView.setIsSingleCell(true);
        loadingView.setViewType(2);
        loadingView.setAdvertisementHeight(60);
        addView(loadingView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, 60, Gravity.CENTER));

        loadingText = new TextView(context);
        loadingText.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteGrayText, false));
        loadingText.setTextSize(16);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setText(LocaleController.getString(R.string.GraphAdvertisement));
        addView(loadingText, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, 60, Gravity.CENTER));

        placeholderView = new AdPlaceholderView(context);
        addView(placeholderView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, 60, Gravity.CENTER));
        // Hidden until showPlaceholder reveals it.
        placeholderView.setVisibility(GONE);

        adContainer = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the ad container sits at the top with a 2dp
        // inset on each side.
        addView(adContainer, LayoutHelper.createFrame(-1, -2f, Gravity.TOP | Gravity.LEFT, 2f, 2f, 2f, 2f));

        adsEnabled = MediaHelper.getAdShowDecision(10, UserConfig.selectedAccount, false) != 0;
    }

    /**
     * Reports true only when a manager exists and its loader is present with its finished flag
     * still false.
     */
    public static boolean isAdAvailable() {
        NativeAdManager manager = (NativeAdManager) NativeAdController.getInstance().manager;
        if (manager != null) {
            NativeAdRequestListener loader = manager.loader;
            if (loader != null && !loader.finished) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onAdFailedToLoad() {
        // Does nothing unless a loader is still unfinished; otherwise a mode-1 task shows the
        // placeholder and schedules the next retry.
        if (!isAdAvailable()) {
            return;
        }
        AndroidUtilities.runOnUIThread(new AdReloadTask(this, 1));
    }

    /**
     * No-op while idle, so repeated failures don't rebuild the placeholder. Any ad view is removed
     * and its ad destroyed first, so the next loadAd builds a fresh view.
     */
    public final void showPlaceholder() {
        if (idle) {
            return;
        }
        if (adView != null) {
            adContainer.removeAllViews();
            adView.adHolder.ad.destroy();
            adView = null;
        }
        idle = true;
        adContainer.setVisibility(GONE);
        placeholderView.refresh();
        placeholderView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        loadingText.setVisibility(GONE);
        // sendShowEvent logs nothing while the placeholder's id is still -1.
        placeholderView.sendShowEvent();
        setVisibility(VISIBLE);
        adsEnabled = true;
        x60 parent = ((z40) this).m;
        parent.u1.setViewVisible(parent.c4, parent.c4.adsEnabled, true);
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }

    public final boolean isIdle() {
        return idle;
    }

    /**
     * Acts only while idle. With an unfinished loader it restarts loading and shows the skeleton;
     * otherwise it tries to start a new request; failing that it shows the first cached ad at
     * once; failing that too it drops to the placeholder.
     */
    public final void loadAd() {
        if (isAdAvailable()) {
            if (idle) {
                // The return value is ignored on this path; the skeleton is shown either way.
                NativeAdController.getInstance().startLoading(context, this);
                placeholderView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                adContainer.setVisibility(GONE);
                // An existing ad view is kept; one is built only when none is attached.
                if (adView == null) {
                    adContainer.removeAllViews();
                    adView = new NativeAdTopPanelView(context);
                    adContainer.addView(adView, LayoutHelper.createLinear(-1, -2));
                    adView.applyFonts();
                }
                idle = false;
            }
        } else if (idle) {
            // When startLoading returns true, the skeleton is shown and a fresh ad view replaces
            // whatever the container held.
            if (NativeAdController.getInstance().startLoading(context, this)) {
                placeholderView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                adContainer.setVisibility(GONE);
                adContainer.removeAllViews();
                adView = new NativeAdTopPanelView(context);
                adContainer.addView(adView, LayoutHelper.createLinear(-1, -2));
                adView.applyFonts();
                idle = false;
                return;
            }
            NativeAdManager manager = (NativeAdManager) NativeAdController.getInstance().manager;
            // A null manager counts as zero cached ads.
            if ((manager != null ? manager.ads.size() : 0) > 0) {
                placeholderView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                loadingText.setVisibility(GONE);
                // A cached ad is shown at once, so the container is visible and the skeleton
                // hidden.
                adContainer.setVisibility(VISIBLE);
                adContainer.removeAllViews();
                adView = new NativeAdTopPanelView(context);
                adContainer.addView(adView, LayoutHelper.createLinear(-1, -2));
                adView.applyFonts();
                idle = false;
                NativeAdManager current = (NativeAdManager) NativeAdController.getInstance().manager;
                // Uses the ad at index 0 of the manager's cache.
                adView.setAd((current != null ? current.getAd(0) : null).nativeAd);
                return;
            }
            // Nothing loads and nothing is cached: the loading state gives way to the placeholder
            // (showPlaceholder acts only when not idle).
            idle = false;
            showPlaceholder();
        }
    }

    public TextView getLoadingText() {
        return loadingText;
    }

    public LoadingProgressView getLoadingView() {
        return loadingView;
    }

    @Override
    public final void onAdLoaded(CachedNativeAd ad) {
        // The view and the loaded ad are handed together to a runnable posted on the UI thread.
        AndroidUtilities.runOnUIThread(new b_2(this, ad, 9));
    }
}
