// Stand-in for Google Mobile Ads' AdapterResponseInfo (ad network SDK, not rebuilt).
package com.google.android.gms.ads;

public class AdapterResponseInfo {

    public String getAdSourceName() {
        return "";
    }
}
