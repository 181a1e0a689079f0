// Stand-in for the AppLovin SDK's AppLovinSdkSettings (ad network SDK, not rebuilt).
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean creativeDebuggerEnabled;

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }
}
