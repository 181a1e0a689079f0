package org.telegram.SQLite;

// The program's database handle, over android.database.sqlite.
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;
    private boolean inTransaction;

    public SQLiteDatabase(String fileName) throws SQLiteException {
        try {
            db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(fileName, null);
        } catch (android.database.SQLException e) {
            // The platform exception becomes this program's type; only the message is kept.
            throw new SQLiteException(e.getMessage());
        }
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return db;
    }

    public SQLitePreparedStatement executeFast(String sql) throws SQLiteException {
        return new SQLitePreparedStatement(this, sql);
    }

    public Integer executeInt(String sql, Object... args) throws SQLiteException {
        SQLiteCursor cursor = queryFinalized(sql, args);
        try {
            // A query with no rows gives null, while a NULL in the first column gives 0.
            return cursor.next() ? cursor.intValue(0) : null;
        } finally {
            // The cursor is disposed even if reading throws.
            cursor.dispose();
        }
    }

    // Arguments bind to the ?s of the query.
    public SQLiteCursor queryFinalized(String sql, Object... args) throws SQLiteException {
        SQLitePreparedStatement statement = new SQLitePreparedStatement(this, sql);
        return statement.query(args);
    }

    public void beginTransaction() throws SQLiteException {
        // Transactions do not nest here: a second begin throws.
        if (inTransaction) {
            throw new SQLiteException("database already in transaction");
        }
        inTransaction = true;
        db.beginTransaction();
    }

    public void commitTransaction() {
        // Committing with no open transaction does nothing.
        if (!inTransaction) {
            return;
        }
        inTransaction = false;
        // The transaction is marked successful before it ends, so its work is committed rather
        // than rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void close() {
        if (db.isOpen()) {
            // Closing commits any open transaction first.
            commitTransaction();
            db.close();
        }
    }
}
