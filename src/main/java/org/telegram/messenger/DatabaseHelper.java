package org.telegram.messenger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database ("telegraph.db"): drafts, dialog categories, per-dialog flags, special
 * contacts, the main menu, download queues and the order tables of the editable menus.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    /** Tables that keep the order and visibility of one editable menu's items, by item name. */
    public static final String[] ORDER_TABLES = {
            "main_page_icons", "main_menu_quick_items", "chat_page_icons_1", "chat_page_icons_2",
            "message_options", "dialog_options", "direct_operation_icons", "direct_operation_icons_out",
            "shared_media_items", "message_multi_options", "main_page_icons2", "folder_options"
    };

    private static volatile DatabaseHelper instance;

    public static DatabaseHelper getInstance() {
        DatabaseHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (DatabaseHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DatabaseHelper(ApplicationLoader.applicationContext);
                }
            }
        }
        return localInstance;
    }

    public static SQLiteDatabase getDatabase() {
        return getInstance().getWritableDatabase();
    }

    private DatabaseHelper(Context context) {
        super(context, "telegraph.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE drafts (id INTEGER PRIMARY KEY, name TEXT, value TEXT, cat_id INTEGER, ordering INTEGER)");
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT, icon INTEGER, ordering INTEGER, tab_order INTEGER, tab_order_forward INTEGER)");
        db.execSQL("CREATE TABLE category_dialogs (cat_id INTEGER, did INTEGER, user INTEGER)");
        db.execSQL("CREATE TABLE dialogs (id INTEGER PRIMARY KEY AUTOINCREMENT, user INTEGER, did INTEGER, fav INTEGER DEFAULT 0, hidden INTEGER DEFAULT 0, lock INTEGER DEFAULT 0, block_send_message INTEGER DEFAULT 0, auto_download INTEGER DEFAULT 0, bookmark_mid INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE special_contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, user INTEGER, uid INTEGER, name TEXT, username TEXT, phone TEXT, avatar, online, offline, read_message, log)");
        db.execSQL("CREATE TABLE main_menu (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, show INTEGER, parent INTEGER DEFAULT 0, data TEXT, ordering INTEGER)");
        db.execSQL("CREATE TABLE download_manager_queue (id INTEGER PRIMARY KEY, name TEXT, schedule INTEGER, start_time INTEGER, stop_time INTEGER, start_wifi INTEGER, stop_wifi INTEGER, start_data INTEGER, stop_data INTEGER, day_of_week INTEGER, simultaneous INTEGER, ordering INTEGER)");
        for (String table : ORDER_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (name TEXT PRIMARY KEY, ordering INTEGER, show INTEGER)");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // A new database gets the default item order of every menu once it is open.
        for (String table : ORDER_TABLES) {
            Cursor c = db.rawQuery("SELECT 1 FROM " + table + " LIMIT 1", null);
            boolean empty = !c.moveToFirst();
            c.close();
            if (empty) {
                AndroidUtilities.runOnUIThread(() -> MenuOrderStore.getInstance().resetDefaults(table));
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The next free id of the table: one above its largest id, 1 for an empty table. */
    public static int getNextId(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT MAX(id) FROM " + table, null);
        try {
            return c.moveToFirst() ? c.getInt(0) + 1 : 1;
        } finally {
            c.close();
        }
    }
}
