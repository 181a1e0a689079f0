package com.google.android.datatransport.cct;

import app.transport.CreationContext;
import app.transport.Backend;

// Stand-in for datatransport's CctBackendFactory (com.google.android.datatransport:transport-backend-cct):
// the Clearcut backend it makes sends nothing (there is no log server here).
public class CctBackendFactory {

    /**
     * An empty backend, where the library builds one that uploads events.
     */
    public Backend create(CreationContext creationContext) {
        return new Backend() {
        };
    }
}
