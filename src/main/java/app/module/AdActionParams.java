/*
 * Connects ModuleLoader to the app lifecycle: onEnable starts loading on the shared loader, and
 * addFinishListener forwards the loader's single finish callback to the given listener.
 * onAppCreate does nothing.
 */
package app.module;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.AppLifecycleListener;
import app.update.listener.FinishListener;

@ServiceImpl
public class AdActionParams implements AppLifecycleListener {

    @Override
    public void onEnable(Context base) {
        ModuleLoader.getInstance4().init();
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void addFinishListener(FinishListener startCallback) {
        // Replaces any earlier callback, so only the last listener registered is told; a null
        // listener is skipped.
        ModuleLoader.getInstance4().setFinishCallback(new ModuleLoader.FinishCallback() {
            @Override
            public void onFinish() {
                if (startCallback != null) {
                    startCallback.onFinish();
                }
            }
        });
    }
}
