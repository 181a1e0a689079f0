package org.telegram.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database ("telegraph.db"): drafts, dialog categories, per-dialog flags, special
 * contacts, the main menu, download queues and the order tables of the editable menus.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes Android call onUpgrade, which as shown changes nothing.
     */
    private static final int DB_VERSION = 1;

    /** Tables that keep the order and visibility of one editable menu's items, by item name. */
    public static final String[] ORDER_TABLES = {
            "main_page_icons", "main_menu_quick_items", "chat_page_icons_1", "chat_page_icons_2",
            "message_options", "dialog_options", "direct_operation_icons", "direct_operation_icons_out",
            "shared_media_items", "message_multi_options", "main_page_icons2", "folder_options"
    };

    /**
     * volatile, so the double-checked getInstance never hands out a half-built helper.
     */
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
        // The open must come first: onCreate and onOpen run on the first open, and onOpen is what
        // fills pendingDefaults.
        SQLiteDatabase db = getInstance().getWritableDatabase();
        // Order tables found empty while opening get their defaults now, before the first reader.
        String[] tables;
        // The list is taken and cleared in one step under the lock, so each queued table is reset
        // by one caller only.
        synchronized (pendingDefaults) {
            tables = pendingDefaults.toArray(new String[0]);
            pendingDefaults.clear();
        }
        for (String table : tables) {
            // Runs outside the lock, so the list is not held while resetDefaults works.
            MenuOrderStore.getInstance().resetDefaults(table);
        }
        return db;
    }

    private static final java.util.ArrayList<String> pendingDefaults = new java.util.ArrayList<>();

    private DatabaseHelper(Context context) {
        // One database file for the whole app, shared by all accounts.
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
        // main_menu must exist before fillDefaultMenu inserts into it.
        fillDefaultMenu(db);
        db.execSQL("CREATE TABLE download_manager_queue (id INTEGER PRIMARY KEY, name TEXT, schedule INTEGER, start_time INTEGER, stop_time INTEGER, start_wifi INTEGER, stop_wifi INTEGER, start_data INTEGER, stop_data INTEGER, day_of_week INTEGER, simultaneous INTEGER, ordering INTEGER)");
        // queue 1, the main queue, stands from the start, with the defaults that createQueue writes
        db.execSQL("INSERT INTO download_manager_queue (id, name, schedule, start_time, stop_time, start_wifi, stop_wifi, start_data, stop_data, day_of_week, simultaneous, ordering) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, LocaleController.getString("DownloadManagerQueue", R.string.DownloadManagerQueue) + " 1", 0, 2 * 60, 8 * 60, 0, 0, 0, 0, 0b1111111, 1, 1});
        // These tables start empty; onOpen, which follows onCreate, queues each of them for its
        // defaults.
        for (String table : ORDER_TABLES) {
            // name is UNIQUE, so an item appears at most once per menu, and inserting a duplicate
            // name fails.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, ordering INTEGER, show INTEGER)");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // A new database gets the default item order of every menu once it is open (getDatabase).
        for (String table : ORDER_TABLES) {
            // LIMIT 1, because only whether any row exists matters.
            Cursor c = db.rawQuery("SELECT 1 FROM " + table + " LIMIT 1", null);
            boolean empty = !c.moveToFirst();
            c.close();
            // An older database whose table was emptied also counts, so it gets the defaults again
            // on the next open.
            if (empty) {
                synchronized (pendingDefaults) {
                    pendingDefaults.add(table);
                }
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
            // An empty table still gives one row holding NULL, which getInt reads as 0. Ids need
            // not be dense: ids 1, 2 and 5 give 6.
            return c.moveToFirst() ? c.getInt(0) + 1 : 1;
        } finally {
            c.close();
        }
    }

    /**
     * The default rows of main_menu: {id, name, type, show, parent}. Type 0 is a built-in item
     * named by its key, type 4 a folder (its children name it as parent). The settings item cannot
     * be switched off; the first folder holds the app's own screens, the second starts empty and
     * hidden.
     */
    private static final Object[][] DEFAULT_MENU = {
            {1, "settings_telegraph", 0, 1, 0},
            {2, "telegraph-folder1", 4, 1, 0},
            {3, "categories", 0, 1, 2},
            {4, "favorite_messages", 0, 1, 2},
            {5, "contact_changes", 0, 1, 2},
            {6, "download_manager", 0, 1, 2},
            {7, "telegraph-folder2", 4, 0, 0},
    };

    /** Writes the default main menu into an empty main_menu table. */
    public static void fillDefaultMenu(SQLiteDatabase db) {
        // One ContentValues is reused; every row puts all seven columns, so nothing is left over
        // from the row before.
        ContentValues values = new ContentValues();
        for (int i = 0; i < DEFAULT_MENU.length; i++) {
            Object[] row = DEFAULT_MENU[i];
            // Values are read by position {id, name, type, show, parent}; a row of another shape
            // fails the cast.
            values.put("id", (Integer) row[0]);
            values.put("name", (String) row[1]);
            values.put("type", (Integer) row[2]);
            values.put("show", (Integer) row[3]);
            values.put("parent", (Integer) row[4]);
            values.put("data", "");
            // ordering follows the array, 0 to 6, so the row order of DEFAULT_MENU is the menu's
            // order.
            values.put("ordering", i);
            db.insert("main_menu", null, values);
        }
    }
}
