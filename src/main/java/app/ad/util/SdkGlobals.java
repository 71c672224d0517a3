/*
 * Holds process-wide SDK state in static fields: the application context stored by the first init,
 * a session id, a main handler and a lazily created background handler, and the debug, tracking
 * and enabled switches. getAppContext, getApplication and getBackgroundHandler call
 * checkInitialized and throw until init has run. The debug and tracking setters also pass the new
 * value on to the logger, BroadcastSender and LandingPageSDK.
 */
package app.ad.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.device.info.DeviceUtils;
import app.core.analytics.BroadcastSender;
import app.startup.InitializerRegistry;

import java.util.UUID;

public final class SdkGlobals {
    public static Context appContext;
    public static Handler backgroundHandler;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String sessionId;
    public static boolean debugMode;
    public static boolean trackingEnabled;
    /**
     * Only enabled starts as true; debugMode and trackingEnabled start as false.
     */
    public static boolean enabled = true;

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 64));
        }
    }

    /**
     * Only the first call stores a context. Later calls keep that context, still fill sessionId if
     * it is empty, and run InitializerRegistry.initAll again.
     */
    public static void init(Context context) {
        if (appContext == null) {
            if (!(context instanceof Application)) {
                context = DeviceUtils.getAppContext(context);
            }
            appContext = context;
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        // initAll runs only when the stored context is an Application, which for a non-Application
        // argument depends on what DeviceUtils.getAppContext returned.
        if (appContext instanceof Application) {
            InitializerRegistry.initAll((Application) appContext);
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * When the stored context is not an Application, this falls back to getApplicationContext, and
     * the cast assumes that call returns one.
     */
    public static Application getApplication() {
        checkInitialized();
        Context context = appContext;
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

    public static Handler getBackgroundHandler() {
        checkInitialized();
        // The outer check skips locking once the handler exists; the inner check inside the lock
        // stops two racing threads from each starting a HandlerThread.
        if (backgroundHandler == null) {
            synchronized (SdkGlobals.class) {
                if (backgroundHandler == null) {
                    HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 88) + appContext.getPackageName());
                    // A newly created thread is not yet alive, so start runs here. getLooper then
                    // blocks until the thread's looper is ready.
                    if (!thread.isAlive()) {
                        thread.start();
                    }
                    backgroundHandler = new Handler(thread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns null until init has run.
     */
    public static String getSessionId() {
        return sessionId;
    }

    public static void setDebugMode(boolean mode) {
        debugMode = mode;
        Logger2.setDebugEnabled(mode);
        BroadcastSender.sendPrimaryBroadcast(mode);
        LandingPageSDK.setDebugOn(mode);
    }

    public static void setEnabled(boolean enabled) {
        SdkGlobals.enabled = enabled;
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
        BroadcastSender.sendSecondaryBroadcast(enabled);
    }
}
