package org.telegram.messenger;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;

/**
 * The state of the group call the user is in: the call, its participants by peer, the ones
 * speaking now, and the videos they send (streams for a live stream, else participants).
 */
public class GroupCall {

    public final int currentAccount;
    public final TLRPC.Chat chat;
    public TL_phone.TL_groupCall info;
    public final LongSparseArray<TLRPC.GroupCallParticipant> participantsByPeerId = new LongSparseArray<>();
    public final LongSparseArray<TLRPC.GroupCallParticipant> activeSpeakers = new LongSparseArray<>();
    /** The videos of the call's participants, the user's own included. */
    public final ArrayList<VideoParticipant> participants = new ArrayList<>();
    /** The videos of a live stream. */
    public final ArrayList<VideoParticipant> streams = new ArrayList<>();
    /** The user's own camera video, when the user sends one. */
    public VideoParticipant self;
    private boolean destroyed;

    public GroupCall(int account, TLRPC.Chat chat) {
        this.currentAccount = account;
        this.chat = chat;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Whether a participant may turn the camera on in this call. */
    public boolean canStartVideo() {
        // A live stream never allows a camera, even when the server sets can_start_video.
        return info != null && info.can_start_video && !info.rtmp_stream;
    }

    /** Takes the server's answer: the call and its participants. */
    public void setCall(TL_phone.groupCall res) {
        info = res.call;
        MessagesController.getInstance(currentAccount).putUsers(res.users, false);
        // Both maps are emptied first, so this answer is taken as the whole list and anyone
        // missing from it drops out.
        participantsByPeerId.clear();
        activeSpeakers.clear();
        for (TLRPC.GroupCallParticipant participant : res.participants) {
            processParticipant(participant);
        }
        updateVideos();
    }

    private void processParticipant(TLRPC.GroupCallParticipant participant) {
        long peerId = MessageObject.getPeerId(participant.peer);
        // A participant marked as left is removed from both maps and is not stored.
        if (participant.left) {
            participantsByPeerId.remove(peerId);
            activeSpeakers.remove(peerId);
            return;
        }
        // The endpoints are read again on every update, so they become null once the video or
        // presentation stops.
        participant.videoEndpoint = participant.video != null ? participant.video.endpoint : null;
        participant.presentationEndpoint = participant.presentation != null ? participant.presentation.endpoint : null;
        participantsByPeerId.put(peerId, participant);
        // Only an audible, unmuted participant counts as speaking. Anyone else is taken out, so a
        // later update can drop a speaker.
        if (participant.amplitude > 0 && !participant.muted) {
            activeSpeakers.put(peerId, participant);
        } else {
            activeSpeakers.remove(peerId);
        }
    }

    /** Rebuilds the video lists from the participants: presentations first, then cameras. */
    private void updateVideos() {
        participants.clear();
        streams.clear();
        self = null;
        // Every video goes to one list: streams for a live stream, participants otherwise. The
        // other list stays empty.
        ArrayList<VideoParticipant> target = info != null && info.rtmp_stream ? streams : participants;
        // Two passes put every presentation before any camera. Within a pass, order follows the
        // sparse array's peer ids.
        for (int i = 0; i < participantsByPeerId.size(); i++) {
            TLRPC.GroupCallParticipant participant = participantsByPeerId.valueAt(i);
            if (participant.presentation != null) {
                target.add(new VideoParticipant(participant, true));
            }
        }
        for (int i = 0; i < participantsByPeerId.size(); i++) {
            TLRPC.GroupCallParticipant participant = participantsByPeerId.valueAt(i);
            if (participant.video != null) {
                VideoParticipant video = new VideoParticipant(participant, false);
                // self is the same entry that is added to target, not a second one.
                if (participant.self) {
                    self = video;
                }
                target.add(video);
            }
        }
    }
}
