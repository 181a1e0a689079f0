/*
 * Keeps download queues in two places: the settings of each queue live as rows of
 * download_manager_queue in the Android SQLite database, and the messages queued for download live
 * in download_manager_messages in the per-account message store. Static methods create, read,
 * save, reorder, import, export and delete queue rows, and they arm or cancel the exact alarms
 * that broadcast to DownloadManagerReceiver. Each instance method that touches queued messages
 * posts its work to the MessagesStorage storage queue, so inserts, deletes, counts and loads run
 * one after another on that thread. Results go back to the UI thread and are then announced
 * through NotificationCenter or shown as toasts. After every change to a queue's messages a count
 * update is scheduled, so listeners of downloadQueueCountLoaded see the new size.
 */
package org.telegram.messenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.AlarmManagerCompat;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;

public class DownloadQueueManager extends BaseController {

    /**
     * Cache of instances keyed by the argument given to getInstance; writes happen only under the
     * class lock in getInstance and removeInstance.
     */
    private static volatile SparseArray<DownloadQueueManager> instances = new SparseArray<>();

    /**
     * Runs on the UI thread, posted by updateQueueCount, and publishes the fresh message count of
     * queue id to this instance's NotificationCenter.
     */
    private void notifyQueueCount(int id, int result) {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.downloadQueueCountLoaded, id, result);
    }

    /**
     * Runs on the UI thread. Users and chats are stored in MessagesController before the
     * notification is posted, so listeners that resolve the senders of the loaded messages find
     * them already cached.
     */
    private void onMessagesLoaded(TLRPC.messages_Messages messagesRes, ArrayList<MessageObject> messages, int id, int count) {
        MessagesController.getInstance(currentAccount).putUsers(messagesRes.users, true);
        MessagesController.getInstance(currentAccount).putChats(messagesRes.chats, true);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.downloadQueueMessagesLoaded, messages, id, count);
    }

    /**
     * Fills the given config from the row whose id is 1, whatever queue.id holds. It then writes
     * the config back through saveQueue, which targets queue.id. If there is no row or no cursor,
     * the config keeps its current values and is still saved.
     */
    public static DownloadQueueManager.QueueConfig loadSettings(DownloadQueueManager.QueueConfig queue) {
        Cursor cursor = DatabaseHelper.getDatabase().query("download_manager_queue", new String[]{"name", "schedule", "start_time", "stop_time", "start_wifi", "stop_wifi", "start_data", "stop_data", "day_of_week", "simultaneous"}, "id = 1", null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Booleans are stored as integers, and only the value 1 counts as true.
                queue.schedule = cursor.getInt(cursor.getColumnIndex("schedule")) == 1;
                queue.dayOfWeek = cursor.getInt(cursor.getColumnIndex("day_of_week"));
                queue.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
                queue.stopTime = cursor.getInt(cursor.getColumnIndex("stop_time"));
                queue.startWifi = cursor.getInt(cursor.getColumnIndex("start_wifi")) == 1;
                queue.stopWifi = cursor.getInt(cursor.getColumnIndex("stop_wifi")) == 1;
                queue.startData = cursor.getInt(cursor.getColumnIndex("start_data")) == 1;
                queue.stopData = cursor.getInt(cursor.getColumnIndex("stop_data")) == 1;
                queue.simultaneous = cursor.getInt(cursor.getColumnIndex("simultaneous"));
            }
            cursor.close();
        }
        // saveQueue runs even when nothing was read, so a downloadQueueUpdated notification is
        // posted in every case.
        saveQueue(queue);
        return queue;
    }

    /**
     * Runs on the storage thread. It builds id-to-user and id-to-chat maps from the loaded result
     * so that each MessageObject can find its sender and chat without further lookups.
     */
    private void processLoadedMessages(final TLRPC.messages_Messages messagesRes, int id, int count) {
        SparseArray<TLRPC.User> usersDict = new SparseArray<>();
        for (int i = 0; i < messagesRes.users.size(); i++) {
            TLRPC.User u = messagesRes.users.get(i);
            usersDict.put(u.id, u);
        }
        SparseArray<TLRPC.Chat> chatsDict = new SparseArray<>();
        for (int i = 0; i < messagesRes.chats.size(); i++) {
            TLRPC.Chat c = messagesRes.chats.get(i);
            chatsDict.put(c.id, c);
        }
        final ArrayList<MessageObject> objects = new ArrayList<>();
        for (int i = 0; i < messagesRes.messages.size(); i++) {
            TLRPC.Message message = messagesRes.messages.get(i);
            MessageObject messageObject = new MessageObject(currentAccount, message, usersDict, chatsDict, false, true);
            // Every object is marked as belonging to a download queue and made selectable, which
            // sets it apart from an ordinary chat message.
            messageObject.setDisplayMode(2);
            messageObject.setInDownloadQueue(true);
            messageObject.setSelectable(true);
            objects.add(messageObject);
        }
        // MessageObject creation stays on the storage thread, and only the hand-off to listeners
        // moves to the UI thread.
        AndroidUtilities.runOnUIThread(() -> onMessagesLoaded(messagesRes, objects, id, count));
    }

    /**
     * Alarms are cancelled before the row is deleted. The queued messages in
     * download_manager_messages are not touched here.
     */
    public static void deleteQueue(int id) {
        cancelAlarms(ApplicationLoader.applicationContext, id);
        DatabaseHelper.getDatabase().delete("download_manager_queue", "id = ?", new String[]{id + ""});
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.downloadQueueDeleted, id);
    }

    /**
     * Rebuilds the same two intents that scheduleAlarms creates, one for each action, so that
     * AlarmManager can match and cancel them. Both use queueId as the request code, and the
     * different actions keep their PendingIntents apart.
     */
    public static void cancelAlarms(Context context, int queueId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent i = new Intent(context, DownloadManagerReceiver.class);
            i.putExtra("queue_id", queueId);
            i.setAction("startQueue" + queueId);
            am.cancel(PendingIntent.getBroadcast(context, queueId, i, PendingIntent.FLAG_UPDATE_CURRENT));
            i.setAction("stopQueue" + queueId);
            am.cancel(PendingIntent.getBroadcast(context, queueId, i, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Each id gets its list position as its ordering. For example, ids [4, 1, 7] become ordering
     * 0, 1 and 2, which is the order getAllQueues returns them in. An id with no row updates
     * nothing.
     */
    public static void updateOrdering(ArrayList<Integer> ids) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < ids.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ordering", i);
                db.update("download_manager_queue", values, "id = ?", new String[]{ids.get(i) + ""});
                // Lets other threads that are waiting on the database run between updates without
                // ending the transaction.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            // If any update throws, the transaction ends without being marked successful, so none
            // of the new orderings are kept.
            db.endTransaction();
        }
    }

    /**
     * Resets every setting except id and name to the same defaults createQueue uses, then saves.
     * The time 2 * 60 means 02:00 and 8 * 60 means 08:00, counted in minutes since midnight. The
     * mask 0b1111111 sets all seven day bits.
     */
    public static QueueConfig applyDefaults(QueueConfig queue) {
        queue.schedule = false;
        queue.dayOfWeek = 0b1111111;
        queue.startTime = 2 * 60;
        queue.stopTime = 8 * 60;
        queue.startWifi = false;
        queue.stopWifi = false;
        queue.startData = false;
        queue.stopData = false;
        queue.simultaneous = 1;
        saveQueue(queue);
        return queue;
    }

    /**
     * Replaces all queue rows with those in the JSON array. The delete and the inserts share one
     * transaction, so a parse error or a missing required field rolls everything back, and the old
     * rows survive.
     */
    public static void importQueues(String data, int version) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete("download_manager_queue", null, null);
            JSONArray array = new JSONArray(data);
            // Only version 1 objects are inserted. For any other version the loop adds nothing,
            // and the commit leaves the table empty.
            for (int i2 = 0; i2 < array.length(); i2++) {
                JSONObject obj = array.getJSONObject(i2);
                ContentValues values = new ContentValues();
                if (version == 1) { // version 1
                    // id and name are read with getInt and getString, which throw when the key is
                    // absent, so one such object aborts the whole import. The other fields use
                    // optInt and fall back to the createQueue defaults.
                    values.put("id", obj.getInt("id"));
                    values.put("name", obj.getString("name"));
                    values.put("ordering", obj.optInt("ordering"));
                    values.put("schedule", obj.optInt("schedule"));
                    values.put("start_time", obj.optInt("start_time", 2 * 60));
                    values.put("stop_time", obj.optInt("stop_time", 8 * 60));
                    values.put("start_wifi", obj.optInt("start_wifi"));
                    values.put("stop_wifi", obj.optInt("stop_wifi"));
                    values.put("start_data", obj.optInt("start_data"));
                    values.put("stop_data", obj.optInt("stop_data"));
                    values.put("day_of_week", obj.optInt("day_of_week", 0b1111111));
                    values.put("simultaneous", obj.optInt("simultaneous", 1));
                    db.insert("download_manager_queue", null, values);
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
     * Overwrites the existing row with the same id. It never inserts, so the row must already
     * exist. The ordering column is not written, so the queue keeps its place.
     */
    public static void saveQueue(QueueConfig queue) {
        ContentValues values = new ContentValues();
        values.put("id", queue.id);
        values.put("name", queue.name);
        // ContentValues stores a Boolean as 1 or 0, which matches the == 1 checks used when rows
        // are read back.
        values.put("schedule", queue.schedule);
        values.put("start_time", queue.startTime);
        values.put("stop_time", queue.stopTime);
        values.put("start_wifi", queue.startWifi);
        values.put("stop_wifi", queue.stopWifi);
        values.put("start_data", queue.startData);
        values.put("stop_data", queue.stopData);
        values.put("day_of_week", queue.dayOfWeek);
        values.put("simultaneous", queue.simultaneous);
        DatabaseHelper.getDatabase().update("download_manager_queue", values, "id = ?", new String[]{queue.id + ""});
        // Posted on the global NotificationCenter rather than a per-account one, because queue
        // settings are not tied to an account.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.downloadQueueUpdated, queue.id);
    }

    /**
     * The new queue's number is the current row count plus one, and it is used both in the default
     * name and as its ordering. For example, with 2 existing rows the name ends in " 3" and
     * ordering is 3. If no count can be read, the number is 0.
     */
    public static void createQueue() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(id) FROM download_manager_queue", null);
        int queueCount = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                queueCount = cursor.getInt(0) + 1;
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("name", LocaleController.getString("DownloadManagerQueue", R.string.DownloadManagerQueue) + " " + queueCount);
        values.put("schedule", false);
        values.put("start_time", 2 * 60);
        values.put("stop_time", 8 * 60);
        values.put("start_wifi", false);
        values.put("stop_wifi", false);
        values.put("start_data", false);
        values.put("stop_data", false);
        values.put("day_of_week", 0b1111111);
        values.put("simultaneous", 1);
        values.put("ordering", queueCount);
        db.insert("download_manager_queue", null, values);
    }

    /**
     * Arms two exact alarms, one at the queue's stop time and one at its start time, each at the
     * next time that moment comes around. Nothing is armed when schedule is false.
     */
    public static void scheduleAlarms(Context context, QueueConfig QueueConfig) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent i = new Intent(context, DownloadManagerReceiver.class);
            i.putExtra("queue_id", QueueConfig.id);
            if (QueueConfig.schedule) {
                Calendar c;
                i.setAction("stopQueue" + QueueConfig.id);
                // stopTime is in minutes since midnight. For example, 480 gives stopHours 8 and
                // stopMinutes 0.
                int stopHours = QueueConfig.stopTime / 60;
                int stopMinutes = QueueConfig.stopTime % 60;
                c = Calendar.getInstance();
                // If that time of day has already passed today, or is this very minute, the
                // calendar moves forward one day before the fields are set. For example, at 09:30
                // a stop time of 08:00 gives 08:00 tomorrow, and a stop time of 10:15 gives 10:15
                // today.
                if (stopHours < c.get(Calendar.HOUR_OF_DAY) || (stopHours == c.get(Calendar.HOUR_OF_DAY) && stopMinutes <= c.get(Calendar.MINUTE))) {
                    c.setTimeInMillis(c.getTimeInMillis() + 24 * 60 * 60 * 1000L);
                }
                // Seconds and milliseconds are cleared so the alarm fires exactly at the start of
                // the target minute.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.HOUR_OF_DAY, stopHours);
                c.set(Calendar.MINUTE, stopMinutes);
                // The scheduled trigger time goes into the intent as well, so the receiver can
                // read the moment the alarm was meant for.
                i.putExtra("trigger_time", c.getTimeInMillis());
                PendingIntent pi = PendingIntent.getBroadcast(context, QueueConfig.id, i, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
                // A copy is made, so the start alarm gets its own action and trigger_time without
                // changing the stop alarm's intent.
                i = new Intent(i);
                i.setAction("startQueue" + QueueConfig.id);
                int startHours = QueueConfig.startTime / 60;
                int startMinutes = QueueConfig.startTime % 60;
                c = Calendar.getInstance();
                if (startHours < c.get(Calendar.HOUR_OF_DAY) || (startHours == c.get(Calendar.HOUR_OF_DAY) && startMinutes <= c.get(Calendar.MINUTE))) {
                    c.setTimeInMillis(c.getTimeInMillis() + 24 * 60 * 60 * 1000L);
                }
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.HOUR_OF_DAY, startHours);
                c.set(Calendar.MINUTE, startMinutes);
                i.putExtra("trigger_time", c.getTimeInMillis());
                // Same request code as the stop alarm, but a different action, so
                // FLAG_UPDATE_CURRENT does not replace the stop alarm's PendingIntent.
                pi = PendingIntent.getBroadcast(context, QueueConfig.id, i, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
            }
        }
    }

    /**
     * True only if a row with this id exists.
     */
    public static boolean queueExists(int queue) {
        Cursor cursor = DatabaseHelper.getDatabase().query("download_manager_queue", new String[]{"id"}, "id = ?", new String[]{queue + ""}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Double-checked creation. The first read takes no lock, and creation is checked again inside
     * the class lock so that two threads cannot each create an instance for the same key.
     */
    public static DownloadQueueManager getInstance(int queueId) {
        DownloadQueueManager localInstance = instances.get(queueId);
        if (localInstance == null) {
            synchronized (DownloadQueueManager.class) {
                localInstance = instances.get(queueId);
                if (localInstance == null) {
                    instances.put(queueId, localInstance = new DownloadQueueManager(queueId));
                }
            }
        }
        return localInstance;
    }

    /**
     * Writes every queue row, in id order, as a JSON object whose keys match the columns
     * importQueues reads. Booleans appear as 0 or 1.
     */
    public static JSONArray exportQueues() {
        JSONArray result = new JSONArray();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.query("download_manager_queue", new String[]{"id", "name", "ordering", "schedule", "start_time", "stop_time", "start_wifi", "stop_wifi", "start_data", "stop_data", "day_of_week", "simultaneous"}, null, null, null, null, "id ASC");
        Exception tr = null;
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject current = new JSONObject();
                    current.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    current.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    current.put("ordering", cursor.getInt(cursor.getColumnIndex("ordering")));
                    current.put("schedule", cursor.getInt(cursor.getColumnIndex("schedule")));
                    current.put("start_time", cursor.getInt(cursor.getColumnIndex("start_time")));
                    current.put("stop_time", cursor.getInt(cursor.getColumnIndex("stop_time")));
                    current.put("start_wifi", cursor.getInt(cursor.getColumnIndex("start_wifi")));
                    current.put("stop_wifi", cursor.getInt(cursor.getColumnIndex("stop_wifi")));
                    current.put("start_data", cursor.getInt(cursor.getColumnIndex("start_data")));
                    current.put("stop_data", cursor.getInt(cursor.getColumnIndex("stop_data")));
                    current.put("day_of_week", cursor.getInt(cursor.getColumnIndex("day_of_week")));
                    current.put("simultaneous", cursor.getInt(cursor.getColumnIndex("simultaneous")));
                    result.put(current);
                }
            }
        } catch (Exception finalEx) {
            // A failure part way through is only logged. The rows built up to that point are still
            // returned.
            tr = finalEx;
        }
        if (tr != null) {
            FileLog.e(tr);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns null if the id has no row. Queue 1 always shows the localized main-queue name
     * instead of its stored name.
     */
    public static QueueConfig getQueue(int id) {
        QueueConfig queue = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.query("download_manager_queue", new String[]{"name", "schedule", "start_time", "stop_time", "start_wifi", "stop_wifi", "start_data", "stop_data", "day_of_week", "simultaneous"}, "id = ?", new String[]{id + ""}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String name;
                if (id == 1) {
                    name = LocaleController.getString("MainQueue", R.string.MainQueue);
                } else {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                }
                queue = new QueueConfig(id,
                        name,
                        cursor.getInt(cursor.getColumnIndex("schedule")) == 1,
                        cursor.getInt(cursor.getColumnIndex("start_time")),
                        cursor.getInt(cursor.getColumnIndex("stop_time")),
                        cursor.getInt(cursor.getColumnIndex("start_wifi")) == 1,
                        cursor.getInt(cursor.getColumnIndex("stop_wifi")) == 1,
                        cursor.getInt(cursor.getColumnIndex("start_data")) == 1,
                        cursor.getInt(cursor.getColumnIndex("stop_data")) == 1,
                        cursor.getInt(cursor.getColumnIndex("day_of_week")),
                        cursor.getInt(cursor.getColumnIndex("simultaneous")),
                        0);
            }
            cursor.close();
        }
        return queue;
    }

    /**
     * Builds a config for every row, in ordering order, naming queue 1 as getQueue does. The list
     * is empty when there are no rows.
     */
    public static ArrayList<QueueConfig> getAllQueues() {
        ArrayList<QueueConfig> queues = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = db.query("download_manager_queue", new String[]{"id", "name", "schedule", "start_time", "stop_time", "start_wifi", "stop_wifi", "start_data", "stop_data", "day_of_week", "simultaneous"}, null, null, null, null, "ordering ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String name;
                    if (id == 1) {
                        name = LocaleController.getString("MainQueue", R.string.MainQueue);
                    } else {
                        name = cursor.getString(cursor.getColumnIndex("name"));
                    }
                    QueueConfig current = new QueueConfig(id,
                            name,
                            cursor.getInt(cursor.getColumnIndex("schedule")) == 1,
                            cursor.getInt(cursor.getColumnIndex("start_time")),
                            cursor.getInt(cursor.getColumnIndex("stop_time")),
                            cursor.getInt(cursor.getColumnIndex("start_wifi")) == 1,
                            cursor.getInt(cursor.getColumnIndex("stop_wifi")) == 1,
                            cursor.getInt(cursor.getColumnIndex("start_data")) == 1,
                            cursor.getInt(cursor.getColumnIndex("stop_data")) == 1,
                            cursor.getInt(cursor.getColumnIndex("day_of_week")),
                            cursor.getInt(cursor.getColumnIndex("simultaneous")),
                            0);
                    queues.add(current);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return queues;
    }

    /**
     * Returns the number of rows in download_manager_queue. It is called from UI-thread lambdas to
     * decide whether the extra queue-info line is shown.
     */
    private static int getQueueCount() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int queueCount = 0;
        Cursor cursor = db.query("download_manager_queue", new String[]{"id", "name", "schedule", "start_time", "stop_time", "start_wifi", "stop_wifi", "start_data", "stop_data", "day_of_week", "simultaneous"}, null, null, null, null, "ordering ASC");
        if (cursor != null) {
            queueCount = cursor.getCount();
            cursor.close();
        }
        return queueCount;
    }

    /**
     * Runs on the storage thread. It rejects a message already in this queue, which is matched on
     * dialog and message id, and also rejects a queue holding 200 or more messages. Each rejection
     * shows its own toast.
     */
    private void insertMessage(final int queueId, MessageObject message) {
        org.telegram.SQLite.SQLiteDatabase db = MessagesStorage.getInstance(currentAccount).getDatabase();
        SQLitePreparedStatement st = null;
        boolean inserted = false;
        try {
            SQLiteCursor cursor;
            cursor = db.queryFinalized(String.format(Locale.US, "SELECT mid FROM download_manager_messages WHERE queue_id = %d AND uid = %d AND mid = %d", queueId, message.getDialogId(), message.getId()));
            if (cursor.next()) {
                // A duplicate gets an error toast and no insert. The finally block still runs on
                // this return, so a count update is scheduled anyway.
                AndroidUtilities.runOnUIThread(() -> Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("DownloadManagerAddError", R.string.DownloadManagerAddError), Toast.LENGTH_LONG).show());
                cursor.dispose();
                return;
            }
            cursor.dispose();
            // retrieve count of messages in this queue
            cursor = db.queryFinalized(String.format(Locale.US, "SELECT COUNT(mid) FROM download_manager_messages WHERE queue_id = %d", queueId));
            // The limit is checked only after the duplicate check, so a duplicate in a full queue
            // reports the duplicate error.
            if (cursor.next() && cursor.intValue(0) >= 200) {
                AndroidUtilities.runOnUIThread(() -> Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("DownloadManagerQueueFull", R.string.DownloadManagerQueueFull), Toast.LENGTH_LONG).show());
                cursor.dispose();
                return;
            }
            cursor.dispose();

            // The five bound values are the message id, the dialog id, the queue id, the current
            // server time and the serialized message.
            st = db.executeFast("REPLACE INTO download_manager_messages VALUES(?, ?, ?, ?, ?)");
            st.bindInteger(1, message.getId());
            st.bindLong(2, message.getDialogId());
            st.bindInteger(3, queueId); // queue id
            st.bindInteger(4, ConnectionsManager.getInstance(currentAccount).getCurrentTime());
            // The buffer is sized from the message's own object size before the message is
            // serialized into it. It is released after step() has used it.
            NativeByteBuffer data = new NativeByteBuffer(message.messageOwner.getObjectSize());
            message.messageOwner.serializeToStream(data);
            st.bindByteBuffer(5, data);
            st.step();
            data.reuse();
            inserted = true;
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (st != null) st.dispose();
            // Always reached, on success, on either early return or on failure, so the UI count
            // stays current.
            scheduleCountUpdate(queueId);
            if (inserted) AndroidUtilities.runOnUIThread(() -> {
                StringBuilder add = new StringBuilder();
                add.append(LocaleController.getString("DownloadManagerAdded", R.string.DownloadManagerAdded));
                // With only one queue, the added toast also carries the queue-info line.
                if (getQueueCount() == 1) {
                    add.append("\n");
                    add.append(LocaleController.getString("DownloadManagerQueueInfo", R.string.DownloadManagerQueueInfo));
                }
                Toast.makeText(ApplicationLoader.applicationContext, add.toString(), Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * Runs on the storage thread and inserts each message that is not already in the queue. Each
     * message has its own try block, so one failure does not stop the rest. It ends with a single
     * summary toast and a single count update.
     */
    private void insertMessages(final ArrayList<MessageObject> messages, final int queueId) {
        org.telegram.SQLite.SQLiteDatabase db = MessagesStorage.getInstance(currentAccount).getDatabase();
        SQLitePreparedStatement st = null;
        int added = 0, notAdded = 0;
        for (MessageObject message : messages) {
            SQLiteCursor cursor = null;
            try {
                cursor = db.queryFinalized(String.format(Locale.US, "SELECT mid FROM download_manager_messages WHERE queue_id = %d AND uid = %d AND mid = %d", queueId, message.getDialogId(), message.getId()));
                if (cursor.next()) {
                    notAdded++;
                } else {
                    // Unlike insertMessage, there is no 200-message limit check here.
                    st = db.executeFast("REPLACE INTO download_manager_messages VALUES(?, ?, ?, ?, ?)");
                    st.bindInteger(1, message.getId());
                    st.bindLong(2, message.getDialogId());
                    st.bindInteger(3, queueId);
                    st.bindInteger(4, ConnectionsManager.getInstance(currentAccount).getCurrentTime());
                    NativeByteBuffer data = new NativeByteBuffer(message.messageOwner.getObjectSize());
                    message.messageOwner.serializeToStream(data);
                    st.bindByteBuffer(5, data);
                    st.step();
                    data.reuse();
                    added++;
                }
            } catch (Exception e) {
                FileLog.e(e);
            } finally {
                // st is reset to null after disposal, so the next message that turns out to be a
                // duplicate does not dispose the statement again.
                if (st != null) {
                    st.dispose();
                    st = null;
                }
                if (cursor != null) {
                    cursor.dispose();
                }
            }
        }
        scheduleCountUpdate(queueId);
        int finalAdded = added;
        int finalNotAdded = notAdded;
        int finalSize = messages.size();
        AndroidUtilities.runOnUIThread(() -> {
            StringBuilder result = new StringBuilder();
            // With no additions the toast uses the zero message. Otherwise it uses the count of
            // added messages.
            if (finalAdded == 0) {
                result.append(LocaleController.getString("DownloadManagerAddZero", R.string.DownloadManagerAddZero));
            } else {
                result.append(LocaleController.formatString("DownloadManagerAddMulti", R.string.DownloadManagerAddMulti, finalAdded));
            }
            if (finalNotAdded > 0) {
                result.append("\n");
                result.append(LocaleController.formatString("DownloadManagerAlreadyExist", R.string.DownloadManagerAlreadyExist, finalNotAdded));
            }
            // A message that was neither added nor already present, which happens when its insert
            // threw, makes these totals differ and adds the queue-full line. For example, 5
            // messages with 3 added and 1 existing gives 3 != 4.
            if (finalAdded != finalSize - finalNotAdded) {
                result.append("\n");
                result.append(LocaleController.getString("DownloadManagerQueueFull", R.string.DownloadManagerQueueFull));
            }
            if (getQueueCount() == 1) { // only one queue exists: append the queue info
                result.append("\n");
                result.append(LocaleController.getString("DownloadManagerQueueInfo", R.string.DownloadManagerQueueInfo));
            }
            Toast.makeText(ApplicationLoader.applicationContext, result.toString(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Drops the cached instance for this key under the same lock getInstance uses, so a later
     * getInstance call creates a new one.
     */
    public static void removeInstance(int user) {
        synchronized (DownloadQueueManager.class) {
            instances.remove(user);
        }
    }

    /**
     * Runs on the storage thread and deletes every message of the queue. The count update is
     * scheduled from finally, so it happens even when the delete fails.
     */
    private void clearQueueMessagesInDb(int queueId) {
        org.telegram.SQLite.SQLiteDatabase database = MessagesStorage.getInstance(currentAccount).getDatabase();
        SQLitePreparedStatement statement = null;
        try {
            statement = database.executeFast("DELETE FROM download_manager_messages WHERE queue_id = ?");
            statement.bindInteger(1, queueId);
            statement.step();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (statement != null) {
                statement.dispose();
            }
            scheduleCountUpdate(queueId);
        }
    }

    /**
     * Runs on the storage thread and issues one DELETE per dialog. For example, messages 5 and 7
     * from dialog 10 and message 3 from dialog 20 give two statements, uid 10 with mid IN (5,7)
     * and uid 20 with mid IN (3).
     */
    private void deleteMessagesByIds(ArrayList<MessageObject> messages, int queueId) {
        // First we build a list of ids based on uid
        LongSparseArray<ArrayList<Integer>> ids = new LongSparseArray<>();
        for (MessageObject message : messages) {
            ArrayList<Integer> messagesIds = ids.get(message.getDialogId());
            if (messagesIds == null) {
                ids.put(message.getDialogId(), messagesIds = new ArrayList<>());
            }
            messagesIds.add(message.getId());
        }
        org.telegram.SQLite.SQLiteDatabase database = MessagesStorage.getInstance(currentAccount).getDatabase();
        SQLitePreparedStatement statement = null;
        for (int index = 0; index < ids.size(); index++) {
            long uid = ids.keyAt(index);
            try {
                // The message ids are joined straight into the IN list, because the number of
                // placeholders would change with each dialog. Only queue_id and uid are bound.
                statement = database.executeFast("DELETE FROM download_manager_messages WHERE queue_id = ? AND uid = ? AND mid IN (" + TextUtils.join(",", ids.get(uid)) + ")");
                statement.bindInteger(1, queueId);
                statement.bindLong(2, uid);
                statement.step();
            } catch (Exception e) {
                FileLog.e(e);
            } finally {
                if (statement != null) {
                    statement.dispose();
                    // Resetting to null stops the next iteration's finally block from disposing a
                    // statement a second time when executeFast throws.
                    statement = null;
                }
            }
        }
        scheduleCountUpdate(queueId);
    }

    /**
     * Counts the queue's rows on the storage thread and hands the number to the UI thread. The
     * count is 0 when the query fails or returns no row.
     */
    private void updateQueueCount(int queue) {
        org.telegram.SQLite.SQLiteDatabase database = MessagesStorage.getInstance(currentAccount).getDatabase();
        int result = 0;
        SQLiteCursor cursor = null;
        try {
            cursor = database.queryFinalized(String.format(Locale.US, "SELECT COUNT(mid) FROM download_manager_messages WHERE queue_id = %d", queue));
            if (cursor.next()) {
                result = cursor.intValue(0);
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
        }
        int finalResult = result;
        AndroidUtilities.runOnUIThread(() -> notifyQueueCount(queue, finalResult));
    }

    /**
     * Runs on the storage thread. It deserializes the queue's stored messages in ascending date
     * order, collects the users and chats they mention, and loads those from storage.
     */
    private void loadQueueMessages(int queueId, int count) {
        final TLRPC.messages_Messages messagesRes = new TLRPC.TL_messages_messages();
        ArrayList<Integer> usersToLoad, chatsToLoad;
        try {
            usersToLoad = new ArrayList<>();
            chatsToLoad = new ArrayList<>();
            org.telegram.SQLite.SQLiteDatabase database = MessagesStorage.getInstance(currentAccount).getDatabase();
            SQLiteCursor cursor;
            cursor = database.queryFinalized(String.format(Locale.US, "SELECT data, mid, date FROM download_manager_messages WHERE queue_id = %d ORDER BY date ASC", queueId));
            while (cursor.next()) {
                NativeByteBuffer data = cursor.byteBufferValue(0);
                if (data != null) {
                    // The first int32 read is the constructor id, which TLdeserialize uses to
                    // choose the message type.
                    TLRPC.Message message = TLRPC.Message.TLdeserialize(data, data.readInt32(false), false);
                    data.reuse();
                    // The id and date from the row's columns overwrite the values in the
                    // deserialized message.
                    message.id = cursor.intValue(1);
                    message.date = cursor.intValue(2);
                    messagesRes.messages.add(message);
                    // The reply fields are cleared only after users and chats have been collected,
                    // so anyone those replies mention is still loaded.
                    MessagesStorage.addUsersAndChatsFromMessage(message, usersToLoad, chatsToLoad);
                    message.replyMessage = null;
                    message.reply_to = null;
                }
            }
            cursor.dispose();
            if (!usersToLoad.isEmpty()) {
                MessagesStorage.getInstance(currentAccount).getUsersInternal(TextUtils.join(",", usersToLoad), messagesRes.users);
            }
            if (!chatsToLoad.isEmpty()) {
                MessagesStorage.getInstance(currentAccount).getChatsInternal(TextUtils.join(",", chatsToLoad), messagesRes.chats);
            }
        } catch (Exception e) {
            // On any failure, all partial results are dropped, so listeners get an empty set
            // rather than messages without their users or chats.
            messagesRes.messages.clear();
            messagesRes.chats.clear();
            messagesRes.users.clear();
            FileLog.e(e);
        } finally {
            // Always called, so every request gets a downloadQueueMessagesLoaded notification,
            // empty or not. count is passed through unchanged.
            processLoadedMessages(messagesRes, queueId, count);
        }
    }

    /**
     * The number is passed straight to BaseController. getInstance passes its queueId argument
     * here.
     */
    public DownloadQueueManager(int num) {
        super(num);
    }

    /**
     * count is not used as a query limit here. It is only passed on to the notification.
     */
    public void requestLoadMessages(final int queueId, final int count) {
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> loadQueueMessages(queueId, count));
    }

    public void queueMessage(final MessageObject message, final int queueId) {
        // Messages without messageOwner are skipped, because insertion serializes messageOwner.
        if (message.messageOwner == null) return;
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> insertMessage(queueId, message));
    }

    public void queueMessages(final ArrayList<MessageObject> messages, final int queueId) {
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> insertMessages(messages, queueId));
    }

    /**
     * Scheduled messages are never downloadable. Otherwise the message must be one of the listed
     * numeric types, music or voice.
     */
    public boolean isDownloadable(MessageObject message) {
        return !message.scheduled && (message.type == 1 || message.type == 2 || message.type == 3 ||
                message.type == 8 || message.type == 9 || message.type == 14 || message.isMusic() ||
                message.isVoice());
    }

    public void clearQueueMessages(final int queueId) {
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> clearQueueMessagesInDb(queueId));
    }

    public void removeQueueMessages(final int queueId, final ArrayList<MessageObject> messages) {
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> deleteMessagesByIds(messages, queueId));
    }

    /**
     * The count is taken on the storage queue, after any work already posted there, so it reflects
     * those changes.
     */
    public void scheduleCountUpdate(final int queueId) {
        MessagesStorage.getInstance(currentAccount).getStorageQueue().postRunnable(() -> updateQueueCount(queueId));
    }

    /**
     * In-memory copy of one download_manager_queue row.
     */
    public static class QueueConfig {
        public int id;
        public String name;
        /**
         * When true, scheduleAlarms arms start and stop alarms for this queue.
         */
        public boolean schedule;
        public boolean startWifi;
        public boolean stopWifi;
        public boolean startData;
        public boolean stopData;
        public int startTime; // minutes since midnight
        public int stopTime; // minutes since midnight
        public int dayOfWeek; // bit mask of the selected days
        /**
         * Read from and written to the simultaneous column. createQueue and applyDefaults set it
         * to 1.
         */
        public int simultaneous; // maximum simultaneous downloads
        public int reserved1; // reserved space
        public int reserved2; // reserved space
        public int reserved3; // reserved space
        public int reserved; // reserved space
        public int progress; // download progress in percent, as last reported

        /**
         * reserved1, reserved2, reserved3 and progress are not set by this constructor and start
         * at 0.
         */
        public QueueConfig(int id, String name, boolean schedule, int startTime, int stopTime,
                           boolean startWifi, boolean stopWifi, boolean startData,
                           boolean stopData, int dayOfWeek, int simultaneousFiles, int reservedS) {
            this.id = id;
            this.name = name;
            this.schedule = schedule;
            this.startWifi = startWifi;
            this.stopWifi = stopWifi;
            this.startData = startData;
            this.stopData = stopData;
            this.startTime = startTime;
            this.stopTime = stopTime;
            this.dayOfWeek = dayOfWeek;
            simultaneous = simultaneousFiles;
            reserved = reservedS;
        }
    }
}
