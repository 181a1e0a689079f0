/*
 * Drives the app under Robolectric from its launcher entry and from outside links, then checks
 * which screen ends on top. Each test starts an activity through the Start helpers and reads the
 * top fragment from LaunchActivity.getLastFragment and the visible labels from Start.texts. It
 * acts by tapping a label or by dispatching raw MotionEvents. Link tests go through
 * HandleIntentActivity, whose ad blocker reads "block_" and "show_" keys per sender package from
 * the "ad_blocker" shared preferences and then either starts LaunchActivity or holds the link
 * back. Two tests load a server file into ServerStandIn for account 0 before launching, so sign-in
 * and username lookups read its users and chats.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ServerStandIn;

import java.io.File;
import java.util.List;

/** The program's start: the launcher shows the settings hub, its rows open their screens, links reach it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Resolves a string resource to the label the screens show, so taps and text checks match
     * whatever locale the run uses.
     */
    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    /**
     * Launches the launcher component with a MAIN intent, as a home screen would. The assertion
     * stops the test at once if anything other than LaunchActivity comes up, so callers can cast
     * without checking.
     */
    private static LaunchActivity start() throws Exception {
        Activity activity = Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        assertTrue(activity instanceof LaunchActivity);
        return (LaunchActivity) activity;
    }

    @Test
    public void theLauncherShowsTheSettingsHubWithItsRows() throws Exception {
        LaunchActivity activity = start();
        // The settings hub is the fragment on top right after a launcher start.
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
        List<String> texts = Start.texts(activity);
        // The whole text list is the failure message, so a missing label shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.contains(text(R.string.TelegraphSettings)));
        assertTrue(texts.contains(text(R.string.GeneralSection)));
        assertTrue(texts.contains(text(R.string.ChatSection)));
    }

    @Test
    public void aTapOnARowOpensItsScreenAndBackReturnsToTheHub() throws Exception {
        LaunchActivity activity = start();
        assertTrue(Start.tap(activity, text(R.string.GeneralSection)));
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsGeneralActivity);
        activity.onBackPressed();
        // Runs the main looper's pending work so the fragment pop from onBackPressed has taken
        // effect before the top fragment is checked.
        Start.idle();
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
    }

    @Test
    public void theProfileRowOpensTheProfileSection() throws Exception {
        LaunchActivity activity = start();
        TelegraphSettingsActivity hub = (TelegraphSettingsActivity) LaunchActivity.getLastFragment();
        // The profile row lies below the first screenful. Scrolling to it makes the list lay out a
        // cell for it, so Start.tap can find its label.
        TelegraphSettingsActivity.getListView(hub).scrollToPosition(TelegraphSettingsActivity.getProfileRow(hub));
        Start.idle();
        assertTrue(Start.tap(activity, text(R.string.ProfileSection)));
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsProfileActivity);
    }

    @Test
    public void theSearchFindsARowByATypedWord() throws Exception {
        LaunchActivity activity = start();
        TelegraphSettingsActivity hub = (TelegraphSettingsActivity) LaunchActivity.getLastFragment();
        // Opens the hub's search field. Typing "draft" then filters the rows: Drafts must remain
        // and General must drop out.
        hub.searchItem.performClick();
        Start.idle();
        EditText field = hub.searchItem.getSearchField();
        field.setText("draft");
        Start.idle();
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains(text(R.string.DraftsSection)));
        assertFalse(texts.contains(text(R.string.GeneralSection)));
        assertTrue(Start.tap(activity, text(R.string.DraftsSection)));
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsDraftsActivity);
    }

    @Test
    public void aResolveLinkFromAnotherAppIsHandedToTheLauncherOnceAllowed() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=someone"));
        // The referrer extra names an app that has no block or show entry, so the gate has to ask
        // before passing the link on.
        view.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.browser"));
        // setup() runs create, start and resume, so the gate has already made its decision when
        // get() returns.
        HandleIntentActivity gate = Robolectric.buildActivity(HandleIntentActivity.class, view).setup().get();
        // the ad blocker asks first: show this time
        assertNull(shadowOf(gate).getNextStartedActivity());
        // Choosing Show lets this one link through. The gate then hands an intent with the same
        // data to LaunchActivity and finishes itself.
        assertTrue(Start.tap(gate, LocaleController.getString(R.string.AdBlockerShow, null)));
        Intent handed = shadowOf(gate).getNextStartedActivity();
        assertNotNull(handed);
        assertEquals(LaunchActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals("tg://resolve?domain=someone", handed.getDataString());
        assertTrue(gate.isFinishing());
    }

    /**
     * new File(URI) accepts only a file: URI, so this needs the JSON resource unpacked on the test
     * classpath rather than packed in a jar.
     */
    private static File startServerFile() throws Exception {
        return new File(LaunchTest.class.getResource("/start-server.json").toURI());
    }

    // The server file names its own user: the start signs account 0 in as that user, as a program
    // signed in before starts, and the chat picker lists the file's chats.
    @Test
    public void theStartSignsInTheServerFilesOwnUserAndThePickerListsItsChats() throws Exception {
        UserConfig.getInstance(0).setCurrentUser(0, null); // nobody signed in before this start
        // Loaded before any activity starts, so the sign-in at start reads this file's users and
        // chats.
        ServerStandIn.getInstance(0).load(startServerFile());
        LaunchActivity activity = ScreensTest.newCategory("Books");
        // 7 is the id the test expects for the user the server file names as its own.
        assertEquals(7, UserConfig.getInstance(0).getClientUserId());
        // The Save button shows its label upper-cased, so the tap looks for the upper-cased text.
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        Start.pause();
        assertTrue(LaunchActivity.getLastFragment() instanceof DialogsActivity);
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Book club") && texts.contains("Trip"));
    }

    // A username link opens the profile of the user that the server names (one the account did not
    // know yet); a name that the server does not know shows the error over the hub.
    @Test
    public void aResolveLinkOpensTheProfileOfTheUserThatTheServerNames() throws Exception {
        ServerStandIn.getInstance(0).load(startServerFile());
        // LaunchActivity is started directly with the VIEW intent, so this test bypasses the ad
        // blocker gate.
        Activity activity = Start.launch(LaunchActivity.class.getName(), new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=eli")));
        Start.pause();
        assertTrue(LaunchActivity.getLastFragment() instanceof ProfileActivity);
        assertTrue(Start.texts(activity).contains("@eli"));

        // A second launch with a name the server file does not hold leaves the hub on top and
        // shows the error text over it.
        activity = Start.launch(LaunchActivity.class.getName(), new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=nobody")));
        Start.pause();
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
        assertTrue(Start.texts(activity).contains(text(R.string.ErrorOccurred)));
    }

    @Test
    public void aLongPressCopiesARowsLinkOrResetsItsSetting() throws Exception {
        LaunchActivity activity = start();
        // A long press on a hub row copies that row's settings link to the clipboard. Here General
        // is expected to copy the link for id 100.
        longPress(activity, text(R.string.GeneralSection));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(DialogHelper.getSettingsLink(100), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Set to true first, so the later Reset has a value to clear back to false.
        org.telegram.messenger.TelegraphSettings.privacyDisableSecret = true;
        TelegraphSettingsActivity hub = (TelegraphSettingsActivity) LaunchActivity.getLastFragment();
        // The disable-secret row lies below the first screenful and must be scrolled into view
        // before its label can be found.
        TelegraphSettingsActivity.getListView(hub).scrollToPosition(TelegraphSettingsActivity.getDisableSecretRequestsRow(hub));
        Start.idle();
        longPress(activity, text(R.string.DisableSecretRequests));
        // Reset is an item in the menu that the long press shows.
        assertTrue(Start.tap(activity, text(R.string.Reset)));
        assertFalse(org.telegram.messenger.TelegraphSettings.privacyDisableSecret);
    }

    /**
     * Holds a finger on the row that shows the label: a down event at the row's centre, a full
     * second of simulated time so the long-press timeout passes while held, then an up event with
     * the same down time. Example: a row at window (0, 300) sized 720 by 96 gives x = 360 and y =
     * 348.
     */
    private static void longPress(Activity activity, String label) {
        android.view.View root = Start.top(activity);
        // If no view shows the label, find returns null and the next call throws, which ends the
        // test.
        android.view.View row = find(root, label);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // The event goes to the top window's root view at window coordinates, so it reaches
        // whatever view lies under that point, as a real touch would.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        Start.idle();
    }

    /**
     * Depth-first search for the first TextView whose characters equal the label exactly.
     * contentEquals compares the characters only, so a styled text still matches its plain string.
     * Returns null when no such view exists.
     */
    private static android.view.View find(android.view.View view, String label) {
        if (view instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theAdBlockerBlocksAnAppOnItsBlockListAndLetsATrustedOneThrough() throws Exception {
        // In the "ad_blocker" preferences, "block_<package>" blocks that sender and
        // "show_<package>" lets it through without asking. commit() writes synchronously, so the
        // gate sees both keys when it starts.
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("ad_blocker", 0);
        prefs.edit().putBoolean("block_com.example.spam", true).putBoolean("show_com.example.browser", true).commit();
        // The blocked sender starts nothing.
        assertNull(shadowOf(gate("tg://resolve?domain=someone", "com.example.spam")).getNextStartedActivity());
        // The sender with a show entry is passed straight on to LaunchActivity.
        Intent handed = shadowOf(gate("tg://resolve?domain=someone", "com.example.browser")).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), handed.getComponent().getClassName());
    }

    /**
     * Builds the gate for a link as if the given package sent it and runs it through setup. In
     * both outcomes these tests use, the gate is finishing afterwards.
     */
    private static HandleIntentActivity gate(String link, String sender) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        org.robolectric.android.controller.ActivityController<HandleIntentActivity> controller = Robolectric.buildActivity(HandleIntentActivity.class, view);
        // Set on the shadow before setup(), so the calling package is already in place when the
        // activity's creation reads it.
        shadowOf(controller.get()).setCallingPackage(sender); // the sender as the system knows it
        HandleIntentActivity gate = controller.setup().get();
        assertTrue(gate.isFinishing());
        return gate;
    }

    // A referrer extra is the sender's own word: one that names this app does not let a link past the ad blocker.
    @Test
    public void aLinkWhoseReferrerExtraNamesThisAppStillMeetsTheAdBlocker() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=someone"));
        // The extra names this app's own package. The gate still shows its Show prompt and starts
        // nothing.
        view.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://org.telegram.messenger"));
        HandleIntentActivity gate = Robolectric.buildActivity(HandleIntentActivity.class, view).setup().get();
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(Start.texts(gate).contains(LocaleController.getString(R.string.AdBlockerShow, null)));
    }

    // A web invite link is a link too: the ad blocker holds it back from an app on its block list.
    @Test
    public void theAdBlockerBlocksAWebInviteLinkFromAnAppOnItsBlockList() throws Exception {
        // Only a block entry is needed here: the https invite link is held back just as a tg: link
        // would be.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("ad_blocker", 0).edit().putBoolean("block_com.example.spam", true).commit();
        assertNull(shadowOf(gate("https://t.me/joinchat/AbCdEf", "com.example.spam")).getNextStartedActivity());
    }

    @Test
    public void aSettingsLinkOpensItsSection() throws Exception {
        // Settings link id 900 is expected to open the Drafts section on launch.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DialogHelper.getSettingsLink(900)));
        Activity activity = Start.launch(LaunchActivity.class.getName(), link);
        assertTrue(activity instanceof LaunchActivity);
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsDraftsActivity);
    }

    // The hub's list pulled down past its top (its edge glow), then touched again: the list
    // library's touch handling finds what it calls on the core library's edge effect.
    @Test
    public void theHubsListTakesATouchAfterItWasPulledPastItsTop() throws Exception {
        LaunchActivity activity = start();
        // The first RecyclerView in the decor view's tree, which here is the hub's list.
        RecyclerView list = find(activity.getWindow().getDecorView());
        assertNotNull(list);
        // Pull gesture: down at y = 50, then ten moves 16 ms apart that step 40 px each, down to y
        // = 450 at 160 ms, and up at 200 ms. With the list at its top, this drags it past its
        // start. A second tap follows at 300 ms.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 50 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 450, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 300, t + 300, MotionEvent.ACTION_DOWN, x, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 300, t + 320, MotionEvent.ACTION_UP, x, 50, 0));
        Start.idle();
        // Passes if the second touch is handled without an exception and the hub is still on top.
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
    }

    /**
     * Depth-first search for the first RecyclerView under the view. Returns the view itself if it
     * is one, and null if the tree holds none.
     */
    private static RecyclerView find(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
