/*
 * Shows a 320x50 banner in a themed strip with a centred info text, loaded through the Google
 * Mobile Ads AdView when AdConfig.useGoogle is set and through TapsellPlus otherwise. loadAd
 * checks a frequency cap, maps the numeric placement id to an ad unit or zone, and marks the view
 * busy through the idle and loading flags. The SDK callback later posts to the UI thread to reveal
 * the ad and tell the StateListener. destroyAd releases whichever backend was used and falls back
 * to the info text, or hides the whole strip when showOnLoad is set.
 */
package org.telegram.advertisement.standard;

import ads.core.config.AdConfig;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class StandardAdView extends FrameLayout {

    /**
     * Non-null only on the Google path, from the start of a request until destroyAd releases it.
     */
    private AdView adView = null;
    private Activity activity;
    private String responseId;
    private TextView infoText;
    private FrameLayout adContainer;
    /**
     * True while no banner is attached. loadAd proceeds only when idle, and destroyAd, pauseAd and
     * resumeAd do nothing while it is set.
     */
    private boolean idle = true;
    /**
     * Set from the moment a request is sent until its callback runs, so a second loadAd call
     * returns early instead of stacking requests.
     */
    private boolean loading;
    /**
     * Holds the zone of the last TapsellPlus request so destroyAd knows a TapsellPlus banner may
     * need releasing. The Google path resets it to null.
     */
    private String tapsellAdUnitId = null;
    /**
     * When true, the whole strip stays hidden until an ad loads and is hidden again on destroy,
     * instead of showing the info text as a placeholder.
     */
    private boolean showOnLoad;
    private StateListener listener;
    /**
     * Built lazily on the first Google request and reused for every later one.
     */
    private AdRequest adRequest;

    public StandardAdView(Activity context) {
        super(context);
        activity = context;
        setPadding(AndroidUtilities.dp(30), 0, AndroidUtilities.dp(30), 0);
        setBackgroundColor(Theme.getColor("actionBarDefault"));
        // Consumes touches that reach the strip itself, so they do not fall through to views
        // behind it.
        setOnTouchListener((view, motionEvent) -> true);

        infoText = new TextView(context);
        infoText.setTextColor(Theme.getColor("actionBarDefaultTitle"));
        infoText.setTextSize(16f);
        infoText.setGravity(Gravity.CENTER);
        // Added first, so the ad container added next is drawn above it.
        addView(infoText, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.RIGHT,
                20, 10, 20, 10));

        adContainer = new FrameLayout(context);
        // The fixed 320x50 box matches both AdSize.BANNER and BANNER_320x50.
        addView(adContainer, LayoutHelper.createFrame(320, 50,
                Gravity.CENTER));
    }

    public TextView getInfoText() {
        return infoText;
    }

    public void destroyAd() {
        if (idle) return;
        if (AdConfig.useGoogle) {
            if (adView != null) {
                adView.setAdListener(null);
                loading = false;
                adContainer.removeAllViews();
                adView.destroy();
                adView = null;
            }
            idle = true;
        } else if (tapsellAdUnitId != null) {
            TapsellPlus.destroyStandardBanner(activity, responseId, adContainer);
            adContainer.removeAllViews();
            idle = true;
        }
        adContainer.setVisibility(GONE);
        // With showOnLoad the strip collapses entirely; otherwise the info text becomes visible
        // again in place of the ad.
        if (showOnLoad) {
            infoText.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            infoText.setVisibility(VISIBLE);
        }
        if (listener != null)
            listener.onVisibilityChanged(false);
    }

    /**
     * Only the Google AdView has a pause hook here, so a TapsellPlus banner is unaffected.
     */
    public void pauseAd() {
        if (idle) return;
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeAd() {
        if (idle) return;
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Placement ids 120, 130, 140 and 150 have their own config keys and zones. Any other id, for
     * example 110 or 0, falls to the 110 entry.
     */
    public void loadAd(int currentAccount, int id) {
        // A result of zero or below means the cap is reached, so any shown ad is removed. TESTING
        // builds ignore the cap.
        int max = AdConfig.checkFrequency(id, currentAccount);
        if (max <= 0 && !BuildVars.TESTING) {
            destroyAd();
            return;
        }
        // Checked before the backend branch, so an in-flight request on either path blocks new
        // loads.
        if (loading) return;

        if (AdConfig.useGoogle) {

            tapsellAdUnitId = null;
            // A banner that is already attached, whether loaded or still pending, is kept rather
            // than replaced.
            if (!idle) return;
            String unitID;
            switch (id) {
                case 120:
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_120");
                    break;
                case 130:
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_130");
                    break;
                case 140:
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_140");
                    break;
                case 150:
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_150");
                    break;
                default:
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_110");
                    break;
            }
            // Test builds replace the configured unit with a fixed test unit.
            if (BuildVars.TESTING) unitID = "ca-app-pub-3940256099942544/6300978111";
            // idle is still true at this point, so destroyAd returns at once and the visible state
            // is left as it was.
            if (TextUtils.isEmpty(unitID)) {
                loading = false;
                destroyAd();
                return;
            }
            loading = true;
            // With max of 1 the impression is counted when the request is made. With max of 3, for
            // example, nothing is recorded here.
            if (max == 1)
                AdConfig.recordImpression(id);
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(unitID);
            adView.setAdListener(new AdListener() {

                private void handleLoadFailure() {
                    loading = false;
                    destroyAd();
                }

                private void handleLoadSuccess() {
                    loading = false;
                    // Skips the reveal if destroyAd already set idle before this posted task ran.
                    if (!idle) {
                        infoText.setVisibility(GONE);
                        if (showOnLoad)
                            setVisibility(VISIBLE);
                        adContainer.setVisibility(VISIBLE);
                        if (listener != null)
                            listener.onVisibilityChanged(true);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // SDK callbacks are re-posted to the UI thread because the handlers change
                    // views and the shared flags.
                    AndroidUtilities.runOnUIThread(() -> handleLoadFailure());
                }

                @Override
                public void onAdLoaded() {
                    AndroidUtilities.runOnUIThread(() -> handleLoadSuccess());
                }
            });
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // Marked busy before the request starts, so later loadAd calls return early and
            // destroyAd treats this banner as live.
            idle = false;
            if (adRequest == null)
                adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Same idle guard as the Google path, so only one TapsellPlus banner is requested at a
            // time.
            if (!idle) return;
            String placementID;
            if (BuildVars.TESTING) {
                placementID = "YOUR_TAPSELL_TEST_ZONE_ID";
            } else {
                switch (id) {
                    case 120:
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_120";
                        break;
                    case 130:
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_130";
                        break;
                    case 140:
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_140";
                        break;
                    case 150:
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_150";
                        break;
                    default:
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_110";
                        break;
                }
            }
            tapsellAdUnitId = placementID;
            loading = true;
            if (max == 1)
                AdConfig.recordImpression(id);
            adContainer.removeAllViews();
            TapsellPlus.requestStandardBannerAd(activity, placementID, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                @Override
                public void error(String error) {
                    AndroidUtilities.runOnUIThread(() -> {
                        loading = false;
                        destroyAd();
                    });
                }

                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    // Saved for showStandardBannerAd now and for destroyStandardBanner later.
                    responseId = tapsellPlusAdModel.getResponseId();
                    AndroidUtilities.runOnUIThread(() -> {
                        loading = false;
                        if (!idle) {
                            infoText.setVisibility(GONE);
                            if (showOnLoad)
                                setVisibility(VISIBLE);
                            adContainer.setVisibility(VISIBLE);
                            if (listener != null)
                                listener.onVisibilityChanged(true);
                            // The banner is shown only after the container is visible and the
                            // listener has been told.
                            TapsellPlus.showStandardBannerAd(activity, responseId, adContainer, new AdShowListener() {
                                @Override
                                public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                    super.onError(tapsellPlusErrorModel);
                                    // A failure to display tears the strip down as if loading had
                                    // failed.
                                    destroyAd();
                                }

                                @Override
                                public void onOpened(TapsellPlusAdModel adModel) {
                                    super.onOpened(adModel);
                                }
                            });
                        }
                    });
                }
            });
            // Set after the request call returns. The response handler reads idle only inside its
            // UI-thread post.
            idle = false;
        }
    }

    public void setInfoText(String text) {
        infoText.setText(text);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at once: true hides the text and the strip until the next load succeeds; false
     * shows the text.
     */
    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
        if (showOnLoad) {
            infoText.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            infoText.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives true when an ad is revealed and false whenever destroyAd runs past its idle check.
     */
    public interface StateListener {
        void onVisibilityChanged(boolean visible);
    }
}
