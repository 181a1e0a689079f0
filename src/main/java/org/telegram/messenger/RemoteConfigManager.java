/*
 * Keeps one lazily created holder of remote settings for the app, built from a map of default
 * values and read through typed getters. syncRemoteConfig chooses between two fetch paths using an
 * "rc_updated" flag in the "telegraph" preferences, which markUpdated sets and the sync then
 * removes. On success, either path ends by posting onConfigReady to Utilities.stageQueue, which
 * reloads AdConfigManager. The getters read from the same store that the defaults map was passed
 * to, whether or not a fetch has finished.
 */
package org.telegram.messenger;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import async.tasks.core.api.result.RemoteConfigValue;

import com.google.firebase.remoteconfig.com4;
import com.google.firebase.remoteconfig.lpt1;

import java.util.HashMap;

public class RemoteConfigManager {
    
    /**
     * Set by getInstance on its first call and returned on every later call.
     */
    private static RemoteConfigManager instance = null;
    private com4 remoteConfig;
    
    // Default values used until a remote config has been fetched
    private static java.util.Map<String, Object> defaults = new HashMap<String, Object>() {{
        
        
        put("tph_last_version_min_api", 16);
        put("tph_last_version_code", 0);
        put("tph_last_version_description", "");
        put("tph_last_version_intent_uri", "");
        put("tph_force_update_version", 0);
        
        // These string defaults are stored Base64-encoded, so callers are expected to read them
        // through getDecodedString.
        put("tph_invite_link", "aHR0cHM6Ly90Lm1lL0dseXBl");
        put("tph_support_email", "dGVsZWdyYXBoLmFwcC5pbmZvQGdtYWlsLmNvbQ==");
        put("tph_live_bot", "YXBwX3RlbGVncmFwaF9saXZlX2JvdA==");
        put("tph_app_bot", "YXBwX3RlbGVncmFwaF9ib3Q=");
        put("tph_app_ch", "R2x5cGU=");
        put("tph_other_ch", "ZnJlZV90ZWxlZ3JhcGg=");
        put("tph_tut_ch", "YXBwX3RlbGVncmFwaF90dXRvcmlhbA==");
        
        put("devfa", "TW9kaWZpZWQgQnkgU0FFRURTdGFydg==");
        put("deven", "TW9kaWZpZWQgQnkgU0FFRURTdGFydg==");
        put("translators",
                "8J+HuvCfh78gVXpiZWs6IEBNcl9LYXNpbW92CvCfh7fwn4e6IFJ1c3NpYW46IEBHcmFwaFJ1cwrwn4eq8J+HuCBTcGFuaXNoOiBAQW50cmFuaXgK" +
                        "8J+Hp/Cfh7cgUG9ydHVndWVzZTogQE1yTm9ib2R5REsgJiBMdWNpbwrwn4eu8J+HuSBJdGFsaWFuOiBATHVjZW50Vwrwn4e58J+HtyBUdXJraXNoOiBA" +
                        "c3VhdHNhcmlvZ2x1CvCfh67wn4e2IEFyYWJpYzogQFh4X1g0CvCfh6jwn4ezIENoaW5lc2U6IEBzNTIwegrwn4e18J+HsCBVcmR1OiBAVXJkdVRyYW5z" +
                        "bGF0b3I=");
        
        // Binary literal with its low twelve bits set, which equals 4095.
        put("tph_int_places", 0b0111111111111);
        
        put("tph_main_ad_type", 0);
        put("tph_main_ad_time", 10);
        put("tph_advertisement_gap", 30);
        put("tph_gift", 0);
        
        put("tph_addur", 15);
        put("tph_aderror", 5);
        
        put("tph_adgap_10", 60);
        put("tph_adgap_1000", 480);
        put("tph_adgap_100", -1);
        put("tph_addur_100", 15);
        put("tph_adgap_110", 0);
        put("tph_addur_110", 0);
        put("tph_adgap_120", 0);
        put("tph_addur_120", 0);
        put("tph_adgap_130", 0);
        put("tph_addur_130", 0);
        put("tph_adgap_140", 0);
        put("tph_addur_140", 0);
        put("tph_adgap_150", 0);
        put("tph_addur_150", 0);
        
        put("tph_admob", "");
        put("tph_ad_gift", "");
        put("tph_ad_all", "");
        put("tph_ad_usr", "");
        put("tph_ad_chl", "");
        put("tph_ad_grp", "");
        put("tph_ad_other", "");
        put("tph_ad_1000", "");
        put("tph_ad_std_100", "");
        put("tph_ad_std_110", "");
        put("tph_ad_std_120", "");
        put("tph_ad_std_130", "");
        put("tph_ad_std_140", "");
        put("tph_ad_std_150", "");
        put("tph_ad_std_bot", "");
        put("tph_ad_std_usr", "");
        put("tph_ad_std_grp", "");
        put("tph_ad_std_chl", "");
    }};
    
