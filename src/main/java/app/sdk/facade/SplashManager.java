package app.sdk.facade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.core.AppConfig;
import app.core.SdkBootstrap;
import app.privacy.PermissionCallback;
import app.privacy.PrivacyHelper;

/**
 * The launcher's hand-over: the privacy agreement on first run, then the SDK start and the game screen.
 */
public class SplashManager {
    public static final String TARGET_ACTIVITY = "com.obdelor.bridge.ObdeLorActivity";
    public static final int REQUEST_CODE = 1;

    /**
     * Created on first use under the class lock. Holds the launch intent's data between the
     * privacy callback and the hand-over.
     */
    private static SplashManager instance;

    public long startTime;
    public Uri intentData;
    public Bundle intentBundle;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * The activity is not used; only the wall-clock time is kept.
     */
    public void recordStartTime(Activity activity) {
        startTime = System.currentTimeMillis();
    }

    public void onCreateWithIntent(final Activity activity, Uri data, Bundle extras) {
        // Stored before the request because the callback may run later, and launchTargetActivity
        // reads these fields then.
        intentData = data;
        intentBundle = extras;
        PrivacyHelper.requestPermission(activity, REQUEST_CODE, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The application context keeps the SDK from holding the launcher. The SDK is
                // started before the game screen opens.
                SdkBootstrap.initSdk(activity.getApplicationContext(), new AppConfig.Builder().build());
                launchTargetActivity(activity);
            }

            @Override
            public void onDenied() {
                // On refusal the launcher closes without starting the SDK or the game screen.
                activity.finish();
            }
        });
    }

    // Starts the game screen with the launch intent's data and extras, and closes the launcher
    public void launchTargetActivity(Activity activity) {
        Intent intent = new Intent();
        // The game screen is named only by this string, so renaming that class means changing
        // TARGET_ACTIVITY too.
        intent.setClassName(activity, TARGET_ACTIVITY);
        if (intentData != null) {
            intent.setData(intentData);
        }
        if (intentBundle != null) {
            intent.putExtras(intentBundle);
        }
        activity.startActivity(intent);
        // Finishing after the start keeps the launcher out of the back stack.
        activity.finish();
    }
}
