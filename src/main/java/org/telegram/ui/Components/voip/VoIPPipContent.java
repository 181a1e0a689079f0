/*
 * Connects the current call to the PiP session framework through one lazily created instance:
 * update() creates it while a call service and some call UI (the call window controller or the
 * floating VoIPPiPView) exist, and releases it otherwise. updateState pushes visibility and
 * overlay flags into the session. The system callbacks move the call window's video into the
 * system PiP view and back, and while it is shown a self-reposting 500 ms tick watches the action
 * state and the remote video. Playback, seeking and rewind methods return fixed values or do
 * nothing.
 */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.Components.SeekSpeedDrawable;
import org.telegram.ui.VoIPWindowController;
import org.webrtc.TextureViewRenderer;

import pip.PipSessions;
import pip.PipContent;
import pip.PipTextureView;
import pip.PipSession;
import pip.PipSystemAction;

public class VoIPPipContent implements PipContent {

    private static final int PRIORITY = 10;

    /**
     * Set only in update(); cleared by update() or onDismissed().
     */
    private static VoIPPipContent instance;

    /**
     * Replaced in updateState when missing or no longer active; nulled by release() and
     * onDismissed().
     */
    private PipSession session;
    @Nullable private CallSystemPipView systemView;
    /**
     * True once onSystemEntered has moved the call window into the system view; each onSystemEnter
     * resets it, so the move happens once per entry.
     */
    private boolean fragmentInSystem;
    /**
     * Last CallPipActions.stateKey seen; the tick compares the current key against it to decide
     * whether the session needs updating.
     */
    private long actionsKey;
    private boolean lastRemoteVideo;

    // Polls the call state every 500 ms while in system PiP and refreshes the session
    // when the actions or the remote video state change.
    private final Runnable actionsTick = new Runnable() {
        @Override
        public void run() {
            if (systemView != null) systemView.update();
            long key = CallPipActions.stateKey();
            boolean video = CallSystemPipView.hasRemoteVideo(VoIPService.getSharedInstance());
            if (key != actionsKey || video != lastRemoteVideo) {
                actionsKey = key;
                lastRemoteVideo = video;
                if (session != null) session.update();
            }
            // Reposts itself whether or not anything changed, so it keeps running until
            // onSystemEnter, onSystemExit or releaseSystemView cancels it.
            AndroidUtilities.runOnUIThreadDelayed(500L, this);
        }
    };

    @Nullable
    private static TextureViewRenderer getRemoteRenderer() {
        // The call window controller wins over the floating PiP view when both exist.
        if (VoIPWindowController.instance != null && VoIPWindowController.instance.remoteTextureView != null) {
            return VoIPWindowController.instance.remoteTextureView.renderer;
        }
        VoIPPiPView pip = VoIPPiPView.getInstance();
        if (pip != null) {
            return pip.callingUserTextureView.renderer;
        }
        return null;
    }

    @Nullable
    private TextureViewRenderer getSizeRenderer() {
        if (systemView != null) {
            TextureViewRenderer r = systemView.textureView.renderer;
            // The system view's renderer is used only once it reports a positive rotated width;
            // otherwise sizes come from the call's remote renderer.
            if (r.rotatedFrameWidth > 0) return r;
        }
        return getRemoteRenderer();
    }

    private void release() {
        if (session != null) {
            // The field is cleared before s.release() runs, so a nested release() reached during
            // it finds null and cannot release the same session twice.
            PipSession s = session;
            session = null;
            s.release();
        }
    }

    public static void update() {
        VoIPService service = VoIPService.getSharedInstance();
        boolean hasUi = VoIPWindowController.instance != null || VoIPPiPView.getInstance() != null;
        if (service != null && hasUi) {
            if (instance == null) instance = new VoIPPipContent();
            instance.updateState();
        } else if (instance != null) {
            // instance is nulled before release, so an update() reached from inside release()
            // builds a fresh content instead of reusing this one.
            VoIPPipContent old = instance;
            instance = null;
            old.release();
        }
    }

