/*
 * Runs one of four static actions on a GroupCallStatusIcon when executed, as a Runnable that can
 * be posted or scheduled; the constructor's mode picks the action.
 */
package org.telegram.ui.Components.voip;

public final class StatusIconRunnable implements Runnable {
    public final int mode;
    public final GroupCallStatusIcon icon;
    
    public StatusIconRunnable(GroupCallStatusIcon icon, int mode) {
        this.mode = mode;
        this.icon = icon;
    }
    
    @Override public final void run() {
        // Modes 0, 1 and 2 call update, reset and apply; any other value calls clear.
        switch(mode) {
            case 0: GroupCallStatusIcon.updateStatus(icon); break;
            case 1: GroupCallStatusIcon.resetStatus(icon); break;
            case 2: GroupCallStatusIcon.applyStatus(icon); break;
            default: GroupCallStatusIcon.clearStatus(icon); break;
        }
    }
}
