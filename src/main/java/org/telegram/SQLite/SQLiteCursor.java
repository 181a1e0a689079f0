package org.telegram.SQLite;

import android.database.Cursor;

import org.telegram.tgnet.NativeByteBuffer;

// Rows of a query; columns are 0-based.
public class SQLiteCursor {

    private final SQLitePreparedStatement preparedStatement;
    private final Cursor cursor;

    public SQLiteCursor(SQLitePreparedStatement stmt, Cursor cursor) {
        this.preparedStatement = stmt;
        this.cursor = cursor;
    }

    public boolean next() throws SQLiteException {
        // This returns false after the last row; it must be called before the first row is read.
        return cursor.moveToNext();
    }

    public boolean isNull(int columnIndex) throws SQLiteException {
        return cursor.isNull(columnIndex);
    }

    public int intValue(int columnIndex) throws SQLiteException {
        // A NULL column reads as 0; isNull tells it apart from a stored 0.
        return cursor.isNull(columnIndex) ? 0 : cursor.getInt(columnIndex);
    }

    public long longValue(int columnIndex) throws SQLiteException {
        return cursor.isNull(columnIndex) ? 0 : cursor.getLong(columnIndex);
    }

    public String stringValue(int columnIndex) throws SQLiteException {
        return cursor.getString(columnIndex);
    }

    // The blob as a buffer to read TL objects from, or null.
    public NativeByteBuffer byteBufferValue(int columnIndex) throws SQLiteException {
        // NULL gives a null buffer rather than an empty one.
        byte[] b = cursor.isNull(columnIndex) ? null : cursor.getBlob(columnIndex);
        return b == null ? null : new NativeByteBuffer(b);
    }

    public void dispose() {
        // This closes the rows, then clears the statement's bound values.
        cursor.close();
        preparedStatement.dispose();
    }
}
