/*
 * Bundles what a backend is created with: the Android context, two clocks and the backend's name.
 * All are fixed at construction and exposed as public final fields.
 */
package app.transport;

import android.content.Context;

import app.transport.time.Clock;

/**
 * The creation context of one named transport backend.
 */
public final class CreationContext {
    public final Context context;
    public final Clock clock;
    public final Clock secondClock;
    public final String backendName;

    public CreationContext(Context context, Clock clock, Clock secondClock, String backendName) {
        this.context = context;
        this.clock = clock;
        this.secondClock = secondClock;
        this.backendName = backendName;
    }
}
