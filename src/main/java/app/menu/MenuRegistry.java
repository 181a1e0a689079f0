/*
 * Keeps named option lists for menus and icon bars, each stored in its own SQLite table of id,
 * name, show and ordering rows, and caches them by table name. getOptions serves a list from the
 * cache or builds it through reloadOptions, which reads the table and refills the cached list in
 * place. Some keys keep hidden entries with an underscore prefix; the others list only visible
 * names. resetOrdering writes the built-in order and visibility from defaultOptions back to a
 * table, and importFromJson resets each named table before it applies saved rows. Both finish by
 * reloading, so the cache follows the database. exportTable writes a table's rows as JSON.
 */
package app.menu;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.DatabaseHelper;
import org.telegram.messenger.MenuOrderStore.OrderedItem;

public final class MenuRegistry {
    /**
     * The shared instance, created on first use by getInstance; no constructor assigns it.
     */
    public static MenuRegistry instance;
    /**
     * A raw map. getOptions and reloadOptions key it by table-name strings and store
     * ArrayList<String> values, while the Set constructor stores ResultProvider values under
     * ConfigKey.class, which a String lookup never matches.
     */
    public final HashMap cache;

    /**
     * Every holder is stored under the same ConfigKey.class key, so each put replaces the one
     * before it and only the last adapter iterated stays. An empty set leaves the map empty.
     */
    public MenuRegistry(Set<AdapterHolder> adapters) {
        cache = new HashMap<>();
        for (AdapterHolder adapter : adapters) {
            cache.put(ConfigKey.class, adapter.adapter);
        }
    }

    /**
     * Both branches leave cache as a new empty map, so the variant number has no effect on the
     * resulting state.
     */
    public MenuRegistry(int variant) {
        switch (variant) {
            case 2:
                cache = new HashMap<>();
                return;
            default:
                cache = new HashMap<>();
                new HashMap<>();
                return;
        }
    }

    /**
     * The first call builds the registry with variant 2, and every later call returns that same
     * object.
     */
    public static MenuRegistry getInstance() {
        if (instance == null) {
            instance = new MenuRegistry(2);
        }
        return instance;
    }

