// Stand-in for Google Mobile Ads' MediationInterstitialAdConfiguration (ad network SDK, not rebuilt): what the
// SDK hands an adapter for a interstitial load; the tree reads nothing of it.
package com.google.android.gms.ads.mediation;

public class MediationInterstitialAdConfiguration {
}
