/*
 * Holds polling state for one account's widget public data: the last hash, a request id, a count
 * and the period, with a WidgetTask3 built on this poller serving as its timer.
 */
package org.telegram.utils.twidget;

/**
 * Polls one widget's public data for one account every period seconds, 30 by default, with its
 * own timer task.
 */
public final class WidgetPublicDataPoller {
    public long hash;
    public final int accountId;
    public final long widgetId;
    public final WidgetTask3 timer;
    public int count;
    public int period = 30;
    public int requestId;
    public WidgetPublicDataPoller(int accountId, long widgetId) {
        this.timer = new WidgetTask3(this, 1);
        this.accountId = accountId;
        this.widgetId = widgetId;
    }
}