    /**
     * Returns every row of the table, sorted by ordering ascending, as name plus a visible flag
     * that is true only when show equals 1, so a value such as 0 or 2 counts as hidden. Any
     * exception, such as a missing table, is logged, and the rows read so far are returned,
     * possibly none.
     */
    public static ArrayList<OrderedItem> readOptionStates(String table) {
        ArrayList<OrderedItem> out = new ArrayList<>();
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        // try-with-resources closes the cursor on both the normal path and the exception path.
        try (Cursor c = db.query(table, new String[]{"name", "show"}, null, null, null, null, "ordering ASC")) {
            while (c.moveToNext()) {
                out.add(new OrderedItem(c.getString(0), c.getInt(1) == 1));
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return out;
    }

    /**
     * Returns only the names of rows with show = 1. When the query fails, it logs the error and
     * returns what it has read so far, possibly an empty list.
     */
    public static ArrayList<String> readVisibleNames(String table, boolean reverseOrder) {
        ArrayList<String> out = new ArrayList<>();
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        // For example, visible rows with ordering 0, 1 and 2 come back in 2, 1, 0 order when
        // reverseOrder is true.
        final String order = reverseOrder ? "ordering DESC" : "ordering ASC";
        try (Cursor c = db.query(table, new String[]{"name"}, "show = 1", null, null, null, order)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return out;
    }

    // A leading underscore marks an option that is hidden by default.
    public static ArrayList<String> defaultOptions(String key) {
        // The position of each entry becomes its ordering value in resetOrdering. An unknown key
        // returns an empty list, so resetting such a table changes no rows.
        ArrayList<String> list = new ArrayList<>();
        switch (key) {
            case "dialog_options":
                Collections.addAll(list, "favorite", "pin", "mute", "delete");
                Collections.addAll(list, "archive", "read", "clear", "block");
                Collections.addAll(list, "add_to_folder", "remove_from_folder", "add_to_home", "add_to_category");
                Collections.addAll(list, "remove_from_category", "add_to_group", "hide", "copy_link");
                list.add("clear_cache");
                list.add("settings");
                list.add("preview");
                break;

            case "folder_options":
                Collections.addAll(list, "reorder", "edit_folders", "edit", "delete");
                Collections.addAll(list, "hide", "sort_messages", "read_all", "mute_all");
                list.add("unmute_all");
                list.add("share");
                break;

            case "message_multi_options":
                Collections.addAll(list, "save", "edit", "tag_message", "copy");
                // Per the underscore rule, resetOrdering stores "_forward" as the row named
                // "forward" with show false.
                Collections.addAll(list, "forward_menu", "_forward", "_quote_forward", "_special_forward");
                Collections.addAll(list, "delete", "share", "add_to_download", "favorite");
                list.add("_save_to_cloud");
                list.add("copy_link");
                list.add("translate");
                break;

            case "message_options":
                Collections.addAll(list, "reply", "addcontact", "copy", "copy_piece");
                Collections.addAll(list, "translate", "ai_tools", "thread", "call");
                Collections.addAll(list, "copy_link", "poll_unvote", "poll_stop", "todo_edit");
                Collections.addAll(list, "todo_add", "save_to_gif", "save_to_gallery", "save_to_music");
                Collections.addAll(list, "save_to_download", "set_background", "apply_localization", "apply_theme");
                Collections.addAll(list, "apply_proxies", "apply_font", "add_to_stickers", "fav_sticker");
                Collections.addAll(list, "share", "forward", "_quote_forward", "special_forward");
                Collections.addAll(list, "stats", "pin", "edit", "reschedule");
                Collections.addAll(list, "report", "delete", "_delete_media", "_user_messages");
                Collections.addAll(list, "download_manager", "copy_file_name", "_save_to_cloud", "bookmark_message");
                list.add("message_details");
                break;

            case "chat_page_icons_1":
                Collections.addAll(list, "open_direct", "add_member", "call", "videocall");
                Collections.addAll(list, "search", "boost_group", "translate", "report");
                Collections.addAll(list, "share_contact", "enc_timer", "view_as_topics", "clear");
                Collections.addAll(list, "change_colors", "add_shortcut", "mute", "discuss");
                Collections.addAll(list, "delete", "leave", "bot_settings", "bot_help");
                list.add("reset_pinned");
                break;

            case "chat_page_icons_2":
                Collections.addAll(list, "ai_bot", "proxy", "chat_settings", "instant_delete");
                Collections.addAll(list, "clear_my_messages", "clear_messages_history", "show_bookmark", "jump_message");
                Collections.addAll(list, "_jump_first", "change_voice", "beautifier", "favorite_messages");
                list.add("show_mode");
                break;

            case "main_page_icons2":
                Collections.addAll(list, "search", "categories", "lock", "night_mode");
                Collections.addAll(list, "space", "_new", "saved_messages", "_bots");
                Collections.addAll(list, "settings", "proxy", "archive", "space2");
                Collections.addAll(list, "timeline", "hashtags", "favorites", "games");
                Collections.addAll(list, "qr_scanner", "browser", "ai_bot", "download_manager");
                Collections.addAll(list, "files", "screen_light", "space3", "id_finder");
                Collections.addAll(list, "online_contacts", "contacts_changes", "special_contact", "contact_tracker");
                break;

            case "direct_operation_icons":
                Collections.addAll(list, "whole_message", "save_message", "favorite", "share");
                break;

            case "direct_operation_icons_out":
                Collections.addAll(list, "whole_message", "_save_message", "_favorite", "_share");
                list.add("edit");
                break;

            case "shared_media_items":
                Collections.addAll(list, "media", "photos", "videos", "gifs");
                Collections.addAll(list, "files", "links", "audios", "voices");
                list.add("round");
                break;

            default:
                break;
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getOptions(String key) {
        // The cast is unchecked because the map is raw.
        ArrayList<String> options = (ArrayList<String>) cache.get(key);
        // On a miss the list is read from the database and cached, so later calls skip the
        // database until reloadOptions runs again.
        if (options == null) {
            return reloadOptions(key);
        }
        return options;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> reloadOptions(String key) {
        // The existing list object is cleared and refilled rather than replaced, so a list that
        // getOptions already returned to a caller shows the new contents.
        ArrayList<String> out = (ArrayList<String>) cache.get(key);
        if (out == null) {
            out = new ArrayList<>();
            cache.put(key, out);
        } else {
            out.clear();
        }

        // These four keys keep hidden rows and prefix them with an underscore, the same convention
        // as defaultOptions. For example, a row "archive" with show 0 becomes "_archive".
        switch (key) {
            case "dialog_options":
            case "message_multi_options":
            case "main_page_icons2":
            case "folder_options":
                for (OrderedItem row : readOptionStates(key)) {
                    if (row.visible) {
                        out.add(row.name);
                    } else {
                        out.add("_" + row.name);
                    }
                }
                break;

            // These two keys list only visible names, in descending ordering.
            case "direct_operation_icons":
            case "direct_operation_icons_out":
                out.addAll(readVisibleNames(key, true));
                break;

            // Any other key lists only visible names in ascending ordering. A failed read leaves
            // the cached list empty.
            default:
                out.addAll(readVisibleNames(key, false));
                break;
        }

        return out;
    }

    /**
     * Produces one JSON object per row, sorted by id, with the fields id, name, show and ordering.
     * Errors are logged and the rows collected so far are returned. importFromJson reads arrays of
     * this shape from an object keyed by table name.
     */
    public static JSONArray exportTable(String table) {
        JSONArray jsonArray = new JSONArray();
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        try (Cursor c = db.query(table, new String[]{"id", "name", "show", "ordering"}, null, null, null, null, "id ASC")) {
            while (c.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", c.getInt(0));
                jsonObject.put("name", c.getString(1));
                jsonObject.put("show", c.getInt(2));
                jsonObject.put("ordering", c.getInt(3));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return jsonArray;
    }

    /**
     * For each default entry at index i, updates the row whose name lacks the underscore to
     * ordering i and show equal to the absence of the prefix. Rows missing from the defaults keep
     * their values, and defaults with no matching row change nothing. For example, "_forward" at
     * index 5 sets row "forward" to ordering 5 and show 0.
     */
    public void resetOrdering(String table) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            ArrayList<String> options = defaultOptions(table);
            int count = options.size();
            for (int i = 0; i < count; i++) {
                String rawName = options.get(i);
                boolean hidden = rawName.startsWith("_");
                values.put("ordering", i);
                // The Boolean is stored as 1 or 0, which matches the show = 1 filter and the == 1
                // check used when reading.
                values.put("show", !hidden);
                String name = hidden ? rawName.substring(1) : rawName;
                db.update(table, values, "name = ?", new String[]{name});
                // Lets other threads waiting on the database run between updates. This can commit
                // the work done so far and start a new transaction.
                db.yieldIfContendedSafely();
            }
            // Without this mark, endTransaction rolls back. After an exception it is skipped, the
            // return skips the reload, and the cache stays as it was.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
            return;
        } finally {
            db.endTransaction();
        }
        // Runs after the commit so the cached list reflects the rows just written.
        reloadOptions(table);
    }

    /**
     * Expects an object that maps table names to arrays of row objects. Only mode 1 applies the
     * rows; any other mode just resets and reloads each table. For example,
     * {"folder_options":[{"name":"share","show":0,"ordering":3}]} resets folder_options and then
     * sets row "share" to show 0 and ordering 3.
     */
    public void importFromJson(int mode, String json) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        try {
            JSONObject root = new JSONObject(json);
            // names() is null for an empty object, so "{}" changes nothing.
            JSONArray tableNames = root.names();
            if (tableNames == null) {
                return;
            }

            for (int x = 0; x < tableNames.length(); x++) {
                String table = tableNames.getString(x);
                JSONArray array = root.optJSONArray(table);
                // Entries that are not arrays, or that name no existing table, are skipped without
                // a reset.
                if (array == null || !tableExists(db, table)) {
                    continue;
                }

                // Resetting first makes rows absent from the JSON fall back to the defaults
                // instead of keeping their current values. resetOrdering commits in its own
                // transaction before this one begins.
                resetOrdering(table);
                db.beginTransaction();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        if (mode == 1) {
                            String name = object.optString("name");
                            // optString gives an empty string when "name" is missing, so such rows
                            // are skipped.
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            // optInt gives 0 for a missing field, so the item is hidden and placed
                            // at ordering 0.
                            values.put("show", object.optInt("show"));
                            values.put("ordering", object.optInt("ordering"));
                            db.update(table, values, "name = ?", new String[]{name});
                            db.yieldIfContendedSafely();
                        }
                    }
                    // If an exception occurs, this table's updates roll back but its earlier reset
                    // stays committed, and the loop still reloads it and moves on to the next
                    // table.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    db.endTransaction();
                }
                reloadOptions(table);
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception outside a table's inner try such as one from
            // tableExists, ends the whole import here.
            FileLog.e(e);
        }
    }

    /**
     * Looks the name up in sqlite_master as a bound parameter and returns true when at least one
     * table row matches. Exceptions propagate to the caller.
     */
    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return c.moveToFirst();
        }
    }
}
