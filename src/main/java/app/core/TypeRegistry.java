/*
 * Builds one shared ConverterRegistry when the class loads, mapping three classes to singleton
 * instances in the object map and leaving the value map empty, with a default converter as
 * fallback.
 */
package app.core;

import registry.ConverterRegistry;

import java.util.HashMap;

import handlers.BusinessHandler;
import handlers.ProxyHandler;

public abstract class TypeRegistry {
    public static final ConverterRegistry registry;

    static {
        HashMap objectMap = new HashMap<>();
        HashMap valueMap = new HashMap<>();
        // registering a type in the object map drops it from the value map
        objectMap.put(TypeRegistry.class, BannerAdListener2.INSTANCE);
        valueMap.remove(TypeRegistry.class);
        objectMap.put(ProxyHandler.class, ProxyHandlerKey.INSTANCE);
        valueMap.remove(ProxyHandler.class);
        objectMap.put(BusinessHandler.class, RefreshCallback.INSTANCE);
        valueMap.remove(BusinessHandler.class);
        // Both maps are copied before being handed over, so the registry never shares the local
        // maps.
        registry = new ConverterRegistry(new HashMap(objectMap), new HashMap(valueMap), converters.DefaultConverter.INSTANCE, 8);
    }
}
