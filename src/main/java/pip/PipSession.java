/*
 * Tracks one content's picture-in-picture session for PipSessions. It opens and closes an in-app
 * floating window, a PipTextureView inside a FrameLayout added to the activity's decor view, and
 * asks the host to refresh or leave the system window. On release it removes itself from the
 * host's sessions. Release is final: afterwards active stays false, update does nothing and
 * openFloating returns null.
 */
package pip;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.function.Consumer;

import org.telegram.messenger.AndroidUtilities;

/**
 * One content's picture-in-picture session. state: 0 shown nowhere, 1 shown in the app (by the
 * content's own floating view, primaryActive), 2 in the system picture-in-picture window, 3 closing.
 * While in state 2 a new state is kept in pendingState and taken on when the system window closes.
 */
public class PipSession {

    public final PipSessions host;
    public final PipContent callback;
    public int state;
    public int pendingState;
    public boolean primaryActive;
    public boolean overlay;

    private boolean active = true;
    View systemView;
    Activity systemActivity;
    private PipTextureView floatingView;
    private FrameLayout floatingFrame;

    PipSession(PipSessions host, PipContent content) {
        this.host = host;
        this.callback = content;
    }

    public boolean isActive() {
        return active;
    }

    /** Refreshes what the system window shows of the content: its aspect and its actions. */
    public void update() {
        // Only a session shown in the system window has anything there to refresh.
        if (active && state == 2) {
            host.refreshSystemWindow(this);
        }
    }

    /** Ends the session: closes the system window's view of it and the floating window. */
    public void release() {
        if (!active) {
            return;
        }
        active = false;
        // The system window is left before the floating window is closed.
        if (state == 2) {
            host.exitSystem(this);
        }
        if (floatingView != null) {
            closeFloating(null);
        }
        // Set after closeFloating, so its change of state 1 to 0 is overwritten and the session
        // ends in state 3.
        state = 3;
        host.sessions.remove(this);
    }

    public boolean isFloating() {
        return active && floatingView != null;
    }

    /**
     * Opens the floating window over the activity: a texture the content draws its video into,
     * handed back to it. Null when the session is closed or already shown somewhere.
     */
    public PipTextureView openFloating(Activity activity, View anchor, boolean animated) {
        // Opens only from state 0, so a session already floating or in the system window gets
        // null.
        if (!active || state != 0 || activity == null) {
            return null;
        }
        floatingView = new PipTextureView(activity);
        floatingFrame = new FrameLayout(activity);
        floatingFrame.setOnClickListener(v -> callback.onExpandRequested());
        floatingFrame.addView(floatingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = AndroidUtilities.dp(180);
        int cw = Math.max(1, callback.getContentWidth());
        int ch = Math.max(1, callback.getContentHeight());
        // The height keeps the content's aspect ratio, using integer division. For example, 540 px
        // wide with content 1920 by 1080 gives 540 * 1080 / 1920 = 303 px. The Math.max above
        // keeps the divisor from being 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * ch / cw, Gravity.TOP | Gravity.RIGHT);
        params.topMargin = params.rightMargin = AndroidUtilities.dp(16);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatingFrame, params);
        state = 1;
        return floatingView;
    }

    /** Closes the floating window; the callback gets the texture the window drew into, or null. */
    public void closeFloating(Consumer<SurfaceTexture> onClosed) {
        // The field is cleared first, so isFloating is already false when onClosed runs.
        PipTextureView view = floatingView;
        floatingView = null;
        SurfaceTexture texture = null;
        if (view != null) {
            texture = view.texture;
            // The view gives up its texture, which is handed to onClosed instead.
            view.texture = null;
            AndroidUtilities.removeFromParent(floatingFrame);
            floatingFrame = null;
            // Only the in-app state falls back to 0; a session in state 2 or 3 keeps its state.
            if (state == 1) {
                state = 0;
            }
        }
        // The callback runs even when no window was open, and then receives null.
        if (onClosed != null) {
            onClosed.accept(texture);
        }
    }

    /** Asks the content to show itself full size, closing the floating window. */
    public void expand() {
        // The floating window is closed before the content is asked to expand.
        closeFloating(null);
        callback.onExpandRequested();
    }
}
