/*
 * Tests a call's picture-in-picture under Robolectric. start() signs account 0 in from
 * calls-server.json and opens the launcher. call() or an intent starts VoIPService, and leaveApp()
 * then sends the user-leaving hint that moves the call into the system window. The window's
 * buttons are read from PipSessions' systemActions through titles() and action(), and press()
 * fires the intent built for a button id, so each check sees the list as the service last rebuilt
 * it. Every test must call start() before starting a call and start the call before leaving the
 * app.
 */
package org.telegram.ui.Components.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pip.PipSessions;
import pip.PipSystemAction;

/** A call's picture-in-picture: the call's window when the user leaves the app, and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallsPipTest {

    /**
     * Resolves a string resource to the text that the action titles are compared with.
     */
    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    /** Account 0 signed in on the calls server file, the launcher shown. */
    private static Activity start() throws Exception {
        ServerStandIn.getInstance(0).load(new File(CallsPipTest.class.getResource("/calls-server.json").toURI()));
        UserConfig.getInstance(0).setCurrentUser(1, "1000");
        MessagesController controller = MessagesController.getInstance(0);
        controller.loadDialogs();
        // Waits until the controller knows user 3, so the launcher only opens once the loaded
        // dialogs have arrived.
        Start.await(() -> controller.getUser(3L) != null);
        return Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
    }

    /** The call service started for a user or a chat, as the program starts it. */
    private static VoIPService call(String key, long id) {
        // The id parameter is a long, so the extra is stored as a long whatever literal the caller
        // passes; key is "user_id" for a private call or "chat_id" for a group call.
        Intent intent = new Intent().putExtra(key, id).putExtra("account", 0);
        // create() followed by startCommand(flags 0, startId 1) runs the service through the same
        // lifecycle the system would use.
        Robolectric.buildService(VoIPService.class, intent).create().startCommand(0, 1);
        // Lets the posted start-up work run, so the shared instance returned below is already set.
        Start.idle();
        return VoIPService.getSharedInstance();
    }

    private static void leaveApp(Activity activity) {
        // Triggers the activity's user-leave hint, which is the path that asks the system for the
        // picture-in-picture window.
        new Instrumentation().callActivityOnUserLeaving(activity);
        Start.idle();
    }

    private static PipSystemAction action(int id) {
        // Linear scan of the current actions; returns null when no button has the id, so a title
        // check on a missing button fails with a NullPointerException.
        for (PipSystemAction action : PipSessions.getInstance().systemActions) {
            if (action.id == id) return action;
        }
        return null;
    }

    private static void press(Activity activity, int id) throws Exception {
        // Sends the intent a tap on the window's button would send, then idles so the service has
        // reacted before the assertions.
        PipSessions.createActionIntent(activity, id).send();
        Start.idle();
    }

    private static List<String> titles() {
        List<String> out = new ArrayList<>();
        // Keeps the list's order, so the comparisons with List.of also check the buttons' display
        // order.
        for (PipSystemAction action : PipSessions.getInstance().systemActions) out.add(action.title.toString());
        return out;
    }

    // A call with Ann floats over the app; leaving the app moves it to the system window, which
    // shows her avatar and name; its mute button mutes the microphone and its end button ends the call.
    @Test
    public void aCallsPictureInPictureShowsThePeerAndItsButtonsMuteAndEnd() throws Exception {
        Activity activity = start();
        VoIPService service = call("user_id", 2);
        assertNotNull(service);
        // The call is already established once start-up has idled; no further waiting is needed.
        assertEquals(VoIPService.STATE_ESTABLISHED, service.getCallState());
        // The floating in-app view exists before the app is left.
        assertNotNull(VoIPPiPView.getInstance());

        leaveApp(activity);
        assertTrue(activity.isInPictureInPictureMode());
        // The system window shows the peer's name.
        assertTrue(Start.texts(activity).contains("Ann Lee"));
        Start.shot(activity, "target/calls-pip.png");
        // A voice call offers exactly two buttons: mute first, then end call.
        assertEquals(List.of(text(R.string.VoipMute), text(R.string.VoipEndCall)), titles());

        press(activity, CallPipActions.ACTION_MIC);
        assertTrue(service.isMicMute());
        // After muting, the same button id stays in the list but its title flips to Unmute.
        assertEquals(text(R.string.VoipUnmute), action(CallPipActions.ACTION_MIC).title.toString());

        press(activity, CallPipActions.ACTION_END);
        // Ending the call clears the shared service instance, the floating view and the peer's
        // name from the window.
        assertNull(VoIPService.getSharedInstance());
        assertEquals(VoIPService.STATE_ENDED, service.getCallState());
        assertNull(VoIPPiPView.getInstance());
        assertFalse(Start.texts(activity).contains("Ann Lee"));
    }

    /** An activity whose picture-in-picture the system refuses, as on a device without it. */
    public static class NoPipActivity extends Activity {
        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams params) {
            throw new IllegalStateException("picture-in-picture is not supported");
        }
    }

    // Where the system refuses its window, the call's view leaves the activity again, and a later
    // leave of the app still moves the call to the system window.
    @Test
    public void aRefusedSystemWindowLeavesTheActivityClearAndALaterLeaveStillTakesIt() throws Exception {
        Activity activity = start();
        VoIPService service = call("user_id", 2);
        // A second activity whose enterPictureInPictureMode always throws.
        Activity refusing = Robolectric.buildActivity(NoPipActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) refusing.getWindow().getDecorView();
        // Child count of the decor view taken before the attempt, so anything added for the window
        // must be gone afterwards.
        int children = decor.getChildCount();
        // onUserLeaveHint reports false when the system refuses the window instead of letting the
        // exception escape.
        assertFalse(PipSessions.getInstance().onUserLeaveHint(refusing));
        assertEquals(children, decor.getChildCount());

        // The refusal leaves no state behind: the real launcher still gets its window on the next
        // leave.
        leaveApp(activity);
        assertTrue(activity.isInPictureInPictureMode());
        assertTrue(Start.texts(activity).contains("Ann Lee"));
        // Hangs up so the shared service instance does not carry into the next test, as ending the
        // call clears it.
        service.hangUp();
        Start.idle();
    }

    // In a video call the camera button stops the camera; it stays in the window as a start button,
    // which needs the camera permission to be pressed and turns the camera back on.
    @Test
    public void aVideoCallsCameraButtonStopsAndRestartsTheCamera() throws Exception {
        Activity activity = start();
        // The video_call extra starts the call with the camera on; the id is passed explicitly as
        // a long.
        Intent intent = new Intent().putExtra("user_id", 2L).putExtra("account", 0).putExtra("video_call", true);
        Robolectric.buildService(VoIPService.class, intent).create().startCommand(0, 1);
        Start.idle();
        VoIPService service = VoIPService.getSharedInstance();
        leaveApp(activity);
        // A video call adds the stop-video button between mute and end call.
        assertEquals(List.of(text(R.string.VoipMute), text(R.string.VoipStopVideo), text(R.string.VoipEndCall)), titles());

        press(activity, CallPipActions.ACTION_CAMERA);
        // Video state 0 after the camera button is pressed.
        assertEquals(0, service.getVideoState(false));
        assertEquals(text(R.string.VoipStartVideo), action(CallPipActions.ACTION_CAMERA).title.toString());
        // Without the camera permission the start-video button is listed but disabled.
        assertFalse(action(CallPipActions.ACTION_CAMERA).enabled);

        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        service.setMicMute(false, false, true); // any state change refreshes the window's actions
        // Once the permission is granted and the actions have been rebuilt, the button is enabled
        // again.
        assertTrue(action(CallPipActions.ACTION_CAMERA).enabled);
        press(activity, CallPipActions.ACTION_CAMERA);
        // Video state 2 after the restart.
        assertEquals(2, service.getVideoState(false));
        service.hangUp();
        Start.idle();
    }

    // The group call's window shows a mosaic of the participants who send video, each with their
    // name, the user's own video left out.
    @Test
    public void aGroupCallsMosaicListsTheParticipants() throws Exception {
        Activity activity = start();
        VoIPService service = call("chat_id", 10);
        // Waits until the group call's info has loaded before counting participants.
        Start.await(() -> service.groupCall.info != null);
        // Three participants, the user's own entry included; the mosaic below leaves that one out.
        assertEquals(3, service.groupCall.participantsByPeerId.size());

        leaveApp(activity);
        // The group call's content is now the one shown in the system window.
        assertTrue(GroupCallPipContent.isInSystemPip());
        // the stand-in engine sends no frames: after the first-frame wait the tiles show avatars
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Ann Lee") && texts.contains("Bob Stone"));
        // The user's own name is absent from the mosaic.
        assertFalse(texts.contains("Me"));
        // the host paints a texture view blank on its first software frame: the shot is the second
        Start.shot(activity, "target/calls-mosaic.png");
        Start.shot(activity, "target/calls-mosaic.png");
        service.hangUp();
        Start.idle();
        // Hanging up takes the group call out of the system window.
        assertFalse(GroupCallPipContent.isInSystemPip());
    }

    // An admin muted the user in the group call: the mic button asks to speak instead of unmuting,
    // and once pressed the hand is raised and the button turns into a disabled cancel.
    @Test
    public void anAdminMutedMembersMicButtonRaisesTheHand() throws Exception {
        Activity activity = start();
        VoIPService service = call("chat_id", 10);
        Start.await(() -> service.groupCall.info != null);
        leaveApp(activity);
        // The loaded group call has the user muted by an admin.
        assertTrue(service.mutedByAdmin());
        // Instead of Unmute, the mic button is titled as a request to speak.
        assertEquals(text(R.string.VoipMutedTapForSpeak), action(CallPipActions.ACTION_MIC).title.toString());

        press(activity, CallPipActions.ACTION_MIC);
        // Participant 1 is the signed-in user (setCurrentUser(1, …)); a non-zero raise_hand_rating
        // means the hand is raised.
        assertTrue(service.groupCall.participantsByPeerId.get(1).raise_hand_rating != 0);
        // Raising the hand does not lift the admin's mute.
        assertTrue(service.mutedByAdmin());
        PipSystemAction mic = action(CallPipActions.ACTION_MIC);
        assertEquals(text(R.string.VoipGroupCancelRaiseHand), mic.title.toString());
        // The cancel-raise-hand title appears on a disabled button.
        assertFalse(mic.enabled);
        service.hangUp();
        Start.idle();
    }

    // The app's window is made anew during a group call (as on a rotation): the call's bubble
    // shows in the new window.
    @Test
    public void theGroupCallBubbleShowsInARecreatedWindow() throws Exception {
        start();
        // A separate LaunchActivity controller, so the test can recreate that exact window.
        ActivityController<LaunchActivity> window = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        VoIPService service = call("chat_id", 10);
        Start.await(() -> service.groupCall.info != null);
        // Destroys and rebuilds the activity while the group call keeps running.
        window.recreate();
        service.setMicMute(true, false, true); // any state change updates the bubble
        Start.idle();
        ViewGroup decor = (ViewGroup) window.get().getWindow().getDecorView();
        // The bubble is the last child added to the new window's decor view, so it draws on top.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof BackupImageView);
        service.hangUp();
        Start.idle();
    }
}
