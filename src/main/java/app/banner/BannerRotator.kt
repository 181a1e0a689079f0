/*
 * Rotates banner ads inside a BannerRefreshView. loadAds creates AdViews that load requests from
 * buildRequest, with listeners and paid-event handlers bound back to the rotator. rotate takes a
 * ready ad from adCache, swaps it into the view and requests a replacement that carries the
 * previous ad's refresh rate, the idle seconds and the source ID. It then waits until the ad is
 * visible before activate starts a RefreshTimerJob with the chosen rate. When the cache is empty,
 * rotate starts idleTimer instead, and the elapsed idle time is reported on the next successful
 * rotation.
 */
package app.banner

import app.cache.ConverterRegistry
import app.flow.AdViewRefresher
import app.qrcode.BannerPool
import android.app.KeyguardManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ads.googlebannerrefresh.BannerRefreshView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import i1.lpt1_2
import i1.nul_2
import app.callbacks.PaidEventHandler

class BannerRotator(
    val bannerView: BannerRefreshView,
    val config: RefreshConfig,
    val requestBuilder: AdRequest.Builder,
) {
    val scope: nul_2 = d1.j.a(lpt1_2.a.plus(d1.j.b()))
    val adCache = ConverterRegistry()
    val bannerPool: BannerPool = BannerPool(config.minRefreshRate, config.defaultRefreshRate, 1)
    val idleTimer = ElapsedTimer()
    /**
     * Holds the value returned by d1.j.r in activate; while it is active, activate returns early,
     * so a rotator runs one refresh timer at a time.
     */
    var job: d1.g1_2? = null
    /**
     * rotate resets this to READY_TO_ROTATE and sets WAITING_FOR_IMPRESSION after a swap; activate
     * sets ACTIVE.
     */
    var state = RotationState.READY_TO_ROTATE

    companion object {
        /**
         * Creates count AdViews that copy the unit ID and size from bannerView. Each one loads a
         * request, logs LoadAd and passes an AdViewRefresher to d1.j.r on the rotator's scope. For
         * example, with count 3 and refreshOverride 30, only the first request has brrp 30, and
         * the other two have the key removed.
         */
        fun loadAds(
            rotator: BannerRotator,
            count: Int = 1,
            refreshOverride: Int? = null,
            pageIndex: Int? = null,
            adSourceLabel: String? = null,
        ) {
            val bannerView = rotator.bannerView
            var i = 0
            while (i < count) {
                val adView = AdView(bannerView.context)
                adView.adUnitId = bannerView.adUnitId
                // With no size set on the container, the new view's size is left unset.
                bannerView.adSize?.let { adView.setAdSize(it) }
                adView.adListener = BannerAdListener(rotator, adView)
                adView.setOnPaidEventListener(PaidEventHandler(rotator, 16))
                // Only the first request carries the refresh parameters.
                val request = if (i == 0) {
                    rotator.buildRequest(refreshOverride, pageIndex, adSourceLabel)
                } else {
                    rotator.buildRequest(null, null, null)
                }
                adView.loadAd(request)
                val refreshEvent = RefreshEvent.LoadAd
                val viewId = bannerView.id
                Log.d("BannerRefresh", "[ID: $viewId] [${refreshEvent.name}] ")
                d1.j.r(
                    rotator.scope,
                    null,
                    null,
                    AdViewRefresher(rotator, adView, null, 1),
                    3,
                )
                i++
            }
        }
    }

    fun buildRequest(
        refreshOverride: Int?,
        pageIndex: Int?,
        adSourceLabel: String?,
    ): AdRequest {
        // Starts from the AdMob extras already on the builder, so extras the caller added earlier
        // are kept; a new Bundle is used when there are none.
        val extras = requestBuilder.build().getNetworkExtrasBundle(AdMobAdapter::class.java) ?: Bundle()
        extras.putInt("_noRefresh", 1)
        extras.putString("google-banner-refresh", "1.7.0")
        extras.putInt("brb", config.minRefreshRate)
        extras.putInt("brrd", config.defaultRefreshRate)
        val rates = Bundle()
        // Copies each override rate, keyed by ad source ID, into the nested "brro" bundle as an
        // Int.
        val iterator = config.overrideRates.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            rates.putInt(key, value.toInt())
        }
        extras.putBundle("brro", rates)
        // Removing these keys before the conditional puts means a null argument sends no value,
        // rather than the one left by the previous call.
        extras.remove("brrp")
        extras.remove("brpi")
        extras.remove("brpas")
        if (refreshOverride != null) {
            extras.putInt("brrp", refreshOverride)
        }
        if (pageIndex != null) {
            extras.putInt("brpi", pageIndex)
        }
        if (adSourceLabel != null) {
            extras.putString("brpas", adSourceLabel)
        }
        // This writes the extras back into the shared builder; the brrp, brpi and brpas keys
        // are cleared at the start of each call.
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        requestBuilder.setRequestAgent("google-banner-refresh-1.7.0")
        return requestBuilder.build()
    }

    /**
     * Destroys both the cached and the loading views before clearing the lists, then calls d1.j.e
     * on the scope, drops the job, queues an IdleTimerTask and returns the timer to STOPPED.
     */
    fun destroyAll() {
        for (adView in adCache.cachedAds) {
            adView.destroy()
        }
        for (adView in adCache.loadingAds) {
            adView.destroy()
        }
        adCache.cachedAds.clear()
        adCache.loadingAds.clear()
        d1.j.e(scope, null)
        job = null
        idleTimer.executor.execute(IdleTimerTask(idleTimer, 0))
        idleTimer.reset()
    }

    fun activate(adView: AdView) {
        // Only the view currently shown can start a refresh timer; calls for any other view are
        // ignored.
        if (adView !== bannerView.currentAdView) return
        val activeJob = job
        if (activeJob != null && activeJob.isActive) return
        val responseInfo = adView.responseInfo
        val adapterInfo = responseInfo?.loadedAdapterResponseInfo
        val adSourceName = adapterInfo?.adSourceName
        val adSourceId = adapterInfo?.adSourceId
        // A missing source ID or a missing entry falls back to defaultRefreshRate, labelled
        // "Default". For example, overrideRates {"123": 45} with source ID "123" gives 45 and
        // "Override".
        val override = adSourceId?.let { config.overrideRates[it] }
        val refreshPair = if (override == null) {
            i0.com2_2(Integer.valueOf(config.defaultRefreshRate), "Default")
        } else {
            i0.com2_2(Integer.valueOf(override.toInt()), "Override")
        }
        val seconds = (refreshPair.a as Number).toInt()
        val source = refreshPair.b as String
        state = RotationState.ACTIVE
        val refreshEvent = RefreshEvent.AdVisible
        val resolvedName = adSourceName ?: ""
        val resolvedId = adSourceId ?: ""
        val logMessage = "Ad source name: $resolvedName, Ad source ID: $resolvedId, Refresh rate for ad source ID: $seconds, Refresh rate source: $source."
        val viewId = bannerView.id
        Log.d("BannerRefresh", "[ID: $viewId] [${refreshEvent.name}] $logMessage")
        job = d1.j.r(
            scope,
            null,
            null,
            RefreshTimerJob(seconds, this, null),
            3,
        )
    }

    suspend fun rotate() {
        state = RotationState.READY_TO_ROTATE
        val takenAd = adCache.takeAd()
        val fallbackAdView = takenAd
        if (fallbackAdView == null) {
            // The timer starts only from STOPPED, so a RUNNING timer keeps its start time and a
            // PAUSED one is left for onStart to resume.
            synchronized(idleTimer.lock) {
                if (idleTimer.timerState == TimerState.STOPPED) {
                    idleTimer.stopwatch = idleTimer.clock.a()
                    idleTimer.timerState = TimerState.RUNNING
                }
            }
            val refreshEvent = RefreshEvent.RotateFailure
            val viewId = bannerView.id
            Log.d("BannerRefresh", "[ID: $viewId] [${refreshEvent.name}] Starting idle timer.")
            return
        }
        val previousAdView = bannerView.currentAdView
        state = RotationState.WAITING_FOR_IMPRESSION
        bannerView.removeAllViews()
        bannerView.addView(fallbackAdView)
        bannerView.currentAdView = fallbackAdView
        // Read before the reset further down, so the idle time reaches both the log and the
        // replacement request.
        val idleSeconds = idleTimer.getElapsedSeconds()
        val rotateLog = "Idle time: ${idleSeconds}s, Banners in cache: ${adCache.cacheSize()}."
        EventLogger.logEvent(RefreshEvent.RotateSuccess, rotateLog, bannerView.id)
        // The first rotation has no previous ad and requests no refresh parameters. Otherwise the
        // previous ad's override rate, or the default, is sent with the idle seconds and its
        // source ID; for example, an override of 60 after 12 idle seconds gives loadAds(this, 1,
        // 60, 12, id).
        if (previousAdView == null) {
            loadAds(this, count = 1)
        } else {
            val prevInfo = previousAdView.responseInfo?.loadedAdapterResponseInfo?.adSourceId
            val rate = if (prevInfo == null) config.defaultRefreshRate else config.overrideRates[prevInfo] ?: config.defaultRefreshRate
            loadAds(this, 1, rate, idleSeconds, prevInfo)
        }
        idleTimer.reset()
        val responseInfo = fallbackAdView.responseInfo
        val adapterInfo = responseInfo?.loadedAdapterResponseInfo
        // These ad sources are not polled for visibility.
        if (adapterInfo?.adSourceId == "5450213213286189855" || adapterInfo?.adSourceId == "1215381445328257950") {
            return
        }
        // Poll until the ad is shown on an interactive, unlocked screen.
        while (!(fallbackAdView.isShown &&
                ((fallbackAdView.context.getSystemService("power") as? PowerManager)?.isInteractive ?: true) &&
                ((fallbackAdView.context.getSystemService("keyguard") as? KeyguardManager)?.isKeyguardLocked?.not() ?: true))
        ) {
            // A missing PowerManager or KeyguardManager counts as satisfied; d1.j.g(5000L) is
            // called between checks.
            d1.j.g(5000L)
        }
        // activate does nothing if another view has become current during the polling.
        activate(fallbackAdView)
    }
}
