/*
 * Stores an ordered list of menu item names, each with a show flag, in a named SQLite table. There
 * is one lazily created shared instance, and it uses the database from DatabaseHelper.
 * resetDefaults writes a built-in list for a known table, where a leading underscore marks an item
 * hidden by default. saveOrder rewrites ordering and show on existing rows from a list the caller
 * has arranged. loadItems and loadVisibleNames read rows back sorted by ordering. toJson dumps a
 * table's rows, and importJson replays such dumps inside one outer transaction: it resets each
 * named table to its defaults, then may overwrite show and ordering by name.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles all persistence for ordered menu items
 * Uses database for storage
 */
public class MenuOrderStore {
    private static MenuOrderStore instance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static MenuOrderStore getInstance() {
        if (instance == null) {
            instance = new MenuOrderStore();
        }
        return instance;
    }

    /**
     * Class to hold item data
     */
    public static class OrderedItem {
        /**
         * The row name is the match key used by saveOrder's update and by importJson.
         */
        public String name;
        /**
         * Maps to the show column: it is read as true only when the stored value is 1, and is
         * written back as 1 or 0.
         */
        public boolean visible;

        public OrderedItem(String name, boolean visible) {
            this.name = name;
            this.visible = visible;
        }
    }

    /**
     * Load all items with their visibility state
     *
     * @param table Table name storing the items
     */
    public ArrayList<OrderedItem> loadItems(String table) {
        ArrayList<OrderedItem> list = new ArrayList<>();
        // Reads every row with no filter, sorted by ordering, so a position in the returned list
        // matches the stored order.
        Cursor c = DatabaseHelper.getDatabase().query(
                table,
                new String[]{"name", "show"},
                null,
                null,
                null,
                null,
                "ordering ASC");
        // When the query gives a null cursor, the empty list is returned.
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                // Any show value other than 1, including 0, counts as hidden.
                boolean visible = c.getInt(c.getColumnIndex("show")) == 1;
                list.add(new OrderedItem(name, visible));
            }
            c.close();
        }
        return list;
    }

    /**
     * Load only visible item names
     *
     * @param table        Table name
     * @param isQuickMenu  If true, use reverse ordering (DESC), otherwise ascending (ASC)
     */
    public ArrayList<String> loadVisibleNames(String table, boolean isQuickMenu) {
        ArrayList<String> list = new ArrayList<>();
        // Returns only rows with show = 1. When isQuickMenu is true the order flips, so rows with
        // ordering 0, 1, 2 come back as 2, 1, 0.
        Cursor c = DatabaseHelper.getDatabase().query(
                table,
                new String[]{"name"},
                "show = 1",
                null,
                null,
                null,
                isQuickMenu ? "ordering DESC" : "ordering ASC");
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex("name")));
            }
            c.close();
        }
        return list;
    }

    /**
     * Save entire order state for a table
     * @param items List of items in new order
     * @param table Table name storing the items
     */
    public void saveOrder(ArrayList<OrderedItem> items, String table) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // One ContentValues object is reused for every row; both keys are overwritten on each
        // pass, so no value carries over from the previous item.
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            // The list index becomes the new ordering value, so the first item gets 0 and an item
            // moved to index 3 is stored with ordering 3.
            for (int position = 0; position < items.size(); position++) {
                OrderedItem item = items.get(position);
                values.put("ordering", position);
                values.put("show", item.visible);
                // The update matches by name, so an item with no existing row is skipped and no
                // row is added. Rows not in the list keep their old ordering and show.
                db.update(table, values, "name = ?", new String[]{item.name});
                // May commit the rows written so far and start a new transaction, so that other
                // threads can use the database between rows.
                db.yieldIfContendedSafely();
            }
            // If an update throws, this line is not reached, and endTransaction then rolls back
            // the uncommitted updates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Restore the default ordering and visibility of the items of a table
     * @param table Table name storing the items
     */
    public void resetDefaults(String table) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        ArrayList<String> items = new ArrayList<>();
        // Records whether a caller already holds a transaction, as importJson does, so that
        // yielding can be skipped below.
        boolean nested = db.inTransaction();
        try {
            db.beginTransaction();
            // Chooses the built-in list for the table. A table name that matches no case leaves
            // the list empty, and the transaction commits with no writes.
            switch (table) {
                case "main_page_icons":
                    items.clear();
                    items.add("proxy");
                    items.add("lock");
                    items.add("categories");
                    items.add("search");
                    items.add("my_profile");
                    items.add("archive");
                    items.add("timeline");
                    items.add("_download_manager");
                    items.add("_files");
                    items.add("favorites");
                    break;
                case "main_menu_quick_items":
                    items.clear();
                    items.add("turnoff");
                    items.add("screen_light");
                    items.add("saved_messages");
                    items.add("night_mode");
                    items.add("_other_telegraphs");
                    items.add("_add_account");
                    break;
                case "chat_page_icons_1":
                    items.clear();
                    items.add("add_member");
                    items.add("call");
                    items.add("videocall");
                    items.add("search");
                    items.add("report");
                    items.add("share_contact");
                    items.add("enc_timer");
                    items.add("clear");
                    items.add("mute");
                    items.add("discuss");
                    items.add("delete");
                    items.add("leave");
                    items.add("add_to_home");
                    items.add("bot_settings");
                    items.add("bot_help");
                    items.add("reset_pinned");
                    break;

                case "chat_page_icons_2":
                    items.clear();
                    items.add("proxy");
                    items.add("chat_settings");
                    items.add("instant_delete");
                    items.add("clear_my_messages");
                    items.add("clear_messages_history");
                    items.add("show_bookmark");
                    items.add("jump_message");
                    items.add("_jump_first");
                    items.add("change_voice");
                    items.add("beautifier");
                    items.add("favorite_messages");
                    items.add("show_mode");
                    break;
                case "message_options":
                    items.clear();
                    items.add("reply");
                    items.add("addcontact");
                    items.add("copy");
                    items.add("copy_piece");
                    items.add("translate");
                    items.add("thread");
                    items.add("call");
                    items.add("copy_link");
                    items.add("poll_unvote");
                    items.add("poll_stop");
                    items.add("save_to_gif");
                    items.add("save_to_gallery");
                    items.add("save_to_music");
                    items.add("save_to_download");
                    items.add("set_background");
                    items.add("apply_localization");
                    items.add("apply_theme");
                    items.add("apply_proxies");
                    items.add("apply_font");
                    items.add("add_to_stickers");
                    items.add("fav_sticker");
                    items.add("share");
                    items.add("forward");
                    items.add("_quote_forward");
                    items.add("special_forward");
                    items.add("stats");
                    items.add("pin");
                    items.add("edit");
                    items.add("reschedule");
                    items.add("report");
                    items.add("delete");
                    items.add("_user_messages");
                    items.add("download_manager");
                    items.add("copy_file_name");
                    items.add("_save_to_cloud");
                    items.add("bookmark_message");
                    items.add("message_details");
                    break;
                case "dialog_options":
                    items.clear();
                    items.add("favorite");
                    items.add("pin");
                    items.add("mute");
                    items.add("delete");
                    items.add("archive");
                    items.add("read");
                    items.add("clear");
                    items.add("block");
                    items.add("add_to_folder");
                    items.add("remove_from_folder");
                    items.add("add_to_home");
                    items.add("add_to_category");
                    items.add("remove_from_category");
                    items.add("add_to_group");
                    items.add("hide");
                    items.add("copy_link");
                    items.add("settings");
                    items.add("preview");
                    break;
                case "direct_operation_icons":
                    items.clear();
                    items.add("whole_message");
                    items.add("save_message");
                    items.add("favorite");
                    items.add("share");

                    break;
                case "direct_operation_icons_out":
                    items.clear();
                    items.add("whole_message");
                    items.add("_save_message");
                    items.add("_favorite");
                    items.add("_share");
                    items.add("edit");
                    break;
                case "shared_media_items":
                    items.clear();
                    items.add("media");
                    items.add("photos");
                    items.add("videos");
                    items.add("gifs");
                    items.add("files");
                    items.add("links");
                    items.add("audios");
                    items.add("voices");
                    items.add("round");
                    break;
                case "message_multi_options":
                    items.clear();

                    items.add("save");
                    items.add("edit");
                    items.add("copy");
                    items.add("forward_menu");
                    items.add("_forward");
                    items.add("_quote_forward");
                    items.add("_special_forward");
                    items.add("delete");
                    items.add("add_to_download");
                    items.add("favorite");
                    items.add("_save_to_cloud");
                    items.add("copy_link");
                    items.add("translate");
                    break;
            }
            int length = items.size();
            // Each default item's list index becomes its ordering. For example, in main_page_icons
            // "_files" at index 8 is stored as name files, show 0, ordering 8.
            for (int i = 0; i < length; i++) {
                String item = items.get(i);
                // A leading underscore marks an item that is hidden by default
                boolean visible;
                if (!item.startsWith("_")) {
                    visible = true;
                } else {
                    visible = false;
                }
                values.put("ordering", i);
                values.put("show", visible);
                if (!visible) {
                    // Strips the underscore marker, so the stored name is the bare name that
                    // saveOrder and importJson match on.
                    item = item.substring(1);
                }
                values.put("name", item);
                // With REPLACE, an insert that conflicts with an existing row replaces that row.
                // This creates missing rows and overwrites stored order and visibility, while rows
                // whose names are not in the list stay untouched.
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // Android refuses to yield while a nested transaction is open, so yielding happens
                // only when this method owns the outermost transaction.
                if (!nested) {
                    db.yieldIfContendedSafely();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Serialize menu order table to JSON.
     * Captures all columns: id, name, show, ordering.
     *
     * @param table Table name
     * @return JSONArray containing all table records.
     */
    public JSONArray toJson(String table) {
        JSONArray jsonArray = new JSONArray();
        // Reads all four columns in id order, unlike the load methods, which sort by ordering.
        Cursor c = DatabaseHelper.getDatabase().query(
                table,
                new String[]{"id", "name", "show", "ordering"},
                null, null, null, null, "id ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    JSONObject o = new JSONObject();
                    o.put("id", c.getInt(c.getColumnIndex("id")));
                    o.put("name",  c.getString(c.getColumnIndex("name")));
                    o.put("show",  c.getInt(c.getColumnIndex("show")));
                    o.put("ordering", c.getInt(c.getColumnIndex("ordering")));
                    jsonArray.put(o);
                }
                // Closes the cursor on success; the finally block closes it only if an exception
                // left it open.
                c.close();
            } catch (Exception e) {
                FileLog.e(e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Import backup into menu order store.
     * Resets each table found in the JSONObject to its defaults, then applies the stored records.
     *
     * @param json User data containing all tables JSONArray.
     * @param flag 1: update show and ordering of each record by name; other values only reset the tables
     */
    public void importJson(String json, int flag) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // One outer transaction wraps all tables. resetDefaults runs nested inside it, and its
        // writes are kept only if this outer transaction is marked successful.
        db.beginTransaction();
        try {
            JSONObject data = new JSONObject(json);
            // Each top-level key names a table, and its value is expected to be an array shaped
            // like the one toJson produces for that table.
            JSONArray keyTables = data.names();
            if (keyTables != null) {
                for (int i = 0; i < keyTables.length(); i++) {
                    String tableName = keyTables.getString(i);
                    JSONArray textArray = data.optJSONArray(tableName);
                    // Keys whose value is not an array, or that name no existing table, are
                    // skipped, so only tables that already exist are reset or updated.
                    if (textArray != null && tableExists(db, tableName)) {
                        // Defaults are restored before records are applied, so an item the backup
                        // lacks ends up with its default position and visibility.
                        resetDefaults(tableName);
                        for (int j = 0; j < textArray.length(); j++) {
                            JSONObject o = textArray.optJSONObject(j);
                            if (o != null) {
                                ContentValues c = new ContentValues();
                                 // With flag 1, each record's show and ordering are written onto
                                 // the row with the same name; any other flag value leaves the
                                 // reset defaults as they are.
                                 if (flag == 1) {
                                     String name = o.optString("name");
                                     if (TextUtils.isEmpty(name)) continue;
                                     // A missing show or ordering field becomes 0 through optInt,
                                     // so a record without show hides its item and one without
                                     // ordering moves to position 0.
                                     c.put("show", o.optInt("show"));
                                     c.put("ordering", o.optInt("ordering"));
                                     // The update never inserts, so a name that is absent from the
                                     // reset table is ignored; the record's id field is not used.
                                     db.update(tableName, c, "name = ?", new String[]{name});
                                     // Yielding is permitted here because resetDefaults has
                                     // already ended its nested transaction.
                                     db.yieldIfContendedSafely();
                                }
                            }
                        }
                    }
                }
                // Reached only when the JSON object has at least one key. An exception anywhere,
                // such as malformed JSON, skips this line and is logged, so endTransaction rolls
                // back the pending changes.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Checks sqlite_master for a table with exactly this name; a null or empty name, or a null
     * cursor, counts as absent.
     */
    private static boolean tableExists(SQLiteDatabase db, String table) {
        if (TextUtils.isEmpty(table)) {
            return false;
        }
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        if (c == null) {
            return false;
        }
        try {
            // Any matching row means the table exists, and the cursor is closed whether or not a
            // row is found.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }


}
