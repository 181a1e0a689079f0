package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.tgnet.TLRPC;

public class DialogCategoryStore extends BaseController {

    /**
     * Index 0 and any index outside this array are never looked up directly; getIconResId falls
     * back to categories_0 for them.
     */
    public static final int[] categoryIcons = {
            R.drawable.categories_0,
            R.drawable.dialog_type_all,
            R.drawable.dialog_type_unread,
            R.drawable.dialog_type_fav,
            R.drawable.dialog_type_user,
            R.drawable.dialog_type_secret,
            R.drawable.dialog_type_group,
            R.drawable.dialog_type_groups,
            R.drawable.dialog_type_super_group,
            R.drawable.dialog_type_channel,
            R.drawable.dialog_type_admin,
            R.drawable.dialog_type_bot,
            R.drawable.dialog_type_contact,
            R.drawable.profile_media,
            R.drawable.profile_photos,
            R.drawable.profile_videos,
            R.drawable.profile_round_videos,
            R.drawable.profile_gifs,
            R.drawable.profile_file,
            R.drawable.profile_link,
            R.drawable.profile_audio,
            R.drawable.profile_voice,
            R.drawable.categories_1,
            R.drawable.categories_2,
            R.drawable.categories_3,
            R.drawable.categories_4,
            R.drawable.categories_5,
            R.drawable.categories_6,
            R.drawable.categories_7,
            R.drawable.categories_8,
            R.drawable.categories_9,
            R.drawable.categories_10,
            R.drawable.categories_11,
            R.drawable.categories_12,
            R.drawable.categories_13,
            R.drawable.categories_14,
            R.drawable.categories_15,
            R.drawable.categories_16,
            R.drawable.categories_17,
            R.drawable.categories_18,
            R.drawable.categories_19,
            R.drawable.categories_20,
            R.drawable.categories_21,
            R.drawable.categories_22,
            R.drawable.categories_23,
            R.drawable.categories_24,
            R.drawable.categories_25,
            R.drawable.categories_26,
            R.drawable.categories_27,
            R.drawable.categories_28,
            R.drawable.categories_29,
            R.drawable.categories_30,
            R.drawable.categories_31,
            R.drawable.categories_32,
            R.drawable.categories_33,
            R.drawable.categories_34,
            R.drawable.categories_35,
            R.drawable.categories_36,
            R.drawable.categories_37,
            R.drawable.categories_38,
            R.drawable.categories_39,
            R.drawable.categories_40,
            R.drawable.categories_41,
            R.drawable.categories_42,
            R.drawable.categories_43,
            R.drawable.categories_44,
            R.drawable.categories_45,
            R.drawable.categories_46,
            R.drawable.categories_47,
            R.drawable.categories_48,
            R.drawable.categories_49,
            R.drawable.categories_50,
            R.drawable.categories_51,
            R.drawable.categories_52,
            R.drawable.categories_53,
            R.drawable.categories_54,
            R.drawable.categories_55,
            R.drawable.categories_56,
            R.drawable.categories_57,
            R.drawable.categories_58,
            R.drawable.categories_59,
            R.drawable.categories_60,
            R.drawable.categories_61,
            R.drawable.categories_62,
            R.drawable.categories_63,
            R.drawable.categories_64,
            R.drawable.categories_65,
            R.drawable.categories_66,
            R.drawable.categories_67,
            R.drawable.categories_68,
            R.drawable.categories_69,
            R.drawable.categories_70,
            R.drawable.categories_71,
            R.drawable.categories_72,
            R.drawable.msg_delete
    };

    private static volatile SparseArray<DialogCategoryStore> instances = new SparseArray<>();

    /**
     * mutedUnread and unmutedUnread stay 0 until updateUnreadCounts fills them in.
     */
    public static class Category {
        public int id;
        public int iconIndex;
        public boolean inTabs;
        public String name;
        public ArrayList<Long> dialogIds;
        public int mutedUnread;
        public int unmutedUnread;

        public Category(int id, String name, ArrayList<Long> dialogIds, int iconIndex, boolean inTabs) {
            this.id = id;
            this.iconIndex = iconIndex;
            this.inTabs = inTabs;
            this.name = name;
            this.dialogIds = dialogIds;
            mutedUnread = 0;
            unmutedUnread = 0;
        }

