package org.telegram.messenger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the app's own ads ("advertisement.db"): the ads downloaded from the ad server
 * (table advertisement, one row per ad id; exp 0 marks an ad switched off) and the view requests
 * (table view_request).
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * A schema change needs a higher version and onUpgrade code; onCreate runs only when the file
     * is new.
     */
    private static final int DB_VERSION = 1;

    private static volatile AdDatabaseHelper instance;

    public static AdDatabaseHelper getInstance() {
        AdDatabaseHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (AdDatabaseHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    // The application context is used, so the helper holds no activity.
                    instance = localInstance = new AdDatabaseHelper(ApplicationLoader.applicationContext);
                }
            }
        }
        return localInstance;
    }

    public static SQLiteDatabase getDatabase() {
        // The first call opens or creates the file; SQLiteOpenHelper keeps the handle for later
        // calls.
        return getInstance().getWritableDatabase();
    }

    private AdDatabaseHelper(Context context) {
        super(context, "advertisement.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the INTEGER PRIMARY KEY, and so is the rowid; a plain insert of an existing id
        // fails.
        db.execSQL("CREATE TABLE advertisement (id INTEGER PRIMARY KEY, secret TEXT, title TEXT, text TEXT, info TEXT,"
                + " color TEXT, avatar TEXT, back TEXT, land TEXT, lbl TEXT, dur INTEGER, render TEXT, google_ad INTEGER,"
                + " remove_on_click INTEGER, lists TEXT, t_link TEXT, t_link_render TEXT, t_link_land TEXT, t_link_click TEXT,"
                + " chl_render TEXT, chl_land TEXT, chl_click TEXT, act TEXT, apk_pkg TEXT, apk_url TEXT, apk_v INTEGER,"
                + " apk_chs TEXT, start INTEGER, exp INTEGER, rendered INTEGER, last_render_date INTEGER, date_added INTEGER)");
        db.execSQL("CREATE TABLE view_request (id INTEGER PRIMARY KEY, cnt INTEGER, sview INTEGER, msg TEXT, track TEXT,"
                + " start INTEGER, exp INTEGER, done INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
