// Stand-in for Google Mobile Ads' MediationRewardedAdConfiguration (ad network SDK, not rebuilt): what the
// SDK hands an adapter for a rewarded load; the tree reads nothing of it.
package com.google.android.gms.ads.mediation;

public class MediationRewardedAdConfiguration {
}
