/*
 * Keeps the main menu in the "main_menu" SQLite table and rebuilds it as in-memory items linked to
 * their parents. Every write goes through DatabaseHelper's database, and most writes then post
 * mainMenuUpdated on the global NotificationCenter so listeners reload; importMenu posts nothing.
 * getMenuItems reads rows by "ordering", skips a fixed set of type 0 names and links children to
 * parents in a second pass. toJsonArray and importMenu export and replace the whole table, and
 * clearMenu swaps it for the defaults.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMenuStore {

    /**
     * One menu row; parentItem is held as an object here but stored as the parent's id, with 0
     * meaning top level.
     */
    public static class MainMenuItem {
        public String itemName;
        public int menuId;
        public int itemType;
        public boolean visible;
        public String itemData;
        public MainMenuItem parentItem;
        public MainMenuItem(int id, String name, int type, boolean v, MainMenuItem parent, String jsonData) {
            menuId = id;
            itemName = name;
            itemType = type;
            visible = v;
            parentItem = parent;
            itemData = jsonData;
        }
    }

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static MainMenuStore instance;

    public static MainMenuStore getInstance () {
        if (instance == null) {
            instance = new MainMenuStore();
        }
        return instance;
    }

    public void addMenuItem(MainMenuItem item) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The id is written back into the item so the mainMenuItemAdded listeners receive it.
        item.menuId = DatabaseHelper.getNextId(db, "main_menu");

        Cursor cursor = db.query("main_menu", new String[] {"id"}, null, null, null, null, null);
        // The new row's ordering is the current row count, so with rows ordered 0, 1 and 2 it gets
        // 3 and sorts last; 1 is kept only if the query returns no cursor.
        int order = 1;
        if (cursor != null) {
            order = cursor.getCount();
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("name", item.itemName);
        values.put("type", item.itemType);
        values.put("show", item.visible);
        values.put("parent", item.parentItem != null ? item.parentItem.menuId : 0);
        values.put("data", item.itemData);
        values.put("ordering", order);
        db.insert("main_menu", null, values);
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuItemAdded, item);
    }

    /**
     * Exports every row by ascending id; if a column read fails, the error is logged and the rows
     * read so far are returned.
     */
    public JSONArray toJsonArray() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        JSONArray items = new JSONArray();
        Cursor cursor = db.query("main_menu", new String[]{"id", "name", "type", "show", "ordering", "parent", "data"}, null, null, null, null, "id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject p = new JSONObject();
                    p.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    p.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    p.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                    p.put("show", cursor.getInt(cursor.getColumnIndex("show")));
                    p.put("ordering", cursor.getInt(cursor.getColumnIndex("ordering")));
                    p.put("parent", cursor.getInt(cursor.getColumnIndex("parent")));
                    // A null data column becomes "", so importMenu's getString("data") still finds
                    // a string for it.
                    p.put("data", cursor.isNull(cursor.getColumnIndex("data")) ? "" : cursor.getString(cursor.getColumnIndex("data")));
                    items.put(p);
                }
            } catch (Exception e) {
                FileLog.e(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return items;
    }

    /**
     * With externalView only rows with show = 1 are read, and the result is regrouped so each
     * top-level item is followed by its children.
     */
    public ArrayList<MainMenuItem> getMenuItems(boolean externalView) {
        ArrayList<MainMenuItem> items = new ArrayList<>();
        SparseArray<MainMenuItem> ids = new SparseArray<>();
        SparseIntArray parents = new SparseIntArray();
        SparseArray<ArrayList<MainMenuItem>> children = new SparseArray<>();
        MainMenuItem item;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.query("main_menu", new String[]{"id", "name", "type", "show", "parent", "data"}, externalView ? "show = 1" : null, null, null, null, "ordering ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                item = new MainMenuItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("show")) == 1 ? true : false, null, cursor.getString(cursor.getColumnIndex("data")));
                // built-in items of type 0 that are no longer shown in the menu
                if (item.itemType == 0 && ("screen_light".equals(item.itemName) || "anti_ads".equals(item.itemName)
                        || "contacts_online".equals(item.itemName) || "account_change".equals(item.itemName) ||
                        "store_comment".equals(item.itemName) || "tutorial".equals(item.itemName) ||
                        "channel".equals(item.itemName) || "support".equals(item.itemName)))
                    continue;
                items.add(item);
                // Only the parent id is recorded here, because a parent row may come later in the
                // ordering than its child.
                if (cursor.getInt(cursor.getColumnIndex("parent")) != 0) {
                    parents.put(item.menuId, cursor.getInt(cursor.getColumnIndex("parent")));
                    // Child lists are built in ordering order and are only needed for the grouped
                    // external result.
                    if (externalView) {
                        ArrayList<MainMenuItem> pchild = children.get(cursor.getInt(cursor.getColumnIndex("parent")));
                        if (pchild == null) {
                            pchild = new ArrayList<>();
                            children.put(cursor.getInt(cursor.getColumnIndex("parent")), pchild);
                        }
                        pchild.add(item);
                    }
                }
                ids.put(item.menuId, item);
            }
            cursor.close();
        }

        // If the parent row was not loaded, because it is hidden or filtered out, parentItem stays
        // null and the child is treated as top level.
        for (int i = 0; i < parents.size(); ++i) {
            int id = parents.keyAt(i);
            MainMenuItem parent = ids.get(parents.get(id));
            MainMenuItem child = ids.get(id);
            if (parent != null) {
                child.parentItem = parent;
            }
        }

        // For rows ordered A (top), B (child of C), C (top), the result is A, C, B: children
        // follow their parent, not their own position.
        if (externalView) {
            ArrayList<MainMenuItem> groupedItems = new ArrayList<>();
            for (MainMenuItem mainMenuItem : items) {
                // Children of a skipped "calls" item are dropped too, since they are only added
                // after their parent.
                if ("calls".equals(mainMenuItem.itemName) && TelegraphSettings.disableCallSettings)
                    continue;
                if (mainMenuItem.parentItem == null) {
                    groupedItems.add(mainMenuItem);
                    ArrayList<MainMenuItem> cc = children.get(mainMenuItem.menuId);
                    if (cc != null)
                        groupedItems.addAll(cc);
                }
            }
            return groupedItems;
        }
        return items;
    }

    /**
     * Type 0 items can't be deleted. Children of the deleted item move to top level, except type 0
     * and type 3 rows, which keep the old parent id and then show as top level in getMenuItems
     * because that parent is gone.
     */
    public void deleteMenuItem(MainMenuItem item) {
        if (item.itemType == 0)
            return;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.delete("main_menu", "id = ?", new String[] {item.menuId + ""});
        ContentValues values = new ContentValues();
        values.put("parent", 0);
        db.update("main_menu", values, "parent = ? AND type != 0 AND type != 3", new String[] {item.menuId + ""});
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    public void clearMenu() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Deleting and refilling in one transaction means a failure in fillDefaultMenu leaves the
        // old menu in place.
        db.beginTransaction();
        try {
            db.delete("main_menu", null, null);
            DatabaseHelper.fillDefaultMenu(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    /**
     * Replaces the whole table. Only formatVersion 1 rows are inserted, so any other version
     * commits an empty table. A parse error is logged, and since setTransactionSuccessful is
     * skipped the delete is rolled back.
     */
    public void importMenu(String json, int formatVersion) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete("main_menu", null, null);
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                if (formatVersion == 1) {
                    int type = obj.getInt("type");
                    String name = obj.getString("name");
                    // Types 3 and 8 and a list of type 0 names are not imported; this list also
                    // includes "account_manage".
                    if (type == 3 || type == 8 ||
                            (type == 0 && ("screen_light".equals(name) || "anti_ads".equals(name)
                                    || "contacts_online".equals(name) || "account_change".equals(name) ||
                                    "account_manage".equals(name) || "store_comment".equals(name) ||
                                    "tutorial".equals(name) || "channel".equals(name) ||
                                    "support".equals(name))))
                        continue;
                    // Ids are kept from the JSON so the stored parent ids still match. optInt
                    // gives 0 when a key is missing, so such a row becomes hidden, top level and
                    // ordered first.
                    values.put("id", obj.getInt("id"));
                    values.put("name", name);
                    values.put("type", type);
                    values.put("show", obj.optInt("show"));
                    values.put("ordering", obj.optInt("ordering"));
                    values.put("parent", obj.optInt("parent"));
                    values.put("data", obj.getString("data"));
                    db.insert("main_menu", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores each item's list position as its ordering, together with its visible flag, in one
     * transaction.
     */
    public void updateOrdering(ArrayList<MainMenuItem> items) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // One ContentValues is reused; both keys are overwritten on every pass, so no value
        // carries over from the previous item.
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            for (int i = 0; i < items.size(); ++i) {
                MainMenuItem item = items.get(i);
                values.put("ordering", i);
                values.put("show", item.visible);
                db.update("main_menu", values, "id = ?", new String[]{item.menuId + ""});
                // Lets other threads use the database between row updates without ending the
                // batch.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    /**
     * With notify false, callers can make several updates and post one notification themselves.
     */
    public void updateItemData(int id, String data, boolean notify) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("data", data);
        db.update("main_menu", values, "id = ?", new String[]{id + ""});
        if (notify) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        }
    }

    public void saveItemData(MainMenuItem item) {
        updateItemData(item.menuId, item.itemData, true);
    }

    /**
     * Only the name column changes; ordering, parent and data stay as stored.
     */
    public void updateItemName(MainMenuItem item) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", item.itemName);
        db.update("main_menu", values, "id = ?", new String[]{item.menuId + ""});
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    public void updateParent(MainMenuItem item) {
        // Only type 4 items act as groups: a type 4 item can't be moved under another item, and
        // any other item can only go under a type 4 parent or back to top level. A rejected move
        // returns without writing or notifying.
        if (item.itemType == 4 || (item.parentItem != null && item.parentItem.itemType != 4))
            return;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("parent", item.parentItem != null ? item.parentItem.menuId : 0);
        db.update("main_menu", values, "id = ?", new String[]{item.menuId + ""});
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }
}
