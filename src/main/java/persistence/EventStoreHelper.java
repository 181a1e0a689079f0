/*
 * SQLite helper for the event store. It creates the store's three tables, reads stored events for
 * one backend and priority, formats event ids as a parenthesised list for SQL, and counts dropped
 * events. markDropped works in two steps: it first adds the count to an existing row, then inserts
 * a new row only if none existed. The schema is at version 1 and onUpgrade does nothing.
 */
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import reasons.DropReason;
import transport.EventData;
import transport.EventRequest;

/**
 * The event store: events (by backend and priority) with their metadata, and counts of the events
 * dropped per source and reason.
 */
public final class EventStoreHelper extends SQLiteOpenHelper {
    public final EventStoreConfig config;

    public EventStoreHelper(Context context, EventStoreConfig config) {
        super(context, "event_store.db", null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Priority is stored as an integer; queryEvents matches it by the enum's ordinal.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, payload BLOB)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        // The composite key allows at most one counter row per source and reason.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The oldest events of the request's backend and priority, at most limit of them
    public ArrayList queryEvents(SQLiteDatabase db, EventRequest request, int limit) {
        ArrayList<StoredEvent> list = new ArrayList<>();
        // Rows are ordered by _id ascending, with the limit passed as a string. For example, limit
        // 2 over ids 5, 3 and 9 returns 3 and 5.
        Cursor cursor = db.query("events", new String[]{"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[]{request.backendName, String.valueOf(request.priority.ordinal())}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Metadata is not read here; each event gets an empty map.
                list.add(new StoredEvent(cursor.getLong(0), request, new EventData(cursor.getBlob(1), new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // "(id1,id2,...)" of the given events
    public static String joinIds(Iterable iterable) {
        // Ids 4 and 7 give "(4,7)"; an empty iterable gives "()". Every element must be a
        // StoredEvent or the cast throws.
        StringBuilder sb = new StringBuilder("(");
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            sb.append(((StoredEvent) iterator.next()).eventId);
            if (iterator.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append(')').toString();
    }

    public void markDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {logSource, String.valueOf(reason.ordinal())};
        // When no row exists yet, this update changes nothing.
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.ordinal()});
        // This existence check decides whether the update above already recorded the drop.
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        try {
            if (cursor.moveToFirst()) {
                return;
            }
        } finally {
            cursor.close();
        }
        // For example, a first drop of 3 updates no row, finds none and inserts 3. A later drop of
        // 2 raises the row to 5, finds it and returns.
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.ordinal());
        values.put("events_dropped_count", count);
        db.insert("log_event_dropped", null, values);
    }
}
