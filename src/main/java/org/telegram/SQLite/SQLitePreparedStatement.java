package org.telegram.SQLite;

import android.database.Cursor;

import org.telegram.tgnet.NativeByteBuffer;

import java.util.ArrayList;

// A statement with numbered parameters (1-based); step() runs it, query() reads rows.
public class SQLitePreparedStatement {

    private final SQLiteDatabase database;
    private final String sql;
    private final ArrayList<Object> args = new ArrayList<>();

    public SQLitePreparedStatement(SQLiteDatabase db, String sql) {
        this.database = db;
        this.sql = sql;
    }

    private void set(int index, Object value) {
        // Earlier unbound slots are filled with null so the index exists: binding 3 first gives
        // [null, null, v].
        while (args.size() < index) {
            args.add(null);
        }
        // index is 1-based; an index of 0 or less throws.
        args.set(index - 1, value);
    }

    public void requery() {
        // This clears all bound values, so the next run binds from scratch.
        args.clear();
    }

    public SQLiteCursor query(Object[] values) throws SQLiteException {
        if (values != null) {
            // The values bind from position 1 and overwrite earlier binds there; later bound
            // positions stay.
            for (int i = 0; i < values.length; i++) {
                set(i + 1, values[i]);
            }
        }
        // The values are copied so the factory binds them as they are at this call.
        final Object[] bound = args.toArray();
        try {
            // The factory binds each value with its own type (rawQuery would bind strings only).
            Cursor cursor = database.getDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
                for (int i = 0; i < bound.length; i++) {
                    Object a = bound[i];
                    if (a == null) {
                        query.bindNull(i + 1);
                    } else if (a instanceof Integer || a instanceof Long) {
                        query.bindLong(i + 1, ((Number) a).longValue());
                    } else if (a instanceof Double || a instanceof Float) {
                        query.bindDouble(i + 1, ((Number) a).doubleValue());
                    } else if (a instanceof byte[]) {
                        query.bindBlob(i + 1, (byte[]) a);
                    } else {
                        query.bindString(i + 1, String.valueOf(a));
                    }
                }
                return new android.database.sqlite.SQLiteCursor(driver, editTable, query);
            }, sql, null, null);
            return new SQLiteCursor(this, cursor);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public int step() throws SQLiteException {
        try {
            // The statement runs with the values bound so far.
            database.getDatabase().execSQL(sql, args.toArray());
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
        // The result is 0 in every case.
        return 0;
    }

    public SQLitePreparedStatement stepThis() throws SQLiteException {
        step();
        return this;
    }

    public void dispose() {
        args.clear();
    }

    public void bindInteger(int index, int value) throws SQLiteException {
        set(index, (long) value);
    }

    public void bindLong(int index, long value) throws SQLiteException {
        set(index, value);
    }

    public void bindString(int index, String value) throws SQLiteException {
        set(index, value);
    }

    public void bindByteBuffer(int index, NativeByteBuffer value) throws SQLiteException {
        set(index, value == null ? null : value.toByteArray());
    }
}
