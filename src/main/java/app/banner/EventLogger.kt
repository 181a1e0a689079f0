/*
 * Writes a refresh event and message to the debug log, tagged with the banner ID.
 */
package app.banner

import android.util.Log

object EventLogger {
    @JvmStatic
    fun logEvent(event: RefreshEvent, message: String, bannerId: Int) {
        val eventName = event.name
        Log.d("BannerRefresh", "[ID: $bannerId] [$eventName] $message")
    }
}