        public int getIconResId() {
            // id -3 marks the "add category" entry
            if (id == -3) {
                return R.drawable.add;
            }

            // A stored index of 0, a negative one or one past the end of categoryIcons falls back
            // to categories_0, so a bad row still yields a drawable.
            return iconIndex > 0 && iconIndex < categoryIcons.length
                    ? categoryIcons[iconIndex]
                    : R.drawable.categories_0;
        }
    }

    /**
     * Filled by getDialogIndex, where every key is "cat_" followed by the category id.
     */
    public static class DialogIndex {
        public HashMap<String, ArrayList<Long>> dialogsByCategory;
        public LongSparseArray<ArrayList<String>> categoriesByDialog;

        public DialogIndex() {
            dialogsByCategory = new HashMap<>();
            categoriesByDialog = new LongSparseArray<>();
        }
    }

    /**
     * Exports every category ordered by id, with the same keys restoreCategories reads back. A
     * read error is logged and the rows read so far are still returned.
     */
    public static JSONArray getCategoriesJson() {
        JSONArray categories = new JSONArray();

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c = db.query("categories", new String[] {"id", "name", "ordering", "icon", "tab_order", "tab_order_forward"}, null, null, null, null, "id ASC");
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject category = new JSONObject();
                    category.put("id", c.getInt(c.getColumnIndex("id")));
                    category.put("name", c.getString(c.getColumnIndex("name")));
                    category.put("ordering", c.getInt(c.getColumnIndex("ordering")));
                    category.put("icon", c.getInt(c.getColumnIndex("icon")));
                    category.put("tab_order", c.getInt(c.getColumnIndex("tab_order")));
                    category.put("tab_order_forward", c.getInt(c.getColumnIndex("tab_order_forward")));
                    categories.put(category);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return categories;
    }

    /**
     * Exports only this account's links, as cat_id/did pairs in the shape restoreCategoryDialogs
     * expects.
     */
    public static JSONArray getCategoryDialogsJson(int currentAccount) {
        JSONArray dialogCats = new JSONArray();

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c = db.query("category_dialogs", new String[] {"cat_id", "did"}, "user = ?", new String[] {""+currentAccount}, null, null, null);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject dialogCat = new JSONObject();
                    dialogCat.put("cat_id", c.getInt(c.getColumnIndex("cat_id")));
                    dialogCat.put("did", c.getLong(c.getColumnIndex("did")));
                    dialogCats.put(dialogCat);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return dialogCats;
    }

