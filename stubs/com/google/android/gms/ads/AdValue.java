// Stand-in for Google Mobile Ads' AdValue (ad network SDK, not rebuilt).
package com.google.android.gms.ads;

public class AdValue {

    public long getValueMicros() {
        // Fixed values; Google Mobile Ads gives the paid amount in micros.
        return 0;
    }

    public String getCurrencyCode() {
        return "";
    }

    public int getPrecisionType() {
        return 0;
    }
}
