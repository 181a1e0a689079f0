// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config,
// not served here), under the short name the tree calls it by: values are the defaults given to
// t(..); a fetch reaches no config server and completes unsuccessfully.
package com.google.firebase.remoteconfig;

import async.tasks.core.api.result.RemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

public class com4 {
    private static com4 instance;
    private final HashMap<String, Object> defaults = new HashMap<>();

    /** getInstance() */
    public static synchronized com4 g() {
        if (instance == null) {
            instance = new com4();
        }
        return instance;
    }

    /** setConfigSettingsAsync(settings) */
    public RemoteConfigValue s(lpt1 settings) {
        return new RemoteConfigValue(true);
    }

    /** setDefaultsAsync(defaults) */
    public RemoteConfigValue t(Map<String, Object> values) {
        defaults.putAll(values);
        return new RemoteConfigValue(true);
    }

    /** fetch(minimumFetchIntervalInSeconds) */
    public RemoteConfigValue d(long minimumFetchInterval) {
        return new RemoteConfigValue(false);
    }

    /** fetchAndActivate() */
    public RemoteConfigValue e() {
        return new RemoteConfigValue(false);
    }

    /** activate(): nothing was fetched, so nothing changes */
    public RemoteConfigValue b() {
        return new RemoteConfigValue(false);
    }

    /** getLong(key): 0 when the key has no numeric value */
    public long i(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value != null ? Long.parseLong(value.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** getString(key): "" when the key is unknown */
    public String j(String key) {
        Object value = defaults.get(key);
        return value != null ? value.toString() : "";
    }
}
