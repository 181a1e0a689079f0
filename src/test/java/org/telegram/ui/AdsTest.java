/*
 * Robolectric tests of the ad layer, driven by a remote config that RemoteConfigManager reads from
 * the JSON file named by the "remote.config" system property. They cover the settings per ad type,
 * the show decision with its daily counters and error cooldowns, and the weighted house
 * placeholder. They also cover the placeholder with house ads off, analytics placement names, and
 * which screens ask for an ad. @Before launches the app, syncs the config, waits for the stage
 * queue and clears the recorded analytics; @After removes the property again. Results are read
 * from FirebaseAnalytics' loggedEvents and loggedParams, indexed in the order the events were
 * logged.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.ui.Components.TopPanelLayout;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.AdManager;
import ads2.InterstitialState;
import app.ads.AdConfigManager;
import app.ads.AdSettings;
import app.ads.ListAdSettings;
import app.components.AdAnalytics;
import app.media.trim.MediaHelper;

import org.telegram.advertisement.standard.StandardAdView;

/** The remote ad config and its caps, the house placeholders, ad analytics, the hub's interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static FirebaseAnalytics analytics() {
        // Every test reads and clears the lists recorded on this instance.
        return FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext);
    }

    /** The remote config that the config server stand-in answers (src/test/resources/remote-config-example.json). */
    @Before
    public void remoteConfig() throws Exception {
        // The property is set before the sync, which reads the file it names.
        System.setProperty("remote.config", new File("src/test/resources/remote-config-example.json").getAbsolutePath());
        Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        RemoteConfigManager.getInstance().syncRemoteConfig();
        // The sync's work is waited for by posting a task behind it on stageQueue and blocking
        // until that task runs, for at most 10 s.
        CountDownLatch done = new CountDownLatch(1);
        Utilities.stageQueue.postRunnable(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Events from launch and sync are cleared, so index 0 below is a test's own first event.
        analytics().loggedEvents.clear();
        analytics().loggedParams.clear();
    }

    @After
    public void noRemoteConfig() {
        System.clearProperty("remote.config");
    }

    @Test
    public void remoteAdConfigOverwritesOnlyTheKeysItHas() {
        AdSettings interstitial = AdConfigManager.getSettings(1);
        // Type 1's gaps, daily limit and places all come from the config.
        assertEquals(30, interstitial.errorGap);
        assertEquals(60, interstitial.displayGap);
        assertEquals(2, interstitial.dailyLimit);
        // places is a bit set: 8 | 128 is 136.
        assertEquals(8 | 128, interstitial.places);
        // Type 9 comes back as ListAdSettings, with the spacing fields for ads inside a list.
        ListAdSettings dialogs = (ListAdSettings) AdConfigManager.getSettings(9);
        assertEquals(7, dialogs.itemsGap);
        assertEquals(3, dialogs.itemsFirst);
        assertEquals(2, dialogs.minListItems);
        assertEquals(0.5f, AdConfigManager.getSettings(10).probability, 0f);
        // Type 2 has no entry, so getSettings gives null rather than defaults.
        assertNull(AdConfigManager.getSettings(2));
        // The config also sets the analytics user property experiment_id.
        assertEquals("exp_a", analytics().userProperties.get("experiment_id"));
    }

    @Test
    public void showDecisionCapsAndCooldowns() {
        int account = UserConfig.selectedAccount;
        SharedPreferences prefs = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_helper", Context.MODE_PRIVATE);
        // Counts and times left by earlier tests are cleared, so the counts start at 0.
        prefs.edit().clear().commit();
        // the licence check refuses, so no type may show, whatever its caps say
        assertEquals(0, MediaHelper.getAdShowDecision(1, account, false));
        assertEquals(0, MediaHelper.getAdShowDecision(4, account, false));
        assertEquals(0, MediaHelper.getAdConfigValue(0, account));
        // shows are counted per type and day under the keys the decision reads
        MediaHelper.recordAdShown(1);
        MediaHelper.recordAdShown(1);
        assertEquals(2, prefs.getInt("daily_show_count1", 0));
        assertTrue(prefs.getLong("last_show_time1", 0) > 0);
        assertEquals(0, MediaHelper.getAdShowDecision(1, account, false));
        // an error holds its type back for error_gap minutes; a gap of 0 and a type with no rules never
        assertFalse(MediaHelper.isInErrorCooldown(1));
        MediaHelper.recordError(1);
        assertTrue(MediaHelper.isInErrorCooldown(1));
        // An error stamped 31 minutes ago is past type 1's 30-minute errorGap, so the cooldown has
        // ended.
        prefs.edit().putLong("has_error_1", System.currentTimeMillis() - 31 * 60000L).commit();
        assertFalse(MediaHelper.isInErrorCooldown(1));
        MediaHelper.recordError(10);
        assertFalse(MediaHelper.isInErrorCooldown(10));
        MediaHelper.recordError(2);
        assertFalse(MediaHelper.isInErrorCooldown(2));
    }

    @Test
    public void theTopPanelBannerShowsTheHousePlaceholderPickedByWeight() {
        // This is the activity that @Before launched.
        Context context = LaunchActivity.instance;
        // The screen's panel and banner fields are set directly and the banner is added to the
        // panel, without opening the screen.
        x60 screen = new x60();
        screen.u1 = new TopPanelLayout(context);
        screen.c4 = new z40(context, screen);
        screen.u1.addView(screen.c4);
        // no network fills the banner: the house placeholder from the remote list shows instead
        screen.c4.loadAd();
        assertEquals(View.VISIBLE, screen.c4.placeholderView.getVisibility());
        assertEquals(View.GONE, screen.c4.adContainer.getVisibility());
        // weights 0 and 100 (an entry of another "ver" is dropped): the second entry is picked
        assertEquals("House Group", screen.c4.placeholderView.titleView.getText().toString());
        assertEquals(LocaleController.getString(R.string.OpenGroup2, null), screen.c4.placeholderView.subtitleView.getText().toString());
        assertEquals("ad_placeholder_show", analytics().loggedEvents.get(0));
        // The picked entry's id is sent as the string "8".
        assertEquals("8", analytics().loggedParams.get(0).getString("placeholder_id"));
        // A click logs a second event after the show event.
        screen.c4.placeholderView.performClick();
        assertEquals("ad_placeholder_click", analytics().loggedEvents.get(1));
    }

    @Test
    public void withHouseAdsSwitchedOffThePlaceholderIsAFixedRowThatOpensNothing() throws Exception {
        File off = File.createTempFile("remote", ".json");
        off.deleteOnExit();
        // A config that holds only ad_placeholder_enable set to 0.
        java.nio.file.Files.write(off.toPath(), "{\"ad_placeholder_enable\": 0}".getBytes());
        System.setProperty("remote.config", off.getAbsolutePath());
        RemoteConfigManager.getInstance().syncRemoteConfig();
        app.ads.AdPlaceholderView row = new app.ads.AdPlaceholderView(LaunchActivity.instance);
        // With that config the row shows fixed texts and gets no click listener.
        row.refresh();
        assertEquals(LocaleController.getString(R.string.GraphAdvertisement, null), row.titleView.getText().toString());
        assertEquals(LocaleController.getString(R.string.NoResult, null), row.subtitleView.getText().toString());
        assertFalse(row.hasOnClickListeners());
        row.sendShowEvent();
        assertTrue(analytics().loggedEvents.isEmpty());
    }

    @Test
    public void adAnalyticsNamePlacementsBySingleFlags() {
        // One flag per call names the placement: 8 gives "interstitial_graph_settings", and 4096
        // with "banner" gives "banner_contact_changes".
        AdAnalytics.logAdLoadRequest(8, "interstitial");
        AdAnalytics.logAdLoadResult("banner", 4096, 3, "No fill", false);
        // 8 | 4 holds two flags, so this event carries no placement; it carries no error_code
        // either.
        AdAnalytics.logAdShowResult(8 | 4, "interstitial", "network", null, true, 0);
        Bundle request = analytics().loggedParams.get(0);
        assertEquals("ad_load_request", analytics().loggedEvents.get(0));
        assertEquals("interstitial_graph_settings", request.getString("placement"));
        Bundle failed = analytics().loggedParams.get(1);
        assertEquals("banner_contact_changes", failed.getString("placement"));
        // success is logged as an int: 0 for the false passed above.
        assertEquals(0, failed.getInt("success"));
        assertEquals(3, failed.getInt("error_code"));
        Bundle shown = analytics().loggedParams.get(2);
        assertFalse(shown.containsKey("placement"));
        assertEquals("network", shown.getString("ad_source"));
        assertFalse(shown.containsKey("error_code"));
    }

    @Test
    public void theContactChangesBannerShowsNothingWhenNoNetworkFills() throws Exception {
        // This action makes the launch end on ContactChangesActivity, which the next line checks.
        Start.launch(Start.launcher(), new Intent("com.tmessages.opentrackerservice"));
        assertTrue(LaunchActivity.getLastFragment() instanceof ContactChangesActivity);
        StandardAdView banner = null;
        android.view.ViewGroup root = (android.view.ViewGroup) LaunchActivity.getLastFragment().getFragmentView();
        // The banner is looked for among the root's direct children only; the last match is kept.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof StandardAdView) banner = (StandardAdView) root.getChildAt(i);
        }
        // Drained so the failed load can hide the banner before it is checked.
        Start.idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(Start.texts(LaunchActivity.instance).contains(LocaleController.getString(R.string.GraphAdvertisement, null)));
    }

    @Test
    public void theSettingsHubAsksForItsInterstitialAndNoNetworkAdLoads() {
        assertTrue(LaunchActivity.getLastFragment() instanceof TelegraphSettingsActivity);
        TelegraphSettingsActivity hub = (TelegraphSettingsActivity) LaunchActivity.getLastFragment();
        // onResume is called directly, and the hub then holds place 8 for its interstitial.
        hub.onResume();
        assertEquals(8, hub.interstitialAdPlace);
        InterstitialState state = (InterstitialState) AdManager.getInstance().state;
        // Nothing is loading or loaded, and no load request was logged.
        assertFalse(state.isLoading);
        assertFalse(state.isLoaded);
        assertFalse(analytics().loggedEvents.contains("ad_load_request"));
        // Showing with nothing loaded logs no show result.
        AdManager.getInstance().showInterstitial(LaunchActivity.instance, UserConfig.selectedAccount, 8);
        assertFalse(analytics().loggedEvents.contains("ad_show_result"));
    }

    /** The config's places hold the favourites bit (128), not the categories bit (4); a screen that asks counts a visit. */
    @Test
    public void onlyTheScreenWhosePlacementTheConfigHoldsAsksForItsAd() {
        SharedPreferences counters = ApplicationLoader.applicationContext.getSharedPreferences("ad_counters", Context.MODE_PRIVATE);
        // Visits are counted in "ad_counters" under count_1000_ followed by the account number.
        String visits = "count_1000_" + UserConfig.selectedAccount;
        LaunchActivity activity = LaunchActivity.instance;
        for (int item : new int[] {R.string.FavoriteMessages, R.string.DialogCategories}) {
            // The menu key opens the side menu, and each item is then tapped by its label.
            activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            Start.idle();
            assertTrue(Start.tap(activity, LocaleController.getString(item, null)));
            // The count is still 1 after the second item: the favourites screen counted a visit
            // and the categories screen, whose bit the config lacks, did not.
            assertEquals(1, counters.getInt(visits, 0));
        }
        // The loop ends on the categories screen, so its tap did open it.
        assertTrue(LaunchActivity.getLastFragment() instanceof CategoriesActivity);
    }
}
