/*
 * A FrameLayout that holds an ad unit ID, an ad size and a RefreshConfig, each kept from its first
 * set call only, with later calls logged and ignored. It also keeps an ad listener, a paid-event
 * listener and the AdView now shown, whose ResponseInfo it exposes.
 */
package com.google.android.ads.googlebannerrefresh

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import app.banner.BannerRotator
import app.banner.RefreshConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

/**
 * The BannerRefreshView used to display the banner view.
 */
class BannerRefreshView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
  private var _adUnitId: String? = null

  // Reading adUnitId before setAdUnitId has been called throws, so callers must set the ID first.
  @get:Throws(IllegalStateException::class)
  val adUnitId: String
    get() = _adUnitId ?: throw IllegalStateException("adUnitId must not be null.")

  private var _adSize: AdSize? = null

  val adSize: AdSize?
    get() = _adSize

  private var _configuration: RefreshConfig? = null

  val configuration: RefreshConfig?
    get() = _configuration

  internal var bannerManager: BannerRotator? = null

  // The identity hash code usually differs between live views, but it is not guaranteed to be
  // unique.
  internal var id: Int = System.identityHashCode(this@BannerRefreshView)

  internal var currentAdView: AdView? = null

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
  }

  // The first call wins: setAdSize(AdSize.BANNER) followed by setAdSize(AdSize.LARGE_BANNER) keeps
  // BANNER and logs a warning.
  fun setAdSize(size: AdSize) {
    if (_adSize == null) {
      _adSize = size
    } else {
      Log.w("BannerRefresh", "Ignoring new ad size. It can only be set once.")
    }
  }

  fun setAdUnitId(adUnitId: String) {
    if (_adUnitId == null) {
      _adUnitId = adUnitId
    } else {
      Log.w("BannerRefresh", "Ignoring new ad unit ID. It can only be set once.")
    }
  }

  fun setConfiguration(configuration: RefreshConfig) {
    if (_configuration == null) {
      _configuration = configuration
    } else {
      Log.w("BannerRefresh", "Ignoring new configuration. It can only be set once.")
    }
  }

  var adListener: AdListener? = null
    set(listener) {
      field = listener
    }

  // This is null while no AdView is current.
  val responseInfo: ResponseInfo?
    /** [ResponseInfo] of the currently loaded ad. */
    get() {
      return currentAdView?.responseInfo
    }

  /** Listener for the paid events of the loaded ads. */
  var onPaidEventListener: OnPaidEventListener? = null
    set(listener) {
      field = listener
    }

  companion object {
    internal const val DEFAULT_FLAGS = 0
  }
}
