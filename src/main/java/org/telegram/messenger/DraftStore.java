/*
 * Keeps text drafts as rows of a SQLite table named drafts, using the database from DatabaseHelper
 * and one lazily created DraftStore. Adding, updating and deleting a draft each post a global
 * draftsChanged notification, so listeners can reload through getDrafts, which returns rows sorted
 * by their ordering column. exportDrafts turns every row into JSON, and importDrafts with type 1
 * writes that JSON back after wiping the table.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DraftStore {

    public static class Draft {
        public int draftId;
        public String name;
        public String value;

        public Draft(int id, String n, String v, int ordering) {
            draftId = id;
            name = n;
            value = v;
        }

        @Override
        public String toString() {
            return name + " - " + value;
        }
    }

    private static DraftStore instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DraftStore getInstance() {
        if (instance == null) {
            instance = new DraftStore();
        }
        return instance;
    }

    /**
     * Gives the draft a new id from DatabaseHelper.getNextId and inserts it after the existing
     * rows with no category. Returns the same object with draftId filled in.
     */
    public DraftStore.Draft addDraft(DraftStore.Draft draft) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        draft.draftId = DatabaseHelper.getNextId(db, "drafts");
        // Stays 1 only when the query returns no cursor. Otherwise it becomes the row count, so
        // with three rows stored the new draft gets ordering 3 and sorts after orderings 0 to 2.
        int order = 1;
        Cursor cursor = db.query("drafts", new String[] { "id" }, null, null, null, null, null);
        if (cursor != null) {
            order = cursor.getCount();
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("id", draft.draftId);
        values.put("name", draft.name);
        values.put("value", draft.value);
        values.put("cat_id", -1); // no category
        values.put("ordering", order);
        db.insert("drafts", null, values);

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.draftsChanged);
        return draft;
    }

    /**
     * Changes only the name and value of the row with this id. The category and ordering are left
     * as they were.
     */
    public void updateDraft(DraftStore.Draft draft) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", draft.name);
        values.put("value", draft.value);
        db.update("drafts", values, "id = ?", new String[] { "" + draft.draftId });

        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.draftsChanged);
    }

    public ArrayList<DraftStore.Draft> getDrafts() {
        ArrayList<DraftStore.Draft> drafts = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();

        // Rows come back sorted by ordering, ascending. The Draft objects do not carry the
        // category or ordering.
        Cursor cursor = db.query("drafts", new String[] { "id", "name", "value" }, null, null, null, null, "ordering ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                drafts.add(new DraftStore.Draft(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("value")), 0
                ));
            }
            cursor.close();
        }
        return drafts;
    }

    /**
     * Reads rows in id order and turns each into a JSON object with all five columns, the shape
     * importDrafts reads for type 1.
     */
    public JSONArray exportDrafts() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.query("drafts", new String[] { "id", "name", "value", "cat_id", "ordering" }, null, null, null, null, "id ASC");
        JSONArray result = new JSONArray();
        try {
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        JSONObject b = new JSONObject();
                        b.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                        b.put("name", cursor.getString(cursor.getColumnIndex("name")));
                        b.put("value", cursor.getString(cursor.getColumnIndex("value")));
                        b.put("cat_id", cursor.getInt(cursor.getColumnIndex("cat_id")));
                        b.put("ordering", cursor.getInt(cursor.getColumnIndex("ordering")));
                        result.put(b);
                    }
                } catch (Exception exception) {
                    // A failing row ends the loop, but the rows read before it stay in the
                    // returned array.
                    FileLog.e(exception);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteDraft(DraftStore.Draft draft) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The other rows keep their ordering values, so the sequence can have a gap.
        db.delete("drafts", "id = ?", new String[] { "" + draft.draftId });
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.draftsChanged);
    }

    /**
     * Replaces all drafts with those in a JSON array string. If parsing or reading a required
     * field throws, the transaction is not marked successful and the delete is rolled back.
     */
    public void importDrafts(String stringDrafts, int type) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete("drafts", null, null);
            JSONArray arr = new JSONArray(stringDrafts);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ContentValues values = new ContentValues();
                // Only type 1 inserts rows. Any other type still commits the delete and leaves the
                // table empty.
                if (type == 1) {
                    values.put("id", o.getInt("id")); // import by id
                    values.put("name", o.getString("name"));
                    // A missing id or name throws and rolls back the import. A missing value
                    // becomes an empty string, cat_id becomes -1 and ordering becomes 0.
                    values.put("value", o.optString("value"));
                    values.put("cat_id", o.optInt("cat_id", -1));
                    values.put("ordering", o.optInt("ordering"));
                    db.insert("drafts", null, values);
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
     * Sets each listed draft's ordering to its index in the list, so getDrafts then returns drafts
     * in the list's order. Drafts absent from the list keep their old values.
     */
    public void updateOrdering(ArrayList<DraftStore.Draft> draftsSnapshot) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();
            for (int i = 0; i < draftsSnapshot.size(); ++i) {
                DraftStore.Draft d = draftsSnapshot.get(i);
                values.put("ordering", i);
                db.update("drafts", values, "id = ?", new String[] { "" + d.draftId });
                // Lets other threads use the database mid-loop, which commits the updates made so
                // far. An exception after that rolls back only the later updates.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
