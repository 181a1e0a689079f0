package mapconfig;

import java.io.File;

/**
 * The osmdroid settings that the maps provider fills in (AdAnalytics.initializeMaps); the map
 * view (org.telegram.messenger.qc) applies them to osmdroid's Configuration.
 */
public class MapConfig {
    private static MapConfig instance;

    public String userAgent;
    public File cacheDir;

    public static synchronized MapConfig getInstance() {
        // The instance is created on first use, under the class lock. Its fields stay null until
        // the provider fills them.
        if (instance == null) {
            instance = new MapConfig();
        }
        return instance;
    }
}
