/*
 * Robolectric tests of the app's own ads: one stores the downloaded list with AdStorageTask,
 * switches an ad off and on, and reads the stored advertisement rows back; the other binds
 * AdItemView rows and reads their texts. The storage test shares the AdDatabaseHelper table and
 * the "advertisement_settings" preferences with the app, so it clears both after launch. The
 * toggle sets a disabled_<id> key there while the ad is off and removes it when the ad is on
 * again. Each later store leaves that ad's exp at 0 while the key is set.
 */
package org.telegram.advertisement.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.AdDatabaseHelper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads3.AdBanner;

/** The app's own ads are stored by AdDatabaseHelper and one switched off stays off. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest {

    private static AdBanner ad(int id, String title, ArrayList<String> lists) {
        // A null googleAd makes this the plain own-ad form that the storage test uses.
        return ad(id, title, lists, null);
    }

    private static AdBanner ad(int id, String title, ArrayList<String> lists, Integer googleAd) {
        // Only id, title, lists and googleAd vary; the second argument is "s" plus the id, and the
        // 4000000000000L passed here is the value exp(id) reads back after a store.
        return new AdBanner(id, "s" + id, title, "text", null, "#ff0000", null, null, null, null, 600, 1, googleAd,
                false, lists, null, null, null, null, null, null, null, null, null, 1L, 4000000000000L, null, null, null);
    }

    /** The list as the ad server sends it, each time the app downloads it. */
    private static List<AdBanner> download() {
        // New objects on every call, so each store gets the list as it arrives: 41 with lists "a"
        // and "b", 42 with none.
        return Arrays.asList(ad(41, "First", new ArrayList<>(Arrays.asList("a", "b"))), ad(42, "Second", new ArrayList<>()));
    }

    private static long exp(int id) {
        // The assertion below fails the test when no row with that id was stored, rather than
        // returning a default.
        try (Cursor cursor = AdDatabaseHelper.getDatabase().query("advertisement", new String[]{"exp"}, "id = ?", new String[]{"" + id}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    @Test
    public void anAdSwitchedOffStaysOffWhenTheListIsStoredAgain() throws Exception {
        Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        // The app is launched first; these clears then start each run with no disabled keys and no
        // stored rows.
        ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0).edit().clear().commit();
        AdDatabaseHelper.getDatabase().delete("advertisement", null, null);

        // With nothing switched off, both ads are stored with the exp from the download.
        new AdStorageTask(AdvertisementManager.getInstance(), download()).run();
        assertEquals(4000000000000L, exp(41));
        try (Cursor cursor = AdDatabaseHelper.getDatabase().query("advertisement", new String[]{"lists", "rendered"}, "id = 41", null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The lists are joined with commas into one column, so ["a", "b"] is stored as "a,b".
            assertEquals("a,b", cursor.getString(0));
            // A freshly stored ad has rendered 0.
            assertEquals(0, cursor.getInt(1));
        }

        // switched off from the ad's toggle (run on the UI thread)
        MediaController.applyToggle(41, false);
        // The toggle's work is posted to the main looper, so the looper is drained before exp and
        // the key are read.
        Start.idle();
        assertEquals(0, exp(41));
        assertTrue(ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0).getBoolean("disabled_41", false));

        // the next start downloads and stores the list again: the ad switched off is left off
        new AdStorageTask(AdvertisementManager.getInstance(), download()).run();
        // The download carries 4000000000000L for 41 again, yet the row keeps 0 while disabled_41
        // is set; 42 was never switched off and gets the downloaded value.
        assertEquals(0, exp(41));
        assertEquals(4000000000000L, exp(42));

        // switched on again, the next stored list brings it back
        new AdToggleTask(true, 41).run();
        // Switching on removes the key rather than writing false.
        assertFalse(ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0).contains("disabled_41"));
        new AdStorageTask(AdvertisementManager.getInstance(), download()).run();
        assertEquals(4000000000000L, exp(41));
    }

    @Test
    public void theAdRowShowsTheOwnAdOrTheNetworkWording() throws Exception {
        Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        AdItemView row = new AdItemView(ApplicationLoader.applicationContext);
        // An own ad (googleAd null) shows its own title and text, a label of "1" and the
        // recommended view.
        row.bind(ad(41, "First", new ArrayList<>()), false);
        assertEquals("First", row.titleView.getText().toString());
        assertEquals("text", row.bodyView.getText().toString());
        assertEquals("1", row.labelView.getText().toString());
        assertEquals(android.view.View.VISIBLE, row.recommendedView.getVisibility());
        // google_ad 2 and 3 stand for a network video, any other non-zero value for an interstitial
        row.bind(ad(43, "Video", new ArrayList<>(), 2), false);
        // With google ad 2 the row ignores the ad's title and text and shows the app name and the
        // video wording instead.
        assertEquals(LocaleController.getString(R.string.AppName, null), row.titleView.getText().toString());
        assertEquals(LocaleController.getString(R.string.AdvertisementVideo, null), row.bodyView.getText().toString());
        assertEquals("Sponsored", row.labelView.getText().toString());
        row.bind(ad(44, "Other", new ArrayList<>(), 5), true);
        // With 5 and a second argument of true, the body carries the interstitial wording and the
        // label is gone.
        assertEquals(LocaleController.getString(R.string.AdvertisementInterstitial, null), row.bodyView.getText().toString());
        assertEquals(android.view.View.GONE, row.labelView.getVisibility());
    }
}
