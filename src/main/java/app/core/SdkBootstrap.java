/*
 * Routes application and activity lifecycle events to the SDK object from SdkBridge.getSdk() and
 * to the optional plugin slots in SdkHolder, skipping any slot that is null. The host calls
 * attachBaseContext first, then onApplicationCreate; the latter loads a blocked-activity list from
 * an asset and registers activity callbacks that feed dispatchCreate, dispatchResume,
 * dispatchPause and dispatchDestroy. Activity events are ignored until initSdk sets sdkEnabled.
 * Before that, only the latest resumed activity is kept in currentActivity, and initSdk replays it
 * as a create followed by a resume. All state is static, and initSdk, onApplicationCreate and
 * attachBaseContext each use a boolean flag so that a second call returns early.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.events.EventReporter;

import app.sdk.core.lib.plugin.AdActionParams;
import app.sdk.core.lib.plugin.SdkHolder;
import app.update.listener.FinishListener;
import app.util.AppContextHolder;
import app.util.AssetUtils;
import app.util.Logger2;
import app.util.MmkvStore;
import app.util.ProcessNameUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {
    /**
     * Set by onApplicationCreate on its first call, so any later call returns before touching the
     * SDK or plugins again.
     */
    public static boolean applicationCreated;
    /**
     * Plays the same once-only role for attachBaseContext.
     */
    public static boolean baseContextAttached;
    /**
     * The activity that last resumed while sdkEnabled was false. It is cleared when that same
     * instance pauses before init, or after initSdk has replayed it.
     */
    public static Activity currentActivity;
    /**
     * Entries read from the asset by loadBlockedActivities. While this is null, isActivityEnabled
     * lets every activity through.
     */
    public static JSONArray blockedActivityNames;
    /**
     * Becomes true inside initSdk before any plugin is enabled. It gates create, resume, pause and
     * destroy dispatch, but not new-intent or activity-result dispatch.
     */
    public static boolean sdkEnabled;
    /**
     * Stored by initSdk and also handed to the SDK object. enableSdk reads its report flag to
     * decide whether the container plugin is enabled.
     */
    public static AppConfig config;

    /**
     * Runs once, because sdkEnabled is set before any plugin is called; a nested call from a
     * plugin therefore returns at once. The remembered activity is given to the SDK object before
     * init, so init sees what is already on screen. If SdkHolder.loadListener exists, turning ads
     * on waits for its finish callback (startSdk). Otherwise enableSdk runs immediately.
     */
    public static void initSdk(final Context context, @NonNull AppConfig config) {
        if (sdkEnabled) {
            return;
        }
        SdkBootstrap.config = config;
        SdkBridge.getSdk().config = config;
        sdkEnabled = true;
        if (null != config) {
            app.log.Logger2.getInstance().setEnabled(config.getDebugMode());
        }
        SdkBridge.getSdk().setLogEnabled(config.getDebugMode());
        if (null != currentActivity) {
            SdkBridge.getSdk().updateActivity(currentActivity);
        }
        SdkBridge.getSdk().init();
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onEnable(context);
        }
        if (null != SdkHolder.loadListener) {
            // The finish listener is added before onEnable is called, so a load that completes
            // inside onEnable still reaches startSdk.
            SdkHolder.loadListener.addFinishListener(new FinishListener() {
                @Override
                public void onFinish() {
                    startSdk(context);
                }
            });
            SdkHolder.loadListener.onEnable(context);
        } else {
            enableSdk(context);
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onEnable(context);
        }
        if (null != SdkHolder.baseUrl) {
            SdkHolder.baseUrl.onEnable(context);
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onEnable(context);
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onEnable(context);
        }
        if (null != SdkHolder.lifecycleCallbacks) {
            SdkHolder.lifecycleCallbacks.setLightStatusBar(true);
        }
        // Replay the activity that resumed before the SDK was initialised
        if (null != currentActivity) {
            // sdkEnabled is already true at this point, so both dispatches pass their gate. The
            // activity is still checked against the blocked list.
            dispatchCreate(currentActivity);
            dispatchResume(currentActivity);
            // Clearing the field makes the replay happen only once; later events come through the
            // registered callbacks.
            currentActivity = null;
        }
    }

    /**
     * Entry point used by the load listener's finish callback; it only delegates to enableSdk.
     */
    public static void startSdk(Context context) {
        enableSdk(context);
    }

    /**
     * Turns ads on and records startup. The container plugin is enabled only when config is set
     * and its report flag is true, whereas lastAdInfo is enabled whenever it exists.
     */
    public static void enableSdk(Context context) {
        SdkBridge.getSdk().setAdEnabled(true);
        recordStartup(context);
        if (null != config) {
            if (config.getReportEnabled()) {
                if (null != SdkHolder.container) {
                    SdkHolder.container.onEnable(context);
                }
            }
        }
        if (null != SdkHolder.lastAdInfo) {
            SdkHolder.lastAdInfo.onEnable(context);
        }
    }

    /**
     * After init, a null or blocked activity is dropped. Otherwise the SDK object is told first,
     * then each plugin in a fixed order. This is the same order dispatchCreate and dispatchPause
     * use.
     */
    public static void dispatchResume(Activity activity) {
        // Until the SDK is initialised, only remember the latest resumed activity
        if (!sdkEnabled) {
            currentActivity = activity;
            return;
        }
        if (sdkEnabled) {
            if (null == activity) {
                return;
            }
            if (!isActivityEnabled(activity.getLocalClassName())) {
                return;
            }
            SdkBridge.getSdk().activityOnResume(activity);
            if (null != SdkHolder.lifecycleListener) {
                SdkHolder.lifecycleListener.onResume(activity);
            }
            if (null != SdkHolder.container) {
                SdkHolder.container.onResume(activity);
            }
            if (null != SdkHolder.lastAdInfo) {
                SdkHolder.lastAdInfo.onResume(activity);
            }
            if (null != SdkHolder.timeout) {
                SdkHolder.timeout.onResume(activity);
            }
            if (null != SdkHolder.intentListener) {
                SdkHolder.intentListener.onResume(activity);
            }
            if (null != SdkHolder.baseUrl) {
                SdkHolder.baseUrl.onResume(activity);
            }
            if (null != SdkHolder.domain) {
                SdkHolder.domain.onResume(activity);
            }
        }
    }

    /**
     * Mirrors dispatchResume: same gate, same blocked-list check, same order of SDK object then
     * plugins.
     */
    public static void dispatchPause(Activity activity) {
        if (!sdkEnabled) {
            // A paused activity is no longer the one to replay once the SDK starts
            if (currentActivity == activity) {
                currentActivity = null;
            }
            return;
        }
        if (null == activity) {
            return;
        }
        if (!isActivityEnabled(activity.getLocalClassName())) {
            return;
        }
        SdkBridge.getSdk().activityOnPause(activity);
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onPause(activity);
        }
        if (null != SdkHolder.container) {
            SdkHolder.container.onPause(activity);
        }
        if (null != SdkHolder.lastAdInfo) {
            SdkHolder.lastAdInfo.onPause(activity);
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onPause(activity);
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onPause(activity);
        }
        if (null != SdkHolder.baseUrl) {
            SdkHolder.baseUrl.onPause(activity);
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onPause(activity);
        }
    }

    /**
     * Only lifecycleListener and container receive destroy events; the SDK object and the other
     * plugins are not told.
     */
    public static void dispatchDestroy(Activity activity) {
        if (!sdkEnabled) {
            return;
        }
        if (null == activity) {
            return;
        }
        if (!isActivityEnabled(activity.getLocalClassName())) {
            return;
        }
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onDestroy(activity);
        }
        if (null != SdkHolder.container) {
            SdkHolder.container.onDestroy(activity);
        }
    }

    /**
     * Create events that arrive before init are dropped, not remembered. That is why initSdk
     * replays a create for the activity it kept from dispatchResume.
     */
    public static void dispatchCreate(Activity activity) {
        if (!sdkEnabled) {
            return;
        }
        if (null == activity) {
            return;
        }
        if (!isActivityEnabled(activity.getLocalClassName())) {
            return;
        }
        SdkBridge.getSdk().activityOnCreate(activity);
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onCreate(activity);
        }
        if (null != SdkHolder.container) {
            SdkHolder.container.onCreate(activity);
        }
        if (null != SdkHolder.lastAdInfo) {
            SdkHolder.lastAdInfo.onCreate(activity);
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onCreate(activity);
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onCreate(activity);
        }
        if (null != SdkHolder.baseUrl) {
            SdkHolder.baseUrl.onCreate(activity);
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onCreate(activity);
        }
    }

    /**
     * Empty, like the two hooks below it. The registered callbacks do not call any of them.
     */
    public static void onActivityDestroyed2(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStopped2(Activity activity) {
    }

    /**
     * Forwarded whether or not the SDK is enabled and without the blocked-list check. The activity
     * argument is unused.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onNewIntent(intent);
        }
    }

    /**
     * Also ungated. The result goes to intentListener first, then to timeout.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Reads an asset as text, parses it as a JSON object and, when the key is present, keeps the
     * named array. A JSONException, for example from malformed text, is printed and leaves
     * blockedActivityNames unchanged.
     */
    public static void loadBlockedActivities(Context context) {
        String assetName = Base64DecryptUtils.decrypt(new byte[]{}, 67);
        String data = AssetUtils.readAssetText(assetName, context);

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                blockedActivityNames = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards application creation to the SDK object and the plugins. container and lastAdInfo
     * are called, and the Analytics2 level is set to 1, only in the main process. baseUrl gets no
     * onAppCreate call here.
     */
    public static void onApplicationCreate(Application application) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;

        String message = Base64DecryptUtils.decrypt(new byte[]{}, 100) + application;
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 101), message);
        SdkBridge.getSdk().applicationOnCreate(application);
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onAppCreate(application);
        }
        if (ProcessNameUtils.isMainProcess(application)) {
            if (null != SdkHolder.container) {
                SdkHolder.container.onAppCreate(application);
            }
            if (null != SdkHolder.lastAdInfo) {
                SdkHolder.lastAdInfo.onAppCreate(application);
            }
            Analytics2.setLevel(1);
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onAppCreate(application);
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onAppCreate(application);
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onAppCreate(application);
        }
        if (null != SdkHolder.loadListener) {
            SdkHolder.loadListener.onAppCreate(application);
        }
        // The list is loaded before the callbacks are registered, so the first activity dispatched
        // through them is already checked against it.
        loadBlockedActivities(application);
        // Only created, destroyed, paused and resumed are forwarded; started, stopped and
        // save-state are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchCreate(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchDestroy(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchPause(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }
        });
    }

    // Returns false when the name matches an entry of the blocked list in either direction
    public static boolean isActivityEnabled(String name) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 30) + name;
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 15), message);
        if (!TextUtils.isEmpty(name)) {
            if (null != blockedActivityNames) {
                for (int i = 0; i < blockedActivityNames.length(); ++i) {
                    try {
                        name = name.toLowerCase();
                        String nameChecked = blockedActivityNames.getString(i).toLowerCase();
                        // Empty entries are skipped because an empty string is contained in every
                        // name, which would block every activity.
                        if (TextUtils.isEmpty(nameChecked)) {
                            continue;
                        }
                        if (name.contains(nameChecked) || nameChecked.contains(name)) {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 219) + name);
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 170) + name);
        return true;
    }

    /**
     * Called from enableSdk each time ads are turned on. It logs, then has EventReporter check its
     * debug flag.
     */
    public static void recordStartup(Context context) {
        String method = HexDecryptUtils.decrypt(new byte[]{}, 204);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        Logger2.logTrace(method, message);
        EventReporter.checkDebugFlag();
    }

    /**
     * Runs once, before onApplicationCreate in the host's startup sequence. MultiDex is installed
     * before anything else, the key-value store and the context holder are set up next, and only
     * then are the SDK object and the plugins called.
     */
    public static void attachBaseContext(Application application, Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        // On pre-Lollipop devices, classes in secondary dex files cannot be loaded until
        // MultiDex.install has run, so this comes first.
        MultiDex.install(context);
        MmkvStore.init(context);
        AppContextHolder.init(context);
        SdkBridge.getSdk().applicationAttachBaseContext(application, context);
        AdActionParams.lastAdInfo.loadListener(application);
        // Every present plugin gets onInit before any of them receives onAttachBaseContext.
        initPlugins();
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onAttachBaseContext(application, context);
        }
        // In the main process, container, lastAdInfo and timeout are attached and the Analytics2
        // level is set to 0. onApplicationCreate later raises the level to 1 in the same process.
        if (ProcessNameUtils.isMainProcess(application)) {
            if (null != SdkHolder.container) {
                SdkHolder.container.onAttachBaseContext(application, context);
            }
            if (null != SdkHolder.lastAdInfo) {
                SdkHolder.lastAdInfo.onAttachBaseContext(application, context);
            }
            if (null != SdkHolder.timeout) {
                SdkHolder.timeout.onAttachBaseContext(application, context);
            }
            Analytics2.setLevel(0);
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onAttachBaseContext(application, context);
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onAttachBaseContext(application, context);
        }
    }

    /**
     * Calls onInit on each non-null plugin slot in the same fixed order the dispatch methods use.
     * In this class it is called only from attachBaseContext.
     */
    public static void initPlugins() {
        if (null != SdkHolder.lifecycleListener) {
            SdkHolder.lifecycleListener.onInit();
        }
        if (null != SdkHolder.container) {
            SdkHolder.container.onInit();
        }
        if (null != SdkHolder.lastAdInfo) {
            SdkHolder.lastAdInfo.onInit();
        }
        if (null != SdkHolder.timeout) {
            SdkHolder.timeout.onInit();
        }
        if (null != SdkHolder.intentListener) {
            SdkHolder.intentListener.onInit();
        }
        if (null != SdkHolder.baseUrl) {
            SdkHolder.baseUrl.onInit();
        }
        if (null != SdkHolder.domain) {
            SdkHolder.domain.onInit();
        }
    }
}
