/*
 * Keeps per-type ad settings in a static SparseArray keyed by ad type, filled with built-in
 * defaults and then overridden from the remote-config JSON string "ad_experiment". getSettings
 * returns nothing until loadConfig has run, and applySettings only edits entries that already
 * exist, so a JSON section for a type missing from the defaults is dropped. A parse failure is
 * logged and keeps whatever defaults and overrides were already applied. A non-empty experiment id
 * is also sent to analytics as a user property.
 */
package app.ads;

import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.AnalyticsManager;
import org.telegram.messenger.RemoteConfigManager;

public abstract class AdConfigManager {

    public static final SparseArray<AdSettings> settings = new SparseArray<>();
    /**
     * Stays empty unless the remote JSON supplies a non-empty experiment id; only a non-empty
     * value is reported to analytics.
     */
    public static String experimentId = "";
    /**
     * Replaced with a new object on each loadConfig call, so references taken earlier keep the old
     * values.
     */
    public static AdForceSettings forceSettings;

    /**
     * Returns null for any type loadConfig has not put, including every type before it has run.
     */
    public static AdSettings getSettings(int type) {
        return settings.get(type);
    }

    /**
     * True only when the remote int tph_top_ad_type equals 1.
     */
    public static boolean isTopAdStyle() {
        return RemoteConfigManager.getInstance().getInt("tph_top_ad_type") == 1;
    }

    /**
     * Each key overrides its field only when present, so omitted keys keep their defaults. optInt
     * yields 0 for a non-numeric value, so {"error_gap":"x"} sets errorGap to 0.
     */
    public static void applySettings(int type, JSONObject json) {
        AdSettings adSettings = getSettings(type);
        if (json == null || adSettings == null) {
            return;
        }
        if (json.has("mediation")) {
            json.optInt("mediation");
        }
        if (json.has("error_gap")) {
            adSettings.errorGap = json.optInt("error_gap");
        }
        if (json.has("start_gap")) {
            adSettings.startGap = json.optInt("start_gap");
        }
        if (json.has("display_gap")) {
            adSettings.displayGap = json.optInt("display_gap");
        }
        if (json.has("display_duration")) {
            adSettings.displayDuration = json.optInt("display_duration");
        }
        if (json.has("daily_limit")) {
            adSettings.dailyLimit = json.optInt("daily_limit");
        }
        if (json.has("places")) {
            adSettings.places = json.optInt("places");
        }
        // List settings take the item keys; probability is read only for the other types.
        if (adSettings instanceof ListAdSettings) {
            ListAdSettings listAdSettings = (ListAdSettings) adSettings;
            if (json.has("min_list_items")) {
                listAdSettings.minListItems = json.optInt("min_list_items");
            }
            if (json.has("items_gap")) {
                listAdSettings.itemsGap = json.optInt("items_gap");
            }
            if (json.has("items_max")) {
                listAdSettings.itemsMax = json.optInt("items_max");
            }
            if (json.has("items_first")) {
                listAdSettings.itemsFirst = json.optInt("items_first");
            }
        } else if (json.has("probability")) {
            // A non-numeric probability falls back to 1.0 and is narrowed to float.
            adSettings.probability = (float) json.optDouble("probability", 1.0);
        }
    }

    public static void loadConfig() {
        // Built-in defaults per ad type; the keys match the JSON sections applied below
        settings.put(0, new AdSettings(0, 1440, 1440, 0, 1, 0));
        settings.put(1, new AdSettings(5, 1440, 360, 0, 4, 28496350));
        settings.put(3, new AdSettings(5, 0, 0, 0, 0, 5111554));
        settings.put(4, new AdSettings(0, 0, 0, 0, 0, 0));
        settings.put(6, new AdSettings(5, 0, 0, 0, 0, 0));
        settings.put(8, new AdSettings(5, 0, 1440, 0, 1, 0));
        settings.put(10, new AdSettings(2, 0, 0, 0, 0, 0));
        settings.put(7, new ListAdSettings(-1, 0, 4194816, 5, 10, 5, 10));
        settings.put(9, new ListAdSettings(720, 5, 0, 2, 10, 2, 5));
        settings.put(11, new ListAdSettings(0, 0, 0, 2, 10, 2, 1));
        settings.put(12, new ListAdSettings(0, 0, 0, 5, 20, 2, 3));

        // Defaults used when force_interstitial is absent: delete_account forced on,
        // back_and_forth limit 0.
        forceSettings = new AdForceSettings();
        forceSettings.forceDeleteAccount = true;
        forceSettings.backAndForthLimit = 0;

        try {
            // Malformed JSON throws here and is caught below, leaving only the defaults.
            JSONObject root = new JSONObject(RemoteConfigManager.getInstance().getString("ad_experiment"));

            final JSONObject experimentJson = root.optJSONObject("experiment");
            if (experimentJson != null) {
                String id = experimentJson.optString("id");
                if (!TextUtils.isEmpty(id)) {
                    experimentId = id;
                }
            }

            // Each section name maps to the key put above; optJSONObject gives null for a missing
            // section, which applySettings ignores.
            applySettings(0, root.optJSONObject("appopen"));
            applySettings(1, root.optJSONObject("interstitial"));
            applySettings(3, root.optJSONObject("banner"));
            applySettings(4, root.optJSONObject("rewarded"));
            applySettings(6, root.optJSONObject("banner_main_list"));
            applySettings(8, root.optJSONObject("interstitial_exit"));
            applySettings(10, root.optJSONObject("native_top_panel"));
            applySettings(7, root.optJSONObject("native_messages"));
            applySettings(9, root.optJSONObject("native_dialog"));
            applySettings(11, root.optJSONObject("native_download"));
            applySettings(12, root.optJSONObject("native_media"));

            final JSONObject forceInterstitial = root.optJSONObject("force_interstitial");
            if (forceInterstitial != null) {
                if (forceInterstitial.has("delete_account")) {
                    // Any positive integer turns the force on; 0 or a negative value turns it off.
                    forceSettings.forceDeleteAccount = forceInterstitial.optInt("delete_account") > 0;
                }
                if (forceInterstitial.has("back_and_forth")) {
                    forceSettings.backAndForthLimit = forceInterstitial.optInt("back_and_forth");
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the sections applied before it.
            FileLog.e(e);
        }

        // Checked after the try, so an id read before a later error is still reported.
        if (!TextUtils.isEmpty(experimentId)) {
            AnalyticsManager.getInstance().setUserProperty("experiment_id", experimentId);
        }
    }
}
