/*
 * Drives the chat picker that opens after a new dialog category is saved, the per-chat actions
 * sheet a long press opens there, the category icon picker, the language list and the
 * OpenGraphReceiver's forwarding. Most tests sign account 0 in from the example server file, open
 * the drawer with the menu key, create and save a category, then act on picker rows found by their
 * text. Sheet actions are reached through the Integer tag each action button carries. The state
 * lives in shared singletons (MessagesController, DialogFlagsManager, DialogCategoryStore and the
 * drawer menu controller), so assertions read them straight after each action, and the drawer menu
 * is reset before every test.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.FeaturesTest.byDescription;
import static org.telegram.ui.FeaturesTest.find;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.DialogFlagsManager;
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.Components.DialogActionsSheet;
import org.telegram.ui.Components.IconPickerSheet;
import org.telegram.ui.Components.RecyclerListView;

import java.time.Duration;

/** The chat actions sheet from a long press in the chat picker, and the categories' icon picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String text(int res) {
        // Labels are looked up the same way the screens build them, so a tap by text matches what
        // is on screen.
        return LocaleController.getString(res, null);
    }

    @Before
    public void resetMenu() {
        // The menu controller is one process-wide instance; resetting it keeps a drawer layout
        // changed in one test from moving the Categories entry in the next.
        GraphDrawerMenuController.getInstance().resetMenu();
    }

    /** The action button of the sheet on top whose code (its tag) is the given one. */
    private static ActionBarMenuItem action(View view, int code) {
        // Matches only when the tag is an Integer with the given value; the cast unboxes it, so
        // the comparison is by value. The walk is depth-first and returns the first hit.
        if (view instanceof ActionBarMenuItem && view.getTag() instanceof Integer && (Integer) view.getTag() == code) {
            return (ActionBarMenuItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionBarMenuItem found = action(((ViewGroup) view).getChildAt(i), code);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The drawer's Categories, a new category named so; its chat picker opens after it is saved. */
    static LaunchActivity newCategory(String name) throws Exception {
        LaunchActivity activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        // Releasing the menu key opens the drawer; the idle lays out its items so the Categories
        // tap can find its text.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Start.idle();
        assertTrue(Start.tap(activity, text(R.string.DialogCategories)));
        // The Add button is found by its content description, not by visible text.
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        Start.idle();
        // The name goes into the first EditText of the top view; the category dialog stays open so
        // the caller can save it or pick an icon first.
        find(Start.top(activity), EditText.class).setText(name);
        return activity;
    }

    // A finger on the middle of the view; held past the long-press timeout when long.
    static void touch(LaunchActivity activity, View view, boolean longPress) {
        View root = Start.top(activity);
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Coordinates are made relative to the top root because the events are dispatched to that
        // root rather than to the window; the point is the view's centre.
        float x = at[0] - rootAt[0] + view.getWidth() / 2f, y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the paused main looper past the long-press timeout, plus a 100 ms margin, lets
        // the long-press callback fire while the finger is still down; a short press waits only 50
        // ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        // The up event keeps the down time and takes the current clock, so the gesture's length
        // matches the time the looper was advanced.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Start.idle();
    }

    // A long press on the picker's row that shows the text.
    private static void longPress(LaunchActivity activity, String text) {
        RecyclerListView list = find(Start.top(activity), RecyclerListView.class);
        View row = null;
        // Only rows currently attached to the list are searched, and the last matching row wins,
        // so the chat has to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) row = list.getChildAt(i);
        }
        // The text doubles as the assertion message and names the chat that was not found.
        assertNotNull(text, row);
        touch(activity, row, true);
    }

    private static View byText(View view, String text) {
        // contentEquals compares the String with the TextView's CharSequence character by
        // character, so spanned text still matches.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // The same depth-first walk as byText, but it only answers whether any TextView below
        // shows the text.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void act(LaunchActivity activity, String chat, int code) {
        // Each call long-presses the row again, so the sheet is rebuilt from the chat's current
        // state; a button the sheet does not show fails with its code in the message.
        longPress(activity, chat);
        ActionBarMenuItem item = action(Start.top(activity), code);
        assertNotNull("action " + code, item);
        item.performClick();
        Start.idle();
    }

    // Account 0 signed in on the example server file, its dialogs loaded.
    private static MessagesController signIn() throws Exception {
        ServerStandIn server = ServerStandIn.getInstance(0);
        // Account 0's server data is read from the test resource file; the dialog load below is
        // answered from it.
        server.load(new java.io.File(ScreensTest.class.getResource("/server-example.json").toURI()));
        // Marks account 0 as signed in as user 1 before any dialogs are loaded.
        UserConfig.getInstance(0).setCurrentUser(1, "1000");
        MessagesController controller = MessagesController.getInstance(0);
        controller.loadDialogs();
        // loadDialogs answers asynchronously, so the wait polls until user 2 and dialog 2, the
        // chat the later steps call Ann Lee, are both present.
        Start.await(() -> controller.getUser(2L) != null && controller.dialogsById.get(2L) != null);
        return controller;
    }

    @Test
    public void aLongPressOnAChatInThePickerOpensItsActions() throws Exception {
        MessagesController controller = signIn();
        // A hidden-section key is set here so that the hide action near the end of this test takes
        // effect.
        TelegraphSettings.hiddenKey = "secret";

        LaunchActivity activity = newCategory("Friends");
        // Save is matched upper-cased because the dialog's button shows it that way.
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        // 600 ms of looper time lets the category dialog close and the chat picker open before the
        // top fragment is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(LaunchActivity.getLastFragment() instanceof DialogsActivity);

        longPress(activity, "Ann Lee");
        // A plain long press must show a DialogActionsSheet; it is dismissed so that each act
        // below opens a fresh one.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof DialogActionsSheet);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Start.idle();
        // favourite, pin, read
        act(activity, "Ann Lee", 6);
        assertTrue(DialogFlagsManager.getInstance(0).isFavorite(2));
        act(activity, "Ann Lee", 1);
        assertTrue(controller.dialogsById.get(2L).pinned);
        // Index 1 is checked rather than 0 because the server file already pins the group, which
        // stays first.
        assertEquals(2L, controller.getDialogs(0).get(1).id); // pinned, above Bob's newer chat
        assertEquals(1, controller.dialogsById.get(2L).unread_count);
        act(activity, "Ann Lee", 2);
        assertEquals(0, controller.dialogsById.get(2L).unread_count);
        // mute for an hour through the mute sheet, then unmute at once
        act(activity, "Ann Lee", 5);
        // The mute action opens a duration sheet instead of muting at once; the one-hour entry is
        // found by its formatted label.
        assertTrue(Start.tap(activity, LocaleController.formatString("MuteForHours", R.string.MuteForHours, 1)));
        assertTrue(controller.isDialogMuted(2));
        // The same action on a chat that is already muted unmutes it straight away, with no sheet.
        act(activity, "Ann Lee", 5);
        assertFalse(controller.isDialogMuted(2));
        // into the new category, then hidden
        act(activity, "Ann Lee", 7);
        // The category action lists the categories by name; tapping Friends adds the chat to it.
        assertTrue(Start.tap(activity, "Friends"));
        DialogCategoryStore.Category friends = null;
        for (DialogCategoryStore.Category c : DialogCategoryStore.getInstance(0).getCategories(false, true, -1, 0)) {
            // Entries from the listing are matched by name only, then reloaded by id to reach the
            // stored dialogIds.
            if ("Friends".equals(c.name)) friends = DialogCategoryStore.getInstance(0).loadCategory(c.id);
        }
        assertTrue(friends.dialogIds.contains(2L));
        // the picker's categories button shows the picked category's chats only
        byDescription(Start.top(activity), text(R.string.DialogCategories)).performClick();
        Start.idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof org.telegram.ui.Components.CategoryPickerSheet);
        assertTrue(Start.tap(activity, "Friends"));
        assertTrue(Start.texts(activity).contains("Ann Lee"));
        assertFalse(Start.texts(activity).contains("Bob"));
        act(activity, "Ann Lee", 8);
        assertTrue(DialogFlagsManager.getInstance(0).isHidden(2));
        // a chat deleted after its confirmation leaves the account's dialogs
        byDescription(Start.top(activity), text(R.string.DialogCategories)).performClick();
        Start.idle();
        // Going back to all chats brings Bob's row back, since the Friends filter had left it out.
        assertTrue(Start.tap(activity, text(R.string.DialogCategoriesAll)));
        act(activity, "Bob", 4);
        // Delete asks for confirmation; once OK is tapped, dialog 3 must be gone from dialogsById.
        assertTrue(Start.tap(activity, text(R.string.OK).toUpperCase()));
        assertNull(controller.dialogsById.get(3L));
    }

    // The picker's taps check and uncheck chats; its OK button puts the checked ones into the new category.
    @Test
    public void thePickersCheckedChatsJoinTheNewCategory() throws Exception {
        signIn();
        LaunchActivity activity = newCategory("Work");
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Bob is checked once; Ann Lee is tapped twice, checked and then unchecked, so only dialog
        // 3 should remain.
        assertTrue(Start.tap(activity, "Bob"));
        assertTrue(Start.tap(activity, "Ann Lee"));
        assertTrue(Start.tap(activity, "Ann Lee"));
        byDescription(Start.top(activity), text(R.string.OK)).performClick();
        Start.idle();
        Object picked = null;
        for (DialogCategoryStore.Category c : DialogCategoryStore.getInstance(0).getCategories(false, true, -1, 0)) {
            if ("Work".equals(c.name)) picked = DialogCategoryStore.getInstance(0).loadCategory(c.id).dialogIds;
        }
        // List equality needs exactly one id, so a leftover Ann Lee would fail here.
        assertEquals(java.util.List.of(3L), picked);
    }

    @Test
    public void thePinLimitAndTheHiddenSectionsPasswordGateTheSheetsActions() throws Exception {
        MessagesController controller = signIn();
        TelegraphSettings.hiddenKey = "";
        LaunchActivity activity = newCategory("Limits");
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the server file pins the group: with a limit of one, an unpinned chat gets no pin button
        controller.maxPinnedDialogsCount = 1;
        // The try/finally puts the limit back to 5 even when an assertion fails, because the
        // controller is shared with the other tests.
        try {
            longPress(activity, "Ann Lee");
            // The pin button (1) must be missing while the read button (2) is still there, which
            // shows the sheet was built and only pin was left out.
            assertNull(action(Start.top(activity), 1));
            assertNotNull(action(Start.top(activity), 2));
        } finally {
            controller.maxPinnedDialogsCount = 5;
        }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Start.idle();
        // without the hidden section's password a chat is not hidden
        act(activity, "Ann Lee", 8);
        assertFalse(DialogFlagsManager.getInstance(0).isHidden(2));
    }

    @Test
    public void theCategoryIconIsPickedFromTheIconGrid() throws Exception {
        LaunchActivity activity = newCategory("Icons");
        // The category editor dialog is captured before the icon sheet opens, because after that
        // getLatestDialog returns the sheet.
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        byDescription(Start.top(activity), text(R.string.DialogCategoriesIcon)).performClick();
        Start.idle();
        RecyclerListView grid = find(Start.top(activity), RecyclerListView.class);
        assertNotNull(grid);
        // The grid holds one item for each entry of MessagesController.filterIcons.
        assertEquals(MessagesController.filterIcons.length, grid.getAdapter().getItemCount());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof IconPickerSheet);
        // A short tap on the attached child at index 4 picks it; the sheet must then close while
        // the editor stays open.
        touch(activity, grid.getChildAt(4), false);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(alert.isShowing());
        byText(alert.getWindow().getDecorView(), text(R.string.Save).toUpperCase()).performClick();
        Start.idle();
        for (DialogCategoryStore.Category c : DialogCategoryStore.getInstance(UserConfig.selectedAccount).getCategories(false, true, -1, 0)) {
            // The tapped child at index 4 appears as iconIndex 5 in the stored category.
            if ("Icons".equals(c.name)) assertEquals(5, c.iconIndex);
        }
    }

    @Test
    public void theLanguageListAppliesAndKeepsTheTappedLanguage() throws Exception {
        android.app.Activity activity = Start.launch(CustomLanguageSelectActivity.class.getName(), new Intent());
        // The expected label is English's name written in English; the screen's texts are the
        // failure message.
        String english = java.util.Locale.ENGLISH.getDisplayLanguage(java.util.Locale.ENGLISH);
        assertTrue(Start.texts(activity).toString(), Start.tap(activity, english));
        assertTrue(activity.isFinishing());
        // The choice is stored under the language key of the global main settings.
        assertEquals("en", org.telegram.messenger.MessagesController.getGlobalMainSettings().getString("language", null));
    }

    @Test
    public void theOpenGraphReceiverHandsItsActionsToTheLauncherAndDropsOthers() throws Exception {
        Intent intent = new Intent("com.tmessages.openaccount").putExtra("currentAccount", 1);
        // setup() runs the receiver's whole start-up; a handled action is forwarded to
        // LaunchActivity with its action and currentAccount extra kept.
        android.app.Activity receiver = org.robolectric.Robolectric.buildActivity(org.telegram.messenger.OpenGraphReceiver.class, intent).setup().get();
        Intent next = Shadows.shadowOf(receiver).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.tmessages.openaccount", next.getAction());
        assertEquals(1, next.getIntExtra("currentAccount", 0));
        assertTrue(receiver.isFinishing());

        // An action the receiver does not handle starts nothing, but the receiver finishes either
        // way.
        android.app.Activity other = org.robolectric.Robolectric.buildActivity(org.telegram.messenger.OpenGraphReceiver.class, new Intent("com.example.open")).setup().get();
        assertNull(Shadows.shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
