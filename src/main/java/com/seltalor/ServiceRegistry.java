/*
 * Registers one lifecycle-callback implementation for the plugin loader, in a static map from
 * service interface to indexed instances that is filled once at class load.
 */
package com.seltalor;

import android.util.SparseArray;

import app.sdk.core.lib.plugin.LifecycleCallbacks;
import app.sdk.core.lib.plugin.ServiceProvider;
import app.sdk.LifecycleImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so a caller's changes are seen everywhere.
        return serviceMap;
    }

    static {
        SparseArray<Object> agentManager = new SparseArray<>();
        agentManager.put(0, new LifecycleImpl());
        serviceMap.put(LifecycleCallbacks.class, agentManager);
    }
}
