package app.ad.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * Logger of the ad side: debug lines only while debug is on, warnings and errors always.
 */
public class Logger2 {
    private static final String TAG = "AdSdk";
    /**
     * volatile makes a change made on one thread visible to logging on other threads.
     */
    private static volatile boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            // A null message would make Log throw, so it is logged as "null".
            Log.d(tagOf(tag), String.valueOf(message));
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.d(tagOf(tag), String.valueOf(message), t);
        }
    }

    public static void debugValues(String tag, Object... values) {
        if (debugEnabled) {
            Log.d(tagOf(tag), Arrays.toString(values));
        }
    }

    public static void debugFormat(String message) {
        // Logs under the common "AdSdk" tag, and only while debug is on.
        debug(TAG, message);
    }

    public static void logFormat(String format, Object... args) {
        if (debugEnabled) {
            // Without args the text is logged as it is, so a '%' in plain text never reaches
            // String.format. With args, a malformed format throws.
            Log.d(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
        }
    }

    public static void info(String tag, String message) {
        // Info, warning and error lines are logged whether debug is on or not.
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        Log.e(tagOf(tag), String.valueOf(message), t);
    }

    private static String tagOf(String tag) {
        // A null or empty tag falls back to "AdSdk".
        return TextUtils.isEmpty(tag) ? TAG : tag;
    }
}
