/*
 * Process-wide static state shared by the launcher code: an application context, flags, handlers
 * and a weak activity reference, plus a main-looper handler created when the class loads.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContextHolder {
    public static Context context;

    public static boolean enabled;

    public static String appName;

    public static Handler handler;

    public static WeakReference<Activity> activity;


    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Throws instead of returning null, so callers always receive a usable context.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[] {}, 64));
        }
        return context;
    }

}
