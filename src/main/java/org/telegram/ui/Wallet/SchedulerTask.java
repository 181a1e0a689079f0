package org.telegram.ui.Wallet;

/**
 * The two posted steps of a RetryScheduler: kind 0, the timeout of a request in flight, cancels it
 * and schedules the next try; kind 1, a try, sends the request again through the callback.
 */
public final class SchedulerTask implements Runnable {
    public final RetryScheduler scheduler;
    public final int kind;

    public SchedulerTask(RetryScheduler scheduler, int kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public void run() {
        RetryScheduler s = scheduler;
        // Once the scheduler stops, steps already posted do nothing.
        if (!s.running) {
            return;
        }
        if (kind == 0) {
            if (s.requestId >= 0) {
                org.telegram.tgnet.ConnectionsManager.getInstance(s.currentAccount).cancelRequest(s.requestId, true);
                // -1 marks that no request is in flight.
                s.requestId = -1;
            }
            s.scheduleNext();
        } else {
            s.callback.run(s);
            // Each step posts the next, so the chain runs until running is false.
            s.scheduleNext();
        }
    }
}
