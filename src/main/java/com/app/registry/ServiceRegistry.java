/*
 * Supplies a single static registry that maps the ReportHandler interface to a SparseArray whose
 * key 0 holds a DefaultService. getServices returns that same shared map, so a change made by any
 * caller is seen by all.
 */
package com.app.registry;

import android.util.SparseArray;

import app.sdk.core.lib.plugin.ReportHandler;
import app.sdk.core.lib.plugin.ServiceProvider;

import sdk.base.services.defaults.DefaultService;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> footerMap = new SparseArray<>();
        footerMap.put(0, new DefaultService());
        serviceMap.put(ReportHandler.class, footerMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return serviceMap;
    }
}
