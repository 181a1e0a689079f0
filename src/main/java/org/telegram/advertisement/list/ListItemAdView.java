/*
 * A fixed-height list row that stacks three children and shows one at a time: a DialogCell list
 * item at construction, adContainer once an ad loads, or the NativeAdWithTextView placeholder as a
 * fallback. loadAd starts a remote-configured timeout and picks loadBannerAd or loadNativeAd; each
 * loader uses the Google Mobile Ads SDK or TapsellPlus, depending on AdvertisementHelper.useAdMob.
 * A native load or show error steps down to loadBannerAd. A banner failure or the timeout calls
 * showFallback, which runs destroyAd and leaves the row destroyed for good. The flags destroyed,
 * adLoaded, dividerHidden and adType are shared by all of these paths and by the SDK callbacks,
 * most of which re-post their work to the UI thread.
 */
package org.telegram.advertisement.list;

import android.app.Activity;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import Aux.advertising.AdvertisementHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ir.ilmili.telegraph.R;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.telegram.messenger.BuildVars;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleUtils;
import org.telegram.messenger.RemoteConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.DialogCell;
import org.telegram.ui.Components.LayoutHelper;

public class ListItemAdView extends FrameLayout {
    private NativeAdPlainView nativeAdLayout = null;
    private AdLoader adLoader = null;
    private NativeAd nativeAd = null;
    private NativeAdView nativeAdView = null;
    private AdMobNativeAdView nativeAdContainer = null;
    private AdView adView = null;
    /**
     * Set true when an ad reaches onNativeAdLoaded or a success handler, and cleared by
     * showFallback. While it is true, loadAd and onTimeout do nothing.
     */
    private boolean adLoaded;
    /**
     * 0 after loadBannerAd and 1 after loadNativeAd; destroyAd reads it to choose which SDK object
     * to release.
     */
    private int adType;
    private String adUnitId = null;
    private String nativeAdToken;
    private String standardAdToken;
    private AdHolder adHolder = null;
    private final DialogCell listItemView;
    private final FrameLayout adContainer;
    private final NativeAdWithTextView placeholderView;
    private final WeakReference<Activity> activityRef;
    /**
     * Besides hiding the bottom divider in onDraw, this marks a load in flight. loadAd sets it and
     * refuses to start again while it is set; every success handler and showFallback clear it.
     */
    private boolean dividerHidden;
    /**
     * Set only at the end of destroyAd and never cleared. Afterwards, loads, pause and resume are
     * ignored, and isAdShowing returns true.
     */
    private boolean destroyed;

    /**
     * Kept as one instance so that every cancelRunOnUIThread call removes the same Runnable that
     * loadAd posted.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * Children are added in this order, so the placeholder draws over adContainer, which draws
     * over the list item. The three visibility helpers keep only one of them VISIBLE.
     */
    public ListItemAdView(Activity activity) {
        super(activity);

        activityRef = new WeakReference<>(activity);
        setWillNotDraw(false);

        listItemView = new DialogCell(activity);
        listItemView.setIsAdvertisement(true);
        listItemView.setIsSingleCell(true);
        listItemView.setViewType(7);
        addView(listItemView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adContainer = new FrameLayout(activity);
        addView(adContainer, LayoutHelper.createFrameWithGravity(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        placeholderView = new NativeAdWithTextView(activity);
        addView(placeholderView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        showListItem();
    }

    private void showListItem() {
        placeholderView.setVisibility(GONE);
        listItemView.setVisibility(VISIBLE);
        adContainer.setVisibility(GONE);
    }

    /**
     * Needs the zone id from loadNativeAd, the token saved by the native request's response, and a
     * live activity; if any is missing, it goes straight to showFallback.
     */
    private void showNativeAd() {
        final Activity activity = getActivity();

        if (adUnitId == null || nativeAdToken == null || activity == null) {
            showFallback();
            return;
        }

        TapsellPlus.showNativeAd(activity, nativeAdToken, adHolder, new AdShowListener() {
            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);

                // SDK callbacks are re-posted to the UI thread because their handlers change view
                // state.
                AndroidUtilities.runOnUIThread(this::handleError);
            }

            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);

                AndroidUtilities.runOnUIThread(this::handleOpened);
            }

            // A show error still gets a second chance as a banner, unless the row was destroyed in
            // the meantime.
            private void handleError() {
                if (destroyed) {
                    showFallback();
                    return;
                }

                loadBannerAd();
            }

            private void handleOpened() {
                if (!destroyed && nativeAdLayout != null)
                    nativeAdLayout.refresh();
            }
        });
    }

