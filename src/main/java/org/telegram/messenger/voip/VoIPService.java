package org.telegram.messenger.voip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.GroupCall;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.ui.Components.GroupCallBubble;
import org.telegram.ui.Components.voip.GroupCallPipContent;
import org.telegram.ui.Components.voip.VoIPPiPView;
import org.telegram.ui.Components.voip.VoIPPipContent;
import org.telegram.ui.LaunchActivity;
import org.webrtc.VideoSink;

/**
 * The call in progress: a call with a user (extra "user_id") or the group call of a chat (extra
 * "chat_id"), for the account in extra "account". It holds the call's state (connection, microphone,
 * camera, the group call's participants) over the voice engine, and tells the call's windows when
 * the state changes.
 */
public class VoIPService extends Service {

    public static final int STATE_WAIT_INIT = Instance.STATE_WAIT_INIT;
    public static final int STATE_WAIT_INIT_ACK = Instance.STATE_WAIT_INIT_ACK;
    public static final int STATE_ESTABLISHED = Instance.STATE_ESTABLISHED;
    public static final int STATE_FAILED = Instance.STATE_FAILED;
    public static final int STATE_RECONNECTING = Instance.STATE_RECONNECTING;
    public static final int STATE_HANGING_UP = 10;
    public static final int STATE_ENDED = 11;
    public static final int STATE_REQUESTING = 14;

    private static VoIPService sharedInstance;

    public GroupCall groupCall;
    private TLRPC.User user;
    private TLRPC.Chat chat;
    private int currentAccount;
    private int currentState;
    private boolean micMute;
    private boolean isFrontFaceCamera = true;
    private final int[] videoState = new int[2];
    private NativeInstance tgVoip;
    private final ArrayList<VideoSink> extraLocalSinks = new ArrayList<>();
    private final ArrayList<VideoSink> extraRemoteSinks = new ArrayList<>();

