// Stand-in for Google Mobile Ads' AdView (ad network SDK, not rebuilt): a banner with no ad to fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // No fill: the listener set at answer time hears the failure on the main thread.
    public void loadAd(AdRequest adRequest) {
        // No size or unit ID is needed here; Google Mobile Ads throws IllegalStateException
        // without them.
        LoadAdError.postNoFill(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
