package com.app.registry;

import android.util.SparseArray;

import sdk.base.app.common.service.ServiceProvider;
import sdk.base.app.common.service.event.footer;

import sdk.base.services.defaults.DefaultService;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> footerMap = new SparseArray<>();
        footerMap.put(0, new DefaultService());
        serviceMap.put(footer.class, footerMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
