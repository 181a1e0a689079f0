package org.telegram.SQLite;

/**
 * This extends the platform exception, so a catch of either type receives it.
 */
public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException() {
        super();
    }
}