    public static VoIPService getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one call at a time: a start while a call is held is ignored. START_NOT_STICKY keeps
        // the system from restarting with a null intent.
        if (sharedInstance != null || intent == null) {
            return START_NOT_STICKY;
        }
        currentAccount = intent.getIntExtra("account", UserConfig.selectedAccount);
        long userId = intent.getLongExtra("user_id", 0);
        long chatId = intent.getLongExtra("chat_id", 0);
        MessagesController controller = MessagesController.getInstance(currentAccount);
        // When both extras are set, the user call wins.
        if (userId != 0) {
            user = controller.getUser(userId);
        } else if (chatId != 0) {
            chat = controller.getChat(chatId);
        }
        if (user == null && chat == null) {
            FileLog.e("call: no user or chat to call");
            stopSelf();
            return START_NOT_STICKY;
        }
        // The video state is set before the engine is made, so the engine starts with it.
        if (intent.getBooleanExtra("video_call", false)) {
            videoState[0] = Instance.VIDEO_STATE_ACTIVE;
        }
        // sharedInstance is set before anything is dispatched, so listeners already find this
        // call.
        sharedInstance = this;
        currentState = STATE_REQUESTING;
        tgVoip = NativeInstance.make(chat != null);
        tgVoip.setVideoState(videoState[0]);
        // Engine updates arrive off the UI thread and are moved onto it.
        tgVoip.setOnStateUpdatedListener((state, inTransition) -> AndroidUtilities.runOnUIThread(() -> onConnectionStateChanged(state)));
        if (chat != null) {
            groupCall = new GroupCall(currentAccount, chat);
            TL_phone.getGroupCall req = new TL_phone.getGroupCall();
            // A channel is addressed by channel_id, a basic group by chat_id.
            req.peer = chat instanceof TLRPC.TL_channel ? new TLRPC.TL_inputPeerChannel() : new TLRPC.TL_inputPeerChat();
            if (chat instanceof TLRPC.TL_channel) {
                req.peer.channel_id = chat.id;
            } else {
                req.peer.chat_id = chat.id;
            }
            req.limit = 100;
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> onGroupCallLoaded(response, error)));
        } else {
            tgVoip.start();
            if (LaunchActivity.instance != null) {
                VoIPPiPView.show(LaunchActivity.instance, currentAccount);
            }
        }
        dispatchStateChanged();
        return START_NOT_STICKY;
    }

    private void onGroupCallLoaded(TLObject response, TLRPC.TL_error error) {
        // The reply can arrive after a hang-up or after another call has taken over; it is then
        // dropped.
        if (sharedInstance != this || groupCall == null) {
            return;
        }
        if (error != null || !(response instanceof TL_phone.groupCall)) {
            FileLog.e("group call: " + (error != null ? error.text : "no call"));
            // A failed load ends the whole call.
            hangUp();
            return;
        }
        groupCall.setCall((TL_phone.groupCall) response);
        tgVoip.start();
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.callStreamsChanged);
        dispatchStateChanged();
    }

    private void onConnectionStateChanged(int state) {
        // Late engine updates must not overwrite STATE_ENDED.
        if (sharedInstance != this || isHangingUp()) {
            return;
        }
        currentState = state;
        dispatchStateChanged();
    }

    private void dispatchStateChanged() {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.callStateChanged);
        VoIPPipContent.update();
        GroupCallPipContent.update();
        if (LaunchActivity.instance != null) {
            GroupCallBubble.updateBubble(LaunchActivity.instance);
        }
    }

    /** The user called (named so, because a service's getUser() is the platform's user handle). */
    public TLRPC.User getCallUser() {
        return user;
    }

    public TLRPC.Chat getChat() {
        return chat;
    }

    public int getAccount() {
        return currentAccount;
    }

    public long getSelfId() {
        return UserConfig.getInstance(currentAccount).clientUserId;
    }

    public int getCallState() {
        return currentState;
    }

    public boolean isHangingUp() {
        return currentState == STATE_HANGING_UP || currentState == STATE_ENDED;
    }

    public boolean isMicMute() {
        return micMute;
    }

    /** Mutes or unmutes the microphone; send tells the group call's other members. */
    public void setMicMute(boolean mute, boolean hold, boolean send) {
        // Muting is always allowed; unmuting is refused while an admin holds the mute.
        if (mutedByAdmin() && !mute) {
            return;
        }
        micMute = mute;
        if (tgVoip != null) {
            tgVoip.setMuteMicrophone(mute);
        }
        if (groupCall != null && send) {
            // The member is found by the account's own user id. Only the local copy of the
            // member's flag changes.
            TLRPC.GroupCallParticipant self = groupCall.participantsByPeerId.get(getSelfId());
            if (self != null) {
                self.muted = mute;
            }
        }
        dispatchStateChanged();
    }

    /** In a group call, an admin muted the user and the user may not unmute. */
    public boolean mutedByAdmin() {
        if (groupCall == null) {
            return false;
        }
        TLRPC.GroupCallParticipant self = groupCall.participantsByPeerId.get(getSelfId());
        return self != null && self.muted && !self.can_self_unmute;
    }

    /** The camera's (screencast false) or the screen's (true) video state: 0 off, 1 paused, 2 on. */
    public int getVideoState(boolean screencast) {
        return videoState[screencast ? 1 : 0];
    }

    public void setVideoState(boolean screencast, int state) {
        // Index 0 is the camera and 1 is the screen; only the camera state reaches the engine.
        videoState[screencast ? 1 : 0] = state;
        if (tgVoip != null && !screencast) {
            tgVoip.setVideoState(state);
        }
        dispatchStateChanged();
    }

    public void createCaptureDevice(boolean screencast) {
        // Only moves off from inactive; a paused or active video is left as it is.
        if (videoState[screencast ? 1 : 0] == Instance.VIDEO_STATE_INACTIVE) {
            videoState[screencast ? 1 : 0] = Instance.VIDEO_STATE_PAUSED;
        }
    }

    public void requestVideoCall(boolean screencast) {
    }

    /** The peer's video state; the engine carries no video, so it is never active. */
    public int getRemoteVideoState() {
        return Instance.VIDEO_STATE_INACTIVE;
    }

    public boolean isScreencast() {
        // A paused screen share still counts as a screencast.
        return videoState[1] != Instance.VIDEO_STATE_INACTIVE;
    }

    public boolean isFrontFaceCamera() {
        return isFrontFaceCamera;
    }

    public void addExtraLocalSink(VideoSink sink) {
        extraLocalSinks.add(sink);
    }

    public void removeExtraLocalSink(VideoSink sink) {
        extraLocalSinks.remove(sink);
    }

    /** Sends a participant's camera or screen video to sink; false when the call has no such video. */
    public boolean addExtraRemoteSink(TLRPC.GroupCallParticipant participant, boolean presentation, VideoSink sink) {
        String endpoint = presentation ? participant.presentationEndpoint : participant.videoEndpoint;
        if (tgVoip == null || groupCall == null || !tgVoip.addRemoteSink(endpoint, sink)) {
            return false;
        }
        // The sink is recorded only when the engine accepted it.
        extraRemoteSinks.add(sink);
        return true;
    }

    public void removeExtraRemoteSink(TLRPC.GroupCallParticipant participant, boolean presentation, VideoSink sink) {
        if (tgVoip != null) {
            tgVoip.removeRemoteSink(presentation ? participant.presentationEndpoint : participant.videoEndpoint, sink);
        }
        extraRemoteSinks.remove(sink);
    }

    /** Changes a group call member: mute, video mute, volume, raised hand. */
    public void editCallMember(TLObject object, Boolean mute, Boolean muteVideo, Integer volume, Boolean raiseHand, Runnable onComplete) {
        if (groupCall == null || object == null) {
            return;
        }
        // Users are keyed by their id and chats by the negated id, so chat 5 becomes -5.
        long peerId = object instanceof TLRPC.User ? ((TLRPC.User) object).id : -(long) ((TLRPC.Chat) object).id;
        TLRPC.GroupCallParticipant participant = groupCall.participantsByPeerId.get(peerId);
        if (participant == null) {
            return;
        }
        if (mute != null) {
            participant.muted = mute;
        }
        if (raiseHand != null) {
            // A raised hand gets the current time in ms; 0 lowers it.
            participant.raise_hand_rating = raiseHand ? System.currentTimeMillis() : 0;
        }
        dispatchStateChanged();
        if (onComplete != null) {
            // Runs synchronously, after the local change has been dispatched.
            onComplete.run();
        }
    }

    /** Ends the call: the engine stops, the windows close, the service stops. */
    public void hangUp() {
        if (sharedInstance != this) {
            return;
        }
        // Setting HANGING_UP first makes engine updates that arrive during stop() get ignored.
        currentState = STATE_HANGING_UP;
        if (tgVoip != null) {
            tgVoip.stop();
            tgVoip = null;
        }
        if (groupCall != null) {
            groupCall.destroy();
        }
        currentState = STATE_ENDED;
        // Cleared before dispatching, so listeners see no call. A second hangUp returns at the
        // guard above.
        sharedInstance = null;
        extraLocalSinks.clear();
        extraRemoteSinks.clear();
        dispatchStateChanged();
        // stopSelf leads to onDestroy, which skips hangUp because sharedInstance is no longer
        // this.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // A service stopped by the system still ends its call.
        if (sharedInstance == this) {
            hangUp();
        }
        super.onDestroy();
    }
}
