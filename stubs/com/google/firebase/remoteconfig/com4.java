// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config,
// not served here), under the short name the tree calls it by: values are the defaults given to
// t(..); a fetch reaches no config server and completes unsuccessfully, unless the system property
// `remote.config` names a JSON file ({"key": value, ...}) that stands in for the config server:
// then a fetch reads it and activation puts its values over the defaults.
package com.google.firebase.remoteconfig;

import async.tasks.core.api.result.RemoteConfigValue;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class com4 {
    private static com4 instance;
    private final HashMap<String, Object> defaults = new HashMap<>();
    private final HashMap<String, Object> fetched = new HashMap<>();
    private final HashMap<String, Object> active = new HashMap<>();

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

    /** fetch(minimumFetchIntervalInSeconds): reads the file that `remote.config` names */
    public RemoteConfigValue d(long minimumFetchInterval) {
        String path = System.getProperty("remote.config", "");
        if (path.isEmpty() || !new File(path).isFile()) {
            return new RemoteConfigValue(false);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            synchronized (this) {
                fetched.clear();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, json.get(key));
                }
            }
            return new RemoteConfigValue(true);
        } catch (Exception e) {
            return new RemoteConfigValue(false);
        }
    }

    /** fetchAndActivate() */
    public RemoteConfigValue e() {
        RemoteConfigValue fetch = d(0);
        return fetch.isSuccessful() ? b() : fetch;
    }

    /** activate(): the fetched values replace the active ones; false when nothing was fetched */
    public synchronized RemoteConfigValue b() {
        if (fetched.isEmpty()) {
            return new RemoteConfigValue(false);
        }
        active.clear();
        active.putAll(fetched);
        return new RemoteConfigValue(true);
    }

    private synchronized Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    /** getLong(key): 0 when the key has no numeric value */
    public long i(String key) {
        Object value = value(key);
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
        Object value = value(key);
        return value != null ? value.toString() : "";
    }
}
