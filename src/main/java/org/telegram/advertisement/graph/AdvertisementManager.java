package org.telegram.advertisement.graph;

import android.database.Cursor;

/**
 * The app's own ads: they are kept in AdDatabaseHelper's advertisement table (AdStorageTask stores
 * a downloaded list, AdToggleTask switches one off). Reads columns that may hold null.
 */
public final class AdvertisementManager {

    private static volatile AdvertisementManager instance;

    public static AdvertisementManager getInstance() {
        AdvertisementManager local = instance;
        // The instance is checked again under the lock so racing threads create only one; volatile
        // makes it visible to every thread.
        if (local == null) {
            synchronized (AdvertisementManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new AdvertisementManager();
                }
            }
        }
        return local;
    }

    public static Integer readNullableInt(Cursor cursor, int column) {
        // The value is boxed so that NULL reads as null and stays distinct from a stored 0.
        return cursor.isNull(column) ? null : cursor.getInt(column);
    }

    public static Long readNullableLong(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getLong(column);
    }
}
