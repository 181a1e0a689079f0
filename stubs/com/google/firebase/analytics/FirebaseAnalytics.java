// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): a plain
// service stand-in; events are kept in memory and sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Names of the events logged so far, oldest first. */
    public final ArrayList<String> loggedEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** User properties set so far, by name. */
    public final java.util.HashMap<String, String> userProperties = new java.util.HashMap<>();

    public void setUserProperty(String name, String value) {
        // A null value is stored here, whereas Firebase clears the property on null.
        userProperties.put(name, value);
    }

    /** The parameters of each logged event, in the same order as loggedEvents. */
    public final ArrayList<Bundle> loggedParams = new ArrayList<>();

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
        loggedParams.add(params);
    }
}
