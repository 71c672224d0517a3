/*
 * Supplies a fixed lookup from a service type to its implementations keyed by integer slot. It is
 * built once when the class initializes, and getServices hands the same map to every caller.
 */
package com.quatavan;

import android.util.SparseArray;

import app.sdk.core.lib.plugin.EventReporter;
import app.sdk.core.lib.plugin.ServiceProvider;
import tracker.core.TrackerServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> sServices;

    static {
        HashMap<Class, SparseArray<Object>> services = new HashMap<>();
        SparseArray<Object> sActionItemArray = new SparseArray<>();
        // Slot 0 under EventReporter holds the only implementation, a TrackerServiceImpl.
        sActionItemArray.put(0, new TrackerServiceImpl());
        services.put(EventReporter.class, sActionItemArray);
        sServices = services;
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return sServices;
    }
}
