/*
 * Copies three tables of an account's cache4.db (contact_changes, download_manager_messages and
 * favorite_messages) to and from JSON arrays. Each export method opens the database through
 * openAccountDatabase, walks its table with a cursor, turns each row into a JSONObject with
 * integer columns as numbers and blob columns as Base64 text, and closes the database. Each import
 * method takes JSON text in the shape the matching export writes, clears the table inside a
 * transaction and reinserts the rows. Every call opens and closes its own database handle, so no
 * state is shared between calls.
 */
package org.telegram.messenger;

import android.util.Base64;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.NativeByteBuffer;

public class CacheDbBackup {

    // Opens the account's cache4.db; returns null if it is missing or cannot be opened.
    private static SQLiteDatabase openAccountDatabase(int currentAccount) {
        File filesDir = ApplicationLoader.getFilesDirFixed();
        File dir;
        // Account 0 keeps its database directly in the files directory, while any other account
        // uses an accountN/ subdirectory; for example, account 2 looks for
        // files/account2/cache4.db. The subdirectory is created even when the database then turns
        // out to be missing.
        if (currentAccount != 0) {
            dir = new File(filesDir, "account" + currentAccount + "/");
            dir.mkdirs();
        } else {
            dir = filesDir;
        }
        File dbFile = new File(dir, "cache4.db");
        // A missing file yields null, which every caller treats as nothing to export or import.
        if (!dbFile.exists()) {
            return null;
        }
        try {
            return new SQLiteDatabase(dbFile.getPath());
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    /**
     * Returns one JSONObject per contact_changes row in ascending id order. An absent database
     * gives an empty array, and an exception part way through returns the rows collected before
     * it, since the error is only logged.
     */
    public static JSONArray exportContactChanges(int currentAccount) {
        JSONArray dataArr = new JSONArray();
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return dataArr;
        }
        SQLiteCursor cursor = null;
        try {
            cursor = db.queryFinalized(
                    "SELECT id, uid, type, show, date, old_data, new_data, photo FROM contact_changes WHERE 1 ORDER BY id ASC");
            while (cursor.next()) {
                JSONObject row = new JSONObject();
                row.put("id", cursor.intValue(0));
                row.put("uid", cursor.intValue(1));
                row.put("type", cursor.intValue(2));
                row.put("show", cursor.intValue(3));
                row.put("date", cursor.intValue(4));
                // NULL text columns become empty strings, so the export cannot tell NULL from an
                // empty value, and an import writes both back as empty strings.
                if (cursor.isNull(5)) {
                    row.put("old_data", "");
                } else {
                    row.put("old_data", cursor.stringValue(5));
                }
                if (cursor.isNull(6)) {
                    row.put("new_data", "");
                } else {
                    row.put("new_data", cursor.stringValue(6));
                }
                // A null buffer means the photo column held no data. Otherwise its remaining bytes
                // are copied out first, because reuse hands the buffer back right after.
                NativeByteBuffer photoBuf = cursor.byteBufferValue(7);
                if (photoBuf != null) {
                    byte[] photoBytes = new byte[photoBuf.buffer.remaining()];
                    photoBuf.buffer.get(photoBytes);
                    // NO_WRAP keeps the Base64 text on one line with no line breaks inside the
                    // JSON string.
                    row.put("photo", Base64.encodeToString(photoBytes, Base64.NO_WRAP));
                    photoBuf.reuse();
                } else {
                    row.put("photo", "");
                }
                dataArr.put(row);
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            // The cursor is null only if the query itself threw. The database is closed on every
            // path that opened it.
            if (cursor != null) {
                cursor.dispose();
            }
            db.close();
        }
        return dataArr;
    }

    /**
     * Follows the same pattern as exportContactChanges, for download_manager_messages. There is no
     * ORDER BY, so row order is whatever SQLite returns, and data is the only blob column.
     */
    public static JSONArray exportDownloadMessages(int currentAccount) {
        JSONArray dataArr = new JSONArray();
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return dataArr;
        }
        SQLiteCursor cursor = null;
        try {
            cursor = db.queryFinalized(
                    "SELECT mid, uid, queue_id, date, data FROM download_manager_messages WHERE 1");
            while (cursor.next()) {
                JSONObject row = new JSONObject();
                row.put("mid", cursor.intValue(0));
                row.put("uid", cursor.intValue(1));
                row.put("queue_id", cursor.intValue(2));
                row.put("date", cursor.intValue(3));
                NativeByteBuffer dataBuf = cursor.byteBufferValue(4);
                if (dataBuf != null) {
                    byte[] dataBytes = new byte[dataBuf.buffer.remaining()];
                    dataBuf.buffer.get(dataBytes);
                    row.put("data", Base64.encodeToString(dataBytes, Base64.NO_WRAP));
                    dataBuf.reuse();
                } else {
                    row.put("data", "");
                }
                dataArr.put(row);
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
            db.close();
        }
        return dataArr;
    }

    /**
     * Follows the same pattern for favorite_messages. The keys written here are exactly the ones
     * importFavoriteMessages reads back.
     */
    public static JSONArray exportFavoriteMessages(int currentAccount) {
        JSONArray dataArr = new JSONArray();
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return dataArr;
        }
        SQLiteCursor cursor = null;
        try {
            cursor = db.queryFinalized(
                    "SELECT mid, uid, date, date_added, show, data FROM favorite_messages WHERE 1");
            while (cursor.next()) {
                JSONObject row = new JSONObject();
                row.put("mid", cursor.intValue(0));
                row.put("uid", cursor.intValue(1));
                row.put("date", cursor.intValue(2));
                row.put("date_added", cursor.intValue(3));
                row.put("show", cursor.intValue(4));
                NativeByteBuffer dataBuf = cursor.byteBufferValue(5);
                if (dataBuf != null) {
                    byte[] dataBytes = new byte[dataBuf.buffer.remaining()];
                    dataBuf.buffer.get(dataBytes);
                    row.put("data", Base64.encodeToString(dataBytes, Base64.NO_WRAP));
                    dataBuf.reuse();
                } else {
                    row.put("data", "");
                }
                dataArr.put(row);
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
            db.close();
        }
        return dataArr;
    }

    /**
     * Replaces all contact_changes rows with those in jsonStr, which must be a JSON array in the
     * shape exportContactChanges writes.
     */
    public static void importContactChanges(String jsonStr, int direction, int currentAccount) {
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return;
        }
        try {
            // The delete runs before the JSON is parsed. Malformed jsonStr, a missing key (getInt
            // and getString throw JSONException) or a bad Base64 string all jump to the catch, and
            // the commit is skipped.
            db.beginTransaction();
            db.executeFast("DELETE FROM contact_changes WHERE 1").stepThis().dispose();
            JSONArray root = new JSONArray(jsonStr);
            for (int i = 0; i < root.length(); i++) {
                JSONObject row = root.getJSONObject(i);
                SQLitePreparedStatement state = db.executeFast(
                        "REPLACE INTO contact_changes VALUES(?, ?, ?, ?, ?, ?, ?, ?)");
                // Rows are inserted only when direction is 1. With any other value the loop
                // inserts nothing, and the commit leaves the table empty.
                if (direction == 1) {
                    state.bindInteger(1, row.getInt("id"));
                    state.bindInteger(2, row.getInt("uid"));
                    state.bindInteger(3, row.getInt("type"));
                    state.bindInteger(4, row.getInt("show"));
                    state.bindInteger(5, row.getInt("date"));
                    state.bindString(6, row.getString("old_data"));
                    state.bindString(7, row.getString("new_data"));
                    // An exported empty photo string decodes to zero bytes, so a NULL photo comes
                    // back as an empty blob rather than NULL.
                    byte[] photoBytes = Base64.decode(row.getString("photo"), Base64.NO_WRAP);
                    NativeByteBuffer photoBuf = new NativeByteBuffer(photoBytes.length);
                    photoBuf.writeBytes(photoBytes);
                    state.bindByteBuffer(8, photoBuf);
                    state.step();
                    state.dispose();
                }
            }
            // Reached only when every row was handled without an exception.
            db.commitTransaction();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.close();
        }
    }

    /**
     * Follows the same flow as importContactChanges, for download_manager_messages: clear, parse,
     * and with direction 1 insert mid, uid, queue_id, date and the decoded data blob in table
     * column order.
     */
    public static void importDownloadMessages(String jsonStr, int direction, int currentAccount) {
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            db.executeFast("DELETE FROM download_manager_messages WHERE 1").stepThis().dispose();
            JSONArray root = new JSONArray(jsonStr);
            for (int i = 0; i < root.length(); i++) {
                JSONObject row = root.getJSONObject(i);
                SQLitePreparedStatement state = db.executeFast(
                        "REPLACE INTO download_manager_messages VALUES(?, ?, ?, ?, ?)");
                if (direction == 1) {
                    state.bindInteger(1, row.getInt("mid"));
                    state.bindInteger(2, row.getInt("uid"));
                    state.bindInteger(3, row.getInt("queue_id"));
                    state.bindInteger(4, row.getInt("date"));
                    byte[] dataBytes = Base64.decode(row.getString("data"), Base64.NO_WRAP);
                    NativeByteBuffer dataBuf = new NativeByteBuffer(dataBytes.length);
                    dataBuf.writeBytes(dataBytes);
                    state.bindByteBuffer(5, dataBuf);
                    state.step();
                    state.dispose();
                }
            }
            db.commitTransaction();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.close();
        }
    }

