package org.telegram.ui.Components.voip;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The floating window of a call over the app: the peer's video, or its avatar and name while there
 * is none. It hides while the system picture-in-picture window shows the call and closes when the
 * call ends.
 */
public class VoIPPiPView implements NotificationCenter.NotificationCenterDelegate {

    /**
     * At most one window exists at a time: show returns while this is set, and finish clears it.
     */
    private static VoIPPiPView instance;

    public final VoIPTextureView callingUserTextureView;
    private final CallSystemPipView contentView;
    private final FrameLayout windowView;
    private final int account;

    private VoIPPiPView(Activity activity, int account) {
        this.account = account;
        windowView = new FrameLayout(activity);
        // Clips the video to the window's outline so the renderer does not draw past it.
        windowView.setClipToOutline(true);
        contentView = new CallSystemPipView(activity);
        callingUserTextureView = contentView.textureView;
        windowView.addView(contentView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        // The window is a 150dp square in the top right corner, 16dp below the status bar and 16dp
        // in from the right edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtilities.dp(150), AndroidUtilities.dp(150), Gravity.TOP | Gravity.RIGHT);
        params.topMargin = AndroidUtilities.statusBarHeight + AndroidUtilities.dp(16);
        params.rightMargin = AndroidUtilities.dp(16);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(windowView, params);
        // Stays registered until finish removes it, so the end of a call closes the window.
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.callStateChanged);
        contentView.update();
    }

    public static VoIPPiPView getInstance() {
        return instance;
    }

    /** Shows the floating window of the call over the activity. */
    public static void show(Activity activity, int account) {
        // There is no window without a running call, and never a second one.
        if (instance != null || VoIPService.getSharedInstance() == null) {
            return;
        }
        instance = new VoIPPiPView(activity, account);
        VoIPPipContent.update();
    }

    public static void finish() {
        VoIPPiPView view = instance;
        if (view == null) {
            return;
        }
        // Cleared before teardown, so a repeated finish returns at once.
        instance = null;
        NotificationCenter.getInstance(view.account).removeObserver(view, NotificationCenter.callStateChanged);
        view.contentView.release();
        AndroidUtilities.removeFromParent(view.windowView);
        VoIPPipContent.update();
    }

    /** Whether it floats over other apps; this one floats over the app only. */
    public boolean isOverlay() {
        return false;
    }

    public void enterSystemPip(VoIPTextureView systemTextureView) {
        // The window is hidden rather than removed, so exitSystemPip can show it again.
        windowView.setVisibility(View.GONE);
    }

    public void exitSystemPip() {
        windowView.setVisibility(View.VISIBLE);
        contentView.update();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.callStateChanged) {
            // No service means the call has ended, so the window closes itself.
            if (VoIPService.getSharedInstance() == null) {
                finish();
            } else {
                contentView.update();
            }
        }
    }
}
