/*
 * Wraps a single InnerBannerView inside a FrameLayout, passing the getters and setters straight
 * through to it and adding lifecycle control for the ads it holds. pauseAds and resumeAds record
 * the paused flag and, unless the view is destroyed, pause or resume the ad currently displayed
 * plus every banner in the refresh controller's two pooled lists. Visibility is kept in step both
 * ways: setVisibility here updates the inner view, and the inner view reports back through
 * setVisibilityInternal, which touches only this frame and so does not loop. shouldShowAd combines
 * a placement bitmask, an error cooldown and a show decision.
 */
package ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdPlaceholderView;
import app.ads.AdConfigManager;
import app.ads.AdSettings;
import app.media.trim.MediaHelper;

import ads2.BannerAdView;

import adviews.AdViewLists;

import bannerrefresh.RefreshController;

import com.google.android.ads.googlebannerrefresh.BannerRefreshView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import adlisteners.BannerListener;

import java.util.ArrayList;

import org.telegram.messenger.BuildVars;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LoadingProgressView;

import layout.LayoutHelper;

public final class BannerAdContainer extends FrameLayout {

    /**
     * The only child view, and the target of every delegating method below.
     */
    public final InnerBannerView inner;

    public BannerAdContainer(int type, Context context, BaseFragment fragment) {
        // Defaults to showing the preloader, with no top margin and no horizontal padding.
        this(context, fragment, type, true, 0, 0);
    }

    public BannerAdContainer(Context context, BaseFragment actionBarHost, int type, boolean usePreloader, int topMarginDp, int horizontalPaddingDp) {
        super(context);
        inner = new InnerBannerView(this, context, actionBarHost, type, usePreloader, topMarginDp, horizontalPaddingDp);
        // Adds the inner view at match-parent width and wrap-content height, centered in this
        // frame.
        addView(inner, LayoutHelper.createFrameWithGravity(-1, -2, Gravity.CENTER));
    }

    public FrameLayout getAdViewInner() {
        return inner.getAdViewInner();
    }

    public AdPlaceholderView getErrorView() {
        return inner.getErrorView();
    }

    public TextView getInfoText() {
        return inner.getInfoText();
    }

    public TextView getLoadingText() {
        return inner.getLoadingText();
    }

    public LoadingProgressView getLoadingView() {
        return inner.getLoadingView();
    }

    public int getViewHeight() {
        return inner.getViewHeight();
    }

    /**
     * The paused flag is set even when the view is destroyed, so its paused state stays accurate
     * while the ad views are left alone.
     */
    public final void pauseAds() {
        BannerAdView iv = inner;
        iv.paused = true;
        if (!iv.destroyed) {
            BannerRefreshView refreshView = iv.bannerRefreshView;
            if (refreshView != null) {
                // The BaseAdView held by the refresh view is the one currently displayed and is
                // paused on its own before the pooled ones.
                BaseAdView currentAdView = refreshView.f;
                if (currentAdView != null) {
                    currentAdView.pause();
                }
                RefreshController controller = refreshView.d;
                if (controller != null) {
                    // Pause every pooled banner as well
                    AdViewLists lists = controller.adViewLists;
                    // Both pools are cast to ArrayList with AdView elements, so any other content
                    // there throws ClassCastException.
                    for (Object view : (ArrayList<?>) lists.primaryViews) {
                        ((AdView) view).pause();
                    }
                    for (Object view : (ArrayList<?>) lists.secondaryViews) {
                        ((AdView) view).pause();
                    }
                }
            }
        }
    }

    public final void reload() {
        inner.resetAd();
    }

    /**
     * Mirrors pauseAds step for step, clearing the flag and resuming the current and pooled
     * banners.
     */
    public final void resumeAds() {
        BannerAdView iv = inner;
        iv.paused = false;
        if (!iv.destroyed) {
            BannerRefreshView refreshView = iv.bannerRefreshView;
            if (refreshView != null) {
                BaseAdView currentAdView = refreshView.f;
                if (currentAdView != null) {
                    currentAdView.resume();
                }
                RefreshController controller = refreshView.d;
                if (controller != null) {
                    // Resume every pooled banner as well
                    AdViewLists lists = controller.adViewLists;
                    for (Object view : (ArrayList<?>) lists.primaryViews) {
                        ((AdView) view).resume();
                    }
                    for (Object view : (ArrayList<?>) lists.secondaryViews) {
                        ((AdView) view).resume();
                    }
                }
            }
        }
    }

    /**
     * Type 1 banners are checked under placement 6, every other type under placement 3.
     */
    public final boolean shouldShowAd() {
        BannerAdView iv = inner;
        int placementType = iv.type == 1 ? 6 : 3;
        int accountId = iv.actionBarHost.getCurrentAccount();

        if (BuildVars.LOGS_ENABLED) {
        }

        int showDecision = MediaHelper.getAdShowDecision(placementType, accountId, true);
        boolean inCooldown = MediaHelper.isInErrorCooldown(placementType);

        boolean hasPlacement;
        // Type 1 skips the places check; other types use their type value as a bit, e.g. type 4
        // with places 5 gives 4 and passes, while missing settings give 0 and fail.
        if (iv.type == 1) {
            hasPlacement = true;
        } else {
            AdSettings s = AdConfigManager.getSettings(3);
            hasPlacement = (s == null ? 0 : s.places & iv.type) != 0;
        }

        // All three conditions must hold, and any show decision above zero counts as allowed.
        return hasPlacement && !inCooldown && showDecision > 0;
    }

    @Override
    public void setBackgroundColor(int color) {
        inner.setBackgroundColor(color);
    }

    public void setInfoText(String text) {
        inner.setInfoText(text);
    }

    public void setListener(BannerListener listener) {
        inner.setListener(listener);
    }

    public void setNeedDividerBottom(boolean need) {
        inner.setNeedDividerBottom(need);
    }

    public void setNeedDividerTop(boolean need) {
        inner.setNeedDividerTop(need);
    }

    public void setShowLoading(boolean show) {
        inner.setShowLoading(show);
    }

    /**
     * The inner view's override calls back into setVisibilityInternal, which only sets this frame,
     * so the two views end with the same visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        inner.setVisibility(visibility);
    }

    /**
     * Sets only this frame's visibility, so the inner view can call it without setting off its own
     * override again.
     */
    public void setVisibilityInternal(int visibility) {
        super.setVisibility(visibility);
    }

    public void setShowOnLoad(boolean show) {
        inner.setShowOnLoad(show);
    }

    public void setShowWhenNeed(boolean vis) {
        inner.setShowWhenNeed(vis);
    }

    /**
     * Asks the inner view to load an ad again.
     */
    public final void recycle() {
        inner.loadAd();
    }
}
