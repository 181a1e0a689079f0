/*
 * Shows a 320x50 banner as a top panel in a chat, following the same request, reveal and teardown
 * cycle as the standalone strip, through Google Mobile Ads or TapsellPlus. The panel starts
 * hidden. loadAd picks an ad unit from the peer, preferring the user over the chat and splitting
 * users by bot flag. Before revealing a loaded ad it asks ChatStateListener.canShow. The view tag
 * mirrors visibility: 1 while hidden, null while an ad is shown.
 */
package org.telegram.advertisement.standard;

import ads.core.config.AdConfig;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ir.ilmili.telegraph.R;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class StandardChatAdView extends LinearLayout {

    private AdView adView = null;
    private String responseId;
    private Activity activity;
    private FrameLayout adContainer;
    /**
     * True while no banner is attached. It gates loadAd, destroyAd, pauseAd and resumeAd in the
     * same way as in the standalone strip.
     */
    private boolean idle = true;
    /**
     * Blocks overlapping requests from the moment one is sent until its callback runs.
     */
    private boolean loading;
    /**
     * Non-null only after a TapsellPlus request, which tells destroyAd there may be a TapsellPlus
     * banner to release.
     */
    private String tapsellAdUnitId = null;
    private ChatStateListener listener;
    private AdRequest adRequest;

    public StandardChatAdView(Activity context) {
        super(context);
        activity = context;
        // Tag 1 means hidden. It is cleared only on reveal and restored by destroyAd.
        setTag(1);
        setVisibility(GONE);
        setGravity(Gravity.CENTER | Gravity.TOP);
        setPadding(AndroidUtilities.dp(30), 0, AndroidUtilities.dp(30), 0);
        setBackgroundResource(R.drawable.blockpanel);
        // MULTIPLY tints the block panel drawable with the theme's top panel colour.
        getBackground().setColorFilter(new PorterDuffColorFilter(Theme.getColor("chat_topPanelBackground"), PorterDuff.Mode.MULTIPLY));
        // Consumes touches on the panel itself so they do not reach the chat list beneath it.
        setOnTouchListener((view, motionEvent) -> true);
        adContainer = new FrameLayout(context);
        // Matches both AdSize.BANNER and BANNER_320x50.
        addView(adContainer, LayoutHelper.createLinear(320, 50, Gravity.LEFT | Gravity.TOP));
    }

    public void destroyAd() {
        if (idle) return;
        if (AdConfig.useGoogle) {
            if (adView != null) {
                adView.setAdListener(null);
                adContainer.removeAllViews();
                adView.destroy();
                adView = null;
                loading = false;
            }
            idle = true;
        } else if (tapsellAdUnitId != null) {
            TapsellPlus.destroyStandardBanner(activity, responseId, adContainer);
            adContainer.removeAllViews();
            idle = true;
        }
        // Hiding and notifying happen on both backends once the idle check has passed.
        setTag(1);
        setVisibility(GONE);
        if (listener != null)
            listener.onVisibilityChanged(false);
    }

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
     * Every chat shares frequency bucket 100, whatever the peer.
     */
    public void loadAd(int currentAccount, TLRPC.User user, TLRPC.Chat chat) {
        int max = AdConfig.checkFrequency(100, currentAccount);
        // Zero or below means the cap is reached. TESTING builds skip the cap.
        if (max <= 0 && !BuildVars.TESTING) {
            destroyAd();
            return;
        }
        // A request in flight on either backend blocks a new one.
        if (loading) return;

        if (AdConfig.useGoogle) {

            tapsellAdUnitId = null;
            // An attached banner, loaded or pending, is kept.
            if (!idle) return;
            String unitID;
            // A user takes precedence: if user is a non-bot and chat is also given, the result is
            // tph_ad_std_usr.
            if (user != null) {
                if (user.bot)
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_bot");
                else
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_usr");
            } else if (chat != null) {
                // Only a channel that is not a megagroup maps to tph_ad_std_grp. Every other chat
                // maps to tph_ad_std_chl.
                if (ChatObject.isChannel(chat) && !chat.megagroup)
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_grp");
                else
                    unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_chl");
            } else {
                unitID = RemoteConfigManager.getInstance().getString("tph_ad_std_usr");
            }
            // Test builds replace the configured unit with a fixed test unit.
            if (BuildVars.TESTING) unitID = "ca-app-pub-3940256099942544/6300978111";
            // idle is still true here, so destroyAd returns at once and the panel stays hidden.
            if (TextUtils.isEmpty(unitID)) {
                loading = false;
                destroyAd();
                return;
            }
            loading = true;
            // With max of 1 the impression is recorded at request time rather than on display.
            if (max == 1)
                AdConfig.recordImpression(100);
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
                    if (!idle) {
                        // If canShow returns false, the handler returns with idle still false and
                        // the AdView still attached. The panel stays hidden, and later loadAd
                        // calls stop at the idle check until destroyAd runs.
                        if (listener != null && !listener.canShow()) return;
                        // Clears the hidden marker set in the constructor and by destroyAd.
                        setTag(null);
                        setVisibility(VISIBLE);
                        if (listener != null)
                            listener.onVisibilityChanged(true);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Callbacks are posted to the UI thread because the handlers change views and
                    // flags.
                    AndroidUtilities.runOnUIThread(() -> handleLoadFailure());
                }

                @Override
                public void onAdLoaded() {
                    AndroidUtilities.runOnUIThread(() -> handleLoadSuccess());
                }
            });
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // Marked busy before the request starts, so repeat calls return early and destroyAd
            // treats the banner as live.
            idle = false;
            if (adRequest == null)
                adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            if (!idle) return;
            String placementID;
            if (BuildVars.TESTING) {
                placementID = "YOUR_TAPSELL_TEST_ZONE_ID";
            } else {
                // Zone selection follows the same peer rules as the Google unit keys above.
                if (user != null) {
                    if (user.bot)
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_BOT";
                    else
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_USER";
                } else if (chat != null) {
                    if (ChatObject.isChannel(chat) && !chat.megagroup)
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_GROUP";
                    else
                        placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_CHANNEL";
                } else {
                    placementID = "YOUR_TAPSELL_STANDARD_ZONE_ID_USER";
                }
            }
            tapsellAdUnitId = placementID;
            loading = true;
            if (max == 1)
                AdConfig.recordImpression(100);
            adContainer.removeAllViews();
            // Requests a 320x50 banner. The callback decides whether it is shown.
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
                    // Saved for showing the banner now and for destroyStandardBanner later.
                    responseId = tapsellPlusAdModel.getResponseId();
                    AndroidUtilities.runOnUIThread(() -> {
                        loading = false;
                        if (!idle) {
                            // A refusal here means showStandardBannerAd is never called, yet idle
                            // stays false until destroyAd.
                            if (listener != null && !listener.canShow()) return;
                            setTag(null);
                            setVisibility(VISIBLE);
                            if (listener != null)
                                listener.onVisibilityChanged(true);
                            // The banner is shown only after the panel is visible and the listener
                            // has been told.
                            TapsellPlus.showStandardBannerAd(activity, responseId, adContainer, new AdShowListener() {
                                @Override
                                public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                    super.onError(tapsellPlusErrorModel);
                                    // A failure to display hides the panel as if loading had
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
            // Set after the request call returns. The response handler checks idle only inside its
            // UI-thread post.
            idle = false;
        }
    }

    public void setListener(ChatStateListener listener) {
        this.listener = listener;
    }

    /**
     * canShow is consulted after each successful load and can veto the reveal. onVisibilityChanged
     * reports the reveal (true) and each destroy that passes the idle check (false).
     */
    public interface ChatStateListener {
        boolean canShow();

        void onVisibilityChanged(boolean visible);
    }
}
