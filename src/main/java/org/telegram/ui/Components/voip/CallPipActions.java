/*
 * Builds the list of picture-in-picture system actions for an ongoing call and carries them out
 * when tapped. build turns the service's mic, video and group-call state into up to three
 * candidates. Each candidate has a priority, used to trim the list to the allowed count, and an
 * insertion order, used for display. perform reads the same service state to decide what a tap on
 * each action id does. The static cameraWasOn flag is recorded by onSystemEnter, cleared by
 * onSystemExit and read by build. stateKey folds the video state and both mute flags into one
 * number that differs for each combination.
 */
package org.telegram.ui.Components.voip;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.GroupCall;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.GroupCallActivity;

import pip.PipSystemAction;

final class CallPipActions {

    /**
     * Action ids stored in each PipSystemAction and dispatched on by perform.
     */
    static final int ACTION_MIC = 1;
    static final int ACTION_CAMERA = 2;
    static final int ACTION_END = 3;

    /**
     * Higher values survive trimming in build. Start-video ranks below end call, so it is dropped
     * first when space runs short, while stop-video outranks end call.
     */
    private static final int PRIORITY_MIC = 100;
    private static final int PRIORITY_CAMERA_ON = 90;
    private static final int PRIORITY_END = 80;
    private static final int PRIORITY_CAMERA_OFF = 60;

    /**
     * Set in onSystemEnter when the video state is not 0 and cleared in onSystemExit; while set,
     * build offers the start-video action even when the current video state is 0.
     */
    private static boolean cameraWasOn;

    private CallPipActions() {
    }

    /**
     * Appends at most max actions to out, in mic, camera, end order. Nothing is added when there
     * is no shared service or max is zero or negative, and out is not cleared first.
     */
    public static void build(@NonNull List<PipSystemAction> out, int max, boolean inGroupCall) {
        VoIPService service = VoIPService.getSharedInstance();
        if (service == null || max <= 0) {
            return;
        }
        ArrayList<Candidate> candidates = new ArrayList<>(3);
        int order = 0;

        // When admin-muted in a group call, the mic action follows self's raise_hand_rating. While
        // it is non-zero the action shows the cancel-raise-hand label and passes false as its last
        // argument; otherwise it shows the tap-to-speak label and passes true.
        if (inGroupCall && service.mutedByAdmin()) {
            GroupCall groupCall = service.groupCall;
            TLRPC.GroupCallParticipant self = groupCall != null
                ? (TLRPC.GroupCallParticipant) groupCall.participantsByPeerId.get(service.getSelfId()) : null;
            boolean raised = self != null && self.raise_hand_rating != 0;
            candidates.add(new Candidate(
                new PipSystemAction(
                    ACTION_MIC,
                    R.drawable.msg_voice_muted,
                    LocaleController.getString(raised ? R.string.VoipGroupCancelRaiseHand : R.string.VoipMutedTapForSpeak, null),
                    !raised
                ),
                PRIORITY_MIC,
                order
            ));
        } else if (service.isMicMute()) {
            candidates.add(new Candidate(
                new PipSystemAction(
                    ACTION_MIC,
                    R.drawable.msg_voice_muted,
                    LocaleController.getString(R.string.VoipUnmute, null),
                    true
                ),
                PRIORITY_MIC,
                order
            ));
        } else {
            candidates.add(new Candidate(
                new PipSystemAction(
                    ACTION_MIC,
                    R.drawable.msg_voice_unmuted,
                    LocaleController.getString(R.string.VoipMute, null),
                    true
                ),
                PRIORITY_MIC,
                order
            ));
        }
        // order counts only candidates actually added, so display positions stay consecutive.
        order++;

        // Video state 2 yields stop-video. State 1, or cameraWasOn, yields start-video, whose last
        // argument comes from canStartCamera. Any other state adds no camera action.
        int cameraState = service.getVideoState(false);
        if (cameraState == 2) {
            candidates.add(new Candidate(
                new PipSystemAction(
                    ACTION_CAMERA,
                    R.drawable.pip_camera_on,
                    LocaleController.getString(R.string.VoipStopVideo, null),
                    true
                ),
                PRIORITY_CAMERA_ON,
                order
            ));
            order++;
        } else if (cameraWasOn || cameraState == 1) {
            candidates.add(new Candidate(
                new PipSystemAction(
                    ACTION_CAMERA,
                    R.drawable.pip_camera_off,
                    LocaleController.getString(R.string.VoipStartVideo, null),
                    canStartCamera(service, inGroupCall)
                ),
                PRIORITY_CAMERA_OFF,
                order
            ));
            order++;
        }

        candidates.add(new Candidate(
            new PipSystemAction(
                ACTION_END,
                R.drawable.msg_endcall,
                LocaleController.getString(inGroupCall ? R.string.VoipGroupLeave : R.string.VoipEndCall, null),
                true
            ),
            PRIORITY_END,
            order
        ));

        // Example with max 2: mic (100), start-video (60) and end (80) sort to mic, end,
        // start-video, so start-video is dropped and mic and end remain. With stop-video (90)
        // instead, end is the one dropped.
        Collections.sort(candidates, CallPipActions::compareByPriority);
        // drop the lowest-priority actions until the list fits
        while (candidates.size() > max) {
            candidates.remove(candidates.size() - 1);
        }
        // Re-sorting by order puts the surviving actions back in insertion order for display.
        Collections.sort(candidates, CallPipActions::compareByOrder);

        for (int i = 0, n = candidates.size(); i < n; i++) {
            out.add(candidates.get(i).action);
        }
    }

