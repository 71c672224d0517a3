package app.sdk.core.lib.plugin;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Map;

/**
 * The service loader: at start it reads the generated ServiceRegistry tables and the
 * {@code @ServiceImpl} classes no table lists, and puts each implementation in its SdkHolder field.
 * The tables are found by name, as the keep list com.zaltenor.Targets expects.
 */
public final class AdActionParams {
    public static final String TAG = "ServiceLoader";
    public static final AdActionParams lastAdInfo = new AdActionParams();

    public static final String[] PROVIDERS = {
            "com.app.registry.ServiceRegistry",
            "com.app.registry2.ServiceRegistry",
            "com.quatavan.ServiceRegistry",
            "com.seltalor.ServiceRegistry",
            "com.welnofen.ServiceRegistry",
    };

    // @ServiceImpl classes that no table lists
    public static final Object[][] UNLISTED = {
            {AppLifecycleListener.class, "app.module.AdActionParams"},
            {ApproveDialog.class, "app.ui.statusbar.StatusBarServiceImpl"},
            {AppServiceApi.class, "app.service.AppServiceImpl"},
    };

    public boolean loaded;

    /**
     * Runs once per instance. loaded is set before any lookup, so a table that fails to load is
     * not retried on a later call. synchronized keeps two callers from binding at once.
     */
    public synchronized void loadListener(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        // Tables are read in array order. A later table that lists the same service replaces the
        // earlier binding.
        for (String name : PROVIDERS) {
            ServiceProvider provider = (ServiceProvider) create(name);
            if (provider == null) {
                continue;
            }
            for (Map.Entry<Class, SparseArray<Object>> entry : provider.getServices().entrySet()) {
                // Only the implementation at key 0 of each entry's SparseArray is bound; other
                // keys are not read.
                bind(entry.getKey(), entry.getValue().get(0));
            }
        }
        // Unlisted classes are bound after every table, so they replace a table's binding of the
        // same service.
        for (Object[] service : UNLISTED) {
            bind((Class) service[0], create((String) service[1]));
        }
    }

    /**
     * Any failure, such as a missing class, no public no-argument constructor or a throwing
     * constructor, is logged and gives null, which bind then skips.
     */
    public static Object create(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            Log.w(TAG, "service not loaded: " + className, e);
            return null;
        }
    }

    /**
     * A null impl leaves every field as it was. A service class not matched below is logged and
     * dropped.
     */
    public static void bind(Class service, Object impl) {
        if (impl == null) {
            return;
        }
        Log.i(TAG, service.getSimpleName() + " -> " + impl.getClass().getName());
        if (service == LifecycleCallback.class) {
            SdkHolder.lifecycleListener = (LifecycleCallback) impl;
        } else if (service == ReportHandler.class) {
            SdkHolder.container = (ReportHandler) impl;
        } else if (service == IntentHandler.class) {
            SdkHolder.intentListener = (IntentHandler) impl;
        } else if (service == LifecycleCallbacks.class) {
            SdkHolder.baseUrl = (LifecycleCallbacks) impl;
        } else if (service == EventReporter.class) {
            // One EventReporter fills all three fields, so they always point at the same object.
            SdkHolder.domain = (EventReporter) impl;
            SdkHolder.instance = (EventReporter) impl;
            SdkHolder.reporter = (EventReporter) impl;
        } else if (service == AppLifecycleListener.class) {
            SdkHolder.loadListener = (AppLifecycleListener) impl;
        } else if (service == ApproveDialog.class) {
            SdkHolder.lifecycleCallbacks = (ApproveDialog) impl;
        } else if (service == AppServiceApi.class) {
            SdkHolder.appService = (AppServiceApi) impl;
        }
    }
}
