/*
 * Captures a float when built, then hands it with its owner to
 * PrivateVideoPreviewDialogNew$1.applyValue when run, so the value applied is the one from
 * creation time.
 */
package org.telegram.ui.Components.voip;

public final class PrivateVideoPreviewStartRunnable implements Runnable {
    public final PrivateVideoPreviewDialogNew$1 owner;
    public final float value;
    
    public PrivateVideoPreviewStartRunnable(PrivateVideoPreviewDialogNew$1 owner, float value) {
        this.owner = owner;
        this.value = value;
    }
    
    @Override public final void run() {
        PrivateVideoPreviewDialogNew$1.applyValue(owner, value);
    }
}
