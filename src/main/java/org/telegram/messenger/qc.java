package org.telegram.messenger;

import android.content.Context;

import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;

import mapconfig.MapConfig;

// The osmdroid map view; it applies the maps provider's settings (user agent, tile cache) first.
public class qc extends MapView {
    public final rc holder;

    public qc(rc holder, Context context) {
        // Code passed in the super() argument is the only code that can run before MapView's
        // constructor. That lets the settings be in place when the view is built.
        super(applyConfig(context));
        this.holder = holder;
    }

    private static Context applyConfig(Context context) {
        MapConfig config = MapConfig.getInstance();
        // A null setting leaves osmdroid's current value. Configuration is process-wide, so every
        // map view sees these values.
        if (config.userAgent != null) {
            Configuration.getInstance().setUserAgentValue(config.userAgent);
        }
        if (config.cacheDir != null) {
            Configuration.getInstance().setOsmdroidTileCache(config.cacheDir);
        }
        return context;
    }
}
