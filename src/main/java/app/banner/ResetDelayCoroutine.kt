/*
 * Waits the given seconds, clears the pending job, then rotates.
 */
package app.banner

import kotlinx.coroutines.delay

suspend fun BannerRotator.resetDelay(delaySeconds: Int) {
    delay(delaySeconds * 1000L)
    job = null
    rotate()
}
