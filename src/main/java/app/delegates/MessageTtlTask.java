/*
 * Runnable with two modes set by its constructor. The K5 constructor sets action 0, and running
 * then forwards a drawable and four ints to K5.a. The MessagesStorage constructor sets action 1:
 * running it finds messages of an encrypted chat that still have a positive ttl, groups their ids
 * by computed deletion time, writes one row per id to enc_tasks_v4, sets their ttl to 0 and hands
 * the groups and the earliest time to the messages controller. The fields first to fourth carry
 * different meanings in each mode.
 */
package app.delegates;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.inmobi.media.K5;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.StorageRunnable;

public final class MessageTtlTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object data;
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;

    public MessageTtlTask(K5 owner, Drawable drawable, int first, int second, int third, int fourth) {
        this.action = 0;
        this.target = owner;
        this.data = drawable;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The int parameters land in shared fields: chatId in first, out in second, date in third and
     * readDate in fourth; run reads them back in that order.
     */
    public MessageTtlTask(MessagesStorage storage, int chatId, ArrayList randomIds, int out, int date, int readDate) {
        this.action = 1;
        this.target = storage;
        this.first = chatId;
        this.data = randomIds;
        this.second = out;
        this.third = date;
        this.fourth = readDate;
    }

    @Override
    public void run() {
        if (this.action != 0) {
            MessagesStorage storage = (MessagesStorage) this.target;
            int chatId = this.first;
            ArrayList randomIds = (ArrayList) this.data;
            int out = this.second;
            int date = this.third;
            int readDate = this.fourth;
            SQLiteCursor cursor = null;
            SQLitePreparedStatement statement = null;
            try {
                // The dialog id derived from the chat id keys the first query, the task rows and
                // the ttl reset.
                long dialogId = DialogObject.makeEncryptedDialogId(chatId);
                SparseArray<ArrayList<Integer>> tasks = new SparseArray<>();
                ArrayList<Integer> mids = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                // Without random ids, the query selects messages of this dialog matching out, with
                // read_state and ttl above zero, date not after date, send_state 0 and media other
                // than 1.
                if (randomIds == null) {
                    SQLiteDatabase database = storage.database;
                    Locale locale = Locale.US;
                    cursor = database.queryFinalized("SELECT mid, ttl FROM messages_v2 WHERE uid = " + dialogId + " AND out = " + out + " AND read_state > 0 AND ttl > 0 AND date <= " + date + " AND send_state = 0 AND media != 1");
                } else {
                    // With random ids, messages are matched through randoms_v2 on both mid and
                    // uid, with no filter on ttl or read state in the SQL itself.
                    String join = TextUtils.join(",", randomIds);
                    SQLiteDatabase database = storage.database;
                    Locale locale = Locale.US;
                    cursor = database.queryFinalized("SELECT m.mid, m.ttl FROM messages_v2 as m INNER JOIN randoms_v2 as r ON m.mid = r.mid AND m.uid = r.uid WHERE r.random_id IN (" + join + ")");
                }
                // Starting at Integer.MAX_VALUE lets the first positive ttl set it; it is used
                // only when at least one row had ttl above zero.
                int minDate = Integer.MAX_VALUE;
                while (cursor.next()) {
                    int ttl = cursor.intValue(1);
                    int mid = cursor.intValue(0);
                    // In random-id mode every matched mid is collected, even those with ttl 0, for
                    // the notification posted below.
                    if (randomIds != null) {
                        mids.add(Integer.valueOf(mid));
                    }
                    if (ttl > 0) {
                        // messages are deleted ttl seconds after the later of send and read date
                        int deleteDate = Math.max(date, readDate) + ttl;
                        // For example date 100, readDate 120 and ttl 30 give 150, and minDate
                        // keeps the smallest such time across rows.
                        minDate = Math.min(minDate, deleteDate);
                        // Messages with the same deletion time share one list keyed by that time.
                        ArrayList<Integer> list = tasks.get(deleteDate);
                        if (list == null) {
                            list = new ArrayList<>();
                            tasks.put(deleteDate, list);
                        }
                        // sb gathers the same mids as a comma-separated list for the ttl reset
                        // further down.
                        if (sb.length() != 0) {
                            sb.append(",");
                        }
                        sb.append(mid);
                        list.add(Integer.valueOf(mid));
                    }
                }
                // Disposing and nulling the cursor here stops the finally block from disposing it
                // a second time.
                cursor.dispose();
                cursor = null;
                if (randomIds != null) {
                    // Posted in random-id mode whether or not any message had a ttl, carrying the
                    // storage, the dialog id and all matched mids.
                    AndroidUtilities.runOnUIThread(new StorageRunnable(storage, dialogId, mids, 2));
                }
                // Nothing is written when no row had a positive ttl.
                if (tasks.size() != 0) {
                    storage.database.beginTransaction();
                    // Each mid becomes one row of mid, dialog id, deletion time and 0, reusing one
                    // prepared statement that requery resets before each bind.
                    statement = storage.database.executeFast("REPLACE INTO enc_tasks_v4 VALUES(?, ?, ?, ?)");
                    for (int i = 0; i < tasks.size(); i++) {
                        int key = tasks.keyAt(i);
                        ArrayList<Integer> list = tasks.get(key);
                        for (int j = 0; j < list.size(); j++) {
                            statement.requery();
                            statement.bindInteger(1, list.get(j).intValue());
                            statement.bindLong(2, dialogId);
                            statement.bindInteger(3, key);
                            statement.bindInteger(4, 0);
                            statement.step();
                        }
                    }
                    statement.dispose();
                    statement = null;
                    // Committing before the ttl reset means the task rows are already stored if
                    // that later update throws.
                    storage.database.commitTransaction();
                    SQLiteDatabase database = storage.database;
                    Locale locale = Locale.US;
                    // Setting ttl to 0 keeps these messages out of later runs of the first query,
                    // which requires ttl above zero.
                    database.executeFast("UPDATE messages_v2 SET ttl = 0 WHERE mid IN(" + sb.toString() + ") AND uid = " + dialogId).stepThis().dispose();
                    // The controller receives the earliest deletion time together with the full
                    // grouping by time.
                    storage.getMessagesController().processDeleteTasks(minDate, dialogId, tasks);
                }
            } catch (Exception e) {
                // Errors go to storage.checkSQLException instead of propagating out of run.
                storage.checkSQLException(e, true);
            } finally {
                // The finally block commits again and disposes whatever is still open; on the
                // normal path statement and cursor are already null.
                SQLiteDatabase database = storage.database;
                if (database != null) {
                    database.commitTransaction();
                }
                if (statement != null) {
                    statement.dispose();
                }
                if (cursor != null) {
                    cursor.dispose();
                }
            }
        } else {
            // Action 0 only forwards the drawable and the four ints in constructor order.
            K5.a(
                    (K5) this.target,
                    (Drawable) this.data,
                    this.first,
                    this.second,
                    this.third,
                    this.fourth
            );
        }
    }
}
