package com.welnofen;

import android.util.SparseArray;

import app.sdk.core.lib.plugin.LifecycleCallback;
import app.sdk.core.lib.plugin.ServiceProvider;
import analytics.core.LifecycleServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        SparseArray<Object> lifeCycle = new SparseArray<>();
        lifeCycle.put(0, new LifecycleServiceImpl());
        services.put(LifecycleCallback.class, lifeCycle);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

}
