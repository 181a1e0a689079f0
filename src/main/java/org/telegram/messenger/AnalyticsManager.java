/*
 * Keeps one lazily created FirebaseAnalytics wrapper, bound to the application context, and
 * forwards user properties and named events to it unchanged.
 */
package org.telegram.messenger;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager
{

    private static AnalyticsManager instance;

    /**
     * The first call builds the instance, so ApplicationLoader.applicationContext must already be
     * set by then.
     */
    public static AnalyticsManager getInstance()
    {
        if (instance == null)
            instance = new AnalyticsManager();
        return instance;
    }

    private FirebaseAnalytics analytics;

    public AnalyticsManager()
    {
        analytics = FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext);
    }

    public void setUserProperty(String name, String value)
    {
        analytics.setUserProperty(name, value);
    }

    /**
     * The annotations require a non-null event name of 1 to 40 characters; the bundle is passed
     * through as is.
     */
    public void logEvent(@NonNull @Size(min = 1L, max = 40L) String eventName, Bundle bundle)
    {
        analytics.logEvent(eventName, bundle);
    }
}