    /**
     * Runs from getInstance; the defaults map is passed in last, after the settings object built
     * from lpt1.con.
     */
    RemoteConfigManager() {
        remoteConfig = com4.g();
        remoteConfig.s(new lpt1.con().c());
        remoteConfig.t(defaults);
    }
    
    public static RemoteConfigManager getInstance() {
        // Lazy creation: the instance is only built the first time it is asked for.
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }
    
    private void fetchConfig() {
        try {
            // First step of the two-step path; on success onFetchResult starts the second step
            // before anyone is notified.
            remoteConfig.d(0L).addCompletionListener(this::onFetchResult);
        } catch (Exception ex) {
            FileLog.e(ex);
        }
    }
    
    private void fetchConfigAsync() {
        try {
            remoteConfig.e().addCompletionListener(this::onConfigUpdated);
        } catch (Exception ex) {
            FileLog.e(ex);
        }
    }
    
    private void onFetchResult(RemoteConfigValue task) {
        // A failed task ends the chain here, so onConfigReady does not run for this attempt.
        if (task.isSuccessful()) {
            remoteConfig.b().addCompletionListener(this::onConfigActivated);
        }
    }
    
    private void onConfigUpdated(RemoteConfigValue task) {
        if (task.isSuccessful()) {
            // Posted to stageQueue instead of being run inside the listener, so the ad reload runs
            // on that queue's thread.
            Utilities.stageQueue.postRunnable(this::onConfigReady);
        }
    }
    
    private void onConfigActivated(RemoteConfigValue task) {
        if (task.isSuccessful()) {
            Utilities.stageQueue.postRunnable(this::onConfigReady);
        }
    }
    
    private void onConfigReady() {
        // The fetched config is active: the ad rules are read from it again.
        app.ads.AdConfigManager.loadConfig();
    }
    
    public void syncRemoteConfig() {
        SharedPreferences telegraphSpf = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        boolean updated = telegraphSpf.getBoolean("rc_updated", false);
        
        // When markUpdated has set the flag, the two-step path runs once; otherwise the
        // single-call path runs. The flag is removed right after the fetch starts, not after it
        // succeeds, so a failed fetch does not repeat the two-step path on the next sync.
        if (updated) {
            fetchConfig();
            telegraphSpf.edit().remove("rc_updated").commit();
        } else {
            getInstance().fetchConfigAsync();
        }
    }
    
    // Reads a Base64-encoded value and converts the decoded bytes to a string
    public String getDecodedString(String remoteConfigKey) {
        // A missing or empty raw value, a decode exception (logged), or zero decoded bytes each
        // give "", so this method never returns null.
        String str = remoteConfig.j(remoteConfigKey);
        if (!TextUtils.isEmpty(str)) {
            try {
                byte[] data = Base64.decode(str, Base64.DEFAULT);
                if (data.length > 0) {
                    return new String(data, java.nio.charset.StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return "";
    }
    
    public int getInt(String remoteConfigKey) {
        // The value is cast with (int), so a number beyond int range would wrap; getNumber returns
        // it without narrowing.
        return (int) remoteConfig.i(remoteConfigKey);
    }
    
    public long getNumber(String remoteConfigKey) {
        return remoteConfig.i(remoteConfigKey);
    }

    public String getString(String remoteConfigKey) {
        return remoteConfig.j(remoteConfigKey);
    }
    
    public void markUpdated() {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the flag is stored
        // before the next syncRemoteConfig reads it.
        SharedPreferences telegraphSpf = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        telegraphSpf.edit().putBoolean("rc_updated", true).commit();
    }
}
