/*
 * Exports chosen app or account data into a zip archive and imports it back, each on an AsyncTask
 * with a dialog that cannot be cancelled. createBackup gathers one string per set bit of types,
 * named "<bit>.backup". It adds an "options.backup" header holding the mode, the bit count, the
 * format version and, for account backups, the hashed phone. It zips these and sends the file to
 * the current account. restoreBackup checks that header against the requested mode and phone, then
 * passes each selected entry to restoreItem on the UI thread, which routes it by mode and bit to
 * the store that owns it.
 */
package org.telegram.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import ir.ilmili.telegraph.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;

public class BackupManager {

    /**
     * types is a bitmask of what to include, and the same bit names different data in account and
     * global mode. accountId and phone are read only when account is true. The task result is 1 on
     * success and 0 when an exception reaches the outer catch.
     */
    public static void createBackup(Context context, final File file, final int types, final boolean account, final int accountId, final String phone) {
        new AsyncTask<Void, Void, Integer>() {

            // progress counts the steps finished so far. total starts at 1 and is replaced in
            // onPreExecute before any step runs.
            int progress = 0;
            int total = 1;
            AlertDialog progressDialog;

            // This is called on the background thread. The new count is copied into a local, so
            // the posted lambda shows this step's value even if later steps advance progress
            // before it runs.
            private void incrementProgress() {
                int position = ++progress;
                AndroidUtilities.runOnUIThread(() -> updateProgress(position));
            }

            // The percentage is truncated toward zero. For example, position 1 of total 3 gives
            // (1/3)*100 = 33.33, shown as 33.
            private void updateProgress(int position) {
                if (progressDialog != null) {
                    progressDialog.setProgress((int)(((float)position / (float)total) * 100f));
                }
            }

            protected void onPreExecute() {
                progressDialog = new AlertDialog(context, 2);
                progressDialog.setMessage(LocaleController.getString("BackupWait", R.string.BackupWait));
                // The dialog is closed only in onPostExecute, so it stays up for the whole run.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgress(0);
                // There is one step per selected bit, plus one for the options header and one for
                // writing the zip. For example, types = 5 (bits 1 and 4) gives total 4, so the bar
                // reads 25, 50 and 75, then 100 once the archive closes.
                total = Utilities.getBitMaskCount(types) + 2;
                progressDialog.show();
                Theme.applyDialogStyle(progressDialog);
            }

            protected Integer doInBackground(Void... voids) {
                // Only an exception that escapes to the outer catch turns this into 0. Failures
                // inside the zip-writing block are logged and leave it at 1.
                int result = 1;
                try {
                    // zip entry name -> entry content
                    Map<String, String> files = new HashMap<String, String>();

                    JSONObject optionsObject = new JSONObject();
                    // A "type" of 1 marks an account backup and 0 a global one; restoreBackup
                    // answers a mismatch with -1 or -2. "count" holds the number of set bits in
                    // types.
                    optionsObject.put("type", account ? 1 : 0);
                    optionsObject.put("count", Utilities.getBitMaskCount(types));
                    optionsObject.put("version", 1);
                    if (account) {
                        // This stores Utilities.MD5 of the phone, or the phone itself when that
                        // returns null. restoreBackup compares the stored value, ignoring case,
                        // against Utilities.MD5 of the phone it is given.
                        String hash = Utilities.MD5(phone);
                        optionsObject.put("userPhone", hash != null ? hash : phone);
                    }
                    files.put("options.backup", optionsObject.toString());
                    incrementProgress();
                    Thread.sleep(50);

                    // In account mode only bits 1, 2, 4, 16, 32, 64 and 256 produce an entry. The
                    // entry name is the bit value, which restoreBackup parses back to route the
                    // payload.
                    if (account) {
                        if ((types & 1) != 0) {
                            files.put("1.backup", SpecialContactsManager.getContactsJson(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 2) != 0) {
                            files.put("2.backup", CacheDbBackup.exportContactChanges(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 4) != 0) {
                            files.put("4.backup", DialogFlagsManager.exportDialogFlags(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 16) != 0) {
                            files.put("16.backup", DialogCategoryStore.getCategoryDialogsJson(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 32) != 0) {
                            files.put("32.backup", CacheDbBackup.exportDownloadMessages(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 64) != 0) {
                            files.put("64.backup", CacheDbBackup.exportFavoriteMessages(accountId).toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 256) != 0) {
                            // This takes only the GLOBAL_PREFERENCE_KEYS entries of the global
                            // main settings, and restorePreferences filters by the same list.
                            files.put("256.backup", BackupManager.collectWhitelistedPreferences());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                    } else {
                        if ((types & 1) != 0) {
                            // In global mode, bit 1 exports the "telegraph" preferences except the
                            // keys excluded in collectOtherPreferences.
                            files.put("1.backup", BackupManager.collectOtherPreferences());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 2) != 0) {
                            files.put("2.backup", GraphDrawerMenuController.getInstance().toJson().toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 4) != 0) {
                            files.put("4.backup", DialogCategoryStore.getCategoriesJson().toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 8) != 0) {
                            files.put("8.backup", DownloadQueueManager.exportQueues().toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 32) != 0) {
                            // The favorite emoji string is stored as raw text, not wrapped in
                            // JSON, and restoreItem writes it back verbatim.
                            files.put("32.backup", TelegraphSettings.favEmoji);
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 64) != 0) {
                            files.put("64.backup", DraftStore.getInstance().exportDrafts().toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                        if ((types & 128) != 0) {
                            // The ten menu orders are combined into one object keyed by order
                            // name. On restore, the whole object goes to
                            // MenuOrderStore.importJson.
                            JSONObject orders = new JSONObject();
                            orders.put("main_menu_quick_items", MenuOrderStore.getInstance().toJson("main_menu_quick_items"));
                            orders.put("main_page_icons", MenuOrderStore.getInstance().toJson("main_page_icons"));
                            orders.put("dialog_options", MenuOrderStore.getInstance().toJson("dialog_options"));
                            orders.put("chat_page_icons_1", MenuOrderStore.getInstance().toJson("chat_page_icons_1"));
                            orders.put("chat_page_icons_2", MenuOrderStore.getInstance().toJson("chat_page_icons_2"));
                            orders.put("message_options", MenuOrderStore.getInstance().toJson("message_options"));
                            orders.put("message_multi_options", MenuOrderStore.getInstance().toJson("message_multi_options"));
                            orders.put("shared_media_items", MenuOrderStore.getInstance().toJson("shared_media_items"));
                            orders.put("direct_operation_icons", MenuOrderStore.getInstance().toJson("direct_operation_icons"));
                            orders.put("direct_operation_icons_out", MenuOrderStore.getInstance().toJson("direct_operation_icons_out"));
                            files.put("128.backup", orders.toString());
                            incrementProgress();
                            Thread.sleep(50);
                        }
                    }
                    // only write the archive if something besides the options entry was collected
                    if (files.size() > 1) {
                        // Entries are written in HashMap iteration order, so their order in the
                        // archive is not fixed. restoreBackup finds options.backup by name rather
                        // than by position.
                        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                        try {
                            // One 1 KB buffer is reused for every entry. Each string is encoded as
                            // UTF-8 and copied through it in chunks.
                            byte[] data = new byte[1024];
                            for (String fileName : files.keySet()) {
                                InputStream in = new ByteArrayInputStream(files.get(fileName).getBytes("UTF-8"));
                                BufferedInputStream origin = new BufferedInputStream(in);
                                try {
                                    ZipEntry entry = new ZipEntry(fileName);
                                    out.putNextEntry(entry);
                                    int count;
                                    while ((count = origin.read(data, 0, 1024)) != -1) {
                                        out.write(data, 0, count);
                                    }
                                } catch (Exception e) {
                                    // A failure while writing one entry is logged, and the loop
                                    // moves on to the next entry.
                                    FileLog.e(e);
                                } finally {
                                    origin.close();
                                }
                            }
                        } catch (Exception e) {
                            FileLog.e(e);
                        } finally {
                            // The stream is closed and the final step is counted even when writing
                            // failed.
                            out.close();
                            incrementProgress();
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                    result = 0;
                }
                return result;
            }

            protected void onPostExecute(Integer result) {
                try {
                    // An exception from dismissing is only logged, so the outcome is still
                    // reported below.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    FileLog.e(e);
                }
                if(result == 1) {
                    ArrayList<String> files = new ArrayList<>();
                    files.add(file.getPath());
                    // The archive is queued as a document to the dialog whose id is the selected
                    // account's own user id. This uses UserConfig.selectedAccount, not the
                    // accountId parameter.
                    SendMessagesHelper.prepareSendingDocuments(AccountInstance.getInstance(UserConfig.selectedAccount), files, files, null, null, null, UserConfig.getInstance(UserConfig.selectedAccount).clientUserId, null, null, null, null, false, 0);
                    Toast.makeText(context, LocaleController.formatString("BackupSaved", R.string.BackupSaved, file.getPath()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError", R.string.BackupRestoreError), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * This reads the "icon" index (default 0) from the "telegraph" preferences, which after a
     * restore hold the imported value. It enables only LaunchActivityIcn at that index among 0 to
     * 11 and disables the rest. DONT_KILL_APP keeps the process running, and any failure is
     * ignored.
     */
    private static void applyLauncherIcon(Context context) {
        int selectedIndex = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0).getInt("icon", 0);
        try {
            for (int a = 0; a < 12; a++) {
                context.getPackageManager().setComponentEnabledSetting(new ComponentName(ApplicationLoader.applicationContext.getPackageName(), "org.telegram.ui.LaunchActivityIcn" + a), a == selectedIndex ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * These are the global main settings keys carried by an account backup under bit 256 and
     * accepted again by restorePreferences.
     */
    private static final List<String> GLOBAL_PREFERENCE_KEYS = Arrays.asList(
                "fons_size",
                "globalAutodownloadEnabled",
                "mobileDataDownloadMask",
                "wifiDownloadMask",
                "roamingDownloadMask",
                "view_animations",
                "send_by_enter",
                "save_gallery",
                "autoplay_gif",
                "raise_to_speak",
                "custom_tabs",
                "direct_share",
                "shuffleMusic",
                "repeatMode",
                "proxy_enabled",
                "view_animations",
                "send_by_enter",
                "save_gallery",
                "autoplay_gif",
                "raise_to_speak",
                "custom_tabs",
                "direct_share",
                "shuffleMusic",
                "repeatMode",
                "proxy_enabled",
                "proxy_ip",
                "proxy_port",
                "proxy_http",
                "proxy_secret",
                "proxy_user",
                "proxy_pass",
                "keep_media",
                "channel_intro",
                "calls_p2p"
        );

    /**
     * Each listed key present in the global main settings is copied into a JSON object and re-read
     * with the getter for its stored type. Values that are not boolean, float, int, long or String
     * are skipped, and listed keys that are absent simply do not appear.
     */
    private static String collectWhitelistedPreferences() {
        List<String> whiteList = GLOBAL_PREFERENCE_KEYS;
        JSONObject object = new JSONObject();
        SharedPreferences pref = MessagesController.getGlobalMainSettings();
        Map<String, ?> map = pref.getAll();
        for (String key: map.keySet()) {
            if (whiteList.contains(key)) {
                try {
                    if (map.get(key) instanceof Boolean) {
                        object.put(key, pref.getBoolean(key, false));
                    } else if (map.get(key) instanceof Float) {
                        object.put(key, pref.getFloat(key, 0));
                    } else if (map.get(key) instanceof Integer) {
                        object.put(key, pref.getInt(key, 0));
                    } else if (map.get(key) instanceof Long) {
                        object.put(key, pref.getLong(key, 0));
                    } else if (map.get(key) instanceof String) {
                        object.put(key, pref.getString(key, null));
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        }
        return object.toString();
    }

    /**
     * This is the inverse filter of collectWhitelistedPreferences: every "telegraph" key except
     * those in bl. fav_emoji is excluded here because bit 32 carries TelegraphSettings.favEmoji on
     * its own.
     */
    private static String collectOtherPreferences() {
        List<String> bl = Arrays.asList(
                "font_path",
                "active_account",
                "accounts",
                "accounts_last_id",
                "update_notify_version",
                "welcome_dialog",
                "notify_texts_index",
                "update_alert",
                "join",
                "fav_emoji",
                "upgrade_prefs_name"
        );
        JSONObject object = new JSONObject();
        SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        Map<String, ?> map = pref.getAll();
        for (String key: map.keySet()) {
            if (bl.contains(key)) {
                continue;
            }
            try {
                if (map.get(key) instanceof Boolean) {
                    object.put(key, pref.getBoolean(key, false));
                } else if (map.get(key) instanceof Float) {
                    object.put(key, pref.getFloat(key, 0));
                } else if (map.get(key) instanceof Integer) {
                    object.put(key, pref.getInt(key, 0));
                } else if (map.get(key) instanceof Long) {
                    object.put(key, pref.getLong(key, 0));
                } else if (map.get(key) instanceof String) {
                    object.put(key, pref.getString(key, null));
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return object.toString();
    }

    /**
     * Lines are joined with '\n' after each one, so non-empty input comes back with a trailing
     * newline. No charset is given, so the platform default decodes the bytes. A read error is
     * logged and the text read so far is returned.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return builder.toString();
    }

    /**
     * The result codes are: 1 for success, 0 for a missing header or any exception, -1 for a
     * non-account file on an account restore, -2 for an account file on a global restore, -3 for a
     * phone mismatch and -4 for a version below 1. onPostExecute maps each code to its own
     * message.
     */
    public static void restoreBackup(final Context context, final File file, final int types, final boolean account, final int accountId, final String phone) {
        new AsyncTask<Void, Void, Integer>() {
            AlertDialog progressDialog;

            protected void onPreExecute() {
                // Unlike createBackup, this dialog never receives a progress value.
                progressDialog = new AlertDialog(context, 1);
                progressDialog.setMessage(LocaleController.getString("RestoreWait", R.string.RestoreWait));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Theme.applyDialogStyle(progressDialog);
            }

            protected Integer doInBackground(Void... voids) {
                int result = 1;
                try {
                    // The header is checked before any entry is read, so a rejected file applies
                    // nothing.
                    ZipFile zipFile = new ZipFile(file);
                    ZipEntry optionsEntry = zipFile.getEntry("options.backup");
                    if (optionsEntry == null) {
                        return 0;
                    }
                    // getInt and getString throw when a field is missing; the outer catch turns
                    // that into 0.
                    JSONObject optionsObject = new JSONObject(readStream(zipFile.getInputStream(optionsEntry)));
                    if (account && optionsObject.getInt("type") != 1) {
                        return -1;
                    } else if (!account && optionsObject.getInt("type") != 0) {
                        return -2;
                    }
                    if (account && !Utilities.MD5(phone).equalsIgnoreCase(optionsObject.getString("userPhone"))) {
                        return -3;
                    }

                    // The header version is passed to every importer. Values below 1 are rejected,
                    // and higher values are accepted as they are.
                    int version = optionsObject.getInt("version");
                    if (version < 1) {
                        return -4;
                    }

                    // entry names are "<type bit>.backup"
                    for (ZipEntry entry : Collections.list(zipFile.entries())) {
                        if("options.backup".equalsIgnoreCase(entry.getName())) {
                            continue;
                        }
                        // For example, "32.backup" parses to 32. A name without that form throws
                        // NumberFormatException and ends in 0, but entries posted before it are
                        // still applied. An entry is applied only when its bit is set in types,
                        // which allows restoring a subset.
                        final int type = Integer.parseInt(entry.getName().replace(".backup", ""));
                        if ((types & type) != 0) {
                            final String json = readStream(zipFile.getInputStream(entry));
                            // The payload is read on the background thread and applied on the UI
                            // thread.
                            AndroidUtilities.runOnUIThread(() -> restoreItem(type, json, version, account, accountId));
                        }
                        // The pause follows every entry, including skipped ones.
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                    result = 0;
                }
                return result;
            }

            protected void onPostExecute(Integer result) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    FileLog.e(e);
                }
                if(result == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                    builder.setMessage(LocaleController.getString("RestoreSuccessful", R.string.RestoreSuccessful));
                    // The OK button and any other dismissal both restart the app.
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialogInterface, i) -> {
                        AndroidUtilities.restartApp();
                    });
                    builder.setOnDismissListener(dialogInterface -> AndroidUtilities.restartApp());
                    Theme.applyDialogStyle(builder.show());
                    // When bit 1 was requested, in either mode, the launcher aliases are synced
                    // with the "icon" preference.
                    if ((types & 1) != 0) {
                        applyLauncherIcon(context);
                    }
                } else if(result == 0) {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError", R.string.BackupRestoreError), Toast.LENGTH_LONG).show();
                } else if(result == -1) {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError1", R.string.BackupRestoreError1), Toast.LENGTH_LONG).show();
                } else if(result == -2) {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError2", R.string.BackupRestoreError2), Toast.LENGTH_LONG).show();
                } else if(result == -3) {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError3", R.string.BackupRestoreError3), Toast.LENGTH_LONG).show();
                } else if(result == -4) {
                    Toast.makeText(context, LocaleController.getString("BackupRestoreError4", R.string.BackupRestoreError4), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Only keys in GLOBAL_PREFERENCE_KEYS are imported into the global main settings. Other keys
     * in the JSON are ignored, and existing keys absent from it are left untouched. Everything is
     * committed once at the end, so a parse failure logged below writes nothing.
     */
    private static void restorePreferences(final String json) {
        try {
            SharedPreferences.Editor editor = MessagesController.getGlobalMainSettings().edit();
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!GLOBAL_PREFERENCE_KEYS.contains(key)) {
                    continue;
                }
                Object value = object.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            editor.commit();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * This replaces the "telegraph" preferences. It clears every key except those in bl, commits,
     * then writes each imported key that is not in bl.
     */
    private static void restoreAllPreferences(final String json) {
        try {
            // keys listed here are kept; every other key is cleared before the import
            ArrayList<String> bl = new ArrayList<>();
            bl.addAll(Arrays.asList(
                    "font_path",
                    "active_account",
                    "accounts",
                    "accounts_last_id",
                    "update_notify_version",
                    "welcome_dialog",
                    "notify_texts_index",
                    "update_alert",
                    "join",
                    "fav_emoji",
                    "build_version"
            ));
            // The lock keys are kept only while a lock key is currently set, so an existing lock
            // survives the restore. When none is set, they are cleared and the backup's values can
            // be imported. The same holds for the two hidden-key groups below.
            if (TelegraphSettings.lockChatsKey.length() != 0) {
                bl.addAll(Arrays.asList(
                        "lock_chats_key_type",
                        "lock_chats_key_use_fingerprint",
                        "lock_chats_key_salt",
                        "lock_chats_key",
                        "lock_chats_pattern_size"
                ));
            }
            if (TelegraphSettings.hiddenKey.length() != 0) {
                bl.addAll(Arrays.asList(
                        "hidden_key_type",
                        "hidden_key_use_fingerprint",
                        "hidden_key_salt",
                        "hidden_key",
                        "hidden_pattern_size"
                ));
            }
            if (TelegraphSettings.hiddenAccountsKey.length() != 0) {
                bl.addAll(Arrays.asList(
                        "hidden_accounts_key_type",
                        "hidden_accounts_key_use_fingerprint",
                        "hidden_accounts_key_salt",
                        "hidden_accounts_key",
                        "hidden_accounts_pattern_size"
                ));
            }
            ArrayList<String> toRemove = new ArrayList<>();
            SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
            // This snapshot is taken before clearing and is used later to recall each key's
            // previous type.
            Map<String, ?> map = pref.getAll();
            for (String key: map.keySet()) {
                if (bl.contains(key)) {
                    continue;
                }
                toRemove.add(key);
            }
            SharedPreferences.Editor editor = pref.edit();
            for (String key: toRemove) {
                editor.remove(key);
            }
            // The removal is committed before the JSON is parsed, so invalid JSON leaves only the
            // kept keys in place.
            editor.commit();
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (bl.contains(key)) {
                    continue;
                }
                Object value = object.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    // org.json parses decimals as Double, so for example 1.5 is stored with
                    // putFloat as 1.5f.
                    editor.putFloat(key, ((Double) value).floatValue());
                } else if (value instanceof Integer) {
                    // A small number saved from a long preference parses back as Integer. The
                    // snapshot's type restores it as a long, for example long 7 becoming Integer 7
                    // and then putLong 7.
                    if (map.get(key) instanceof Long) {
                        editor.putLong(key, ((Integer) value).longValue());
                    } else {
                        editor.putInt(key, (Integer) value);
                    }
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            editor.commit();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * This routes a payload by mode and bit, and bits with no case are ignored. When reached from
     * restoreBackup it runs on the UI thread.
     */
    public static void restoreItem(final int type, final String json, int version, boolean account, int accountId) {
        if (account) {
            switch (type) {
                case 1: {
                    SpecialContactsManager.importContacts(json, version, accountId);
                    break;
                }
                case 2: {
                    CacheDbBackup.importContactChanges(json, version, accountId);
                    break;
                }
                case 4: {
                    DialogFlagsManager.importDialogFlags(json, version, accountId);
                    break;
                }
                case 16: {
                    DialogCategoryStore.restoreCategoryDialogs(json, version, accountId);
                    break;
                }
                case 32: {
                    CacheDbBackup.importDownloadMessages(json, version, accountId);
                    break;
                }
                case 64: {
                    CacheDbBackup.importFavoriteMessages(json, version, accountId);
                    break;
                }
                case 256: {
                    restorePreferences(json);
                    break;
                }
            }
        } else {
            switch (type) {
                case 1: {
                    restoreAllPreferences(json);
                    break;
                }
                case 2: {
                    GraphDrawerMenuController.getInstance().importJson(json, version);
                    break;
                }
                case 4: {
                    DialogCategoryStore.restoreCategories(json, version);
                    break;
                }
                case 8: {
                    DownloadQueueManager.importQueues(json, version);
                    break;
                }
                case 32: {
                    // Both the in-memory value and the stored "fav_emoji" entry are updated, so
                    // the two agree.
                    TelegraphSettings.favEmoji = json;
                    TelegraphSettings.putString2("fav_emoji", json);
                    break;
                }
                case 64: {
                    DraftStore.getInstance().importDrafts(json, version);
                    break;
                }
                case 128: {
                    MenuOrderStore.getInstance().importJson(json, version);
                    break;
                }
            }
        }
    }

}
