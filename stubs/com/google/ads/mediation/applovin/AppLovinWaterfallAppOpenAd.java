package com.google.ads.mediation.applovin;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAppOpenAd;

// Stand-in for the AppLovin mediation adapter's AppLovinWaterfallAppOpenAd (com.google.ads.mediation:applovin):
// c is the mediation callback, d the app-open ad it loads.
public class AppLovinWaterfallAppOpenAd implements MaxAdListener {
    public Object c = new Object();
    public MaxAppOpenAd d;
}
