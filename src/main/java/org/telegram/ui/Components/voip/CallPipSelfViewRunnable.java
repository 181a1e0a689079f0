package org.telegram.ui.Components.voip;

public final class CallPipSelfViewRunnable implements Runnable {
    /**
     * 0 applies the pending update, and any other value hides the frame at the end of the hide
     * animation.
     */
    public final int mode;
    public final CallPipSelfView view;
    
    public CallPipSelfViewRunnable(CallPipSelfView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
    @Override public final void run() {
        switch(mode) {
            case 0: view.runPostedUpdate(); break;
            default: view.hideFrame(); break;
        }
    }
}
