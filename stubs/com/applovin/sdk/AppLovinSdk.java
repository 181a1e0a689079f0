// Stand-in for the AppLovin SDK's AppLovinSdk (ad network SDK, not rebuilt): never initialized, as
// the network is not there.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        // Always false; AppLovin's turns true once initialization has finished.
        return false;
    }
}
