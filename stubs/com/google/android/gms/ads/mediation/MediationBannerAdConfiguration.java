// Stand-in for Google Mobile Ads' MediationBannerAdConfiguration (ad network SDK, not rebuilt): what the
// SDK hands an adapter for a banner load; the tree reads nothing of it.
package com.google.android.gms.ads.mediation;

public class MediationBannerAdConfiguration {
}
