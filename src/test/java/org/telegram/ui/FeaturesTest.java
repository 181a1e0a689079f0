/*
 * Tests the drawer menu built by GraphDrawerMenuController, the feature screens its items open,
 * and the intents and notifications that reach those screens. openDrawer() launches the launcher
 * and opens the drawer with the menu key. Start.tap presses views by their text, while find,
 * byDescription and cells walk the view tree depth-first for icons and rows that have no text.
 * resetMenu restores the controller's default items before every test, because the controller is a
 * shared instance that tests add items to. Tests that need account data call signIn() first, and
 * rows() counts table rows so storage changes can be awaited.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Cells.CategoryCell;

import java.util.List;

/** The drawer menu, the feature screens it opens, and the intents that reach them. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /**
     * Resolves a string resource to the text compared with what the screens show.
     */
    private static String text(int res) {
        return LocaleController.getString(res, null);
    }

    @Before
    public void resetMenu() {
        // The menu controller outlives a single test, so items one test adds would otherwise still
        // be listed in the next.
        GraphDrawerMenuController.getInstance().resetMenu();
    }

    private static LaunchActivity openDrawer() throws Exception {
        LaunchActivity activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        // Only the key-up of the menu key is sent; the assertion below fails the test at once if
        // the drawer did not open.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Start.idle();
        assertTrue(activity.isDrawerOpen());
        return activity;
    }

    /**
     * Depth-first pre-order search returning the first view of the type that is shown; isShown
     * needs the view and all its ancestors visible and attached, so views of hidden screens are
     * passed over.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View byDescription(View view, String description) {
        // String.valueOf turns a missing description into "null", so a view without one never
        // matches a real label.
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDrawerListsTheDefaultItemsAndATapOpensItsScreen() throws Exception {
        LaunchActivity activity = openDrawer();
        List<String> texts = Start.texts(activity);
        // indexOf gives -1 when the folder is missing; the assertion message then prints every
        // text on screen.
        int folder = texts.indexOf(text(R.string.MainMenuFolder1));
        assertTrue(texts.toString(), folder >= 0);
        // the folder's children follow it; the hidden second folder is not listed
        assertEquals(text(R.string.DialogCategories), texts.get(folder + 1));
        assertTrue(texts.contains(text(R.string.DownloadManager)));
        assertFalse(texts.contains(text(R.string.MainMenuFolder2)));
        // Tapping an item opens its screen and closes the drawer.
        assertTrue(Start.tap(activity, text(R.string.DownloadManager)));
        assertTrue(LaunchActivity.getLastFragment() instanceof DownloadManagerQueuesActivity);
        assertFalse(activity.isDrawerOpen());
    }

    @Test
    public void aMenuChangeReachesTheDrawerAndBackClosesIt() throws Exception {
        LaunchActivity activity = openDrawer();
        // An item titled "Drafts link" with the value "drafts"; the taps below show it opens the
        // drafts settings screen.
        GraphDrawerMenuController.MainMenuItem link = new GraphDrawerMenuController.MainMenuItem(0, "Drafts link", 6, true, null, "drafts");
        GraphDrawerMenuController.getInstance().addItem(link);
        Start.idle();
        assertTrue(Start.tap(activity, "Drafts link"));
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsDraftsActivity);
        // Back while the drawer is open closes only the drawer; the opened screen stays on top.
        activity.openDrawer();
        activity.onBackPressed();
        assertFalse(activity.isDrawerOpen());
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsDraftsActivity);
    }

    private static String named(DialogCategoryStore store, int id) {
        // Looks the id up in the same category listing the counts use; returns null when no
        // category has the id.
        for (DialogCategoryStore.Category c : store.getCategories(false, true, -1, 0)) {
            if (c.id == id) return c.name;
        }
        return null;
    }

    @Test
    public void userAndLinkItemsOpenTheirAddresses() throws Exception {
        LaunchActivity activity = openDrawer();
        // A user item taking a username and a link item taking a full web address; each tap starts
        // a VIEW intent for its target.
        GraphDrawerMenuController.getInstance().addItem(new GraphDrawerMenuController.MainMenuItem(0, "Ann", 5, true, null, "ann"));
        GraphDrawerMenuController.getInstance().addItem(new GraphDrawerMenuController.MainMenuItem(0, "Site", 7, true, null, "https://example.org/a"));
        Start.idle();
        assertTrue(Start.tap(activity, "Ann"));
        // getNextStartedActivity removes the intent it returns, so the later call returns the link
        // item's intent, not this one.
        Intent user = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, user.getAction());
        assertEquals("https://t.me/ann", user.getDataString());
        // The tap closed the drawer, so it is reopened before the second item is tapped.
        activity.openDrawer();
        assertTrue(Start.tap(activity, "Site"));
        assertEquals("https://example.org/a", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCategoryIsCreatedRenamedAndDeleted() throws Exception {
        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.DialogCategories)));
        assertTrue(LaunchActivity.getLastFragment() instanceof CategoriesActivity);
        DialogCategoryStore store = DialogCategoryStore.getInstance(UserConfig.selectedAccount);
        // The count is taken relative to what is already stored, so earlier categories don't
        // affect the check.
        int before = store.getCategories(false, true, -1, 0).size();

        // The add button is an icon without text, so it is found by its content description.
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        Start.idle();
        find(Start.top(activity), EditText.class).setText("Work");
        // The dialog shows its button text upper-cased, so the tap looks for the upper-cased
        // string.
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        List<DialogCategoryStore.Category> categories = store.getCategories(false, true, -1, 0);
        assertEquals(before + 1, categories.size());
        DialogCategoryStore.Category work = null;
        for (DialogCategoryStore.Category c : categories) {
            // If several categories are named "Work", the last one listed is kept.
            if ("Work".equals(c.name)) work = c;
        }
        assertNotNull(work);

        // the list is read anew when the screen opens again
        activity.onBackPressed();
        Start.idle();
        activity.openDrawer();
        assertTrue(Start.tap(activity, text(R.string.DialogCategories)));
        // a finger on a row's button opens the button's sheet; the row's tap (pick the category, close) does not run
        ScreensTest.touch(activity, find(Start.top(activity), CategoryCell.class).settingsButton, false);
        assertTrue(Start.tap(activity, text(R.string.DialogCategoriesEdit)));
        find(Start.top(activity), EditText.class).setText("Job");
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        // Renaming keeps the category's id, so the new name is looked up by the id recorded at
        // creation.
        assertEquals("Job", named(store, work.id));

        ScreensTest.touch(activity, find(Start.top(activity), CategoryCell.class).removeButton, false);
        assertTrue(Start.tap(activity, text(R.string.Delete).toUpperCase()));
        // Deleting brings the count back to where it started.
        assertEquals(before, store.getCategories(false, true, -1, 0).size());
        // Deleting does not close the categories screen.
        assertTrue(LaunchActivity.getLastFragment() instanceof CategoriesActivity);
    }

    @Test
    public void aFreshInstallListsTheMainQueueAndAQueueIsAdded() throws Exception {
        // The path is read before closing, and the database is closed before its file is deleted,
        // so the launch below starts from an empty database as on a fresh install.
        String path = org.telegram.messenger.DatabaseHelper.getDatabase().getPath();
        org.telegram.messenger.DatabaseHelper.getInstance().close();
        android.database.sqlite.SQLiteDatabase.deleteDatabase(new java.io.File(path));
        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.DownloadManager)));
        // The queue with id 1 is shown as the main queue on a fresh install; a missing row makes
        // queueCell return null and the test fail.
        assertEquals(text(R.string.MainQueue), queueCell(activity, 1).textView.getText().toString());
        int before = DownloadQueueManager.getAllQueues().size();
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        Start.idle();
        List<DownloadQueueManager.QueueConfig> queues = DownloadQueueManager.getAllQueues();
        // Each add stores exactly one new queue, and it comes last in getAllQueues; its name
        // appears in the list at once.
        assertEquals(before + 1, queues.size());
        assertTrue(Start.texts(activity).contains(queues.get(queues.size() - 1).name));
    }

    @Test
    public void aQueuesSettingsAreSaved() throws Exception {
        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.DownloadManager)));
        // Two adds, so at least two added queues exist: the last is renamed and the one before it
        // is deleted.
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        Start.idle();
        List<DownloadQueueManager.QueueConfig> queues = DownloadQueueManager.getAllQueues();
        DownloadQueueManager.QueueConfig last = queues.get(queues.size() - 1);
        ScreensTest.touch(activity, queueCell(activity, last.id).settingsButton, false); // its choice, not the row's queue
        // Chooses the settings entry from the row button's sheet, which opens the queue's settings
        // screen.
        assertTrue(Start.tap(activity, text(R.string.DownloadManagerQueueSetting)));
        assertTrue(LaunchActivity.getLastFragment() instanceof DownloadQueueSettingsActivity);
        find(Start.top(activity), EditText.class).setText("Night");
        assertTrue(Start.tap(activity, text(R.string.Save).toUpperCase()));
        assertEquals("Night", DownloadQueueManager.getQueue(last.id).name);
        // the list shows the rename, and a delete, at once
        assertEquals("Night", queueCell(activity, last.id).textView.getText().toString());
        int other = queues.get(queues.size() - 2).id;
        ScreensTest.touch(activity, queueCell(activity, other).removeButton, false);
        // The delete is confirmed with OK; queueCell then returns null because no row holds that
        // id.
        assertTrue(Start.tap(activity, text(R.string.OK)));
        assertNull(queueCell(activity, other));
    }

    // The row of the queues list that shows the queue, or null.
    private static org.telegram.ui.Cells.DownloadQueueCell queueCell(LaunchActivity activity, int id) {
        // Scans every DownloadQueueCell in the top screen, shown or not, and returns the first
        // whose queue has the id, or null.
        for (org.telegram.ui.Cells.DownloadQueueCell c : cells(Start.top(activity), org.telegram.ui.Cells.DownloadQueueCell.class, new java.util.ArrayList<>())) {
            if (c.getQueue().id == id) return c;
        }
        return null;
    }

    @Test
    public void aDraggedQueueKeepsItsNewPlace() throws Exception {
        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.DownloadManager)));
        DownloadManagerQueuesActivity screen = (DownloadManagerQueuesActivity) LaunchActivity.getLastFragment();
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        byDescription(Start.top(activity), text(R.string.Add)).performClick();
        Start.idle();
        List<org.telegram.ui.Cells.DownloadQueueCell> rows = cells(Start.top(activity), org.telegram.ui.Cells.DownloadQueueCell.class, new java.util.ArrayList<>());
        // The first two rows in view-tree order; their queue ids are recorded before the move.
        org.telegram.ui.Cells.DownloadQueueCell first = rows.get(0), second = rows.get(1);
        int firstId = first.getQueue().id, secondId = second.getQueue().id;
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) first.getParent();
        // one step of a drag: the first row over the second
        screen.new TouchHelperCallback().onMove(list, list.getChildViewHolder(first), list.getChildViewHolder(second));
        // The stored order is only checked after leaving the screen.
        activity.onBackPressed();
        Start.idle();
        List<DownloadQueueManager.QueueConfig> queues = DownloadQueueManager.getAllQueues();
        int at = -1;
        // Finds where the second row's queue now sits in the stored order.
        for (int i = 0; i < queues.size(); i++) if (queues.get(i).id == secondId) at = i;
        // The first row's queue now follows it directly, so one move swapped the two.
        assertEquals(firstId, queues.get(at + 1).id);
    }

    /**
     * Unlike find, collects every match in pre-order without checking isShown, and appends into
     * the caller's list, which it also returns.
     */
    private static <T extends View> List<T> cells(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    @Test
    public void theDownloadNotificationOpensTheQueues() throws Exception {
        // The notification's action, with an account and a queue id, opens the queues list as the
        // top screen.
        Intent intent = new Intent("com.tmessages.opendownloadmanager");
        intent.putExtra("currentAccount", 0);
        intent.putExtra("queue_id", 1);
        Start.launch(LaunchActivity.class.getName(), intent);
        assertTrue(LaunchActivity.getLastFragment() instanceof DownloadManagerQueuesActivity);
    }

    @Test
    public void aPushClickOpensItsLinkInTheLauncher() throws Exception {
        Intent push = new Intent();
        push.putExtra("type", "2");
        // A push of type "2" whose data is the settings link built for 900; clicking it routes
        // into the launcher.
        push.putExtra("data", DialogHelper.getSettingsLink(900));
        Activity activity = Start.launch(ClickPushIntentActivity.class.getName(), push);
        assertTrue(activity instanceof LaunchActivity);
        // The link opens the drafts settings screen.
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsDraftsActivity);
    }

    @Test
    public void theScreenLightQuickItemStartsTheLightService() throws Exception {
        // Overlay permission is granted first; then one tap opens the quick item and a second
        // enables it.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.ScreenLight)));
        assertTrue(Start.tap(activity, text(R.string.ScreenLightEnable)));
        Intent started = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(started);
        // The service is started by its class name and with the start action.
        assertEquals(org.telegram.messenger.ScreenLightService.class.getName(), started.getComponent().getClassName());
        assertEquals("org.telegram.screenlight.start", started.getAction());
    }

    @Test
    public void theTranslatorAsksItsBaseAddressAndReplacesTheText() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the base address.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        // One-element arrays let the handler and the callback lambdas store values the test reads
        // later.
        String[] query = new String[1];
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            // Answers with pairs of translated and source text; the translator joins the
            // translated parts into the replacement text.
            byte[] body = "[[[\"Hallo \",\"Hello \"],[\"Welt\",\"World\"]]]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property points the translator at the local server and is cleared in finally, so
        // other tests don't see it.
        System.setProperty("translator.base", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            LaunchActivity activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
            String[] result = new String[1];
            new org.telegram.ui.Components.TranslatorDialog(activity, false).translate("Hello World", r -> result[0] = r.translatedText);
            // The server answers on its own thread, so the loop sleeps 50 ms and idles the main
            // looper until the result shows, giving up after 100 rounds (about 5 s) and leaving
            // the assertions to report.
            for (int i = 0; i < 100 && !Start.texts(activity).contains("Hallo Welt"); i++) {
                Thread.sleep(50);
                Start.idle();
            }
            // getQuery returns the decoded query, so the text appears with its plain space.
            assertTrue(query[0], query[0].contains("q=Hello World"));
            // Replace hands the translated text to the callback given to translate.
            assertTrue(Start.tap(activity, text(R.string.TranslatorReplace).toUpperCase()));
            assertEquals("Hallo Welt", result[0]);
        } finally {
            System.clearProperty("translator.base");
            server.stop(0);
        }
    }

    // Account 0 signed in on the example server file, its dialogs loaded.
    private static org.telegram.tgnet.ServerStandIn signIn() throws Exception {
        org.telegram.tgnet.ServerStandIn server = org.telegram.tgnet.ServerStandIn.getInstance(0);
        server.load(new java.io.File(FeaturesTest.class.getResource("/server-example.json").toURI()));
        UserConfig.getInstance(0).setCurrentUser(1, "1000");
        org.telegram.messenger.MessagesController controller = org.telegram.messenger.MessagesController.getInstance(0);
        controller.loadDialogs();
        // Waits until user 2 is known, so the dialogs have loaded before the caller continues.
        Start.await(() -> controller.getUser(2L) != null);
        return server;
    }

    private static int rows(String sql) {
        try {
            // Counts rows by stepping the cursor to the end; any failure is rethrown unchecked, so
            // callers, including await conditions, need no throws clause.
            org.telegram.SQLite.SQLiteCursor cursor = org.telegram.messenger.MessagesStorage.getInstance(0).getDatabase().queryFinalized(sql);
            int n = 0;
            while (cursor.next()) n++;
            cursor.dispose();
            return n;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // A finger held on the middle of the view past the long-press timeout.
    private static void longPress(Activity activity, View view) {
        View root = Start.top(activity);
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Center of the view in the root's coordinates: for a 200×80 view at (100, 300) in the
        // window and a root at (0, 50), x = 100 + 100 = 200 and y = 250 + 40 = 290.
        float x = at[0] - rootAt[0] + view.getWidth() / 2f;
        float y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper 100 ms past the long-press timeout, so the long-press fires
        // before the finger is lifted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down time and carries the current uptime, closing the same
        // gesture.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        Start.idle();
    }

    @Test
    public void aContactsChangeIsListedAndDeleted() throws Exception {
        // Both settings are set before signing in, and the test then expects exactly one recorded
        // change for the pushed update.
        org.telegram.messenger.TelegraphSettings.contactChangesChangeType = 0x7F;
        org.telegram.messenger.TelegraphSettings.contactChangesContactType = 0;
        org.telegram.tgnet.ServerStandIn server = signIn();
        // Empties the changes table, so the count below counts only the update pushed here.
        org.telegram.messenger.MessagesStorage.getInstance(0).getDatabase().executeFast("DELETE FROM contact_changes").stepThis().dispose();
        server.pushJson("{\"_\": \"updateUserName\", \"user_id\": 2, \"first_name\": \"Anna\", \"last_name\": \"Lee\", \"username\": \"ann\"}");
        // The change is written asynchronously, so the test waits for its row.
        Start.await(() -> rows("SELECT id FROM contact_changes WHERE uid = 2") == 1);

        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.ContactChanges)));
        assertTrue(LaunchActivity.getLastFragment() instanceof ContactChangesActivity);
        Start.await(() -> Start.texts(activity).contains("Anna Lee"));

        // The long press on the change's row opens the delete confirmation.
        longPress(activity, find(Start.top(activity), org.telegram.ui.Cells.DialogInfoCell.class));
        assertTrue(Start.tap(activity, text(R.string.Delete).toUpperCase()));
        // Confirming removes the stored row, and the row leaves the list.
        Start.await(() -> rows("SELECT id FROM contact_changes WHERE uid = 2") == 0);
        assertFalse(Start.texts(activity).contains("Anna Lee"));
    }

    @Test
    public void aFavouriteMessageIsListedByItsChat() throws Exception {
        org.telegram.tgnet.ServerStandIn server = signIn();
        // Clears stored favorites, so a count of one means only the message added here.
        org.telegram.messenger.FavoritesController.getInstance(0).clearFavorites();
        org.telegram.tgnet.TLRPC.Message message = null;
        // Takes message 2 from the server's messages; message stays null when it is absent.
        for (org.telegram.tgnet.TLRPC.Message m : server.messages) {
            if (m.id == 2) message = m;
        }
        org.telegram.messenger.FavoritesController.getInstance(0).addFavorite(new org.telegram.messenger.MessageObject(0, message, null, false, false));
        // Waits for the favorite to reach the database before the screens are opened.
        Start.await(() -> rows("SELECT mid FROM favorite_messages") == 1);

        LaunchActivity activity = openDrawer();
        assertTrue(Start.tap(activity, text(R.string.FavoriteMessages)));
        assertTrue(LaunchActivity.getLastFragment() instanceof FavoriteMessagesDialogsActivity);
        Start.await(() -> Start.texts(activity).contains("Ann Lee"));
        // Tapping the chat opens the favorites of that chat, where the message text appears.
        assertTrue(Start.tap(activity, "Ann Lee"));
        assertTrue(LaunchActivity.getLastFragment() instanceof FavoriteMessagesActivity);
        Start.await(() -> Start.texts(activity).contains("Hi, how are you?"));
    }

    @Test
    public void theTrackerNotificationOpensTheChangesLog() throws Exception {
        // The tracker notification's action opens the contact changes log as the top screen.
        Start.launch(LaunchActivity.class.getName(), new Intent("com.tmessages.opentrackerservice"));
        assertTrue(LaunchActivity.getLastFragment() instanceof ContactChangesActivity);
    }
}
