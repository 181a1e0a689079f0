/*
 * Lazily builds one Backend per name and caches it. A lookup finds a factory for the name, and
 * that factory receives a CreationContext built from the shared config's context and two clocks.
 */
package app.transport;

import android.content.Context;

import app.combined.ConverterRegistry;
import app.discovery.BackendFactoryLookup;
import app.transport.time.Clock;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    public final HashMap backendCache;
    public final BackendFactoryLookup backendFactory;
    public final ConverterRegistry backendConfig;

    public BackendRegistry(Context context, ConverterRegistry backendConfig) {
        BackendFactoryLookup backendFactory = new BackendFactoryLookup(context, 12);
        this.backendCache = new HashMap();
        this.backendFactory = backendFactory;
        this.backendConfig = backendConfig;
    }

    /**
     * Synchronized so two threads asking for the same name cannot both create and store a backend.
     * A name with no factory returns null and is not cached, so it is looked up again on every
     * call.
     */
    public final synchronized Backend getOrCreateBackend(String name) {
        if (this.backendCache.containsKey(name)) {
            return (Backend) this.backendCache.get(name);
        }
        CctBackendFactory cctBackendFactory = backendFactory.lookupFactory(name);
        if (cctBackendFactory == null) {
            return null;
        }
        ConverterRegistry backendConfig = this.backendConfig;
        Context context = (Context) backendConfig.context;
        Clock clock = (Clock) backendConfig.clock;
        Clock secondClock = (Clock) backendConfig.secondClock;
        Backend create = cctBackendFactory.create(new CreationContext(context, clock, secondClock, name));
        this.backendCache.put(name, create);
        return create;
    }
}
