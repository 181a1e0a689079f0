/*
 * Writes lists of records into the local SQLite tables on whichever thread runs it, in one of two
 * modes fixed by the constructor used. With the AdvertisementManager constructor it upserts each
 * AdBanner into the advertisement table and keeps the render counters of a row that already
 * exists; with the single-list constructor it upserts each AdEvent into view_request. Both modes
 * first check the advertisement_settings preferences and skip the ids the user turned off, the
 * same flags AdToggleTask writes, so a disabled item is not rewritten by a later run. An exception
 * ends the loop and is only logged.
 */
package org.telegram.advertisement.graph;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import org.telegram.messenger.AdDatabaseHelper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

import app.ads3.AdBanner;
import app.ads3.AdEvent;

public final class AdStorageTask implements Runnable {

    // 0 stores advertisements, any other value stores view requests
    public final int mode;
    /**
     * Raw list whose element type depends on mode: AdBanner for mode 0 and AdEvent otherwise; the
     * casts in run are unchecked, so a mismatched element throws ClassCastException, which is
     * caught and logged.
     */
    public final List ads;

    /**
     * Selects the view-request mode (1).
     */
    public AdStorageTask(List ads) {
        this.mode = 1;
        this.ads = ads;
    }

    /**
     * Selects the advertisement mode (0).
     */
    public AdStorageTask(AdvertisementManager advertisementManager, List ads2) {
        this.mode = 0;
        this.ads = ads2;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                try {
                    List ads = this.ads;
                    SQLiteDatabase database = AdDatabaseHelper.getDatabase();
                    // One ContentValues is reused for every ad and cleared at the top of each
                    // iteration, so no column from the previous ad leaks into the next row.
                    ContentValues values = new ContentValues();
                    // Preference mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0);
                    for (AdBanner ad : (List<AdBanner>) ads) {
                        // Ads the user disabled are skipped entirely, so their stored row,
                        // including the exp value AdToggleTask set, is left as it is.
                        if (preferences.getBoolean("disabled_" + ad.getId(), false)) {
                            continue;
                        }
                        // Used as a flag: 1 means the render statistics come from the banner
                        // itself, 0 means they were copied from the stored row.
                        int useDefaults;
                        values.clear();
                        values.put("id", ad.getId());
                        values.put("secret", ad.getSecret());
                        values.put("title", ad.getTitle());
                        values.put("text", ad.getText());
                        // Empty and null strings both become SQL NULL, so each optional text
                        // column has a single form for an absent value.
                        if (TextUtils.isEmpty(ad.getInfo())) {
                            values.putNull("info");
                        } else {
                            values.put("info", ad.getInfo());
                        }
                        if (TextUtils.isEmpty(ad.getColor())) {
                            values.putNull("color");
                        } else {
                            values.put("color", ad.getColor());
                        }
                        if (TextUtils.isEmpty(ad.getAvatar())) {
                            values.putNull("avatar");
                        } else {
                            values.put("avatar", ad.getAvatar());
                        }
                        if (TextUtils.isEmpty(ad.getBack())) {
                            values.putNull("back");
                        } else {
                            values.put("back", ad.getBack());
                        }
                        if (TextUtils.isEmpty(ad.getLand())) {
                            values.putNull("land");
                        } else {
                            values.put("land", ad.getLand());
                        }
                        if (TextUtils.isEmpty(ad.getLabel())) {
                            values.putNull("lbl");
                        } else {
                            values.put("lbl", ad.getLabel());
                        }
                        // Boxed numeric fields are stored as NULL when unset rather than as 0.
                        if (ad.getDuration() == null) {
                            values.putNull("dur");
                        } else {
                            values.put("dur", ad.getDuration());
                        }
                        if (ad.getRender() == null) {
                            values.putNull("render");
                        } else {
                            values.put("render", ad.getRender());
                        }
                        if (ad.getGoogleAd() == null) {
                            values.putNull("google_ad");
                        } else {
                            values.put("google_ad", ad.getGoogleAd());
                        }
                        if (ad.getRemoveOnClick() == null) {
                            values.putNull("remove_on_click");
                        } else {
                            values.put("remove_on_click", ad.getRemoveOnClick());
                        }
                        // The lists column is never NULL: an empty collection becomes the empty
                        // string, and any other becomes its elements joined by commas, e.g.
                        // elements 4 and 9 give "4,9".
                        if (ad.getLists().isEmpty()) {
                            values.put("lists", "");
                        } else {
                            values.put("lists", TextUtils.join(",", ad.getLists()));
                        }
                        if (TextUtils.isEmpty(ad.getTLink())) {
                            values.putNull("t_link");
                        } else {
                            values.put("t_link", ad.getTLink());
                        }
                        if (TextUtils.isEmpty(ad.getTLinkRender())) {
                            values.putNull("t_link_render");
                        } else {
                            values.put("t_link_render", ad.getTLinkRender());
                        }
                        if (TextUtils.isEmpty(ad.getTLinkLand())) {
                            values.putNull("t_link_land");
                        } else {
                            values.put("t_link_land", ad.getTLinkLand());
                        }
                        if (TextUtils.isEmpty(ad.getTLinkClick())) {
                            values.putNull("t_link_click");
                        } else {
                            values.put("t_link_click", ad.getTLinkClick());
                        }
                        if (TextUtils.isEmpty(ad.getChlRender())) {
                            values.putNull("chl_render");
                        } else {
                            values.put("chl_render", ad.getChlRender());
                        }
                        if (TextUtils.isEmpty(ad.getChlLand())) {
                            values.putNull("chl_land");
                        } else {
                            values.put("chl_land", ad.getChlLand());
                        }
                        if (TextUtils.isEmpty(ad.getChlClick())) {
                            values.putNull("chl_click");
                        } else {
                            values.put("chl_click", ad.getChlClick());
                        }
                        if (TextUtils.isEmpty(ad.getAction())) {
                            values.putNull("act");
                        } else {
                            values.put("act", ad.getAction());
                        }
                        // The four apk columns are set to NULL on every write, whatever the banner
                        // holds.
                        values.putNull("apk_pkg");
                        values.putNull("apk_url");
                        values.putNull("apk_v");
                        values.putNull("apk_chs");
                        if (ad.getStart() == null) {
                            values.putNull("start");
                        } else {
                            values.put("start", ad.getStart());
                        }
                        if (ad.getExpiry() == null) {
                            values.putNull("exp");
                        } else {
                            values.put("exp", ad.getExpiry());
                        }
                        // Reads just the three statistics columns of any existing row with this
                        // id; the id is bound as a string argument.
                        Cursor cursor = database.query("advertisement", new String[]{"rendered", "last_render_date", "date_added"}, "id = ?", new String[]{"" + ad.getId()}, null, null, null);
                        boolean found = cursor.moveToFirst();
                        // keep the stored render statistics if the row already exists
                        if (found) {
                            try {
                                // If any of the three reads throws, useDefaults becomes 1 and the
                                // banner's own values below overwrite whatever was already put for
                                // these keys.
                                values.put("rendered", AdvertisementManager.readNullableInt(cursor, cursor.getColumnIndex("rendered")));
                                values.put("last_render_date", AdvertisementManager.readNullableLong(cursor, cursor.getColumnIndex("last_render_date")));
                                values.put("date_added", AdvertisementManager.readNullableLong(cursor, cursor.getColumnIndex("date_added")));
                                useDefaults = 0;
                            } catch (Exception e) {
                                useDefaults = 1;
                            }
                        } else {
                            useDefaults = 1;
                        }
                        // Closed before the replace, whether or not a row was found.
                        cursor.close();
                        if (useDefaults != 0) {
                            // markRendered runs only for new rows or rows whose statistics could
                            // not be read, and then supplies all three statistics columns.
                            ad.markRendered();
                            values.put("rendered", ad.getRendered());
                            values.put("last_render_date", ad.getRenderedDate());
                            values.put("date_added", ad.getDateAdded());
                        }
                        // SQLiteDatabase.replace issues INSERT OR REPLACE, so a row that conflicts
                        // on a unique column such as id is replaced instead of the insert failing.
                        database.replace("advertisement", null, values);
                    }
                    return;
                } catch (Exception e) {
                    FileLog.e(e);
                    return;
                }
            default:
                try {
                    List list2 = this.ads;
                    SQLiteDatabase database = AdDatabaseHelper.getDatabase();
                    ContentValues contentValues = new ContentValues();
                    SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0);
                    for (AdEvent viewRequest : (List<AdEvent>) list2) {
                        // Uses the separate view_disabled_ prefix, so an ad and a view request
                        // with the same numeric id do not share one switch.
                        if (sharedPreferences.getBoolean("view_disabled_" + viewRequest.getId(), false)) {
                            continue;
                        }
                        contentValues.clear();
                        contentValues.put("id", viewRequest.getId());
                        if (viewRequest.getCount() == null) {
                            contentValues.putNull("cnt");
                        } else {
                            contentValues.put("cnt", viewRequest.getCount());
                        }
                        if (viewRequest.getShowView() == null) {
                            contentValues.putNull("sview");
                        } else {
                            contentValues.put("sview", viewRequest.getShowView());
                        }
                        // msg is stored as given, with none of the empty checks the optional
                        // columns get.
                        contentValues.put("msg", viewRequest.getMessage());
                        if (TextUtils.isEmpty(viewRequest.getTrack())) {
                            contentValues.putNull("track");
                        } else {
                            contentValues.put("track", viewRequest.getTrack());
                        }
                        if (viewRequest.getStart() == null) {
                            contentValues.putNull("start");
                        } else {
                            contentValues.put("start", viewRequest.getStart());
                        }
                        if (viewRequest.getExpiry() == null) {
                            contentValues.putNull("exp");
                        } else {
                            contentValues.put("exp", viewRequest.getExpiry());
                        }
                        // Every write resets done to 0, so re-sending a request whose row already
                        // had done set makes it pending again.
                        contentValues.put("done", 0);
                        database.replace("view_request", null, contentValues);
                    }
                    return;
                } catch (Exception e) {
                    FileLog.e(e);
                    return;
                }
        }
    }
}
