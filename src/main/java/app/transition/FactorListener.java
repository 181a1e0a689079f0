/*
 * Reacts to factor updates for a TransitionHost, with behaviour picked by a mode fixed at
 * construction. Each factor change either makes the host invalidate its transition or sets the
 * alpha of the host's overlayView. a() reports the id that TransitionHost.resolveId computes from
 * the owner.
 */
package app.transition;

import org.telegram.ui.Components.iz0;

import factor.FactorObserver;
import factor.FactorState;

public final class FactorListener implements FactorObserver, iz0 {
    public final int mode;
    public final TransitionHost owner;

    public FactorListener(TransitionHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void finishFirstMode(int id, float factor, FactorState state) {
    }

    private final void finishSecondMode(int id, float factor, FactorState state) {
    }

    private final void finishAlphaMode(int id, float factor, FactorState state) {
    }

    /**
     * The id is resolved from the owner on every call and never stored here.
     */
    @Override
    public int a() {
        return TransitionHost.resolveId(this.owner);
    }

    @Override
    public void onFactorChangeFinished(int id, float factor, FactorState state) {
        int mode = this.mode;
    }

    @Override
    public void onFactorChanged(int id, float factor, float fraction, FactorState state) {
        // modes 0 and 1 refresh the host, any other mode fades the host's view
        switch (this.mode) {
            case 0 -> this.owner.invalidateTransition();
            case 1 -> this.owner.invalidateTransition();
            // The factor goes straight to setAlpha, so a factor of 0.25 leaves the overlay a
            // quarter opaque.
            default -> this.owner.overlayView.setAlpha(factor);
        }
    }
}
