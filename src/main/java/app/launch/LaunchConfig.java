package app.launch;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import app.core.SdkBridge;

/** The app's entry activity: the first activity the manifest declares. */
public class LaunchConfig {
    private static final LaunchConfig instance = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return instance;
    }

    public String getEntryActivity() {
        Context context = SdkBridge.getSdk().getSafeContext();
        try {
            // The entry activity is the first element of the package info's activities array.
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null && activities.length > 0) {
                return activities[0].name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no activity is declared or the lookup fails. A null context also ends
        // here, since its NullPointerException is caught.
        return "";
    }
}
