/*
 * Handles a result for a pair of confirm buttons in one of two modes, chosen by the constructor.
 * Mode 0 receives a Boolean choice, locks both buttons and shows a spinner on one. It then hands
 * the choice to WalletConfirmer.submit with a ConfirmResultCallback for the next step. Mode 1
 * receives an error message or null and stops both spinners. Depending on the PendingWalletRequest
 * and two shared flags, it then dismisses the dialog, shows the error, or re-enables the buttons.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResultCallback;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.ConfirmResultCallback;
import org.telegram.ui.Stories.recorder.ActionButton;

/**
 * Result callback for the two confirm buttons; mode is fixed by the constructor used, and payload
 * and extra change type with it.
 */
public final class ConfirmButtonsCallback implements ResultCallback {
    public final ActionButton primaryButton;
    public final ActionButton secondaryButton;
    public final WalletPagerDialog bulletinHost;
    /**
     * Typed as Object because it holds a WalletConfirmer in mode 0 and a boolean[] in mode 1.
     * onResult casts it back according to mode.
     */
    public final Object payload;
    public final ResourcesProvider resourceProvider;
    public final PendingWalletRequest state;
    public final Object extra;
    /**
     * Set only to 0 or 1; onResult treats any value other than 0 as mode 1.
     */
    public final int mode;

    /**
     * Mode 0: payload is the confirmer and extra the dismiss callback passed on once the submit
     * finishes.
     */
    public ConfirmButtonsCallback(ActionButton primaryButton, ActionButton secondaryButton, WalletConfirmer payload, PendingWalletRequest state, WalletPagerDialog bulletinHost, ResourcesProvider resourceProvider, DismissCallback extra) {
        this.mode = 0;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.payload = payload;
        this.state = state;
        this.bulletinHost = bulletinHost;
        this.resourceProvider = resourceProvider;
        this.extra = extra;
    }

    /**
     * Mode 1: payload and extra are one-element flag arrays, read when the result arrives rather
     * than copied now.
     */
    public ConfirmButtonsCallback(ActionButton primaryButton, ActionButton secondaryButton, WalletPagerDialog bulletinHost, boolean[] payload, ResourcesProvider resourceProvider, PendingWalletRequest state, boolean[] extra) {
        this.mode = 1;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.bulletinHost = bulletinHost;
        this.payload = payload;
        this.resourceProvider = resourceProvider;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final void onResult(Object message) {
        switch (this.mode) {
            case 0:
                WalletConfirmer handler = (WalletConfirmer) this.payload;
                DismissCallback callback = (DismissCallback) this.extra;
                // In this mode the message is a Boolean, and it is unboxed when used as a
                // condition.
                Boolean done = (Boolean) message;
                ActionButton primaryButton = this.primaryButton;
                // Both buttons are disabled before submitting so a second tap cannot start another
                // submit while this one runs.
                primaryButton.setEnabled(false);
                ActionButton secondaryButton = this.secondaryButton;
                secondaryButton.setEnabled(false);
                (done ? secondaryButton : primaryButton).setLoading(true);
                WalletPagerDialog bulletinHost = this.bulletinHost;
                ResourcesProvider resourceProvider = this.resourceProvider;
                PendingWalletRequest state = this.state;
                // The next stage gets the same buttons, host, provider, dismiss callback and
                // request, plus 3.
                handler.submit(state, done, new ConfirmResultCallback(primaryButton, secondaryButton, bulletinHost, resourceProvider, callback, state, 3));
                return;
            default:
                boolean[] accepted = (boolean[]) this.payload;
                boolean[] confirmed = (boolean[]) this.extra;
                // In this mode the message is the error text, and null means success.
                String message1 = (String) message;
                ActionButton primaryButton1 = this.primaryButton;
                // Spinners stop on every outcome, including success.
                primaryButton1.setLoading(false);
                ActionButton secondaryButton1 = this.secondaryButton;
                secondaryButton1.setLoading(false);
                ActionBarPopupWindow bulletinHost1 = this.bulletinHost;
                // A null message means success: the dialog is dismissed and the buttons stay as
                // they are.
                if (message1 == null) {
                    bulletinHost1.dismiss();
                    return;
                }
                // When accepted[0] is set the error is shown globally, and the buttons are not
                // enabled again.
                if (accepted[0]) {
                    BulletinBuilder.showGlobalError(message1);
                    return;
                }
                // Otherwise the error appears in the dialog's own top bulletin container, styled
                // with the stored resources provider.
                BulletinBuilder.showError(message1, bulletinHost1.topBulletinContainer, this.resourceProvider);
                PendingWalletRequest details = this.state;
                // Primary is enabled again only while the request is not done and confirmed[0] is
                // set; secondary only while neither done nor cancelled.
                primaryButton1.setEnabled(!details.done && confirmed[0]);
                secondaryButton1.setEnabled((details.done || details.cancelled) ? false : true);
                return;
        }
    }
}
