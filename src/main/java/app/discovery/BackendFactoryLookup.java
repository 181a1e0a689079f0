package app.discovery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.datatransport.cct.CctBackendFactory;

/**
 * Finds the backend factory registered for a backend name: the transport discovery service's
 * manifest meta-data "backend:&lt;class&gt;" whose value lists the names it serves.
 */
public final class BackendFactoryLookup {
    public final Context context;
    public final int kind;

    public BackendFactoryLookup(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    // The factory for name, or null when no registered factory serves it.
    public CctBackendFactory lookupFactory(String name) {
        Bundle metaData;
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new android.content.ComponentName(context, "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery"),
                    PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (metaData == null) {
            return null;
        }
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value instanceof String && key.startsWith("backend:")) {
                for (String served : ((String) value).split(",", -1)) {
                    if (served.trim().equals(name) && key.substring(8).equals(CctBackendFactory.class.getName())) {
                        return new CctBackendFactory();
                    }
                }
            }
        }
        return null;
    }
}
