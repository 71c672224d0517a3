package com.altevia.module;

import android.app.Application;
import android.content.Context;

public abstract class BaseModule {

    public boolean initialized = false;

    public abstract void onApplicationCreate(Application application);

    public abstract void init(Application app, Context context);

    public abstract int getVersion();

    public final boolean isInitialized() {
        return initialized;
    }
}
