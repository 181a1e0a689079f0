/*
 * Shows a banner ad in a fixed-height frame that stacks an info label, a loading skeleton with a
 * caption, an optional error placeholder and a container for the live ad view. The ad width comes
 * from the window, the tablet pane and the padding. onMeasure works it out again on every pass,
 * and if the resulting size changes it tears the ad down and loads it again. loadAd checks the
 * show decision, the error cooldown and the placement settings, then builds a refreshing banner
 * view with per-key refresh intervals and starts rotation. resetAd undoes that and picks which
 * placeholder child is visible; idle and loading gate both methods, and within this class only
 * resetAd clears loading.
 */
package ads2

import app.media.trim.getAdShowDecision
import app.media.trim.isInErrorCooldown
import app.media.trim.recordAdShown
import app.ads.AdConfigManager
import app.ads.AdPlaceholderView
import adviews.BannerAdViewImpl
import app.components.AdAnalytics
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.banner.BannerRotator
import app.banner.RefreshConfig
import app.banner.RefreshEvent
import com.google.android.ads.googlebannerrefresh.BannerRefreshView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import helpers.LayoutHelper
import helpers.TimeConverter
import listeners.BannerListener
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.R
import org.telegram.messenger.RemoteConfigStore
import org.telegram.ui.ActionBar.ActionBarLayout
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.LoadingProgressView
import org.telegram.ui.LaunchActivity

/**
 * Type 1 selects the main ad unit and gets an error placeholder; other types need their bit set in
 * the placement settings. sidePadding and sideMargin are passed through dp() when the ad width is
 * computed.
 */
abstract class BannerAdView(context: Context, @JvmField val actionBarHost: BaseFragment, @JvmField val type: Int, @JvmField val inActionBarLayout: Boolean, @JvmField val sidePadding: Int, @JvmField val sideMargin: Int) : FrameLayout(context) {
    @JvmField var listener: BannerListener? = null
    @JvmField val adViewContainer: FrameLayout
    @JvmField var adSize: AdSize
    @JvmField var loading = false
    @JvmField val loadingView: LoadingProgressView
    @JvmField val loadingText: TextView
    /**
     * The cast runs during construction, so every concrete subclass must also be a
     * BannerAdViewImpl or creating it throws ClassCastException.
     */
    @JvmField val refreshCallback = DispatchRunnable(this as BannerAdViewImpl, 0)
    @JvmField var refreshView: BannerRefreshView? = null
    @JvmField var ready = false
    @JvmField var counter = 0
    @JvmField var errorView: AdPlaceholderView? = null
    @JvmField var showLoading = false
    @JvmField var showWhenNeed = false
    @JvmField var showOnLoad = false
    /**
     * True while no refresh view is attached: resetAd does nothing while idle, and loadAd builds a
     * new ad only when idle.
     */
    @JvmField var idle: Boolean = true
    @JvmField val infoText: TextView
    /**
     * Must stay declared above the init block, because Kotlin runs initializers in order and
     * getAdSize reads adContext from init.
     */
    @JvmField val adContext: Context = context
    @JvmField var needDividerTop = false
    @JvmField var needDividerBottom = false

    init {
        setBackgroundColor(Theme.getColor(null, Theme.key_windowBackground, false))
        setOnTouchListener { _, _ -> true }
        // Computed before the children so the loading skeleton can be sized from it.
        adSize = getAdSize()
        infoText = TextView(context)
        infoText.setTextColor(Theme.getColor(null, Theme.key_infoText, false))
        infoText.setTextSize(16f)
        infoText.gravity = Gravity.CENTER
        addView(infoText, LayoutHelper.createFrame(-1, -1, 17))

        loadingView = LoadingProgressView(context, null)
        loadingView.setIsAdvertisement(true)
        loadingView.setIsSingleCell(true)
        loadingView.setViewType(2)
        // The extra 2 matches getViewHeight and the 1-unit top and bottom margins given to the ad
        // container below.
        loadingView.setAdvertisementHeight(adSize.height + 2)
        addView(loadingView, LayoutHelper.createFrame(-1, -1, 17))
        loadingView.visibility = GONE

        loadingText = TextView(context)
        loadingText.setTextColor(Theme.getColor(null, Theme.key_loadingText, false))
        loadingText.setTextSize(16f)
        loadingText.gravity = Gravity.CENTER
        loadingText.setText(R.string.GraphAdvertisement)
        addView(loadingText, LayoutHelper.createFrame(-1, -1, 17))
        loadingText.visibility = GONE

        // Only type 1 gets a placeholder, and its presence changes how resetAd sets visibility and
        // what it reports to the listener.
        if (type == 1) {
            val placeholder = AdPlaceholderView(context)
            errorView = placeholder
            addView(placeholder, LayoutHelper.createFrame(-1, -1, 17))
            placeholder.visibility = GONE
        }

        adViewContainer = FrameLayout(context)
        // The side margins here are the same sideMargin that getAdSize subtracts from the width.
        addView(adViewContainer, LayoutHelper.createFrame(-1, -1f, 17, sideMargin.toFloat(), 1f, sideMargin.toFloat(), 1f))
    }