    private void updateState() {
        if (session == null || !session.isActive()) {
            // A missing or inactive session is replaced with a new one registered for this
            // content.
            session = PipSessions.getInstance().createSession(this);
        }
        // In state 2 the flags are left alone and the session is only refreshed.
        if (session.state == 2) {
            session.update();
            return;
        }
        boolean isOverlay = false;
        // The floating view counts only when no window controller exists, so with a call window
        // open both isAlive and isOverlay stay false.
        VoIPPiPView voIPPiPView = VoIPWindowController.instance != null ? null : VoIPPiPView.getInstance();
        boolean isAlive = voIPPiPView != null;
        if (voIPPiPView != null && voIPPiPView.isOverlay()) {
            isOverlay = true;
        }
        // In state 3 flags and state are left as they are, though the session is still refreshed
        // below; otherwise the state becomes 1 when the floating view is alive and 0 if not, and
        // the host is asked to update.
        if (session.state != 3) {
            session.primaryActive = isAlive;
            session.overlay = isOverlay;
            if (session.state == 2) {
                session.pendingState = isAlive ? 1 : 0;
            } else {
                session.state = isAlive ? 1 : 0;
            }
            session.host.requestUpdate();
        }
        session.update();
    }

    @Override
    public boolean isOverlayAllowed() {
        return true;
    }

    @Override
    public boolean isPrimaryVisible() {
        // True only while the call window exists and its remote texture view is attached to a
        // window.
        return VoIPWindowController.instance != null && VoIPWindowController.instance.remoteTextureView.isAttachedToWindow();
    }

