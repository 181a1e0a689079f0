/*
 * Keeps at most one round avatar bubble for the current group call, stored in the static instance.
 * updateBubble decides whether the bubble should show, then creates, moves or removes it to match.
 * Each change notifies GroupCallPipContent. The bubble is added straight to the activity's decor
 * view, so it floats over that activity's content.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.GroupCallActivity;
import org.telegram.ui.Components.voip.GroupCallPipContent;

/**
 * The bubble of a group call over the app: the chat's avatar, shown while the user is in a group
 * call whose sheet is closed and which is not in the system picture-in-picture window. A tap opens
 * the call's sheet.
 */
public class GroupCallBubble {

    public static GroupCallBubble instance;

    public boolean minimized;
    private final BackupImageView view;

    private GroupCallBubble(Activity activity, VoIPService service) {
        view = new BackupImageView(activity);
        view.setRoundRadius(AndroidUtilities.dp(26));
        view.setForUserOrChat(service.getChat(), new AvatarDrawable(service.getChat()));
        // A tap reopens the call's sheet for the call's account.
        view.setOnClickListener(v -> GroupCallActivity.create(activity, AccountInstance.getInstance(service.getAccount()), null, null, false, null));
        // A 52 dp bubble pinned to the bottom-right corner with 16 dp margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtilities.dp(52), AndroidUtilities.dp(52), Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = params.bottomMargin = AndroidUtilities.dp(16);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
    }

    /** Shows or hides the bubble to match the call, its sheet and the system window. */
    public static void updateBubble(Context context) {
        VoIPService service = VoIPService.getSharedInstance();
        boolean show = service != null && service.groupCall != null && !service.isHangingUp()
                && GroupCallActivity.groupCallInstance == null && !GroupCallPipContent.isInSystemPip();
        Activity activity = AndroidUtilities.findActivity(context);
        // A bubble tied to another activity is rebuilt for this one, since a view lives in one
        // window. A show request with no activity does nothing.
        if (show && activity != null && (instance == null || instance.view.getContext() != activity)) {
            if (instance != null) {
                AndroidUtilities.removeFromParent(instance.view);
            }
            instance = new GroupCallBubble(activity, service);
            GroupCallPipContent.onBubbleChanged();
        } else if (!show && instance != null) {
            // The view is removed and instance cleared, so the next show builds a fresh bubble.
            AndroidUtilities.removeFromParent(instance.view);
            instance = null;
            GroupCallPipContent.onBubbleChanged();
        }
    }
}
