/*
 * Defers one of four static state actions of VoIpSwitchLayout until run, carrying the layout and
 * an index captured at construction; the mode selects the action.
 */
package org.telegram.ui.Components.voip;

public final class SwitchLayoutRunnable implements Runnable {
    public final int mode;
    public final VoIpSwitchLayout layout;
    /**
     * An int copied at construction, so the action gets the index as it was when the runnable was
     * built, not any later value.
     */
    public final int index;
    
    public SwitchLayoutRunnable(VoIpSwitchLayout layout, int index, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.index = index;
    }
    
    @Override public final void run() {
        switch (mode) {
            case 0: VoIpSwitchLayout.applyState(layout, index); break;
            case 1: VoIpSwitchLayout.updateState(layout, index); break;
            case 2: VoIpSwitchLayout.animateState(layout, index); break;
            default: VoIpSwitchLayout.finishState(layout, index); break;
        }
    }
}
