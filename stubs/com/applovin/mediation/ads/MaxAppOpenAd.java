package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

// Stand-in for the AppLovin SDK's MaxAppOpenAd (com.applovin:applovin-sdk): no network, no ad to load.
public class MaxAppOpenAd {
    public final String adUnitId;
    public MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls the listener; AppLovin reports a load or a failure to it.
     */
    public void loadAd() {
    }
}
