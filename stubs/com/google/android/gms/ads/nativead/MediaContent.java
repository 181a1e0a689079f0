// Stand-in for Google Mobile Ads' MediaContent (ad network SDK, not rebuilt).
package com.google.android.gms.ads.nativead;

public interface MediaContent {
}
