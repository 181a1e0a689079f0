/*
 * Stores the drawer menu as rows of a SQLite table "main_menu" and keeps a cached list of the
 * visible rows in one shared, lazily created instance. Loading reads rows in "ordering" order,
 * drops some built-in type 0 names, links children to parents, and when hidden rows are filtered
 * flattens the tree so each top-level item is followed by its children. Most changes write the
 * table first and only after the write succeeds patch or reload the cache and post mainMenuUpdated
 * through NotificationCenter. toJson and importJson move the whole table to and from a JSON array.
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
import org.telegram.tgnet.TLRPC;

public class GraphDrawerMenuController {

    /**
     * Holds only rows with show = 1, in the flattened order from loadMenuItems(true). It is a raw
     * list, so readers cast entries to MainMenuItem, and getItems hands out this same list rather
     * than a copy.
     */
    private ArrayList items = new ArrayList();

    public static GraphDrawerMenuController getInstance() {
        // The first call builds the instance, and its constructor queries the database right away.
        return instance = instance != null ? instance : new GraphDrawerMenuController();
    }

    private static GraphDrawerMenuController instance;

    public GraphDrawerMenuController() {
        reloadItems();
    }

    private void reloadItems() {
        // Clearing and refilling keeps the same list object, so a reference taken from getItems
        // sees the new contents.
        items.clear();
        items.addAll(loadMenuItems(true));
    }

    public void addItem(MainMenuItem item) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // The item is given its id before the insert, so the caller's object carries the stored id
        // afterwards.
        item.id = DatabaseHelper.getNextId(db, "main_menu");

        Cursor cursor = null;

        try {
            cursor = db.query("main_menu", new String[]{"id"}, null, null, null, null, null);

            // Ordering is the current row count, which places the new row after the rest: with
            // five rows ordered 0 to 4 it gets 5. If the query returns no cursor, 1 is used.
            int position = 1;

            if (cursor != null) {
                position = cursor.getCount();
                cursor.close();
            }

            ContentValues cv = new ContentValues();
            cv.put("name", item.name);
            cv.put("type", item.type);
            cv.put("show", item.show);

            // 0 marks a top-level item; loadMenuItems reads any other value as the parent's id.
            cv.put("parent", item.parent == null ? 0 : item.parent.id);

            cv.put("data", item.data);

            cv.put("ordering", position);
            db.insert("main_menu", null, cv);

        } catch (Exception e) {
            FileLog.e(e);
            // Returning here leaves the cache unchanged and posts nothing when the insert fails.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only shown items enter the cache, which matches its show = 1 rule. The item goes at the
        // end of the list, not after its parent, until the next reload.
        if (item.show) {
            items.add(item);
        }

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        // The second notification carries the new item for listeners that react to that item
        // alone.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuItemAdded, item);
    }

    public JSONArray toJson() {
        JSONArray array = new JSONArray();

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // Rows are read in id order, so the array's order does not follow the display ordering,
        // which travels in the "ordering" field.
        try (Cursor cursor = db.query("main_menu", new String[]{"id", "name", "type", "show", "ordering", "parent", "data"}, null, null, null, null, "id ASC")) {

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject object = new JSONObject();

                    object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    object.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    object.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                    object.put("show", cursor.getInt(cursor.getColumnIndex("show")));
                    object.put("ordering", cursor.getInt(cursor.getColumnIndex("ordering")));
                    object.put("parent", cursor.getInt(cursor.getColumnIndex("parent")));

                    // A null data column is written as an empty string, so importJson's
                    // getString("data") finds a value when it reads the array back.
                    if (cursor.isNull(cursor.getColumnIndex("data"))) {
                        object.put("data", "");
                    } else {
                        object.put("data", cursor.getString(cursor.getColumnIndex("data")));
                    }

                    array.put(object);
                }
            }
        } catch (Exception e) {
            // On failure the rows read so far are still returned.
            FileLog.e(e);
        }

        return array;
    }

    public ArrayList getItems() {
        return items;
    }

    public ArrayList loadMenuItems(boolean filterHidden) {
        ArrayList<MainMenuItem> menuItems = new ArrayList<>();

        // viewItems maps id to item for parent lookup, sparseArray maps child id to parent id, and
        // subItems maps parent id to its children in ordering order, filled only when filtering.
        SparseArray<MainMenuItem> viewItems = new SparseArray<>();
        SparseIntArray sparseArray = new SparseIntArray();
        SparseArray<ArrayList<MainMenuItem>> subItems = new SparseArray<>();

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // With filtering on, hidden rows are never read. A child whose parent row is hidden keeps
        // a null parent and is listed as top-level.
        try (Cursor cursor = db.query("main_menu", new String[]{"id", "name", "type", "show", "parent", "data"}, filterHidden ? "show = 1" : null, null, null, null, "ordering ASC")) {

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    MainMenuItem menuItem = new MainMenuItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("show")) == 1, null, cursor.getString(cursor.getColumnIndex("data")));

                    // Skipped rows are absent from viewItems as well, so a row whose parent is one
                    // of these names is left without a parent and becomes top-level.
                    if (menuItem.type == 0 && ("screen_light".equals(menuItem.name) || "anti_ads".equals(menuItem.name)
                            || "contacts_online".equals(menuItem.name)
                            || "account_change".equals(menuItem.name)
                            || "store_comment".equals(menuItem.name)
                            || "tutorial".equals(menuItem.name)
                            || "channel".equals(menuItem.name)
                            || "support".equals(menuItem.name)

                    )) {
                        continue;
                    }

                    menuItems.add(menuItem);

                    // A parent value of 0 means the row has no parent.
                    if (cursor.getInt(cursor.getColumnIndex("parent")) != 0) {
                        int parentId = cursor.getInt(cursor.getColumnIndex("parent"));

                        sparseArray.put(menuItem.id, parentId);

                        if (filterHidden) {
                            ArrayList<MainMenuItem> items = subItems.get(parentId);

                            if (items == null) {
                                items = new ArrayList<>();

                                subItems.put(parentId, items);
                            }

                            items.add(menuItem);
                        }
                    }
                    viewItems.put(menuItem.id, menuItem);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }

        // Parents are linked only after every row is read, so a parent placed later in the
        // ordering than its child is still found.
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);

            int value = sparseArray.valueAt(i);

            MainMenuItem parentItem = viewItems.get(value);
            MainMenuItem item = viewItems.get(key);

            // When the parent id matches no loaded row, the item's parent stays null.
            if (parentItem != null) {
                item.parent = parentItem;
            }
        }

        // Flattening keeps only top-level items and adds each one's children right after it: A,
        // B(parent A), C, D(parent A) becomes A, B, D, C. A child of a child is in neither step,
        // so it is left out.
        if (filterHidden) {
            ArrayList<MainMenuItem> updatedItems = new ArrayList<>();

            for (MainMenuItem menuItem : menuItems) {
                if (menuItem.parent == null) {
                    updatedItems.add(menuItem);
                } else {
                    continue;
                }

                ArrayList<MainMenuItem> items = subItems.get(menuItem.id);

                if (items != null) {
                    updatedItems.addAll(items);
                }
            }
            return updatedItems;
        }
        return menuItems;
    }

    public void removeItem(MainMenuItem item) {
        // Type 0 items are never deleted.
        if (item.type == 0) {
            return;
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();

        try {
            db.delete("main_menu", "id = ?", new String[]{"" + item.id});

            ContentValues values = new ContentValues();
            values.put("parent", 0);

            // Children of the deleted row return to the top level, except types 0 and 3, which
            // keep the deleted id. Because no row has that id, loadMenuItems also shows them as
            // top-level.
            db.update("main_menu", values, "parent = ? AND type != 0 AND type != 3", new String[]{"" + item.id});
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }
        if (item.show) {
            // remove matches by id through MainMenuItem.equals, so any object with the same id
            // takes the cached entry out.
            items.remove(item);
        }

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    public void resetMenu() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // The delete and the refill share one transaction, so if the refill throws, endTransaction
        // rolls the delete back and the old menu stays.
        db.beginTransaction();

        try {
            db.delete("main_menu", null, null);
            DatabaseHelper.fillDefaultMenu(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
            // The finally block still ends the transaction before this return, and the cache and
            // listeners are left as they were.
            return;
        } finally {
            db.endTransaction();
        }

        reloadItems();

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    /**
     * Only a type of 1 inserts rows. Any other value empties the table, inserts nothing and
     * commits.
     */
    public void importJson(String jsonString, int type) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            // The delete and all inserts share one transaction, so a malformed entry or a missing
            // "type", "name", "id" or "data" rolls back the whole import and the old rows stay.
            db.delete("main_menu", null, null);

            JSONArray array = new JSONArray(jsonString);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                ContentValues cv = new ContentValues();

                if (type == 1) {

                    int menuType = object.getInt("type");

                    String name = object.getString("name");

                    // Types 3, 8 and 9 and the listed type 0 names are not imported.
                    if (menuType == 3 || menuType == 8 || menuType == 9 || (menuType == 0 && ("screen_light".equals(name) || "anti_ads".equals(name)
                            || "contacts_online".equals(name)
                            || "account_change".equals(name)
                            || "account_manage".equals(name)
                            || "store_comment".equals(name)
                            || "tutorial".equals(name)
                            || "channel".equals(name)
                            || "support".equals(name)
                    ))) {
                        continue;
                    }

                    // The exported ids are kept, so the "parent" values in the array still point
                    // at the right rows.
                    cv.put("id", object.getInt("id"));
                    cv.put("name", name);
                    cv.put("type", menuType);
                    // optInt gives 0 when a key is missing, so such a row is imported as hidden,
                    // first in ordering and top-level.
                    cv.put("show", object.optInt("show"));
                    cv.put("ordering", object.optInt("ordering"));
                    cv.put("parent", object.optInt("parent"));
                    cv.put("data", object.getString("data"));

                    db.insert("main_menu", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            // The cache is not reloaded and no notification is posted here after an import.
            db.endTransaction();
        }
    }

    /**
     * The list index becomes each row's ordering, and each row's show flag is written too, so this
     * is also how visibility changes are saved.
     */
    public void updateOrdering(ArrayList<MainMenuItem> items) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            for (int i = 0; i < items.size(); i++) {
                MainMenuItem menuItem = items.get(i);

                // One ContentValues is reused; each put replaces the previous row's values.
                values.put("ordering", i);
                values.put("show", menuItem.show);

                db.update("main_menu", values, "id = ?", new String[]{"" + menuItem.id});
                // Lets other threads use the database between row updates inside the long
                // transaction.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            // There is no catch, so a failed update rolls back and the exception skips the reload
            // and notification.
            db.endTransaction();
        }

        // A full reload is needed because changed show flags add items to the cached list or
        // remove them.
        reloadItems();

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    /**
     * With notify false, several data changes can be saved before one redraw.
     */
    public void updateData(int id, String data, boolean notify) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put("data", data);

            db.update("main_menu", values, "id = ?", new String[]{"" + id});
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }

        // Only a cached, visible item is patched; a hidden row changes in the database alone.
        for (Object object : items) {
            MainMenuItem menuItem = (MainMenuItem) object;
            if (menuItem.id == id) {
                menuItem.data = data;
                break;
            }
        }

        if (notify) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        }
    }

    public void updateItemData(MainMenuItem item) {
        updateData(item.id, item.data, true);
    }

    public void updateName(MainMenuItem item) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put("name", item.name);

            db.update("main_menu", values, "id = ?", new String[]{"" + item.id});
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }

        // As in updateData, only a visible cached item gets the new name in memory.
        for (Object object : items) {
            MainMenuItem menuItem = (MainMenuItem) object;
            if (menuItem.id == item.id) {
                menuItem.name = item.name;
                break;
            }
        }

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    public void updateParent(MainMenuItem item) {
        // Type 4 items cannot be put under a parent, and a non-null parent must be type 4, so
        // nesting stays one level deep. Clearing the parent is always allowed.
        if (item.type == 4 || (item.parent != null && item.parent.type != 4)) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put("parent", item.parent == null ? 0 : item.parent.id);

            db.update("main_menu", values, "id = ?", new String[]{"" + item.id});
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }

        for (Object object : items) {
            MainMenuItem menuItem = (MainMenuItem) object;
            if (menuItem.id == item.id) {
                // Only the parent field changes, not the item's place in the list; the flattened
                // order updates on the next reload.
                menuItem.parent = item.parent;
                break;
            }
        }

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
    }

    /**
     * A menu row in memory. title, badgeCount, hasError, clickListener and attachMenuBot live only
     * at runtime and are not saved by any method here.
     */
    public static class MainMenuItem {
        public int id, type, badgeCount;
        public CharSequence title;
        public boolean show, hasError;
        public String name, data;

        public MainMenuItem parent;

        public org.telegram.tgnet.TLRPC.TL_attachMenuBot attachMenuBot;

        public MainMenuItem(TLRPC.TL_attachMenuBot bot) {
            attachMenuBot = bot;
            // The id comes from the bot id's upper bits plus 100: a bot_id of 6553600 shifts right
            // by 16 to 100, giving id 200.
            id = (int) (100 + (bot.bot_id >> 16));
            type = 12;
            name = "bot";
            show = true;
            parent = null;
            data = "";
        }

        public MainMenuItem(int id, String name, int type, boolean show, MainMenuItem parent, String data) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.show = show;
            this.parent = parent;
            this.data = data;
        }

        public android.view.View.OnClickListener clickListener;

        /**
         * Returns this so setup calls can be chained, and the annotation keeps the method from
         * being removed by code shrinking.
         */
        @androidx.annotation.Keep
        public MainMenuItem onClick(android.view.View.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        @androidx.annotation.Keep
        public MainMenuItem withError() {
            hasError = true;
            return this;
        }

        /**
         * Items are equal when their ids match, whatever their other fields; for other objects the
         * identity check from Object applies.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof MainMenuItem) {
                MainMenuItem item = (MainMenuItem) obj;
                return item.id == id;
            }
            return super.equals(obj);
        }
    }
}
