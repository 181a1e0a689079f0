package com.google.ads.mediation.applovin;

// Stand-in for the AppLovin mediation adapter's AppLovinInitializer (com.google.ads.mediation:applovin): the
// listener type only.
public class AppLovinInitializer {
    public interface OnInitializeSuccessListener {
        void onInitializeSuccess();
    }
}