    /**
     * Follows the same flow for favorite_messages, binding mid, uid, date, date_added, show and
     * the decoded data blob to positions 1 to 6.
     */
    public static void importFavoriteMessages(String jsonStr, int direction, int currentAccount) {
        SQLiteDatabase db = openAccountDatabase(currentAccount);
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            db.executeFast("DELETE FROM favorite_messages WHERE 1").stepThis().dispose();
            JSONArray root = new JSONArray(jsonStr);
            for (int i = 0; i < root.length(); i++) {
                JSONObject row = root.getJSONObject(i);
                SQLitePreparedStatement state = db.executeFast(
                        "REPLACE INTO favorite_messages VALUES(?, ?, ?, ?, ?, ?)");
                if (direction == 1) {
                    state.bindInteger(1, row.getInt("mid"));
                    state.bindInteger(2, row.getInt("uid"));
                    state.bindInteger(3, row.getInt("date"));
                    state.bindInteger(4, row.getInt("date_added"));
                    state.bindInteger(5, row.getInt("show"));
                    byte[] dataBytes = Base64.decode(row.getString("data"), Base64.NO_WRAP);
                    NativeByteBuffer dataBuf = new NativeByteBuffer(dataBytes.length);
                    dataBuf.writeBytes(dataBytes);
                    state.bindByteBuffer(6, dataBuf);
                    state.step();
                    state.dispose();
                }
            }
            db.commitTransaction();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            db.close();
        }
    }
}
