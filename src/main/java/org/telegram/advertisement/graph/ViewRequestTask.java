package org.telegram.advertisement.graph;

/**
 * Work on one view request; mode 1 drops a request that was switched off.
 */
public final class ViewRequestTask implements Runnable {

    public final ViewRequestManager manager;
    public final int requestId;
    public final int mode;

    public ViewRequestTask(ViewRequestManager manager, int requestId, int mode) {
        this.manager = manager;
        this.requestId = requestId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Other modes do nothing.
        if (mode == 1) {
            manager.removeRequest(requestId);
        }
    }
}
