// Stand-in for Google Mobile Ads' LoadAdError (ad network SDK, not rebuilt).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    // The error a network reports when it has no ad to fill.
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }

    // Posts the no-fill answer to the main thread, as the network calls its listeners there.
    public static void postNoFill(java.util.function.Consumer<LoadAdError> listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.accept(noFill()));
    }
}
