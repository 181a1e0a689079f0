/*
 * Checks that the backup zip carries settings, categories, download queues and menu orders through
 * a restore, and that sending a document reports a refused part. setUp launches the activity,
 * deletes the zip at the shared cache path and clears the toast record before each test. Creation
 * and restore finish off the test thread, so results are read by waiting for a toast, a dialog
 * text or store contents. freshInstall wipes the preferences and tables between a backup and its
 * restore, and zip() writes hand-made archives so each restore result code can be reached on its
 * own.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {
    private Activity activity;
    private File file;

    @Before
    public void setUp() throws Exception {
        // createBackup and restoreBackup are given this activity, and the restore's closing dialog
        // is found among its texts.
        activity = Start.launch(Start.launcher(), new Intent());
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "settings.zip");
        // Both createBackup and zip() write to this path, so deleting it keeps a test from reading
        // an archive from an earlier test.
        file.delete();
        // toast() waits only for a non-null latest toast, so an old one left here would satisfy it
        // at once.
        ShadowToast.reset();
    }

    /**
     * Clears the "telegraph" preferences, reloads the settings from them, then empties the tables
     * of categories, category dialogs and download queues; after this the change type reads 0x7F,
     * as the first test asserts.
     */
    private static void freshInstall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("telegraph", 0).edit().clear().commit();
        TelegraphSettings.loadSettings(null, true);
        for (String table : new String[]{"categories", "category_dialogs", "download_manager_queue"}) {
            DatabaseHelper.getDatabase().delete(table, null, null);
        }
    }

    /**
     * Callers reset ShadowToast before the action whose toast they want, otherwise this returns a
     * stale message.
     */
    private static String toast() throws Exception {
        Start.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads category names back from the store's JSON, so only what was actually stored is seen.
     */
    private static List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (org.json.JSONObject o : jsonObjects(DialogCategoryStore.getCategoriesJson())) {
            names.add(o.optString("name"));
        }
        return names;
    }

    private static List<JSONObject> jsonObjects(org.json.JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    @Test
    public void aBackupOfChangedSettingsAndStoresRestoresThemOnAFreshInstall() throws Exception {
        freshInstall();
        // 12 differs from the 0x7F that freshInstall leaves, so the later assert proves the value
        // came from the zip.
        TelegraphSettings.putInt2("contact_changes_change_type", 12);
        DialogCategoryStore.getInstance(0).addCategory(new DialogCategoryStore.Category(0, "Work", new ArrayList<>(), 3, false));
        // Two queues are made so index 1 exists; its id is kept and used after the wipe to find
        // the restored copy.
        DownloadQueueManager.createQueue();
        DownloadQueueManager.createQueue();
        DownloadQueueManager.QueueConfig queue = DownloadQueueManager.getAllQueues().get(1);
        queue.name = "Night";
        queue.startTime = 60;
        DownloadQueueManager.saveQueue(queue);

        // Three section bits are chosen; false makes a general backup, so no phone is passed.
        BackupManager.createBackup(activity, file, 1 | 4 | 8, false, 0, null);
        assertEquals(activity.getString(R.string.BackupSaved, file.getPath()), toast());

        // The second wipe and the checks that follow prove the stores are empty before the restore
        // runs.
        freshInstall();
        assertEquals(0x7F, TelegraphSettings.contactChangesChangeType);
        assertTrue(categoryNames().isEmpty());

        ShadowToast.reset();
        BackupManager.restoreBackup(activity, file, 1 | 4 | 8, false, 0, null);
        // Sections are applied separately, so the wait covers all three stores rather than the
        // first to finish.
        Start.await(() -> DownloadQueueManager.getAllQueues().size() == 2 && !categoryNames().isEmpty()
                && RuntimeEnvironment.getApplication().getSharedPreferences("telegraph", 0).contains("contact_changes_change_type"));
        // the restore ends with its dialog (else its end would run in the next test)
        Start.await(() -> Start.texts(activity).contains(activity.getString(R.string.RestoreSuccessful)));
        TelegraphSettings.loadSettings(null, true); // the program restarts after a restore
        assertEquals(12, TelegraphSettings.contactChangesChangeType);
        assertEquals(Collections.singletonList("Work"), categoryNames());
        // The lookup by the id saved before the wipe requires the restore to keep queue ids.
        DownloadQueueManager.QueueConfig restored = DownloadQueueManager.getQueue(queue.id);
        assertEquals("Night", restored.name);
        assertEquals(60, restored.startTime);
        assertEquals(0, ShadowToast.shownToastCount()); // no error message
    }

    // The menu orders' section (bit 128) puts a moved item back in its place.
    @Test
    public void aRestoredMenuOrderBringsBackAMovedItem() throws Exception {
        MenuOrderStore store = MenuOrderStore.getInstance();
        store.resetDefaults("dialog_options");
        ArrayList<MenuOrderStore.OrderedItem> items = store.loadItems("dialog_options");
        Collections.swap(items, 0, 1);
        store.saveOrder(items, "dialog_options");
        // The JSON is taken while the swapped order is saved, and defaults are reset afterwards,
        // so only restoreItem can bring the swap back.
        String json = new JSONObject().put("dialog_options", store.toJson("dialog_options")).toString();
        store.resetDefaults("dialog_options");

        BackupManager.restoreItem(128, json, 1, false, 0);
        // items still holds the swapped list, so its first name is the item that had been moved.
        assertEquals(items.get(0).name, store.loadItems("dialog_options").get(0).name);
    }

    // A backup is sent to the account's own chat; when the server refuses a part of it (here an empty
    // file's), the user is told with the server's error.
    @Test
    public void aDocumentPartThatTheServerRefusesShowsTheServersError() throws Exception {
        // An empty file has length 0, and sendDocument's Math.max turns the computed 0 parts into
        // 1, so one saveFilePart with no bytes is sent.
        new FileOutputStream(file).close();
        // The own user id as dialog makes getInputPeer choose the self peer; with caption and mime
        // null, the mime comes from the file extension.
        SendMessagesHelper.prepareSendingDocuments(AccountInstance.getInstance(0), new ArrayList<>(Collections.singletonList(file.getPath())), null, null, null, null, UserConfig.getInstance(0).clientUserId, null, null, null, null, false, 0);
        // showSendError puts a newline between the ErrorOccurred string and the server's text.
        assertEquals(activity.getString(R.string.ErrorOccurred) + "\nFILE_PART_EMPTY", toast());
    }

    /**
     * Each section entry gets an empty JSON array, so restore's checks on the options entry decide
     * the outcome.
     */
    private File zip(String options, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (options != null) {
                out.putNextEntry(new ZipEntry("options.backup"));
                out.write(options.getBytes(StandardCharsets.UTF_8));
            }
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                out.write("[]".getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /**
     * 0xFFFF selects every section bit up to 16, so no section is skipped; the returned toast is
     * the result message.
     */
    private String restore(boolean account, String phone) throws Exception {
        ShadowToast.reset();
        BackupManager.restoreBackup(activity, file, 0xFFFF, account, 0, phone);
        return toast();
    }

    // The format: a zip of "options.backup" ({"type": 1 account / 0 general, "count": sections,
    // "version": 1, "userPhone": MD5 of the account's phone}) and one "<bit>.backup" a section.
    // The result codes of a restore, each with its message: 0 no options entry, -1 a general
    // backup restored as an account's, -2 the reverse, -3 another account's phone, -4 version < 1.
    @Test
    public void backupFormatAndRestoreResultCodes() throws Exception {
        // An account backup for phone "1000" with two section bits, which is why count is 2 below.
        BackupManager.createBackup(activity, file, 1 | 4, true, 0, "1000");
        // Waiting for the save toast ensures the zip is complete before it is opened.
        toast();
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
            // Zip entry order is not relied on, so the names are sorted before comparing.
            Collections.sort(names);
            assertEquals(Arrays.asList("1.backup", "4.backup", "options.backup"), names);
            JSONObject options = new JSONObject(new String(zip.getInputStream(zip.getEntry("options.backup")).readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(1, options.getInt("type"));
            assertEquals(2, options.getInt("count"));
            assertEquals(1, options.getInt("version"));
            assertTrue(Utilities.MD5("1000").equalsIgnoreCase(options.getString("userPhone")));
        }
        // An account backup restored as general gives code -2.
        assertEquals(activity.getString(R.string.BackupRestoreError2), restore(false, null));
        // Phone "2000" does not match the stored hash of "1000", giving -3.
        assertEquals(activity.getString(R.string.BackupRestoreError3), restore(true, "2000"));

        // A general archive restored as an account's gives -1.
        zip("{\"type\": 0, \"count\": 1, \"version\": 1}", "4.backup");
        assertEquals(activity.getString(R.string.BackupRestoreError1), restore(true, "1000"));
        zip("{\"type\": 0, \"count\": 1, \"version\": 0}", "4.backup");
        assertEquals(activity.getString(R.string.BackupRestoreError4), restore(false, null));
        // Without an options entry the result is 0 and its generic message.
        zip(null, "4.backup");
        assertEquals(activity.getString(R.string.BackupRestoreError), restore(false, null));
    }
}
