package org.telegram.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.GroupCall;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.VideoParticipant;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.voip.GroupCallPipContent;

/**
 * The group call's sheet: the chat's title, the participants of the call and a button that leaves
 * it. While it shows, the call's picture-in-picture counts its screen as visible.
 */
public class GroupCallActivity extends Dialog implements NotificationCenter.NotificationCenterDelegate {

    /**
     * There is at most one sheet at a time; create does nothing while this is set.
     */
    public static GroupCallActivity groupCallInstance;
    /**
     * Read by the picture-in-picture through GroupCallPipContent.update.
     */
    public static boolean groupCallUiVisible;

    private final int account;
    private final LinearLayout listView;

    private GroupCallActivity(Activity activity, int account) {
        super(activity);
        this.account = account;
        ScrollView scrollView = new ScrollView(activity);
        // The sheet's colours are fixed and do not follow the app theme.
        scrollView.setBackgroundColor(0xff1b1f23);
        listView = new LinearLayout(activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16));
        scrollView.addView(listView);
        setContentView(scrollView);
        // This observer is removed in dismiss; every sheet that is built must be dismissed, or it
        // stays registered.
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.callStateChanged);
        fill();
    }

    /** Shows the sheet of the group call in progress. */
    public static void create(Activity activity, AccountInstance accountInstance, TLRPC.Chat scheduleChat, TLRPC.InputPeer schedulePeer, boolean hasFewPeers, String scheduledHash) {
        // Does nothing if a sheet already exists or there is no group call in progress.
        if (groupCallInstance != null || VoIPService.getSharedInstance() == null || VoIPService.getSharedInstance().groupCall == null) {
            return;
        }
        groupCallInstance = new GroupCallActivity(activity, accountInstance.getCurrentAccount());
        groupCallInstance.show();
        // The flag is set before the picture-in-picture update so that the update reads the sheet
        // as visible.
        groupCallUiVisible = true;
        GroupCallPipContent.update();
    }

    /** Leaves the group call; onLeave runs after. */
    public static void onLeaveClick(Context context, Runnable onLeave, boolean fromOverlayWindow, boolean leave) {
        VoIPService service = VoIPService.getSharedInstance();
        if (service != null) {
            // onLeave runs even when there is no call service to hang up.
            service.hangUp();
        }
        if (onLeave != null) {
            onLeave.run();
        }
    }

    private void fill() {
        // Rebuilds the whole list on each call state change, so rows are never updated one by one.
        listView.removeAllViews();
        VoIPService service = VoIPService.getSharedInstance();
        GroupCall call = service != null ? service.groupCall : null;
        if (call == null) {
            return;
        }
        // A call without a chat shows an empty title.
        addText(call.chat != null ? call.chat.title : "", 20);
        MessagesController controller = MessagesController.getInstance(account);
        for (int i = 0; i < call.participantsByPeerId.size(); i++) {
            long peerId = call.participantsByPeerId.keyAt(i);
            // A positive peer id is a user; a negative one is a chat with id -peerId. An unknown
            // chat shows an empty name.
            String name = peerId > 0 ? UserObject.getUserName(controller.getUser(peerId)) : controller.getChat(-peerId) != null ? controller.getChat(-peerId).title : "";
            addText(name, 16);
        }
        TextView leave = addText(LocaleController.getString(R.string.VoipGroupLeave), 16);
        leave.setTextColor(0xffff5c5c);
        // After hanging up, leaving closes this sheet.
        leave.setOnClickListener(v -> onLeaveClick(getContext(), this::dismiss, false, true));
    }

    private TextView addText(CharSequence text, int size) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setPadding(0, AndroidUtilities.dp(8), 0, AndroidUtilities.dp(8));
        textView.setText(text);
        listView.addView(textView);
        return textView;
    }

    public boolean isRtmpStream() {
        VoIPService service = VoIPService.getSharedInstance();
        return service != null && service.groupCall != null && service.groupCall.info != null && service.groupCall.info.rtmp_stream;
    }

    /** The video shown full size in the sheet; the sheet shows none. */
    public VideoParticipant getFullscreenVideoParticipant() {
        return null;
    }

    public void onPause() {
        groupCallUiVisible = false;
    }

    public void onResume() {
        // Visibility comes back only if the dialog is still showing.
        groupCallUiVisible = isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The observer is removed after super.dismiss(); it must match the addObserver in the
        // constructor.
        NotificationCenter.getInstance(account).removeObserver(this, NotificationCenter.callStateChanged);
        // Only the current instance clears the statics, so dismissing an older sheet leaves a
        // newer one registered.
        if (groupCallInstance == this) {
            groupCallInstance = null;
            groupCallUiVisible = false;
        }
        // Runs in every case so the picture-in-picture sees the sheet gone.
        GroupCallPipContent.update();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // No call service means the call has ended, so the sheet closes; otherwise the list is
        // rebuilt.
        if (VoIPService.getSharedInstance() == null) {
            dismiss();
        } else {
            fill();
        }
    }
}
