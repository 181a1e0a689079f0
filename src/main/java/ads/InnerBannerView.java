/*
 * Subclasses BannerAdView so that every visibility change it receives is copied to its owning
 * BannerAdContainer.
 */
package ads;

import android.content.Context;

import ads2.BannerAdView;

import org.telegram.ui.ActionBar.BaseFragment;

/*
    Banner view that mirrors its visibility changes to the owning container.
 */
public final class InnerBannerView extends BannerAdView {

    /**
     * Container whose frame visibility is kept equal to this view's.
     */
    public final BannerAdContainer owner;

    public InnerBannerView(BannerAdContainer owner, Context context, BaseFragment actionBarHost, int type, boolean usePreloader, int topMarginDp, int horizontalPaddingDp) {
        super(context, actionBarHost, type, usePreloader, topMarginDp, horizontalPaddingDp);
        this.owner = owner;
    }

    /**
     * Sets the container through setVisibilityInternal, which does not call back into this view,
     * so the two overrides never recurse.
     */
    @Override
    public final void setVisibility(int v) {
        super.setVisibility(v);
        owner.setVisibilityInternal(v);
    }
}
