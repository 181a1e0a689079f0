/*
 * After a failed load, it tells the banner's listener and logs the pool's retry delay. It waits
 * for the pool, then that delay, and reloads with a fresh request.
 */
package app.banner

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.delay

suspend fun BannerRotator.retryLoad(loadAdError: LoadAdError, bannerLoader: AdView) {
    bannerView.adListener?.onAdFailedToLoad(loadAdError)
    val request = buildRequest(null, null, null)
    val nextRetrySeconds = bannerPool.nextRetrySeconds()
    RefreshLogger.log(RefreshEvent.LoadAdFailure, "${nextRetrySeconds}s until next retry.", bannerView.id)
    bannerPool.awaitReady()
    delay(nextRetrySeconds * 1000L)
    bannerLoader.loadAd(request)
}
