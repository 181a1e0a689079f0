/*
 * Bundles many unrelated deferred actions into one Runnable. The type chosen at construction picks
 * a branch in run, which casts target to the class that branch expects. Type 0 reloads a banner
 * and counts the attempt that BannerRunnable checks, and types 25 to 28 refresh native ad slots
 * and Pip sessions. A target of the wrong class for its type throws ClassCastException when the
 * runnable runs, not when it is built.
 */
package ads2;

import android.view.View;

import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.Aq;
import com.inmobi.media.C0;
import com.inmobi.media.Ej;
import com.inmobi.media.Jj;
import com.inmobi.media.W2;
import com.inmobi.media.e5_2;
import com.inmobi.media.p2_2;
import com.inmobi.media.r6;
import com.inmobi.media.v9;

import adviews.BannerContainerView;
import app.attach.AiComposeDialog;
import app.attach.GlowDrawable;
import app.attach.ItemInfo;
import app.attach.PageUndoManager;
import banner.BannerViewState;
import groupcall.MessageStatusHolder;
import app.host.OverlayPermission;

import io.appmetrica.analytics.impl.B0;
import io.appmetrica.analytics.impl.H2;
import io.appmetrica.analytics.impl.L1;
import io.appmetrica.analytics.impl.Q0;
import io.appmetrica.analytics.impl.ab;
import io.appmetrica.analytics.impl.d;

import java.util.ArrayList;

import pip.PipSessions;
import pip.NativeAdSlot;
import pip.NativeAdWrapper;
import pip.PipContent;
import pip.PipSession;
import tasks.DelayedAction;
import tasks.DelayedTask;
import views.ViewHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.voip.GroupCallMessage;
import org.telegram.ui.Cells.InputCell;

// Runs one of several deferred actions, chosen by type.
public final class DispatchRunnable implements Runnable {

    /**
     * Any value outside 0 to 28 falls to the default branch, which treats target as a DelayedTask.
     */
    public final int type;
    /**
     * Held as Object; its real class depends on type.
     */
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                BannerAdView bannerView = (BannerContainerView) target;
                // A banner that became ready before this ran is left alone and its counter is not
                // raised.
                if (!bannerView.ready) {
                    // Counted before loading so that, if this load fails, BannerRunnable sees the
                    // attempt and stops rescheduling once the count reaches 4.
                    bannerView.counter++;
                    bannerView.loadAd();
                }
                return;
            }
            case 1: {
                View v = ((InputCell) target).inputView;
                // Focus is requested first so the keyboard shown next attaches to this input view.
                v.requestFocus();
                AndroidUtilities.showKeyboard(v);
                return;
            }
            case 2: {
                AndroidUtilities.showKeyboard(((AiComposeDialog) target).inputContainer.inputView);
                return;
            }
            case 3: {
                ((ItemInfo) target).invalidate();
                return;
            }
            case 4: {
                BannerViewState bvs = (BannerViewState) target;
                // The state's references are dropped before binding null, so it no longer refers
                // to the previous data, view, listener or extras.
                bvs.data = null;
                bvs.view = null;
                bvs.listener = null;
                bvs.extras = null;
                bvs.bind(null);
                return;
            }
            case 5: {
                ((GlowDrawable) target).invalidateSelf();
                return;
            }
            case 6: {
                ((PageUndoManager) target).commitSnapshot();
                return;
            }
            // Types 7 through 22 pass target straight to library code; each cast must match what
            // the caller supplied for that type.
            case 7: {
                ((B0) target).o();
                return;
            }
            case 8: {
                H2.a((H2) target);
                return;
            }
            case 9: {
                L1.a((L1) target);
                return;
            }
            case 10: {
                Q0.b((Object[]) target);
                return;
            }
            case 11: {
                ab.a((ab) target);
                return;
            }
            case 12: {
                ((d) target).a();
                return;
            }
            case 13: {
                ((ViewHolder) target).invalidate();
                return;
            }
            case 14: {
                Aq.a((Aq) target);
                return;
            }
            case 15: {
                C0.a((C0) target);
                return;
            }
            case 16: {
                Ej.a((Ej) target);
                return;
            }
            case 17: {
                Jj.a((Jj) target);
                return;
            }
            case 18: {
                W2.a((W2) target);
                return;
            }
            case 19: {
                e5_2.a((e5_2) target);
                return;
            }
            case 20: {
                p2_2.a((p2_2) target);
                return;
            }
            case 21: {
                v9.a((r6) target);
                return;
            }
            case 22: {
                InMobiAudio.a((InMobiAudio) target);
                return;
            }
            case 23: {
                MessageStatusHolder holder = (MessageStatusHolder) target;
                GroupCallMessage msgRenderer = holder.message;
                // Indicators are updated only when a message is attached; otherwise both keep
                // their current visibility.
                if (msgRenderer != null) {
                    holder.delayedIndicator.setVisible(msgRenderer.isSendDelayed(), true);
                    holder.errorIndicator.setVisible(holder.message.isSendError(), true);
                }
                return;
            }
            case 24: {
                ((android.widget.FrameLayout) target).invalidate();
                return;
            }
            case 25: {
                NativeAdSlot nas = ((NativeAdWrapper) target).slot;
                // The content is redrawn and the container laid out again, so both the drawing and
                // the layout of the slot are refreshed.
                nas.contentView.invalidate();
                nas.containerView.requestLayout();
                return;
            }
            case 26: {
                PipSessions nal = (PipSessions) target;
                ArrayList sessions = nal.sessions;
                for (int i = 0; i < sessions.size(); i++) {
                    PipSession session = (PipSession) sessions.get(i);
                    NativeAdSlot nav = session.slot;
                    if (nav != null && session.state == 1
                            && nav.active && !nav.released) {
                        // re-attach when the overlay permission state has changed
                        boolean pipAllowed = nav.settings.isOverlayAllowed()
                                && OverlayPermission.isGranted(nav.context);
                        // For example, if the settings allow overlays but the permission has been
                        // revoked, pipAllowed is false; a slot still marked overlayEnabled is then
                        // detached and attached again, while a slot whose flag already matches is
                        // left as is.
                        if (pipAllowed != nav.overlayEnabled) {
                            nav.detach();
                            nav.attach();
                        }
                    }
                }
                // Called once after the loop, whether or not any slot was re-attached.
                nal.update();
                return;
            }
            case 27: {
                ((PipContent) target).onDismissed();
                return;
            }
            case 28: {
                PipSession session = (PipSession) target;
                // The expand request is dropped unless the session is in state 1 when this runs.
                if (session.state == 1) {
                    session.callback.onExpandRequested();
                }
                return;
            }
            default: {
                // Every type not matched above lands here, so target must be a DelayedTask.
                DelayedTask ms500 = (DelayedTask) target;
                // A new DelayedAction of kind 1 is posted, so the task's action runs half a second
                // after this runnable rather than at once.
                AndroidUtilities.runOnUIThreadDelayed(500L,
                        new DelayedAction(ms500.host, ms500.payload, 1));
            }
        }
    }
}
