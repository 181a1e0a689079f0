package org.telegram.ui.Components.voip;

public final class CallPipSelfViewRunnable implements Runnable {
    /**
     * 0 applies the pending update, and any other value applies the pending reset.
     */
    public final int mode;
    public final CallPipSelfView view;
    
    public CallPipSelfViewRunnable(CallPipSelfView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
    @Override public final void run() {
        switch(mode) {
            case 0: CallPipSelfView.applyPendingUpdate(view); break;
            default: CallPipSelfView.applyPendingReset(view); break;
        }
    }
}
