package org.telegram.advertisement.graph;

import android.database.sqlite.SQLiteDatabase;

import org.telegram.messenger.AdDatabaseHelper;
import org.telegram.messenger.FileLog;

/**
 * The ad server's view requests, kept in AdDatabaseHelper's view_request table (AdStorageTask
 * stores them). A request switched off is dropped.
 */
public final class ViewRequestManager {

    private static volatile ViewRequestManager instance;

    public static ViewRequestManager getInstance() {
        ViewRequestManager local = instance;
        if (local == null) {
            // The instance is checked again under the lock so racing threads create only one
            // instance.
            synchronized (ViewRequestManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new ViewRequestManager();
                }
            }
        }
        return local;
    }

    public void removeRequest(int id) {
        try {
            SQLiteDatabase database = AdDatabaseHelper.getDatabase();
            // Deleting an id that has no row does nothing.
            database.delete("view_request", "id = ?", new String[]{"" + id});
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
