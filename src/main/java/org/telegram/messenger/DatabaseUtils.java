package org.telegram.messenger;

/**
 * Small queries on an account's local database.
 */
public class DatabaseUtils {

    /** One above the table's largest id (1 when empty). */
    public static int getNextId(String table, int account) {
        try {
            Integer max = MessagesStorage.getInstance(account).getDatabase().executeInt("SELECT MAX(id) FROM " + table);
            // A null result is read as an empty table.
            return max != null ? max + 1 : 1;
        } catch (Exception e) {
            // Any failure is logged, and the id falls back to 1.
            FileLog.e(e);
        }
        return 1;
    }
}
