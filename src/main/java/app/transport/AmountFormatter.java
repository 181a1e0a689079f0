package app.transport;

import android.content.Context;

import app.transport.time.Clock2;

/**
 * The creation context of one named transport backend.
 */
public final class AmountFormatter {
    public final Context context;
    public final Clock2 clock;
    public final Clock2 secondClock;
    public final String backendName;

    public AmountFormatter(Context context, Clock2 clock, Clock2 secondClock, String backendName) {
        this.context = context;
        this.clock = clock;
        this.secondClock = secondClock;
        this.backendName = backendName;
    }
}
