/*
 * Loads modules by class name and reports completion to one callback. init runs once: it
 * instantiates each name in pendingModules and keeps those whose shouldLoad returns true. It then
 * finishes at once if the list is empty, or schedules a finish after 5 seconds. finish posts the
 * callback to the main thread and clears it, so each registered callback fires at most once.
 */
package app.module;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.base.instance.InstanceRegistry;
import app.core.SdkBridge;
import app.util.Logger2;
import app.util.MainThread2;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoader extends InstanceRegistry {

    /**
     * Static and shared by every instance; init only reads it.
     */
    public static final List<String> pendingModules = new ArrayList<>();

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 92);
    }
    public final List<Module> modules = new ArrayList<>();
    public FinishCallback finishCallback = null;
    public boolean initialized = false;

    public final void loadPendingModules() {
        for (String className : pendingModules) {
            loadModule(className);
        }
    }

    /**
     * Returns true whenever the class is a Module and can be created, even if shouldLoad rejects
     * it. Returns false for null, for non-Module classes, and for any exception from lookup,
     * construction or shouldLoad.
     */
    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }

        try {
            Class<?> moduleClass = Class.forName(className);
            if (Module.class.isAssignableFrom(moduleClass)) {
                Module module = (Module) moduleClass.newInstance();
                if (module.shouldLoad(SdkBridge.getSdk().getApplication())) {
                    modules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finish is reached after 5000 ms with reason 2, whatever the modules do.
     */
    public void scheduleTimeout() {
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                finish(2);
            }
        }, 5000L);
    }

    // reason 1: nothing to load, reason 2: timeout
    public void finish(int reason) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 134) + reason;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 209), msg);

        if (finishCallback != null) {
            if (reason == 2) {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 114),
                        HexDecryptUtils.decrypt(new byte[]{}, 170));
            }

            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, then cleared after the call, so a second
                    // finish posted later does not run the callback again.
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                        finishCallback = null;
                    }

                }
            });
        }

    }

    public void setFinishCallback(FinishCallback callback) {
        finishCallback = callback;
    }


    public static ModuleLoader getInstance4() {
        return (ModuleLoader)InstanceRegistry.getInstance(ModuleLoader.class);
    }


    /**
     * The flag keeps repeated calls from loading modules twice or scheduling extra timeouts.
     */
    public void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        loadPendingModules();
        // Tests the list of names, not the loaded modules, so names that all fail to load still
        // wait for the timeout.
        if (pendingModules.size() > 0) {
            scheduleTimeout();
        } else {
            finish(1);
        }
    }

    public interface FinishCallback {
        void onFinish();
    }
    public interface ModuleMarker {}
}