    /**
     * The map is checked once without the lock and again inside it, so two threads racing for the
     * same account end up sharing one instance.
     */
    public static DialogCategoryStore getInstance(int num) {
        DialogCategoryStore localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (DialogCategoryStore.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    instances.put(num, localInstance = new DialogCategoryStore(num));
                }
            }
        }
        return localInstance;
    }

    public static void removeInstance(int num) {
        synchronized (DialogCategoryStore.class) {
            instances.remove(num);
        }
    }

    public static void restoreCategories(String data, int version) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();

        try {
            // Both tables are cleared for every account before the backup is parsed. If parsing
            // fails or a required key is missing, setTransactionSuccessful is never reached and
            // endTransaction rolls the deletes back, keeping the old data.
            db.delete("categories", null, null);
            db.delete("category_dialogs", null, null);

            JSONArray categories = new JSONArray(data);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject json = categories.getJSONObject(i);

                ContentValues values = new ContentValues();
                // Only version 1 rows are inserted. Any other version still commits the deletes
                // and leaves the tables empty.
                if (version == 1) {
                    values.put("id", json.getInt("id"));
                    values.put("name", json.getString("name"));
                    values.put("ordering", json.optInt("ordering"));
                    values.put("icon", json.optInt("icon"));
                    // A missing tab order defaults to -1, which every reader below treats as not
                    // shown in that tab.
                    values.put("tab_order", json.optInt("tab_order", -1));
                    values.put("tab_order_forward", json.optInt("tab_order_forward", -1));
                    db.insert("categories", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    public static void restoreCategoryDialogs(String data, int version, int currentAccount) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();

        try {
            // Only this account's links are replaced. Other accounts' rows and the shared
            // categories table stay untouched.
            db.delete("category_dialogs", "user = ?", new String[]{"" + currentAccount});

            JSONArray dialogCats = new JSONArray(data);
            for (int i = 0; i < dialogCats.length(); i++) {
                JSONObject json = dialogCats.getJSONObject(i);

                ContentValues values = new ContentValues();
                if (version == 1) {
                    values.put("user", currentAccount);
                    values.put("cat_id", json.getInt("cat_id"));
                    values.put("did", json.getLong("did"));
                    db.insert("category_dialogs", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    public DialogCategoryStore(int num) {
        super(num);
    }

    public Category addCategory(Category category) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        category.id = DatabaseHelper.getNextId(db, "categories");

        // ordering becomes the number of existing rows, so the new category sorts after the 0..n-1
        // positions written by updateCategoryOrder. If no cursor comes back, 1 is used.
        int count = 1;
        Cursor c = db.query("categories", new String[] {"id"}, null, null, null, null, null);
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        ContentValues values = new ContentValues();
        values.put("icon", category.iconIndex);
        values.put("name", category.name);
        values.put("ordering", count);
        db.insert("categories", null, values);

        try {
            db.beginTransaction();
            for (long did : category.dialogIds) {
                values = new ContentValues();
                values.put("cat_id", category.id);
                values.put("did", did);
                values.put("user", currentAccount);
                db.insert("category_dialogs", null, values);
                // Between inserts of a long list, other threads get a turn at the database; the
                // transaction still commits or rolls back as a whole.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        final int savedCategoryId = category.id;
        if (getMessagesController().currentCategory != null && savedCategoryId == getMessagesController().currentCategory.id) {
            getMessagesController().currentCategory.iconIndex = category.iconIndex;
            getMessagesController().currentCategory.name = category.name;
            getMessagesController().refreshDialogs(null);
        }
        // Posted even when the new category is not the one currently open.
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated);

        return category;
    }

    public void addDialogsToCategory(Category category, ArrayList<Long> dialogIds) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // One ContentValues is reused; all three keys are overwritten on each pass, so nothing
        // carries over from the previous dialog.
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            for (long did : dialogIds) {
                values.put("cat_id", category.id);
                values.put("did", did);
                values.put("user", currentAccount);
                // replace is INSERT OR REPLACE, so a row that clashes with a unique constraint
                // overwrites the old one instead of failing the insert.
                db.replace("category_dialogs", null, values);
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        boolean modified = false;

        if (category.inTabs) {
            getMessagesController().addDialogsToCategoryTab(category.id, dialogIds);
            modified = true;
        }

        final int savedCategoryId = category.id;
        if (getMessagesController().currentCategory != null && savedCategoryId == getMessagesController().currentCategory.id) {
            getMessagesController().currentCategory.dialogIds.addAll(dialogIds);
            modified = true;
        }

        // Listeners hear of the change only when a tab or the open category was touched; the
        // database write alone raises no notification.
        if (modified) {
            getMessagesController().refreshDialogs(null);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated);
        }
    }

    public void updateCategory(int categoryId, String name, int icon) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("icon", icon);
        // Nothing is notified here, so a name or icon already on screen is not refreshed by this
        // call.
        db.update("categories", values, "id = ?", new String[] {""+categoryId});
    }

    public ArrayList<Category> updateUnreadCounts(ArrayList<Category> categories) {
        for (Category category : categories) {
            // Counts are reset first so that calling this again on the same list does not add onto
            // the previous totals.
            category.mutedUnread = 0;
            category.unmutedUnread = 0;
            for (long did : category.dialogIds) {
                TLRPC.Dialog dialog = MessagesController.getInstance(currentAccount).dialogsById.get(did);
                // A dialog missing from dialogsById adds nothing to either count.
                if (dialog != null) {
                    if (MessagesController.getInstance(currentAccount).isDialogMuted(dialog.id)) {
                        category.mutedUnread += dialog.unread_count;
                    } else {
                        category.unmutedUnread += dialog.unread_count;
                    }
                }
            }
        }

        // Sort type 1 orders by unmuted unread and type 2 by muted unread, highest first. Any
        // other value keeps the incoming order. Collections.sort is stable, so ties keep their
        // relative order. The list is sorted in place and the same object is returned.
        if (TelegraphSettings.categoriesSortType == 1) {
            Collections.sort(categories, UnmutedUnreadComparator.INSTANCE);
        } else if (TelegraphSettings.categoriesSortType == 2) {
            Collections.sort(categories, MutedUnreadComparator.INSTANCE);
        }

        return categories;
    }

    public ArrayList<Category> getCategories(boolean includeUnCategorized, boolean ignoreEmpties, int inTabs, long filterDid) {
        ArrayList<Category> categories = new ArrayList<>();

        // id -1 is the pseudo-category holding every categorized dialog
        if (includeUnCategorized) {
            categories.add(new Category(-1, LocaleController.getString("DialogCategoriesUnCategorized", R.string.DialogCategoriesUnCategorized), new ArrayList<>(), 0, false));
        }

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String selection = null;
        // inTabs 1 loads only categories whose tab_order is -1, and inTabs 2 only those whose
        // tab_order_forward is -1. Any other value loads all of them.
        if (inTabs == 1) {
            selection = "tab_order == -1";
        }
        else if (inTabs == 2) {
            selection = "tab_order_forward == -1";
        }

        Cursor c = db.query("categories", new String[] {"id", "name", "icon", "tab_order", "tab_order_forward"}, selection, null, null, null, "ordering ASC");
        if (c != null) {
            while (c.moveToNext()) {
                // A category counts as in tabs when either tab order differs from -1.
                boolean inTab = c.getInt(c.getColumnIndex("tab_order")) != -1 || c.getInt(c.getColumnIndex("tab_order_forward")) != -1;
                categories.add(new Category(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), new ArrayList<>(), c.getInt(c.getColumnIndex("icon")), inTab));
            }
            c.close();
        }

        SparseIntArray containsFilteredDialogs = new SparseIntArray();
        for (Category category : categories) {
            if (category.id == -1) {
                c = db.query("category_dialogs", new String[]{"did"}, "user = ?", new String[]{"" + currentAccount}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        long did = c.getLong(c.getColumnIndex("did"));
                        // A dialog in several categories has one row per category; the contains
                        // check lists it only once here.
                        if (!category.dialogIds.contains(did)) {
                            category.dialogIds.add(did);
                        }
                    }
                    c.close();
                }
            } else {
                c = db.query("category_dialogs", new String[]{"did"}, "user = ? AND cat_id = ?", new String[]{"" + currentAccount, "" + category.id}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        long did = c.getLong(c.getColumnIndex("did"));
                        // filterDid 0 means no filter. A non-zero value marks every category that
                        // holds that dialog.
                        if (filterDid != 0 && filterDid == did) {
                            containsFilteredDialogs.put(category.id, 1);
                        }
                        category.dialogIds.add(did);
                    }
                    c.close();
                }
            }
        }

        // With ignoreEmpties set and no filter nothing would be removed, so empty categories are
        // returned as loaded.
        if (ignoreEmpties && filterDid == 0) {
            return categories;
        }

        // Walking backwards lets remove(i) run without shifting the entries still to be visited.
        for (int i = categories.size() - 1; i >= 0; i--) {
            Category category = categories.get(i);
            if (category.id == -1) {
                continue;
            }

            // Since && binds tighter than ||, a category is dropped when it is empty and
            // ignoreEmpties is false, or when a filter is set and the category lacks that dialog.
            // Take A={5,7}, B={} and C={7}. With filterDid 7 only A and C remain. With filterDid 0
            // and ignoreEmpties false only B is dropped.
            if (!ignoreEmpties && category.dialogIds.isEmpty() || filterDid != 0 && containsFilteredDialogs.indexOfKey(category.id) < 0) {
                categories.remove(i);
            }
        }

        return categories;
    }

    public Category getCategory(int categoryId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        Category category = null;
        Cursor c = db.query("categories", new String[]{"name", "icon", "tab_order", "tab_order_forward"}, "id = ?", new String[]{"" + categoryId}, null, null, "ordering ASC");
        if (c != null) {
            // If several rows matched, the last would win. When none match, null is returned and
            // the dialog query is skipped.
            while (c.moveToNext()) {
                boolean inTabs = c.getInt(c.getColumnIndex("tab_order")) != -1 || c.getInt(c.getColumnIndex("tab_order_forward")) != -1;
                category = new Category(categoryId, c.getString(c.getColumnIndex("name")), new ArrayList<>(), c.getInt(c.getColumnIndex("icon")), inTabs);
            }
            c.close();
        }

        if (category != null) {
            c = db.query("category_dialogs", new String[]{"did"}, "user = ? AND cat_id = ?", new String[]{"" + currentAccount, "" + category.id}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    long did = c.getLong(c.getColumnIndex("did"));
                    category.dialogIds.add(did);
                }
                c.close();
            }
        }

        return category;
    }

    public DialogIndex getDialogIndex() {
        DialogIndex index = new DialogIndex();
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        Cursor c;

        // Only categories shown in at least one tab are indexed. For example, dialog 9 in tab
        // categories 2 and 4 maps to ["cat_2","cat_4"], and each of those keys lists 9.
        c = db.rawQuery("SELECT cat_id, did FROM category_dialogs d INNER JOIN categories c ON d.cat_id = c.id " +
                "WHERE user = ? AND (c.tab_order != -1 OR c.tab_order_forward != -1)", new String[]{"" + currentAccount});
        if (c != null) {
            while (c.moveToNext()) {
                long did = c.getLong(c.getColumnIndex("did"));
                int catId = c.getInt(c.getColumnIndex("cat_id"));

                ArrayList<String> catIds = index.categoriesByDialog.get(did);
                if (catIds == null) {
                    index.categoriesByDialog.put(did, catIds = new ArrayList<>());
                }
                catIds.add("cat_" + catId);

                ArrayList<Long> dids = index.dialogsByCategory.get("cat_" + catId);
                if (dids == null) {
                    index.dialogsByCategory.put("cat_" + catId, dids = new ArrayList<>());
                }
                dids.add(did);

            }
            c.close();
        }

        return index;
    }

    public Category loadCategory(int catId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c;

        Category category = null;
        // Built the same way as the -1 entry in getCategories, with each dialog listed once
        // however many categories hold it.
        if (catId == -1) {
            category = new Category(-1, LocaleController.getString("DialogCategoriesUnCategorized", R.string.DialogCategoriesUnCategorized), new ArrayList<>(), 0, false);
            c = db.query("category_dialogs", new String[]{"did"}, "user = ?", new String[]{"" + currentAccount}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    long did = c.getLong(c.getColumnIndex("did"));
                    if (!category.dialogIds.contains(did)) {
                        category.dialogIds.add(did);
                    }
                }
                c.close();
            }
        } else {
            // The inner join returns no rows for a category with no dialogs of this account. Such
            // a category comes back as null here, whereas getCategory returns it with an empty
            // list.
            c = db.rawQuery("SELECT cat_id, name, icon, did, tab_order, tab_order_forward FROM category_dialogs d INNER JOIN categories c ON d.cat_id = c.id WHERE user = ? AND cat_id = ?", new String[]{"" + currentAccount, "" + catId});
            if (c != null) {
                while (c.moveToNext()) {
                    // Name, icon and tab columns repeat on every joined row, so the Category is
                    // built from the first row and later rows only add their dialog id.
                    if (category == null) {
                        boolean inTabs = c.getInt(c.getColumnIndex("tab_order")) != -1 || c.getInt(c.getColumnIndex("tab_order_forward")) != -1;
                        category = new Category(c.getInt(c.getColumnIndex("cat_id")), c.getString(c.getColumnIndex("name")), new ArrayList<>(), c.getInt(c.getColumnIndex("icon")), inTabs);
                    }
                    category.dialogIds.add(c.getLong(c.getColumnIndex("did")));
                }
                c.close();
            }
        }

        return category;
    }

    public boolean hasCategorizedDialogs() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        boolean hasDialogsInCategory = false;
        // Grouping by cat_id with HAVING COUNT(did) > 0 yields a row exactly when this account has
        // any category link, so moveToFirst alone gives the answer.
        Cursor c = db.query("category_dialogs", new String[]{"cat_id"}, "user = ?", new String[]{"" + currentAccount}, "cat_id", "COUNT(did) > 0", null);
        if (c != null) {
            hasDialogsInCategory = c.moveToFirst();
            c.close();
        }

        return hasDialogsInCategory;
    }

    public boolean isDialogCategorized(long did) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        boolean isCategorized = false;
        Cursor c = db.query("category_dialogs", new String[]{"cat_id"}, "user = ? AND did = ?", new String[]{"" + currentAccount, "" + did}, null, null, null);
        if (c != null) {
            // True when the dialog is linked to at least one category of this account.
            isCategorized = c.moveToFirst();
            c.close();
        }

        return isCategorized;
    }

    public void deleteCategory(int categoryId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Categories are shared by all accounts, so links are deleted for every account, not only
        // currentAccount. Each activated account then drops its tab and, if it had this category
        // open, clears it and reloads its dialogs.
        db.delete("categories", "id = ?", new String[] {"" + categoryId});
        db.delete("category_dialogs", "cat_id = ?", new String[] {"" + categoryId});

        for (int i = 0; i < AccountConstants.getActivatedAccountsCount(); i++) {
            int account = AccountConstants.getActivatedAccountByIndex(i);
            if (UserConfig.getInstance(account).isClientActivated()) {
                MessagesController.getInstance(account).removeCategoryTab(categoryId);
                if (MessagesController.getInstance(account).currentCategory != null && categoryId == MessagesController.getInstance(account).currentCategory.id) {
                    MessagesController.getInstance(account).currentCategory = null;
                    MessagesController.getInstance(account).refreshDialogs(null);
                }
            }
        }

        // Posted only through this account's notification center.
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated);
    }

    public void removeDialogsFromCategory(Category category, ArrayList<Long> dialogIds) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The ids are joined straight into the IN list. They are longs, so the text holds only
        // digits, minus signs and commas.
        db.delete("category_dialogs", "user = ? AND cat_id = ? AND did IN("+ TextUtils.join(",", dialogIds)+")", new String[] {"" + currentAccount, "" + category.id});

        boolean modified = false;

        if (category.inTabs) {
            getMessagesController().removeDialogsFromCategoryTab(category.id, dialogIds);
            modified = true;
        }

        final int savedCategoryId = category.id;
        if (getMessagesController().currentCategory != null && savedCategoryId == getMessagesController().currentCategory.id) {
            getMessagesController().currentCategory.dialogIds.removeAll(dialogIds);
            modified = true;
        }

        if (modified) {
            getMessagesController().refreshDialogs(null);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated);
        }
    }

    /**
     * Puts a category in the tabs or takes it out (tab order -1): mode 1 the main page tabs
     * (tab_order), mode 2 the forward dialog tabs (tab_order_forward). order is its tab position.
     */
    public void setCategoryTab(int categoryId, int mode, boolean inTab, int order) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put(mode == 2 ? "tab_order_forward" : "tab_order", inTab ? order : -1);
        db.update("categories", values, "id = ?", new String[]{"" + categoryId});
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated);
    }

    public void updateCategoryOrder(ArrayList<Category> categories) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                // Each category gets its list position as ordering, starting at 0. An entry with
                // no matching id updates nothing but still uses up its position number.
                values.put("ordering", i);
                db.update("categories", values, "id = ?", new String[]{"" + category.id});
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class MutedUnreadComparator implements Comparator<Category> {
        public static final MutedUnreadComparator INSTANCE = new MutedUnreadComparator();

        @Override
        public int compare(Category o1, Category o2) {
            // The arguments are swapped so the highest muted unread count comes first.
            return Integer.compare(o2.mutedUnread, o1.mutedUnread);
        }
    }

    private static class UnmutedUnreadComparator implements Comparator<Category> {
        public static final UnmutedUnreadComparator INSTANCE = new UnmutedUnreadComparator();

        @Override
        public int compare(Category o1, Category o2) {
            // The arguments are swapped so the highest unmuted unread count comes first.
            return Integer.compare(o2.unmutedUnread, o1.unmutedUnread);
        }
    }
}
