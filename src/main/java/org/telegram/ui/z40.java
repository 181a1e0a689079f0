package org.telegram.ui;

import android.content.Context;

import app.ads.AdBannerView;

// The ad banner in the main screen's top panel; m is the screen that holds it.
public class z40 extends AdBannerView {
    /**
     * Back-reference to the holding screen, set once; x60.c4 points the other way.
     */
    public final x60 m;

    public z40(Context context, x60 m) {
        super(context);
        this.m = m;
    }
}
