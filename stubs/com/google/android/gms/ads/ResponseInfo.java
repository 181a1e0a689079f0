// Stand-in for Google Mobile Ads' ResponseInfo (ad network SDK, not rebuilt): no adapter answered.
package com.google.android.gms.ads;

public class ResponseInfo {

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }
}
