/*
 * Packs one of several small deferred actions into a single Runnable. The constructor stores a
 * target object and an integer selector, and run casts the target to the class that selector
 * expects and performs that action. Selectors 0 and 1 cancel a pending send under the task's own
 * lock, so its stored request fires at most once. The other selectors close, dismiss, invalidate
 * or relayout a view, snap a list, apply new QR data, or copy a spinning view's angles into its
 * animation state. Any selector above 13 goes to the default branch, and each selector must be
 * paired with a target of the matching class or the cast throws.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Wallet.StickerCardHost;
import org.telegram.ui.Stories.recorder.PreviewHolder;
import animation.AnimationState;
import auth.AuthState;
import effects.QrUpdateTask;
import qrcode.QrCode;
import app.backdrop.QrParticles;

public final class WalletActions implements Runnable {

    /**
     * Chooses the branch in run and is fixed at construction.
     */
    public final int type;
    /**
     * The object acted on, whose runtime class must match what the branch for type casts it to.
     */
    public final Object target;

    public WalletActions(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                EmulateSendTask emulateSendTask = (EmulateSendTask) obj;
                // Locking on the task makes the check and set of cancelled atomic, so concurrent
                // runs invoke sendRequest at most once.
                synchronized (emulateSendTask) {
                    if (!emulateSendTask.cancelled) {
                        emulateSendTask.cancelled = true;
                        Runnable runnable = emulateSendTask.sendRequest;
                        if (runnable != null) {
                            runnable.run();
                            // The reference is dropped once it has run.
                            emulateSendTask.sendRequest = null;
                        }
                    }
                }
                return;
            case 1:
                NftSendTask nftSendTask = (NftSendTask) obj;
                // Applies the same once-only cancellation as selector 0 to this task type's
                // request field.
                synchronized (nftSendTask) {
                    if (!nftSendTask.cancelled) {
                        nftSendTask.cancelled = true;
                        Runnable runnable2 = nftSendTask.request;
                        if (runnable2 != null) {
                            runnable2.run();
                            nftSendTask.request = null;
                        }
                    }
                }
                return;
            case 2:
                ((RecoveryPhrase) obj).close();
                return;
            case 3:
                ((boolean[]) obj)[0] = true;
                return;
            case 4:
                WalletAuthenticator walletAuthenticator = (WalletAuthenticator) obj;
                // The pending result is completed with the cancel code before the prompts are
                // closed. The static active reference is cleared only if it still points at this
                // instance, so a different authenticator stored there is left alone.
                walletAuthenticator.complete("AUTH_CANCELED");
                walletAuthenticator.cancelPrompts();
                if (AuthState.activeAuthenticator == walletAuthenticator) {
                    AuthState.activeAuthenticator = null;
                    return;
                }
                return;
            case 5:
                ((BaseFragment) obj).dismiss();
                return;
            case 6:
                ((StickerCardHost) obj).invalidate();
                return;
            case 7:
                AndroidUtilities.showKeyboard((PreviewHolder) obj);
                return;
            case 8:
                SnapController snapController = (SnapController) obj;
                RecyclerView recyclerView = snapController.recyclerView;
                // Snapping only happens when this list is idle (scroll state 0) and the attached
                // list, if there is one, is idle too, so a snap never interrupts an ongoing
                // scroll.
                if (recyclerView != null && recyclerView.getScrollState() == 0) {
                    RecyclerView attachedRecycler = snapController.owner.getAttachedRecycler();
                    if (attachedRecycler == null || attachedRecycler.getScrollState() == 0) {
                        View view = snapController.findSnapView(snapController.recyclerView.layoutManager);
                        if (view != null) {
                            // Index 1 of the returned pair is the vertical distance. For example,
                            // 24 smoothly scrolls the list by 24 pixels, while 0 means the snap
                            // view is already aligned and nothing is scrolled.
                            int i2 = snapController.calculateDistanceToFinalSnap(snapController.recyclerView.layoutManager, view)[1];
                            if (i2 != 0) {
                                snapController.recyclerView.smoothScrollBy(0, i2);
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
            case 9:
                QrUpdateTask qrUpdateTask = (QrUpdateTask) obj;
                QrParticles qrParticles = (QrParticles) qrUpdateTask.view;
                QrCode qrCode = (QrCode) qrUpdateTask.data;
                // New data is applied once: after it is set, press progress is reset and the field
                // is nulled, so a later run with no new data does nothing.
                if (qrCode != null) {
                    qrParticles.setQrData(qrCode);
                    qrParticles.pressProgress = 0.0f;
                    qrUpdateTask.data = null;
                    qrUpdateTask.invalidate();
                    return;
                }
                return;
            case 10:
                WalletEngine.refresh((WalletEngine) obj);
                return;
            case 11:
                SpinningGiftView spinningGiftView = (SpinningGiftView) obj;
                // Any activePointerId other than -1 counts as an active touch here.
                boolean z2 = spinningGiftView.activePointerId != -1;
                // While the view is neither touched nor snapping, the X angle is taken from
                // currentAngle and Y is reset to 0.
                if (!z2 && !spinningGiftView.isSnapping) {
                    spinningGiftView.rotationX = spinningGiftView.currentAngle();
                    spinningGiftView.rotationY = 0.0f;
                }
                // The state stays spinning and marked for redraw while the view is touched or
                // snapping, or while springValue is above 1.001, a small tolerance over 1.
                boolean z3 = z2 || spinningGiftView.isSnapping || spinningGiftView.springValue > 1.001f;
                AnimationState animationState = spinningGiftView.orbitView;
                animationState.angleX = spinningGiftView.rotationX;
                animationState.angleY = spinningGiftView.rotationY;
                animationState.spinning = z3;
                animationState.needsRedraw = z3;
                return;
            case 12:
                StackedDialog stackedDialog = (StackedDialog) obj;
                // The dialog is removed from the stack before afterRemove runs, so that callback
                // sees the stack without it.
                stackedDialog.removeSelfFromStack();
                Runnable runnable3 = stackedDialog.afterRemove;
                if (runnable3 != null) {
                    runnable3.run();
                    return;
                }
                return;
            case 13:
                ((WalletBalanceView) obj).requestLayout();
                return;
            default:
                ((DeferredView) obj).flush();
                return;
        }
    }
}
