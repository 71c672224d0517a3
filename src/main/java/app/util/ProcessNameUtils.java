package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * Tells whether the running process is the app's main process (its name is the package name).
 */
public final class ProcessNameUtils {
    private ProcessNameUtils() {
    }

    public static boolean isMainProcess(Application application) {
        return TextUtils.equals(currentProcessName(application), application.getPackageName());
    }

    /**
     * On API 28 and later the name comes straight from the platform.
     */
    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Older versions find the entry with this pid. Null comes back when none matches, and
        // isMainProcess then answers false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
