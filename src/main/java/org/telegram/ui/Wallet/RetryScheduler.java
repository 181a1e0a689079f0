/*
 * Retry state for one address on one account. scheduleNext() posts scheduledRetry after the next
 * backoff delay, and stop() clears running, cancels both posted tasks and cancels any in-flight
 * request. Both SchedulerTask instances are built on this object.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.ConnectionsManager;

import network.RequestCallback;

// Schedules retries with a growing delay and can be stopped, cancelling any pending request.
public final class RetryScheduler {
	// Delays between attempts in milliseconds; the last one repeats.
	public static final long[] RETRY_DELAYS = {500L, 1000L, 3000L, 5000L, 10000L};

	public final int currentAccount;
	public final RequestCallback callback;
	public final String address;
	public int backoffIndex;
	/**
	 * A value of -1 means no request is tracked, and stop() cancels only a non-negative id.
	 */
	public int requestId = -1;
	public int generation;
	/**
	 * Starts false, so scheduleNext() does nothing until running is set to true elsewhere.
	 */
	public boolean running = false;

	public final SchedulerTask timeoutRunnable = new SchedulerTask(this, 0);
	public final SchedulerTask scheduledRetry = new SchedulerTask(this, 1);

	public RetryScheduler(int currentAccount, String address, RequestCallback callback) {
		this.currentAccount = currentAccount;
		this.address = address;
		this.callback = callback;
	}

	public final void scheduleNext() {
		if (!running) {
			return;
		}
		// For example, the first three calls wait 500, 1000 and 3000 ms. From the fifth call on,
		// the index stays at 4 and every wait is 10000 ms.
		long delay = RETRY_DELAYS[backoffIndex];
		if (backoffIndex < RETRY_DELAYS.length - 1) {
			backoffIndex++;
		}
		AndroidUtilities.runOnUIThreadDelayed(delay, scheduledRetry);
	}

	public final void stop() {
		running = false;
		generation++;
		AndroidUtilities.cancelRunOnUIThread(scheduledRetry);
		AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);
		if (requestId >= 0) {
			ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true);
			requestId = -1;
		}
	}
}
