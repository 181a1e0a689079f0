/*
 * Walks the settings sections reached from the hub. It checks that what a tap changes reaches
 * TelegraphSettings' static fields and the "telegraph" shared preferences, and that it reads back
 * after loadSettings or after the activity is made again. Before each test, the settings are
 * reloaded from fresh storage and the launcher is started; tests then open screens by tapping list
 * rows at a chosen share of their width and return with onBackPressed. The passcode tests drive
 * TSettingsLockChatsActivity, whose mode reads 1 on the set-up screen, 2 on the check screen and 0
 * on the section opened after the right code. Further tests cover backup and restore from the hub
 * menu, salting of an old hidden-section hash and per-section resets.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextCheckValueCell;
import org.telegram.ui.Components.RecyclerListView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The settings sections opened from the hub: what a row changes holds, the passcodes, backup, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSectionsTest {

    /**
     * Set by start before each test. The section walk replaces it when it makes the activity
     * again.
     */
    private LaunchActivity activity;

    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    /**
     * The preferences file that assertions read to see what a change wrote, apart from the static
     * field that holds the value in memory.
     */
    private static SharedPreferences prefs() {
        return ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
    }

    @Before
    public void start() throws Exception {
        // the statics outlive a test: read them again from this test's fresh storage, as the start does
        TelegraphSettings.loadSettings(null, true);
        // Each test begins on a fresh launcher activity with the hub on top.
        activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Valid only while the hub is the top fragment; otherwise the cast throws.
     */
    private TelegraphSettingsActivity hub() {
        return (TelegraphSettingsActivity) LaunchActivity.getLastFragment();
    }

    /** A finger on the given list row, at the given share of its width. */
    private View tapRow(RecyclerListView list, int row, float across) {
        list.scrollToPosition(row);
        Start.idle();
        View child = list.getLayoutManager().findViewByPosition(row);
        int[] at = new int[2];
        child.getLocationInWindow(at);
        float x = at[0] + child.getWidth() * across, y = at[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Dispatched through the decor view, so the touch reaches the view that lies under the
        // point, as a finger would.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of a long press, so the list treats
        // it as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Start.idle();
        // The cell is looked up again, because the tap can rebind or replace the view at that
        // position.
        return list.getLayoutManager().findViewByPosition(row);
    }

    private void back() {
        activity.onBackPressed();
        Start.idle();
    }

    /**
     * Writes one digit into each digit field in order; the code must not be longer than the number
     * of fields. Two seconds of main looper time then let the work that follows the last digit
     * run.
     */
    private void type(TSettingsLockChatsActivity lock, String code) {
        for (int i = 0; i < code.length(); i++) {
            lock.codeInput.digitFields[i].setText(code.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aGeneralToggleAndChoiceHoldAfterARestartAndShowOnReopening() throws Exception {
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getGeneralRow(hub()), 0.3f);
        TelegraphSettingsGeneralActivity general = (TelegraphSettingsGeneralActivity) LaunchActivity.getLastFragment();
        // Picks the third screen layout option, which the restart check below expects to read back
        // as 2.
        assertTrue(Start.tap(activity, text(R.string.ScreenLayout3)));
        general = (TelegraphSettingsGeneralActivity) LaunchActivity.getLastFragment();
        tapRow(general.getListViewForSimpleGlass(), TelegraphSettingsGeneralActivity.getPersianDateRow(general), 0.3f);
        back();
        // a restart reads the stored values back
        TelegraphSettings.persianDate = false;
        TelegraphSettings.screenLayout = 0;
        TelegraphSettings.loadSettings(null, true);
        assertTrue(TelegraphSettings.persianDate);
        assertEquals(2, TelegraphSettings.screenLayout);
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getGeneralRow(hub()), 0.3f);
        general = (TelegraphSettingsGeneralActivity) LaunchActivity.getLastFragment();
        general.getListViewForSimpleGlass().scrollToPosition(TelegraphSettingsGeneralActivity.getPersianDateRow(general));
        Start.idle();
        View cell = general.getListViewForSimpleGlass().getLayoutManager().findViewByPosition(TelegraphSettingsGeneralActivity.getPersianDateRow(general));
        // The reopened section shows the stored value on the row's check box.
        assertTrue(((TextCheckCell) cell).checkBox.isChecked());
    }

    @Test
    public void theSwitchSideOfTheAdBlockerRowTogglesItAndTheRestOpensItsSection() throws Exception {
        boolean before = TelegraphSettings.adBlockerEnable;
        RecyclerListView list = TelegraphSettingsActivity.getListView(hub());
        // The tap on the switch side flips the blocker where it stands. The hub stays on top, and
        // the static field, the stored key and the check box all show the new value.
        View row = tapRow(list, TelegraphSettingsActivity.getAdBlockerRow(hub()), 0.95f);
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
        assertEquals(!before, TelegraphSettings.adBlockerEnable);
        // The default passed here is the old value, so the check only passes if the new value was
        // actually written.
        assertEquals(!before, prefs().getBoolean("ad_blocker_enable", before));
        assertEquals(!before, ((TextCheckValueCell) row).checkBox.isChecked());
        // The same row tapped on its text side opens the Ad blocker section instead.
        tapRow(list, TelegraphSettingsActivity.getAdBlockerRow(hub()), 0.3f);
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsAdBlockerActivity);
    }

    @Test
    public void aReliableAppStillOpensItsOptionsOnceTheLastBlockedAppIsRemoved() throws Exception {
        // One blocked app and one app with a show entry, so the section lists a row for each.
        ApplicationLoader.applicationContext.getSharedPreferences("ad_blocker", 0).edit()
                .putBoolean("block_org.example.blocked", true).putBoolean("show_org.example.reliable", true).commit();
        TelegraphSettings.adBlockerEnable = true;
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getAdBlockerRow(hub()), 0.3f);
        TelegraphSettingsAdBlockerActivity blocker = (TelegraphSettingsAdBlockerActivity) LaunchActivity.getLastFragment();
        // Opens the options for the only blocked app; Remove then takes it off the list.
        tapRow(blocker.getListViewForSimpleGlass(), TelegraphSettingsAdBlockerActivity.getBlockedAppsStartRow(blocker), 0.3f);
        assertTrue(Start.tap(activity, text(R.string.AdBlockerAppsRemove)));
        // the list takes no tap until a moment after the dialog's
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The reliable row's position is read after the removal, because removing the last blocked
        // app moves the rows below it.
        tapRow(blocker.getListViewForSimpleGlass(), TelegraphSettingsAdBlockerActivity.getReliableAppsStartRow(blocker), 0.3f);
        // The options shown for an app start with its package name, so that name is the first text
        // on screen.
        assertEquals("org.example.reliable", Start.texts(activity).get(0));
    }

    @Test
    public void theLockChatsPasscodeIsSetThenAWrongOneIsRefusedAndTheRightOneTaken() throws Exception {
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getLockChatsRow(hub()), 0.3f);
        assertTrue(Start.tap(activity, text(R.string.CreatePasscode)));
        TSettingsLockChatsActivity setup = (TSettingsLockChatsActivity) LaunchActivity.getLastFragment();
        // The first entry sets the code and the second confirms it. The static key and the stored
        // "lock_chats_key" must then agree.
        type(setup, "1357");
        type(setup, "1357");
        assertFalse(TelegraphSettings.lockChatsKey.isEmpty());
        assertEquals(TelegraphSettings.lockChatsKey, prefs().getString("lock_chats_key", ""));
        while (!(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity)) back();

        // With a key set, the same row opens the check screen (mode 2) instead of creation.
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getLockChatsRow(hub()), 0.3f);
        TSettingsLockChatsActivity check = (TSettingsLockChatsActivity) LaunchActivity.getLastFragment();
        assertEquals(2, check.mode);
        // A wrong code leaves the check screen on top.
        type(check, "2468");
        assertEquals(check, LaunchActivity.getLastFragment());
        // The right code replaces the check screen with the section itself, in mode 0.
        type(check, "1357");
        BaseFragment open = LaunchActivity.getLastFragment();
        assertNotEquals(check, open);
        assertTrue(open instanceof TSettingsLockChatsActivity && ((TSettingsLockChatsActivity) open).mode == 0);
    }

    @Test
    public void aTextAndAPatternLockChatsPasscodeChosenByTheSwitcherRefuseAWrongOneAndTakeTheRightOne() throws Exception {
        // menu item 1 switches digits to text, item 2 to a pattern; the check screen follows the stored type
        for (int type = 1; type <= 2; type++) {
            // On the first pass the passcode is created from the hub. On the second pass the
            // section left open by the first pass sets a new one through its change row.
            if (type == 1) {
                tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getLockChatsRow(hub()), 0.3f);
                assertTrue(Start.tap(activity, text(R.string.CreatePasscode)));
            } else {
                // the section opened by the text passcode: its change row sets a new one
                TSettingsLockChatsActivity section = (TSettingsLockChatsActivity) LaunchActivity.getLastFragment();
                tapRow(listOf(section.fragmentView), TSettingsLockChatsActivity.getLockChatsChangePasscodeRow(section), 0.3f);
            }
            TSettingsLockChatsActivity setup = (TSettingsLockChatsActivity) LaunchActivity.getLastFragment();
            assertEquals(1, setup.mode);
            // Calls the set-up screen's menu handler directly. Item 1 switches input to text and
            // item 2 to a pattern, and inputType follows the chosen item.
            setup.getActionBar().actionBarMenuOnItemClick.onItemClick(type);
            Start.idle();
            assertEquals(type, setup.inputType);
            enter(setup, type, "right");
            enter(setup, type, "right");
            // The chosen type is kept in the static field and in "lock_chats_key_type". The
            // default of -1 makes the check fail if the key was never written.
            assertEquals(type, TelegraphSettings.lockChatsKeyType);
            assertEquals(type, prefs().getInt("lock_chats_key_type", -1));
            while (!(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity)) back();

            // Reopening the row shows the check screen in the stored input type, so the wrong and
            // right entries use the same method as the set-up.
            tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getLockChatsRow(hub()), 0.3f);
            TSettingsLockChatsActivity check = (TSettingsLockChatsActivity) LaunchActivity.getLastFragment();
            assertEquals(2, check.mode);
            enter(check, type, "wrong");
            assertEquals(check, LaunchActivity.getLastFragment());
            enter(check, type, "right");
            BaseFragment open = LaunchActivity.getLastFragment();
            assertTrue(open instanceof TSettingsLockChatsActivity && ((TSettingsLockChatsActivity) open).mode == 0);
        }
    }

    /** Types the text, or draws a pattern (right: down the first column; wrong: along the first row), and submits it. */
    private void enter(TSettingsLockChatsActivity lock, int type, String which) {
        // For text input, the word goes into the password field and the next button submits it.
        if (type == 1) {
            lock.passwordField.setText(which);
            lock.nextButton.performClick();
        } else {
            ir.ilmili.telegraph.patternview.PatternView view = lock.patternView;
            // the grid is drawn at the size the screen's layout gives it
            assertTrue(view.getWidth() > 200 && view.getHeight() > 200);
            // Each grid cell is a third of the view. Example: a 600 by 600 view gives cells of
            // 200, so "right" touches (100, 100), (100, 300), (100, 500) down the first column,
            // and "wrong" touches (100, 100), (300, 100), (500, 100) along the first row.
            float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < 3; i++) {
                float x = which.equals("right") ? w / 2 : w * (i + 0.5f), y = which.equals("right") ? h * (i + 0.5f) : h / 2;
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // The up event's position does not matter: the three cells have already been recorded
            // by then.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
            // Both patterns cross exactly three cells.
            assertEquals(3, view.getPattern().size());
            // The confirm button is pressed only on the set-up screen; on the check screen the
            // test relies on the drawn pattern being taken without it.
            if (lock.mode == 1) lock.confirmButton.performClick();
        }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aChatIconHiddenAndMovedInItsEditorIsStoredAndShownOnReopening() throws Exception {
        org.telegram.messenger.MenuOrderStore store = org.telegram.messenger.MenuOrderStore.getInstance();
        // Resets the stored icon order first, so the order read into before is the default one.
        store.resetDefaults("chat_page_icons_2");
        java.util.List<org.telegram.messenger.MenuOrderStore.OrderedItem> before = store.loadItems("chat_page_icons_2");
        ItemsEditActivity edit = openChatIcons();
        RecyclerListView list = listOf(edit.fragmentView);
        // Steps past the rows above the icons; view type 3 marks the first icon row in this
        // editor's adapter.
        int first = 0;
        while (list.getAdapter().getItemViewType(first) != 3) first++;
        String a = cellText(list, first), b = cellText(list, first + 1);
        // Tapping an icon row hides that icon. The row is then moved onto the next one.
        tapRow(list, first, 0.3f);
        // the drag callback, as a drag of the row onto the next one calls it
        edit.new TouchHelperCallback().onMove(list, list.findViewHolderForAdapterPosition(first), list.findViewHolderForAdapterPosition(first + 1));
        // The first back leaves the editor, which stores the change. The second returns to the
        // hub, as openChatIcons expects.
        back();
        back();
        java.util.List<org.telegram.messenger.MenuOrderStore.OrderedItem> stored = store.loadItems("chat_page_icons_2");
        // The first two items are swapped in storage, and the moved item, which was the tapped
        // one, is stored hidden.
        assertEquals(before.get(1).name, stored.get(0).name);
        assertEquals(before.get(0).name, stored.get(1).name);
        assertTrue(before.get(0).visible);
        assertFalse(stored.get(1).visible);

        list = listOf(openChatIcons().fragmentView);
        assertEquals(b, cellText(list, first));
        assertEquals(a, cellText(list, first + 1));
        list.scrollToPosition(first + 1);
        Start.idle();
        // A hidden icon's text is drawn at 0.4 alpha and a shown one at full alpha.
        assertEquals(0.4f, ((org.telegram.ui.Cells.TextDetailCell) list.getLayoutManager().findViewByPosition(first + 1)).textView.getAlpha(), 0.01f);
        assertEquals(1f, ((org.telegram.ui.Cells.TextDetailCell) list.getLayoutManager().findViewByPosition(first)).textView.getAlpha(), 0.01f);
    }

    /**
     * Opens the Chat section from the hub, then the chat page icons editor from one of its rows.
     */
    private ItemsEditActivity openChatIcons() {
        TelegraphSettingsChatActivity chat = (TelegraphSettingsChatActivity) openSection(TelegraphSettingsActivity.getChatRow(hub()));
        tapRow(listOf(chat.fragmentView), TelegraphSettingsChatActivity.getChatPageIcons2Row(chat), 0.3f);
        return (ItemsEditActivity) LaunchActivity.getLastFragment();
    }

    /**
     * Scrolls the row into view before reading it, since only laid-out rows have a cell.
     */
    private static String cellText(RecyclerListView list, int row) {
        list.scrollToPosition(row);
        Start.idle();
        return ((org.telegram.ui.Cells.TextDetailCell) list.getLayoutManager().findViewByPosition(row)).textView.getText().toString();
    }

    @Test
    public void favouriteEmojisMovedInTheirEditorAreStoredAndReadInThatOrderOnReopening() throws Exception {
        // The assignment inside the call sets the static field and stores the same three emojis in
        // "fav_emoji".
        TelegraphSettings.putString2("fav_emoji", TelegraphSettings.favEmoji = "\u2764,\ud83d\ude00,\ud83d\udc4d");
        FavEmojisActivity fav = openFavEmojis();
        RecyclerListView list = listOf(fav.fragmentView);
        // rows: info, separator, then the emojis; a drag of the first onto the second
        fav.new TouchHelperCallback().onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3));
        back();
        // Leaving the editor stores the list with its first two emojis swapped.
        assertEquals("\ud83d\ude00,\u2764,\ud83d\udc4d", prefs().getString("fav_emoji", ""));
        back();
        // The static field is cleared and then reloaded, so the reopened editor can only show the
        // order read from storage.
        TelegraphSettings.favEmoji = "";
        TelegraphSettings.loadSettings(null, true);
        // reopened, the list holds the stored order: the same move puts the first order back
        fav = openFavEmojis();
        list = listOf(fav.fragmentView);
        fav.new TouchHelperCallback().onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3));
        back();
        // Applying the same swap to the stored order restores the first order, which proves the
        // editor started from the stored list.
        assertEquals("\u2764,\ud83d\ude00,\ud83d\udc4d", prefs().getString("fav_emoji", ""));
    }

    private FavEmojisActivity openFavEmojis() {
        TelegraphSettingsChatActivity chat = (TelegraphSettingsChatActivity) openSection(TelegraphSettingsActivity.getChatRow(hub()));
        tapRow(listOf(chat.fragmentView), TelegraphSettingsChatActivity.getReorderFavEmojisRow(chat), 0.3f);
        return (FavEmojisActivity) LaunchActivity.getLastFragment();
    }

    @Test
    public void theAutoAnswerTextIsStoredOnLeavingAndShownOnReopening() throws Exception {
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getAutoAnswerRow(hub()), 0.3f);
        TelegraphSettingsAutoAnswerActivity answer = (TelegraphSettingsAutoAnswerActivity) LaunchActivity.getLastFragment();
        answer.answerEdit.getEditText().setText("Back at six");
        Start.idle();
        back();
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getAutoAnswerRow(hub()), 0.3f);
        answer = (TelegraphSettingsAutoAnswerActivity) LaunchActivity.getLastFragment();
        assertEquals("Back at six", answer.answerEdit.getEditText().getText().toString());
    }

    @Test
    public void aPublicBackupFromTheHubMenuMakesAFileThatRestores() throws Exception {
        // Stored as true before the backup, so the file has a value for the restore to bring back.
        TelegraphSettings.putBoolean2("persian_date", true);
        menu(text(R.string.BackupPublicSettings));
        assertTrue(Start.tap(activity, text(R.string.Backup).toUpperCase()));
        // The public backup is written to settings_public.backup in the app's files directory.
        File file = new File(activity.getFilesDir(), "settings_public.backup");
        // Waits until a toast is shown, then checks that its message names the backup file's path.
        Start.await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertEquals(LocaleController.formatString("BackupSaved", R.string.BackupSaved, file.getPath()), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(file.length() > 0);

        // Set to false so only the restore can bring the value back to true.
        TelegraphSettings.putBoolean2("persian_date", false);
        menu(text(R.string.RestorePublicSettings));
        assertTrue(Start.tap(activity, text(R.string.RestoreSettings).toUpperCase()));
        assertTrue(Start.tap(activity, text(R.string.OK)));
        // Waits until the restore has written the value back to storage.
        Start.await(() -> prefs().getBoolean("persian_date", false));
        // the restored dialog shows; its OK starts the program anew, which reads the restored value
        assertTrue(Start.tap(activity, text(R.string.OK)));
        Start.follow(activity);
        assertTrue(TelegraphSettings.persianDate);
    }

    /**
     * Opens the hub's more menu, then its backup and restore entry, and taps the given item in the
     * menu that follows.
     */
    private void menu(String item) {
        hub().moreItem.performClick();
        Start.idle();
        assertTrue(Start.tap(activity, text(R.string.BackupRestore)));
        Start.idle();
        assertTrue(Start.tap(activity, item));
    }

    @Test
    public void inEachSectionTheFirstToggleAndChoiceHoldAfterTheActivityIsMadeAgain() throws Exception {
        // General has its own test above. Skipped: Lock, Lock chats, Hidden and Hidden accounts (passcode screens: a code,
        // no toggle or choice); the hub's secret-requests switch and Info (no section). Drafts (a list of drafts) and
        // Special contact (a colour and two screens) have neither; of the rest, the first toggle and the first row whose
        // sheet ticks a value are walked (Contacts, Storage, Notification, Multi account, Auto answer, Profile and
        // Ad blocker have toggles only: their other rows open sliders, pickers or screens)
        TelegraphSettingsActivity hub = hub();
        // The hub rows of the sections the walk visits, as listed in the comment above.
        int[] sections = {TelegraphSettingsActivity.getDialogsRow(hub), TelegraphSettingsActivity.getChatRow(hub),
                TelegraphSettingsActivity.getForwardRow(hub), TelegraphSettingsActivity.getContactsRow(hub),
                TelegraphSettingsActivity.getMainMenuRow(hub), TelegraphSettingsActivity.getStorageRow(hub),
                TelegraphSettingsActivity.getDraftsRow(hub), TelegraphSettingsActivity.getNotificationRow(hub),
                TelegraphSettingsActivity.getToastNotificationsRow(hub), TelegraphSettingsActivity.getTimelineRow(hub),
                TelegraphSettingsActivity.getFavoriteMessagesRow(hub), TelegraphSettingsActivity.getContactChangesRow(hub),
                TelegraphSettingsActivity.getSpecialContactRow(hub), TelegraphSettingsActivity.getMultiAccountRow(hub),
                TelegraphSettingsActivity.getAutoAnswerRow(hub), TelegraphSettingsActivity.getProfileRow(hub),
                TelegraphSettingsActivity.getAdBlockerRow(hub)};
        StringBuilder report = new StringBuilder();
        for (int section : sections) {
            BaseFragment open = openSection(section);
            RecyclerListView list = listOf(open.fragmentView);
            // A value of -1 means not found yet. picked is the sheet item the walk chooses, and on
            // is the state the found toggle was switched to.
            int toggle = -1, choice = -1, picked = -1;
            boolean on = false;
            // Stops scanning a section once both a toggle and a choice row have been found.
            for (int row = 0; row < list.getAdapter().getItemCount() && (toggle < 0 || choice < 0); row++) {
                list.scrollToPosition(row);
                Start.idle();
                View cell = list.getLayoutManager().findViewByPosition(row);
                // Skips rows that have no laid-out cell or whose cell is disabled.
                if (cell == null || !cell.isEnabled()) continue;
                if (cell instanceof TextCheckCell) {
                    if (toggle >= 0) continue;
                    boolean was = ((TextCheckCell) cell).checkBox.isChecked();
                    cell = tapRow(list, row, 0.3f);
                    settle(open);
                    // Counts as the section's toggle only if the cell after the tap is still a
                    // check cell and its state flipped. A tap that opened something else has just
                    // been closed by settle.
                    if (cell instanceof TextCheckCell && ((TextCheckCell) cell).checkBox.isChecked() != was) {
                        toggle = row;
                        on = !was;
                    }
                } else if (choice < 0) {
                    // A choice row is one whose tap shows a bottom sheet with a ticked item. Any
                    // other tap is simply closed again by settle.
                    tapRow(list, row, 0.3f);
                    int checked = checkedItem(open);
                    if (checked >= 0) {
                        choice = row;
                        // Picks an item other than the ticked one. Example: tick on 0 picks 1, and
                        // tick on 2 picks 0.
                        picked = checked == 0 ? 1 : 0;
                        ((org.telegram.ui.ActionBar.BottomSheet) open.getVisibleDialog()).getItemViews().get(picked).performClick();
                        Start.idle();
                    }
                    settle(open);
                }
            }
            String name = open.getClass().getSimpleName();
            // Adds the short section name to the report. Example: TelegraphSettingsDialogsActivity
            // becomes "Dialogs", followed by " toggle" and " choice," for what was found.
            report.append(name.replace("TelegraphSettings", "").replace("Activity", "")).append(toggle >= 0 ? " toggle" : "").append(choice >= 0 ? " choice, " : ", ");
            while (!(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity)) back();
            // the activity made again, the settings read again from storage
            activity.finish();
            TelegraphSettings.loadSettings(null, true);
            activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
            open = openSection(section);
            list = listOf(open.fragmentView);
            if (toggle >= 0) {
                list.scrollToPosition(toggle);
                Start.idle();
                // After the activity is made again, the toggle row must show the state it was
                // switched to.
                assertEquals(name + " toggle", on, ((TextCheckCell) list.getLayoutManager().findViewByPosition(toggle)).checkBox.isChecked());
            }
            if (choice >= 0) {
                // Reopening the choice sheet must show the picked item ticked.
                tapRow(list, choice, 0.3f);
                assertEquals(name + " choice", picked, checkedItem(open));
                settle(open);
            }
            while (!(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity)) back();
        }
        // what the walk found to change: a toggle that stops flipping or a sheet that stops ticking its value shows here
        assertEquals("Dialogs toggle choice, Chat toggle choice, Forward toggle choice, Contacts toggle, MainMenu toggle choice, "
                + "Storage toggle, Drafts, Notification toggle, ToastNotifications toggle choice, TimeLine toggle choice, "
                + "FavoriteMessages toggle choice, ContactChanges toggle choice, SpecialContact, MultiAccount toggle, "
                + "AutoAnswer toggle, Profile toggle, AdBlocker toggle, ", report.toString());
    }

    /**
     * Opens the section behind a hub row. The assertion stops the test if the tap left the hub on
     * top.
     */
    private BaseFragment openSection(int row) {
        tapRow(TelegraphSettingsActivity.getListView(hub()), row, 0.3f);
        BaseFragment open = LaunchActivity.getLastFragment();
        assertFalse("row " + row + " opens no section", open instanceof TelegraphSettingsActivity);
        return open;
    }

    /** Closes what a tap opened beyond the section: a dialog or another screen. */
    private void settle(BaseFragment section) {
        // A shown dialog is dismissed, and a second of main looper time lets the dismissal finish
        // before anything else is tapped.
        if (section.getVisibleDialog() != null) {
            section.dismissCurrentDialog();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        while (LaunchActivity.getLastFragment() != section) back();
    }

    /** The ticked item of the choice sheet the section shows, or -1. */
    private static int checkedItem(BaseFragment section) {
        // Returns -1 when the shown dialog is not a bottom sheet or when there is no dialog at
        // all.
        if (!(section.getVisibleDialog() instanceof org.telegram.ui.ActionBar.BottomSheet)) return -1;
        java.util.List<? extends View> items = ((org.telegram.ui.ActionBar.BottomSheet) section.getVisibleDialog()).getItemViews();
        for (int i = 0; i < items.size(); i++) {
            View cell = items.get(i);
            // A ticked item shows its third child. Each item view is taken to be a ViewGroup with
            // at least three children.
            if (cell != null && ((android.view.ViewGroup) cell).getChildAt(2).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /**
     * Depth-first search for the first RecyclerListView under the view. Returns null if the tree
     * holds none.
     */
    private static RecyclerListView listOf(View view) {
        if (view instanceof RecyclerListView) return (RecyclerListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerListView found = listOf(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // the rules the screens rest on

    @Test
    public void everyHubRowHasItsOwnNumberTheProfileRowIncluded() {
        // Every row getter must give a position inside the adapter, and no two getters may give
        // the same position. The profile row is included.
        TelegraphSettingsActivity hub = hub();
        int[] rows = {TelegraphSettingsActivity.getGeneralRow(hub), TelegraphSettingsActivity.getDialogsRow(hub),
                TelegraphSettingsActivity.getChatRow(hub), TelegraphSettingsActivity.getForwardRow(hub),
                TelegraphSettingsActivity.getStorageRow(hub), TelegraphSettingsActivity.getDraftsRow(hub),
                TelegraphSettingsActivity.getAutoAnswerRow(hub), TelegraphSettingsActivity.getLockRow(hub),
                TelegraphSettingsActivity.getLockChatsRow(hub), TelegraphSettingsActivity.getHiddenRow(hub),
                TelegraphSettingsActivity.getHiddenAccountsRow(hub), TelegraphSettingsActivity.getAdBlockerRow(hub),
                TelegraphSettingsActivity.getInfoRow(hub), TelegraphSettingsActivity.getProfileRow(hub)};
        Set<Integer> seen = new HashSet<>();
        for (int row : rows) {
            // HashSet.add returns false for a number already seen, which names the row given
            // twice.
            assertTrue(row >= 0 && row < hub.mainAdapter.getItemCount());
            assertTrue("row " + row + " given twice", seen.add(row));
        }
        // The hub's adapter is expected to hold 27 rows in all.
        assertEquals(27, hub.mainAdapter.getItemCount());
    }

    @Test
    public void theHiddenSectionCheckTakesTheRightCodeRefusesAWrongOneAndSaltsAnOldHash() {
        // an old unsalted hash is taken once and replaced by a salted one
        TelegraphSettings.hiddenKeySaltBytes = new byte[0];
        // With no salt bytes, the plain MD5 of "4321" stands as the old hash.
        TelegraphSettings.hiddenKey = Utilities.MD5("4321");
        TSettingsHiddenSectionActivity hidden = new TSettingsHiddenSectionActivity(2, 0);
        // A wrong code is refused and leaves the old hash as it was.
        assertFalse(hidden.checkPasscode("1234"));
        assertEquals(Utilities.MD5("4321"), TelegraphSettings.hiddenKey);
        // The right code is accepted once against the old hash. It then gets a 16-byte salt, and
        // the stored hash changes.
        assertTrue(hidden.checkPasscode("4321"));
        assertEquals(16, TelegraphSettings.hiddenKeySaltBytes.length);
        assertNotEquals(Utilities.MD5("4321"), TelegraphSettings.hiddenKey);
        // the salted hash still takes the right code and refuses the wrong one
        assertTrue(hidden.checkPasscode("4321"));
        assertFalse(hidden.checkPasscode("4322"));
        assertFalse(hidden.checkPasscode(""));
    }

    @Test
    public void aSectionResetPutsItsDefaultsBackAndLeavesOtherSections() throws Exception {
        // Two General values are changed, and the ad blocker flag is flipped from whatever storage
        // held. The flipped value is recorded to show that the General reset leaves it alone.
        TelegraphSettings.putBoolean2("persian_date", true);
        TelegraphSettings.putInt2("appearance_screen_layout", 1);
        TelegraphSettings.putBoolean2("ad_blocker_enable", !prefs().getBoolean("ad_blocker_enable", true));
        boolean adBlocker = prefs().getBoolean("ad_blocker_enable", true);
        // Reloads the statics, so the General section opens with the values just stored.
        TelegraphSettings.loadSettings(null, true);
        tapRow(TelegraphSettingsActivity.getListView(hub()), TelegraphSettingsActivity.getGeneralRow(hub()), 0.3f);
        TelegraphSettingsGeneralActivity general = (TelegraphSettingsGeneralActivity) LaunchActivity.getLastFragment();
        // Menu item 0 of the section's action bar asks for the reset, and OK confirms it.
        general.simpleActionBar.actionBarMenuOnItemClick.onItemClick(0);
        Start.idle();
        assertTrue(Start.tap(activity, text(R.string.OK)));
        assertFalse(TelegraphSettings.persianDate);
        assertEquals(0, TelegraphSettings.screenLayout);
        // The reset removes the stored key rather than storing false.
        assertFalse(prefs().contains("persian_date"));
        // The Ad blocker section's stored flag is unchanged by the General reset.
        assertEquals(adBlocker, prefs().getBoolean("ad_blocker_enable", !adBlocker));
    }

    @Test
    public void theShowTypeRowsResetClearsTheShowTypeAndKeepsUnreadFirst() throws Exception {
        // Both values are moved off what the checks below expect after the reset, and the statics
        // are reloaded before the section opens.
        TelegraphSettings.putBoolean2("contact_changes_unread_first", false);
        TelegraphSettings.putInt2("contact_changes_default_show_type", 1);
        TelegraphSettings.loadSettings(null, true);
        TelegraphSettingsContactChangesActivity section = (TelegraphSettingsContactChangesActivity) openSection(TelegraphSettingsActivity.getContactChangesRow(hub()));
        int row = TelegraphSettingsContactChangesActivity.getShowTypeRow(section);
        RecyclerListView list = listOf(section.fragmentView);
        list.scrollToPosition(row);
        Start.idle();
        // Calls the section's long-click handler for the show type row. true means it handled the
        // press and showed the menu with Reset.
        assertTrue(TelegraphSettingsContactChangesActivity.handleLongClick(section, list.getLayoutManager().findViewByPosition(row), row));
        Start.idle();
        assertTrue(Start.tap(activity, text(R.string.Reset)));
        TelegraphSettings.loadSettings(null, true);
        // After a reload, the show type is back to 0, while "unread first" keeps its stored false.
        assertEquals(0, TelegraphSettings.contactChangesDefaultShowType);
        assertFalse(TelegraphSettings.contactChangesUnreadFirst);
    }
}
