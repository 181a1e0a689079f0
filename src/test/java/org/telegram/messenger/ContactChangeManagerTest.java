/*
 * Checks that user changes pushed by the server are filtered by the change and contact masks and
 * written to contact_changes, that special contacts get notifications, and that a stored channel
 * page survives an unreadable reply. signIn sets the masks, loads the example server file into
 * account 5's server, signs in user 1 with phone "1000", loads dialogs until users 2 and 3 are
 * known and empties contact_changes. Each pushed update crosses several threads before a row
 * appears, so tests either await an expected row count or call settle() when no row should appear.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactChangeManagerTest {
    /**
     * A separate account index gives this test its own server, config and database instances,
     * apart from account 0.
     */
    private static final int ACCOUNT = 5;
    private MessagesController controller;
    private ServerStandIn server;

    @Before
    public void signIn() throws Exception {
        // 0x7F sets bits 1 through 64, so each change type here is recorded unless a test clears
        // its bit; both masks are reset because tests change them.
        TelegraphSettings.contactChangesChangeType = 0x7F;
        TelegraphSettings.contactChangesContactType = 0;
        server = ServerStandIn.getInstance(ACCOUNT);
        server.load(ServerFileTest.exampleServerFile());
        UserConfig.getInstance(ACCOUNT).setCurrentUser(1, "1000");
        controller = MessagesController.getInstance(ACCOUNT);
        controller.loadDialogs();
        // The expected old values, such as "Ann Lee" and "1003", come from these users as loaded
        // from the server file.
        Start.await(() -> controller.getUser(2L) != null && controller.getUser(3L) != null);
        // Emptying the table after loading means every row counted below came from a pushed
        // update.
        MessagesStorage.getInstance(ACCOUNT).getDatabase().executeFast("DELETE FROM contact_changes").stepThis().dispose();
    }

    // Rows of contact_changes for a user: "type|old|new".
    private List<String> changes(int uid) throws Exception {
        List<String> out = new ArrayList<>();
        // Ordering by id keeps rows in insertion order, which the expected strings depend on.
        SQLiteCursor cursor = MessagesStorage.getInstance(ACCOUNT).getDatabase().queryFinalized(
                "SELECT type, old_data, new_data FROM contact_changes WHERE uid = ? ORDER BY id", uid);
        while (cursor.next()) {
            out.add(cursor.intValue(0) + "|" + cursor.stringValue(1) + "|" + cursor.stringValue(2));
        }
        cursor.dispose();
        return out;
    }

    // Lets the updates already pushed pass the connection thread, the storage queue and the UI thread.
    private void settle() throws Exception {
        // Ten rounds of idling and 30 ms sleeps give dropped updates time to pass; await cannot be
        // used since no row is expected.
        for (int i = 0; i < 10; i++) {
            Start.idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void aChangePushedByTheServerIsStoredAndASpecialContactsChangeIsNotified() throws Exception {
        TelegraphUserSettings.forAccount(ACCOUNT).specialContactEnabled = true;
        // Only user 3 is a special contact, so user 2's name change must not notify.
        SpecialContactsManager.getInstance(ACCOUNT).insertContact(
                new SpecialContactsManager.SpecialContact(3, false, false, false, false, false, true, false, true));

        server.pushJson("{\"_\": \"updateUserName\", \"user_id\": 2, \"first_name\": \"Anna\", \"last_name\": \"Lee\", \"username\": \"ann\"}");
        server.pushJson("{\"_\": \"updateUserPhone\", \"user_id\": 3, \"phone\": \"2003\"}");
        Start.await(() -> {
            try {
                return changes(2).size() == 1 && changes(3).size() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Type 8 is a name change; old and new are the full names.
        assertEquals("[8|Ann Lee|Anna Lee]", changes(2).toString());
        assertEquals("[4|1003|2003]", changes(3).toString());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Start.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // Exactly one notification, titled with the name held for user 3, shows that only the
        // special contact's change notified.
        assertEquals("Bob", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    // The change masks: a username change is 16 (the name is not compared then), a name change 8,
    // a blocked user 32, unblocked 64; a type whose bit is clear in the setting, and every change
    // when the contact type is 4 (nobody), is dropped; 2 records mutual contacts only.
    @Test
    public void changeMasksDecideWhatIsRecorded() throws Exception {
        // The username changes together with the name, yet only the 16 row appears with usernames
        // as its data.
        server.pushJson("{\"_\": \"updateUserName\", \"user_id\": 2, \"first_name\": \"X\", \"last_name\": \"\", \"username\": \"ann2\"}");
        server.pushJson("{\"_\": \"updatePeerBlocked\", \"user_id\": 2, \"blocked\": true}");
        server.pushJson("{\"_\": \"updatePeerBlocked\", \"user_id\": 2, \"blocked\": false}");
        settle();
        assertEquals("[16|ann|ann2, 32|null|null, 64|null|null]", changes(2).toString());

        // Phone changes are bit 4; the first push goes with that bit cleared, the second with
        // contact type 4, and neither adds a row.
        TelegraphSettings.contactChangesChangeType = 0x7F & ~4;
        server.pushJson("{\"_\": \"updateUserPhone\", \"user_id\": 3, \"phone\": \"2003\"}");
        TelegraphSettings.contactChangesChangeType = 0x7F;
        TelegraphSettings.contactChangesContactType = 4;
        server.pushJson("{\"_\": \"updateUserPhone\", \"user_id\": 3, \"phone\": \"3003\"}");
        settle();
        assertEquals(0, changes(3).size());

        // Contact type 2: only mutual contacts are recorded (none is known to the client here).
        TelegraphSettings.contactChangesContactType = 2;
        server.pushJson("{\"_\": \"updateUserPhone\", \"user_id\": 2, \"phone\": \"9\"}");
        settle();
        // The count stays at the three earlier rows, so the phone change to "9" was dropped.
        assertEquals(3, changes(2).size());
        // Updates about the signed-in user are never recorded.
        TelegraphSettings.contactChangesContactType = 0;
        server.pushJson("{\"_\": \"updateUserPhone\", \"user_id\": 1, \"phone\": \"9\"}");
        settle();
        assertEquals(0, changes(1).size());
    }

    // A channel's stored message whose stored reply does not deserialize (an unknown constructor)
    // is loaded without its reply; the page is not lost.
    @Test
    public void aStoredReplyThatDoesNotDeserializeLeavesItsMessageInTheLoadedPage() throws Exception {
        TLRPC.TL_channel channel = new TLRPC.TL_channel();
        channel.id = 20;
        // The chat holds channel 20 and the dialog uses -20, matching getInputPeer's rule that
        // negative ids are chats.
        controller.putChats(new ArrayList<>(java.util.Collections.singletonList(channel)), false);
        TLRPC.TL_dialog dialog = new TLRPC.TL_dialog();
        dialog.id = -20;
        dialog.peer = new TLRPC.TL_peerChannel();
        dialog.peer.channel_id = 20;
        // Added to allDialogs so the loader includes this dialog in the page.
        controller.allDialogs.add(dialog);
        TLRPC.TL_message message = new TLRPC.TL_message();
        message.id = 1;
        message.peer_id = dialog.peer;
        message.message = "post";
        message.reply_to = new TLRPC.TL_messageReplyHeader();
        message.reply_to.reply_to_msg_id = 7;
        SerializedData data = new SerializedData();
        // The message itself serializes normally with its reply header; only replydata is
        // unreadable.
        message.serializeToStream(data);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("mid", 1);
        row.put("uid", -20);
        row.put("date", 1700000000);
        row.put("data", data.toByteArray());
        row.put("replydata", new byte[]{0x78, 0x56, 0x34, 0x12});
        MessagesStorage.getInstance(ACCOUNT).getDatabase().getDatabase().insert("messages", null, row);

        List<Object> pages = new ArrayList<>();
        // args[1] of feedMessagesLoaded is the loaded page, collected for the size check.
        NotificationCenter.getInstance(ACCOUNT).addObserver((id, account, args) -> pages.add(args[1]), NotificationCenter.feedMessagesLoaded);
        MessagesLoader.getInstance(ACCOUNT).loadMessagesForDialogs(0, 20, 0, 1);
        Start.await(() -> {
            // Idling on each poll runs pending main-thread work, through which the page reaches
            // the observer.
            Start.idle();
            return !pages.isEmpty();
        });
        // One message in the page means the bad reply did not drop its message.
        assertEquals(1, ((List<?>) pages.get(0)).size());
    }

    // With notification channels, the special contact's chosen sound (none) and vibration (long)
    // are those of the channel the notification is shown on.
    @Test
    public void aSpecialContactsNotificationKeepsTheChosenSoundAndVibration() throws Exception {
        String sound = TelegraphSettings.specialContactSoundPath;
        int vibrate = TelegraphSettings.specialContactVibrate;
        TelegraphSettings.specialContactSoundPath = "NoSound";
        TelegraphSettings.specialContactVibrate = 3;
        // The finally block puts both settings back even if showing the notification throws, so
        // later tests see the original values.
        try {
            NotificationsController.getInstance(ACCOUNT).showSpecialEntryNotification(3, null, 0);
        } finally {
            TelegraphSettings.specialContactSoundPath = sound;
            TelegraphSettings.specialContactVibrate = vibrate;
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The last notification is the one just shown; its channel carries the sound and vibration
        // settings.
        android.app.NotificationChannel channel = nm.getNotificationChannel(shown.get(shown.size() - 1).getChannelId());
        assertEquals(null, channel.getSound());
        assertTrue(channel.shouldVibrate());
        assertEquals("[0, 1000]", java.util.Arrays.toString(channel.getVibrationPattern()));
    }
}
