package org.telegram.messenger;

import android.content.Context;

// Holds the application context for the component registry (AdAnalytics type 7).
public final class ContextHolder {
    /**
     * Set once in the constructor and never replaced.
     */
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