    private fun getAdSize(): AdSize {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val ctx: Context = adContext
        var availableWidth = ctx.resources.displayMetrics.widthPixels.toFloat()
        // In portrait on API 30 and later, the current window bounds are used instead of the
        // display width, so split-screen windows get their real width.
        if (!isLandscape && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics = windowManager.currentWindowMetrics
            availableWidth = windowMetrics.bounds.width().toFloat()
        }
        // Example at density 2 with a 2000 px width: the side pane is 35% minus 8 px, which is 692
        // px, kept at 640 px or more. The layers layout then gets min(640, 2000 - 692) = 640 px,
        // and the right layout gets min(1020, 2000 - 72) = 1020 px.
        if (AndroidUtilities.isTablet(false)) {
            var tabletWidth: Float
            if (!AndroidUtilities.isSmallScreen && (!AndroidUtilities.isInMultiWindow() || isLandscape)) {
                tabletWidth = availableWidth / 100f * 35f - AndroidUtilities.dp(4f)
                if (tabletWidth < AndroidUtilities.dp(320f)) {
                    tabletWidth = AndroidUtilities.dp(320f).toFloat()
                }
            } else {
                tabletWidth = availableWidth
            }
            if (actionBarHost.parentActivity is LaunchActivity) {
                val launchActivity = actionBarHost.parentActivity as LaunchActivity
                if (actionBarHost.parentLayout == launchActivity.layersActionBarLayout) {
                    tabletWidth = minOf(AndroidUtilities.dp(320f).toFloat(), availableWidth - tabletWidth)
                } else if (actionBarHost.parentLayout == launchActivity.rightActionBarLayout) {
                    tabletWidth = minOf(AndroidUtilities.dp(510f).toFloat(), availableWidth - AndroidUtilities.dp(36f))
                }
            }
            availableWidth = tabletWidth
        }
        // When bottom sheet tabs are showing in the host layout, 20 dp less width is available.
        if (inActionBarLayout && actionBarHost.parentLayout is ActionBarLayout) {
            val layout = actionBarHost.parentLayout as ActionBarLayout
            if (layout.bottomSheetTabs != null && !layout.bottomSheetTabs.tabs.isEmpty()) {
                availableWidth -= AndroidUtilities.dp(20f).toFloat()
            }
        }
        // Subtract the side paddings and margins from the available width.
        val outerPaddingPx = AndroidUtilities.dp((sidePadding * 2).toFloat()) + AndroidUtilities.dp((sideMargin * 2).toFloat())
        // The pixel width is capped at 2560 before being converted to dp. Example: 1080 px wide,
        // sidePadding 8, sideMargin 0, density 2.625 leaves about 1038 px, or about 395 dp.
        val adWidthDp = (Math.min(2560f, (availableWidth - outerPaddingPx)) / AndroidUtilities.density).toInt()
        val adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidthDp)
        if (adaptiveAdSize.height < 50) {
            return AdSize.BANNER // Fallback to the classic small banner if we lack space for an adaptive one.
        }
        return adaptiveAdSize
    }

    /**
     * Tears down the current ad and chooses which placeholder is shown. The idle check makes
     * repeated calls do nothing, so hide tracking fires once for each loaded ad.
     */
    fun resetAd() {
        if (idle) {
            return
        }
        AdAnalytics.getInstance().trackHide(type, "banner")
        // The listener is swapped for an empty one first, so callbacks raised while the ad view is
        // destroyed no longer reach this view.
        refreshView?.let { refreshView ->
            refreshView.setAdListener(EmptyAdListener())
            adViewContainer.removeAllViews()
            refreshView.d?.destroyAll()
            refreshView.d = null
            refreshView.f?.destroy()
            refreshView.f = null
            this.refreshView = null
        }
        idle = true
        loading = false
        adViewContainer.visibility = GONE
        val current: View = infoText
        val text: View = loadingText
        val progress: View = loadingView
        val error = this.errorView
        // With an error placeholder, it alone is shown and refreshed, and a show event is sent.
        // Otherwise the skeleton follows showLoading, and the info text is hidden when showOnLoad
        // is set.
        if (error != null) {
            error.refresh()
            error.visibility = View.VISIBLE
            progress.visibility = GONE
            text.visibility = GONE
            infoText.visibility = GONE
            error.sendShowEvent()
        } else {
            progress.visibility = if (showLoading) View.VISIBLE else GONE
            text.visibility = if (showLoading) View.VISIBLE else GONE
            current.visibility = if (showOnLoad) View.GONE else View.VISIBLE
        }
        // Under showWhenNeed or showOnLoad, the view stays visible only if it has an error
        // placeholder. Otherwise it is always visible, and the listener receives the same boolean.
        visibility = if (showWhenNeed || showOnLoad) {
            if (error != null) View.VISIBLE else View.GONE
        } else {
            View.VISIBLE
        }
        listener?.onVisibilityChanged(if (showWhenNeed || showOnLoad) {
            error != null
        } else {
            true
        })
    }

    /**
     * Returns early while a load is in progress. Any failed check resets and returns, even if an
     * ad is already showing.
     */
    fun loadAd() {
        if (loading) {
            return
        }
        // The same mask feeds the show decision, the cooldown check, recordAdShown and the ad
        // listener.
        val targetMask = if (type == 1) 6 else 3
        val showFlag = getAdShowDecision(targetMask, actionBarHost.currentAccount, true)
        val isInErrorCooldown = isInErrorCooldown(targetMask)
        // Missing settings count as 0. Example: type 2 with places 6 gives 2 and is allowed; with
        // places 4 it gives 0 and the banner is reset.
        val typeMatches = if (type == 1) true else ((AdConfigManager.getSettings(3)?.places ?: 0) and type) != 0

        if (!typeMatches || isInErrorCooldown || showFlag <= 0) {
            resetAd()
            return
        }

        // showWhenNeed views stay hidden until a load passes the checks, and are revealed here
        // even when an ad is already running.
        if (showWhenNeed && !showOnLoad && visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            listener?.onVisibilityChanged(true)
        }

        // Past this point an existing ad keeps running; only an idle view builds a new one.
        if (!idle) {
            return
        }

        val unitId = when (type) {
            1 -> RemoteConfigStore.getInstance().getString("tph_mob_bnr_main")
            else -> RemoteConfigStore.getInstance().getString("tph_mob_bnr")
        }
        if (TextUtils.isEmpty(unitId)) {
            loading = false
            resetAd()
            return
        }
        // Set before any view work so that calls made during setup return at the first check.
        loading = true
        // Only a decision of exactly 1 records a show; larger positive values load without
        // recording.
        if (showFlag == 1) {
            recordAdShown(targetMask)
        }
        val advertisementHeight = adSize.height + 2
        loadingView.setAdvertisementHeight(advertisementHeight)
        // Only type 1 swaps the error placeholder for the skeleton here. Other types keep whatever
        // resetAd or setShowLoading left visible.
        errorView?.let {
            it.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            loadingText.visibility = View.VISIBLE
        }
        // Stored in the field so resetAd can detach and destroy it later.
        val refreshView = BannerRefreshView(adContext).also { this.refreshView = it }
        refreshView.setAdUnitId(unitId)
        refreshView.setAdSize(adSize)

        val bufferSize = 1.coerceIn(1, 10)
        if (bufferSize != 1) {
            Log.w("BannerRefresh", "Attempted to set ads buffer size to 1. Setting to $bufferSize.")
        }
        // Every unit refreshes every 60 seconds by default; keys in the map get their own interval
        // in seconds, converted the same way.
        val refreshRate = TimeConverter.fromSeconds(60)
        val overrides = hashMapOf(
            "5450213213286189855" to 30,
            "1063618907739174004" to 10,
            "1328079684332308356" to 10,
            "2873236629771172317" to 30,
            "2179455223494392917" to 20,
            "8189833498765234879" to 20,
            "7681903010231960328" to 20,
            "8468954295581492586" to 20,
            "7702975372504485373" to 30,
            "1234567890123456789" to 30
        )
        // A LinkedHashMap keeps insertion order, so the logged overrides appear in the order
        // declared.
        val refreshOverrides = overrides.mapValuesTo(LinkedHashMap<String, Int>()) { TimeConverter.fromSeconds(it.value) }
        // The extra key copies the interval already converted for the first key rather than
        // declaring its own.
        refreshOverrides["5450213213286189855"]?.let { refreshOverrides.put("1215381445328257950", it) }
        refreshView.setConfiguration(RefreshConfig(bufferSize, refreshRate, refreshOverrides))

        refreshView.setAdListener(BannerAdListener(this, targetMask))
        // Paid events are reported under this banner's type.
        refreshView.setOnPaidEventListener(OnPaidEventListener { adValue: AdValue ->
            AdAnalytics.getInstance().reportPaidEvent(adValue, type)
        })
        // The container is cleared before the new view is added. idle turns false only after that,
        // so from here on resetAd will tear the view down.
        adViewContainer.visibility = View.VISIBLE
        adViewContainer.removeAllViews()
        adViewContainer.addView(refreshView)
        idle = false

        AdAnalytics.getInstance().trackRequest(type, "banner")
        val adRequestBuilder = AdRequest.Builder()
        // Ad unit id, ad size and configuration must all be set before loading starts.
        if (refreshView.a != null && refreshView.b != null) {
            // When the config is present, a BannerRotator built from the refresh view, the config
            // and the request builder is attached and asked to load bufferSize ads. The return
            // skips the error log.
            val config = refreshView.c
            if (config != null) {
                val event = RefreshEvent.Start
                val message = "Ads buffer size: ${config.bufferSize}, Refresh rate: ${config.refreshRate}, Refresh overrides: ${config.refreshOverrides}."
                Log.d("BannerRefresh", "[ID: ${refreshView.e}] [${event.name}] $message")
                refreshView.d?.destroyAll()
                val rotator = BannerRotator(refreshView, config, adRequestBuilder)
                refreshView.d = rotator
                rotator.loadAds(config.bufferSize)
                return
            }
        }
        // Reached only when a required value is unset; loading and idle keep the values set above.
        Log.e("BannerRefresh", "Cannot load ads: Required refresh parameters (adUnitId, adSize, configuration) are not all set.")
    }

    open fun getAdViewInner(): FrameLayout {
        return adViewContainer
    }

    open fun getErrorView(): AdPlaceholderView? {
        return errorView
    }

    open fun getInfoText(): TextView {
        return infoText
    }

    open fun getLoadingText(): TextView {
        return loadingText
    }

    open fun getLoadingView(): LoadingProgressView {
        return loadingView
    }

    /**
     * In pixels: the ad height plus 2 dp for the container's margins. For a 50 dp banner this is
     * dp(52).
     */
    open fun getViewHeight(): Int {
        return AndroidUtilities.dp((adSize.height + 2).toFloat())
    }

    /**
     * The dividers are drawn 1 px inside the top and bottom edges with the theme's divider paint.
     */
    public final override fun onDraw(canvas: Canvas) {
        if (needDividerTop) {
            canvas.drawLine(0f, 1f, width.toFloat(), 1f, Theme.dividerPaint)
        }
        if (needDividerBottom) {
            canvas.drawLine(0f, (height - 1).toFloat(), width.toFloat(), (height - 1).toFloat(), Theme.dividerPaint)
        }
    }

    /**
     * The height is forced to an exact value whatever the parent asks for. The ad size is then
     * worked out again, so a rotation or pane resize that changes the width or height resets and
     * reloads the ad during measurement.
     */
    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getViewHeight(), View.MeasureSpec.EXACTLY))
        val newSize = getAdSize()
        if (newSize.height == adSize.height && newSize.width == adSize.width) {
            return
        }
        adSize = newSize
        resetAd()
        loadAd()
    }

    open fun setInfoText(text: String?) {
        infoText.text = text
    }

    open fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    open fun setNeedDividerBottom(needDividerBottom: Boolean) {
        this.needDividerBottom = needDividerBottom
    }

    open fun setNeedDividerTop(needDividerTop: Boolean) {
        this.needDividerTop = needDividerTop
    }

    /**
     * Applies at once, and is remembered so that resetAd restores the same skeleton state.
     */
    open fun setShowLoading(show: Boolean) {
        showLoading = show
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
        loadingText.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * loadAd's reveal step skips views with showOnLoad set, so this view stays hidden after a load
     * starts; resetAd shows it only when it has an error placeholder.
     */
    open fun setShowOnLoad(show: Boolean) {
        showOnLoad = show
        if (show) {
            infoText.visibility = GONE
            visibility = GONE
        } else {
            infoText.visibility = View.VISIBLE
        }
    }

    /**
     * Hidden until loadAd passes its checks, or until resetAd finds an error placeholder.
     */
    open fun setShowWhenNeed(show: Boolean) {
        showWhenNeed = show
        if (showWhenNeed) {
            visibility = GONE
        }
    }

    companion object {
        const val TYPE_DEFAULT = 0
    }
}
