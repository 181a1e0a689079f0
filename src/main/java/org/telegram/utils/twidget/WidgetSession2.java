package org.telegram.utils.twidget;

/**
 * Per-slot session that counts events against a limit, 30 by default, with its own timer task.
 */
public final class WidgetSession2 {
    public long timestamp;
    public final int slotId;
    public final long ownerId;
    public final WidgetTask3 timer;
    public int count;
    public int limit = 30;
    public int requestId;
    public WidgetSession2(int slotId, long ownerId) {
        this.timer = new WidgetTask3(this, 1);
        this.slotId = slotId;
        this.ownerId = ownerId;
    }
}
