/*
 * Holds one static map from a service interface class to a SparseArray of implementations. When
 * the class loads, the map is filled with a single ModuleServiceImpl under key 0 for
 * IntentHandler.
 */
package com.app.registry2;

import android.util.SparseArray;

import app.sdk.core.lib.plugin.IntentHandler;
import app.sdk.core.lib.plugin.ServiceProvider;
import app.core.carrier.ModuleServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> values = new SparseArray<>();
        values.put(0, new ModuleServiceImpl());
        services.put(IntentHandler.class, values);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so changes a caller makes are seen through every
        // instance.
        return services;
    }

}
