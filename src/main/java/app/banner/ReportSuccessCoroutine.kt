/*
 * Runs after a banner loader succeeds. It refills the pool, moves the loader into the ready cache
 * and logs the ad source with the ready count. Finally it notifies the displayed banner's
 * listener.
 */
package app.banner

import com.google.android.gms.ads.AdView

suspend fun BannerRotator.reportSuccess(bannerLoader: AdView) {
    adCache.run {
        bannerPool.fillPool()
        moveToReady(bannerLoader)
        // A response without adapter info logs empty source fields.
        val adSourceName =
            bannerLoader.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
        val adSourceId =
            bannerLoader.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
        RefreshLogger.log(
            RefreshEvent.LoadAdSuccess,
            buildString {
                append("Ad source name: ")
                append(adSourceName)
                append(", Ad source ID: ")
                append(adSourceId)
                append(", Banners in cache:, ")
                append(readySize())
                append(".")
            },
            bannerView.id
        )
        // Rotates only if the rotator was already waiting to rotate and the cache now holds a
        // banner.
        if (state == RotationState.READY_TO_ROTATE && readySize() > 0) {
            rotate()
        }
        bannerView.adListener?.onAdLoaded()
    }
}