    private void showStandardBanner() {
        final Activity activity = getActivity();

        if (adUnitId == null || standardAdToken == null || activity == null) {
            showFallback();
            return;
        }

        // The banner is placed directly into adContainer. An error switches to the placeholder and
        // reports through AdvertisementHelper.onAdFailed.
        TapsellPlus.showStandardBannerAd(activity, standardAdToken, adContainer, new AdShowListener() {
            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);

                showFallback();
                AdvertisementHelper.onAdFailed();
            }

            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
            }
        });
    }

    /**
     * Returns null when the weakly held activity has been collected or is finishing; every caller
     * treats that as a reason to stop or fall back.
     */
    private Activity getActivity() {
        Activity activity;

        if (activityRef != null) {
            activity = activityRef.get();

            if (activity != null && !activity.isFinishing())
                return activity;
        }

        return null;
    }

    /**
     * Cancels the timeout before anything else, so onTimeout cannot replace an ad that has
     * arrived. If the row was destroyed in the meantime, the new ad is destroyed at once instead
     * of shown.
     */
    private void onNativeAdLoaded(final NativeAd nativeAd) {
        dividerHidden = false;
        AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

        if (destroyed) {
            nativeAd.destroy();
            showFallback();
            return;
        }

        ListItemAdView.this.nativeAd = nativeAd;
        adLoaded = true;
        showAdContainer();

        if (nativeAdView != null) {
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());

            // A missing icon is made INVISIBLE rather than GONE, so the icon view still takes up
            // its layout space.
            final NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                nativeAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd is called only after the headline, body and icon are filled in, binding
            // the ad to the populated view.
            nativeAdView.setNativeAd(nativeAd);
        }
    }

    /**
     * Falls back only if no ad has arrived by the time the delay set in loadAd runs out.
     */
    private void onTimeout() {
        if (!destroyed && !adLoaded)
            showFallback();
    }

    private void loadNativeAd() {
        final Activity activity = getActivity();
        if (activity == null) {
            showFallback();
            return;
        }

        // Recorded before the load starts, so destroyAd releases native resources even if the load
        // never completes.
        adType = 1;

        if (AdvertisementHelper.useAdMob) {
            final String adUnitId = (BuildVars.DEBUG_VERSION ? "YOUR_ADMOB_TEST_NATIVE_AD_UNIT_ID" : RemoteConfig.getInstance().getString("tph_ad_all"));
            // An empty unit id returns without showFallback; the pending timeout is then what
            // moves the row to the placeholder.
            if (TextUtils.isEmpty(adUnitId))
                return;

            setAdLayout(true);

            // The loader and the inflated native views are built once and reused by later calls;
            // any NativeAd kept from before is destroyed first.
            if (adLoader == null) {
                nativeAdContainer = new AdMobNativeAdView(activity);
                nativeAdContainer.inflateLayout();
                nativeAdView = (NativeAdView) nativeAdContainer.findViewById(R.id.ad_container);
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.tapsell_nativead_title));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.tapsell_nativead_description));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.tapsell_nativead_cta_view));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.tapsell_nativead_logo));

                if (nativeAd != null)
                    nativeAd.destroy();

                adLoader = new AdLoader.Builder(activity, adUnitId)
                        .forNativeAd(this::onNativeAdLoaded)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                if (destroyed) {
                                    showFallback();
                                    return;
                                }

                                loadBannerAd();
                            }
                        })
                        .build();
            }

            // Re-added on every call because setAdLayout has just removed all children of
            // adContainer.
            adContainer.addView(nativeAdContainer);

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            if (BuildVars.DEBUG_VERSION) {
                adUnitId = "YOUR_TAPSELL_TEST_NATIVE_ZONE_ID";
            } else {
                // nextInt(4) yields 0 to 3, so each of the first four zone ids is picked with
                // equal chance.
                final int adIndex = new Random().nextInt(4);
                switch (adIndex) {
                    case 0:
                        adUnitId = "YOUR_TAPSELL_NATIVE_ZONE_ID_0";
                        break;

                    case 1:
                        adUnitId = "YOUR_TAPSELL_NATIVE_ZONE_ID_1";
                        break;

                    case 2:
                        adUnitId = "YOUR_TAPSELL_NATIVE_ZONE_ID_2";
                        break;

                    case 3:
                        adUnitId = "YOUR_TAPSELL_NATIVE_ZONE_ID_3";
                        break;

                    default:
                        adUnitId = "YOUR_TAPSELL_NATIVE_ZONE_ID_4";
                        break;
                }
            }

            setAdLayout(true);

            // The holder and its layout are created once; the layout resource depends on
            // LocaleUtils.isRTL at that first call.
            if (adHolder == null) {
                nativeAdLayout = new NativeAdPlainView(activity);
                adHolder = TapsellPlus.createAdHolder(activity, nativeAdLayout, LocaleUtils.isRTL ? R.layout.native_ad_right : R.layout.native_ad_left);
                nativeAdLayout.inflateLayout();
            }

            adContainer.addView(nativeAdLayout);

            TapsellPlus.requestNativeAd(activity, adUnitId, new AdRequestCallback() {
                @Override
                public void response(String s) {
                    super.response(s);
                    // The token is stored before the post because handleResponse and showNativeAd
                    // read it on the UI thread.
                    nativeAdToken = s;

                    AndroidUtilities.runOnUIThread(this::handleResponse);
                }

                @Override
                public void error(String s) {
                    AndroidUtilities.runOnUIThread(this::handleError);
                }

                private void handleError() {
                    if (destroyed) {
                        showFallback();
                        return;
                    }

                    loadBannerAd();
                }

                private void handleResponse() {
                    dividerHidden = false;
                    AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

                    if (destroyed)
                        return;

                    ListItemAdView.this.adLoaded = true;
                    showAdContainer();
                    showNativeAd();
                }
            });
        }
    }

    private void loadBannerAd() {
        final Activity activity = getActivity();
        if (activity == null) {
            showFallback();
            return;
        }

        // Set before loading so destroyAd takes the banner branch, including when this is a
        // fallback from a failed native load.
        adType = 0;

        if (AdvertisementHelper.useAdMob) {
            final String adUnitId = (BuildVars.DEBUG_VERSION ? "YOUR_ADMOB_TEST_BANNER_AD_UNIT_ID" : RemoteConfig.getInstance().getString("tph_ad_std_120"));
            if (TextUtils.isEmpty(adUnitId)) {
                showFallback();
                return;
            }

            // The AdView and its listener are created once; later calls reuse it with the unit id
            // from the first call.
            if (adView == null) {
                adView = new AdView(getContext());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(adUnitId);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AndroidUtilities.runOnUIThread(this::handleFailure);
                    }

                    @Override
                    public void onAdLoaded() {
                        AndroidUtilities.runOnUIThread(this::handleLoaded);
                    }

                    private void handleFailure() {
                        showFallback();
                        AdvertisementHelper.onAdFailed();
                    }

                    private void handleLoaded() {
                        dividerHidden = false;
                        AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

                        if (destroyed)
                            return;

                        ListItemAdView.this.adLoaded = true;
                        showAdContainer();
                    }
                });
            }

            // Clears adContainer and shrinks it to banner size before the AdView is added back.
            setAdLayout(false);
            adContainer.addView(adView);

            adView.loadAd(new AdRequest.Builder().build());
        } else {
            // Unlike the AdMob branch, this stores the zone id in the adUnitId field, which
            // showStandardBanner checks.
            if (BuildVars.DEBUG_VERSION)
                adUnitId = "YOUR_TAPSELL_TEST_BANNER_ZONE_ID";
            else
                adUnitId = "YOUR_TAPSELL_BANNER_ZONE_ID";

            setAdLayout(false);
            // BANNER_320x50 fits the box that setAdLayout(false) gives adContainer, which is 2 dp
            // larger each way.
            TapsellPlus.requestStandardBannerAd(activity, adUnitId, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                @Override
                public void response(String s) {
                    super.response(s);
                    standardAdToken = s;

                    AndroidUtilities.runOnUIThread(this::handleResponse);
                }

                @Override
                public void error(String s) {
                    AndroidUtilities.runOnUIThread(this::handleError);
                }

                private void handleError() {
                    showFallback();
                    AdvertisementHelper.onAdFailed();
                }

                private void handleResponse() {
                    dividerHidden = false;
                    AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

                    if (destroyed)
                        return;

                    ListItemAdView.this.adLoaded = true;
                    showAdContainer();
                    // Runs only on this success path, because showStandardBanner needs the token
                    // saved in response.
                    showStandardBanner();
                }
            });
        }
    }

    /**
     * Always empties adContainer first, so callers must add their ad view afterwards. fill
     * stretches the container over the row; otherwise it becomes 322 by 52 dp, the 320 by 50
     * banner plus 2 dp each way (for example, 644 by 104 px at density 2).
     */
    private void setAdLayout(boolean fill) {
        adContainer.removeAllViews();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();

        if (fill) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            params.width = AndroidUtilities.dp(320 + 2);
            params.height = AndroidUtilities.dp(50 + 2);
        }

        adContainer.setLayoutParams(params);
    }

    private void showAdContainer() {
        placeholderView.setVisibility(GONE);
        listItemView.setVisibility(GONE);
        adContainer.setVisibility(VISIBLE);
    }

    /**
     * Every load failure ends here. Besides showing the placeholder, a row that is not yet
     * destroyed is passed to destroyAd, which sets destroyed. The fallback is therefore final, and
     * later loadAd calls return at once.
     */
    private void showFallback() {
        dividerHidden = false;
        adLoaded = false;
        placeholderView.setVisibility(VISIBLE);
        listItemView.setVisibility(GONE);
        adContainer.setVisibility(GONE);

        // When the row is already destroyed, destroyAd would return early, so only the timeout is
        // cancelled here.
        if (destroyed)
            AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);
        else
            destroyAd();
    }

    /**
     * After destruction, only the placeholder can be refreshed, and only while it is visible;
     * otherwise the native view for the active SDK is refreshed if it exists.
     */
    public void refreshAd() {
        if (destroyed) {
            if (placeholderView.getVisibility() == VISIBLE)
                placeholderView.refresh();

            return;
        }

        if (AdvertisementHelper.useAdMob) {
            if (nativeAdContainer != null)
                nativeAdContainer.refresh();
        } else {
            if (nativeAdLayout != null)
                nativeAdLayout.refresh();
        }
    }

    /**
     * True once destroyAd has run or while the placeholder is visible; a live ad in adContainer
     * gives false.
     */
    public boolean isAdShowing() {
        return destroyed || placeholderView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The divider is drawn on the last pixel row across the full width, but only while no load
        // is in flight.
        if (!dividerHidden) {
            if (LocaleUtils.isRTL)
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth() - 0, getMeasuredHeight() - 1, Theme.dividerPaint);
            else
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 80 dp whatever the parent asks; width follows the parent's
        // spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(72 + 8), MeasureSpec.EXACTLY));
    }

    /**
     * Returns early if the row is destroyed, already loaded or still loading, so repeated calls
     * never start overlapping loads.
     */
    public void loadAd() {
        if (destroyed || adLoaded || dividerHidden)
            return;

        adUnitId = null;
        // Marks the load as in flight and hides the divider until a success or a fallback clears
        // it.
        dividerHidden = true;

        // This local adType shadows the field: config value 1 means banner here, while field value
        // 1 means native.
        final int adType = RemoteConfig.getInstance().getInt("tph_main_ad_type");

        final int time = RemoteConfig.getInstance().getInt("tph_main_ad_time");

        AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);
        // tph_main_ad_time is in seconds; for example, 5 gives a 5000 ms delay. The cancel just
        // before leaves only this one timeout pending.
        AndroidUtilities.runOnUIThreadDelayed(timeoutRunnable, time * 1000);

        if (adType == 1) {
            loadBannerAd();
        } else if (adType == 2) {
            loadNativeAd();
        } else {
            // Any other config value picks banner or native with equal chance.
            final boolean bannerAd = new Random().nextBoolean();

            if (bannerAd)
                loadBannerAd();
            else
                loadNativeAd();
        }
    }

    /**
     * After the first run, destroyed is true, so later calls return at once.
     */
    public void destroyAd() {
        if (destroyed)
            return;

        AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

        // adType chooses what to release: the AdView for an AdMob banner, a TapsellPlus standard
        // or native banner by its token, or the AdMob NativeAd.
        if (adType == 0) {
            if (AdvertisementHelper.useAdMob) {
                if (adView != null) {
                    adView.setAdListener(null);
                    adContainer.removeAllViews();
                    adView.destroy();
                    adView = null;
                }
            } else {
                if (standardAdToken != null) {
                    final Activity activity = getActivity();

                    if (activity != null)
                        TapsellPlus.destroyStandardBanner(activity, standardAdToken, adContainer);
                }
            }
        } else if (adType == 1) {
            if(AdvertisementHelper.useAdMob && nativeAd != null) {
                nativeAd.destroy();
            } else {
                if (nativeAdToken != null) {
                    final Activity activity = getActivity();

                    if (activity != null)
                        TapsellPlus.destroyNativeBanner(activity, nativeAdToken);
                }
            }
        }

        // destroyed is set last, after the container is emptied, so a repeat call never reaches
        // the SDK release calls again.
        adContainer.removeAllViews();
        destroyed = true;
    }

    public void pauseAd() {
        if (destroyed)
            return;

        // Only an AdMob banner is paused; native ads and TapsellPlus banners are left alone.
        if (adType == 0 && AdvertisementHelper.useAdMob && adView != null)
            adView.pause();
    }

    public void resumeAd() {
        if (destroyed)
            return;

        // Resumes only what pauseAd pauses, an AdMob banner.
        if (adType == 0 && AdvertisementHelper.useAdMob && adView != null)
            adView.resume();
    }
}
