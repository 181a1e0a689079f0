/*
 * Gives the mediation package an AppOpenAdManager that takes all behaviour unchanged from the
 * admob one.
 */
package org.telegram.advertisement.mediation;

import android.app.Application;

public class AppOpenAdManager extends org.telegram.advertisement.mediation.admob.AppOpenAdManager {
    public AppOpenAdManager(Application application) {
        super(application);
    }
}