    /**
     * Requires the CAMERA runtime permission in every case; in a group call it also needs a
     * present group call that reports canStartVideo.
     */
    private static boolean canStartCamera(@NonNull VoIPService service, boolean inGroupCall) {
        if (ApplicationLoader.applicationContext.checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (inGroupCall) {
            GroupCall groupCall = service.groupCall;
            return groupCall != null && groupCall.canStartVideo();
        }
        return true;
    }

    /**
     * Sorts in descending priority; the priorities used in build are all distinct, so ties do not
     * arise there.
     */
    static int compareByPriority(Candidate a, Candidate b) {
        return Integer.compare(b.priority, a.priority);
    }

    static int compareByOrder(Candidate a, Candidate b) {
        return Integer.compare(a.order, b.order);
    }

    /**
     * Pairs an action with its trimming priority and its display position.
     */
    public static final class Candidate {

        final PipSystemAction action;
        final int priority;
        final int order;

        public Candidate(PipSystemAction action, int priority, int order) {
            this.action = action;
            this.priority = priority;
            this.order = order;
        }
    }

    public static void onSystemEnter() {
        VoIPService service = VoIPService.getSharedInstance();
        // Records whether video was active when PiP started, so build keeps offering start-video
        // after the camera is turned off during PiP.
        cameraWasOn = service != null && service.getVideoState(false) != 0;
    }

    public static void onSystemExit() {
        cameraWasOn = false;
    }

    /**
     * Carries out the tapped action id; unknown ids and a missing service do nothing.
     */
    public static void perform(int action, boolean inGroupCall) {
        VoIPService service = VoIPService.getSharedInstance();
        if (service == null) {
            return;
        }
        if (BuildVars.LOGS_ENABLED) {
            FileLog.d("call pip: action " + action
                + ", camera " + service.getVideoState(false)
                + ", mic muted " + service.isMicMute());
        }
        if (action == ACTION_MIC) {
            // While admin-muted in a group call, the tap calls editCallMember for the current user
            // rather than toggling the local mic.
            if (inGroupCall && service.mutedByAdmin()) {
                service.editCallMember(UserConfig.getInstance(service.getAccount()).getCurrentUser(),
                    null, null, null, Boolean.TRUE, null);
            } else {
                service.setMicMute(!service.isMicMute(), false, true);
            }
        } else if (action == ACTION_CAMERA) {
            // State 2 is switched to 0. Otherwise video is set to 2 only if canStartCamera passes,
            // and from state 0 a capture device is created and a video call requested first.
            // Without permission the tap does nothing.
            int cameraState = service.getVideoState(false);
            if (cameraState == 2) {
                service.setVideoState(false, 0);
            } else if (canStartCamera(service, inGroupCall)) {
                if (cameraState == 0) {
                    service.createCaptureDevice(false);
                    service.requestVideoCall(false);
                }
                service.setVideoState(false, 2);
            }
        } else if (action == ACTION_END) {
            if (inGroupCall) {
                GroupCallActivity.onLeaveClick(
                    ApplicationLoader.applicationContext, null, false, true);
            } else {
                service.hangUp();
            }
        }
    }

    // packs video state, mic mute and admin mute into one comparable value
    public static long stateKey() {
        VoIPService service = VoIPService.getSharedInstance();
        if (service == null) {
            return 0;
        }
        // Example: video state 2, mic muted and not admin-muted gives (2*2+1)*2+0 = 10. A null
        // service gives 0, the same as state 0 with both flags off.
        long key = service.getVideoState(false);
        return (key * 2 + (service.isMicMute() ? 1 : 0)) * 2 + (service.mutedByAdmin() ? 1 : 0);
    }
}
