/*
 * A module hook whose init and application-create callbacks only write debug log lines under one
 * shared tag. It reports version 0 and keeps no other state.
 */
package com.app.init;

import android.app.Application;
import android.content.Context;

import com.altevia.module.BaseModule;
import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.Logger2;

public class ModuleInitializer extends BaseModule {

    /**
     * The tag is computed once per instance and used by both log calls below.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 235);

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void init(Application application, Context context) {
        Logger2.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 222));
    }

    @Override
    public void onApplicationCreate(Application application) {
        Logger2.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 124));
    }
}