    @Override
    public float getBufferedProgress() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isRewinding() {
        return false;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public boolean hasPlaybackControls() {
        return true;
    }

    @Override
    public boolean resumesWithApp() {
        return false;
    }

    @Override
    public boolean canEnterWithoutUi() {
        return false;
    }

    @Override
    public boolean needsPipOutsideApp() {
        VoIPService service = VoIPService.getSharedInstance();
        // PiP is wanted outside the app only while a call service exists, is not hanging up, and
        // its call state is neither 11 nor 10.
        return service != null
                && !service.isHangingUp()
                && service.getCallState() != 11
                && service.getCallState() != 10;
    }

    @Override
    public View createSystemView(@NonNull Context context) {
        return new CallSystemPipView(context);
    }

    @Override
    public void getPrimaryVideoRect(@NonNull Rect out) {
        out.setEmpty();
    }

    @Override
    public int getContentWidth() {
        // Without remote video both dimensions are 1. With video, the rotated frame width is used,
        // falling back to 9 when the renderer is missing or reports 0; a rotated 720x1280 frame
        // gives 720 here and 1280 in getContentHeight, while a missing renderer gives 9 by 16.
        if (!CallSystemPipView.hasRemoteVideo(VoIPService.getSharedInstance())) return 1;
        TextureViewRenderer r = getSizeRenderer();
        int w = r != null ? r.rotatedFrameWidth : 0;
        return w > 0 ? w : 9;
    }

    @Override
    public int getContentHeight() {
        if (!CallSystemPipView.hasRemoteVideo(VoIPService.getSharedInstance())) return 1;
        TextureViewRenderer r = getSizeRenderer();
        int h = r != null ? r.rotatedFrameHeight : 0;
        return h > 0 ? h : 16;
    }

    @Override
    public void releasePrimary(@NonNull PipTextureView release) {

    }

    @Override
    public void restorePrimary(@NonNull SurfaceTexture texture) {
        texture.release();
    }

    @Override
    public void releaseSystemView(@NonNull View view) {
        AndroidUtilities.cancelRunOnUIThread(actionsTick);
        // The field is cleared only when the released view is the current one, so releasing a
        // stale view keeps the newer reference.
        if (systemView == view) systemView = null;
        ((CallSystemPipView) view).release();
    }

    @Override
    public void getSystemActions(@NonNull List<PipSystemAction> out, int maxCount) {
        CallPipActions.build(out, maxCount, false);
    }

    @Override
    public void onSystemAction(int id) {
        CallPipActions.perform(id, false);
        // Refreshes the content 300 ms later through PipUpdateRunnable mode 4, which calls
        // update(), so the refresh runs after the action rather than inside it.
        AndroidUtilities.runOnUIThreadDelayed(300L, new PipUpdateRunnable(4));
    }

    @Override
    public void onSystemEnter(@NonNull View systemView) {
        CallPipActions.onSystemEnter();
        this.systemView = (CallSystemPipView) systemView;
        this.systemView.update();
        // Records the current key and remote video flag, so the first tick refreshes the session
        // only on a real change.
        actionsKey = CallPipActions.stateKey();
        lastRemoteVideo = CallSystemPipView.hasRemoteVideo(VoIPService.getSharedInstance());
        // Cancelling before posting keeps a single tick chain, even if onSystemEnter runs twice
        // without an exit.
        AndroidUtilities.cancelRunOnUIThread(actionsTick);
        AndroidUtilities.runOnUIThreadDelayed(500L, actionsTick);
        fragmentInSystem = false;
        // With no call window, the floating view is handed the system view's texture view instead.
        if (VoIPWindowController.instance == null && VoIPPiPView.getInstance() != null) {
            VoIPPiPView.getInstance().enterSystemPip(this.systemView.textureView);
        }
    }

    @Override
    public void onSystemEntered(@NonNull View systemView) {
        // The move runs only for the current system view, only with a call window present, and
        // only once per entry.
        if (VoIPWindowController.instance == null || this.systemView != systemView || fragmentInSystem) return;
        fragmentInSystem = true;
        this.systemView.restartFrameWait();
        VoIPWindowController.instance.systemPipTextureView = this.systemView.textureView;
        VoIPWindowController.instance.inSystemPip = true;
        VoIPWindowController.instance.updateViewState();
        // WindowManager.removeView throws if the window is not attached; the error is logged and
        // the flags set above stay in place.
        try {
            ((WindowManager) VoIPWindowController.instance.context.getSystemService(Context.WINDOW_SERVICE)).removeView(VoIPWindowController.instance.windowView);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    @Override
    public void onSystemExit(@NonNull View systemView) {
        CallPipActions.onSystemExit();
        AndroidUtilities.cancelRunOnUIThread(actionsTick);
        this.systemView = null;
        if (VoIPWindowController.instance != null) {
            try {
                // Re-added only when it has no parent, since adding an already attached view to
                // WindowManager throws.
                if (VoIPWindowController.instance.windowView.getParent() == null) {
                    WindowManager wm = (WindowManager) VoIPWindowController.instance.context.getSystemService(Context.WINDOW_SERVICE);
                    wm.addView(VoIPWindowController.instance.windowView, VoIPWindowController.instance.windowView.createWindowLayoutParams());
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            // Cleared even if re-adding failed, so the controller leaves system PiP mode either
            // way.
            VoIPWindowController.instance.inSystemPip = false;
            VoIPWindowController.instance.systemPipTextureView = null;
            VoIPWindowController.instance.updateViewState();
            VoIPWindowController.instance.windowView.invalidate();
        } else if (VoIPPiPView.getInstance() != null) {
            VoIPPiPView.getInstance().exitSystemPip();
        }
    }

    @Override
    public void drawFloatingOverlay(@NonNull Canvas canvas, int width, int height) {

    }

    @Nullable
    @Override
    public View getFloatingView() {
        return null;
    }

    @Nullable
    @Override
    public Player getMediaSessionPlayer() {
        return null;
    }

    @Override
    public void onExpandRequested() {

    }

    @Override
    public void onDismissed() {
        // The session is dropped without calling release(), and this object stops being the shared
        // instance.
        session = null;
        if (instance == this) instance = null;
        if (VoIPWindowController.instance != null) {
            VoIPWindowController.instance.isFinished = true;
            VoIPWindowController.instance.remoteTextureView.renderer.release();
            VoIPWindowController.instance.localTextureView.renderer.release();
            VoIPWindowController.instance.miniRenderer.release();
            VoIPWindowController.instance.destroy();
            VoIPWindowController.instance.windowView.finishImmediate();
            VoIPWindowController.instance = null;
            // Runs after the controller is cleared; with instance already null, it either builds a
            // fresh content for a call that still has a floating view or does nothing.
            update();
        }
        VoIPPiPView.finish();
    }

    @Override
    public boolean startRewind(boolean forward, float startPosition, @NonNull SeekSpeedDrawable drawable) {
        return false;
    }

    @Override
    public void updateRewind(float speed) {

    }

    @Override
    public void cancelRewind() {

    }
}
