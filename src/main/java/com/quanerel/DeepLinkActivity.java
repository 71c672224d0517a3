/*
 * Acts as the launch activity for incoming intents: it flattens the intent's extras and, for a
 * matching URI, its query parameters into a string map, gives that map to SdkFacade, then hands
 * control to SplashManager. When the task was only brought to the front, the intent goes to
 * SdkBootstrap and the activity finishes without starting the splash flow. The data URI and a copy
 * of the extras are kept in fields and passed to SplashManager.onCreateWithIntent. Permission
 * results for request code 1 are logged, denials are time-stamped in MmkvStore, and SplashManager
 * then launches the target activity.
 */
package com.quanerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.MmkvStore;
import app.sdk.core.module.settings.TrackingSettings;
import app.core.Analytics2;
import app.core.SdkBootstrap;
import app.sdk.facade.SdkFacade;
import app.sdk.facade.SplashManager;

import java.util.HashMap;
import java.util.List;

public class DeepLinkActivity extends Activity {
    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 162);
    /**
     * Set in onCreate only when the launching intent has a data string; otherwise it is still null
     * when handed to SplashManager.
     */
    private Uri intentData;
    /**
     * Copy of the launching intent's extras, or null when the intent carried none.
     */
    private Bundle intentBundle;
    private final String TASK_DATA = HexDecryptUtils.decrypt(new byte[]{}, 154);

    /**
     * Returns null only for a null intent; otherwise a map, possibly empty. Extras are added first
     * and matching query parameters after, so a query parameter replaces an extra with the same
     * key. For example, extras {id=5 as Integer} plus a matching URI with ?id=7 give {id="7"}.
     */
    private  HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }

        HashMap<String, String> targetDataMap = new HashMap<>();

        String action = intent.getAction();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 33) + intent);

        Bundle extraBundle = intent.getExtras();
        if (extraBundle != null) {
            for (String key : extraBundle.keySet()) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 163) + key + HexDecryptUtils.decrypt(new byte[]{}, 64) + extraBundle.get(key));

                Object obj = extraBundle.get(key);
                // Extras whose value is null are skipped, so such keys never appear in the map.
                if (obj != null) {
                    if (obj instanceof String) {
                        targetDataMap.put(key, extraBundle.getString(key));
                        continue;
                    }

                    if (obj instanceof Long) {
                        targetDataMap.put(key, String.valueOf(extraBundle.getLong(key)));
                        continue;
                    }

                    if (obj instanceof Integer) {
                        targetDataMap.put(key, String.valueOf(extraBundle.getInt(key)));
                        continue;
                    }

                    if (obj instanceof Boolean) {
                        targetDataMap.put(key, String.valueOf(extraBundle.getBoolean(key)));
                        continue;
                    }

                    // Any other type, such as a nested Bundle or an array, is stored as its
                    // String.valueOf text.
                    targetDataMap.put(key, String.valueOf(extraBundle.get(key)));
                }
            }
        } else {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 213));
        }
        // Local variable that hides the field of the same name; the field is not set here.
        Uri intentData = intent.getData();
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 226) + intentData);

        // Query parameters are read only when the intent has a non-empty action and a data URI.
        boolean actionEquals = !TextUtils.isEmpty(action);
        if (actionEquals && intentData != null) {
            String host = intentData.getHost();
            String scheme = intentData.getScheme();

            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 112) + host + Base64DecryptUtils.decrypt(new byte[]{}, 0) + scheme);

            // The scheme must equal one fixed string exactly and the host must start with a fixed
            // prefix; any mismatch returns just the extras collected so far.
            if (!TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160), scheme) || host == null || !host.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 142))) {
                return targetDataMap;
            }

            for (String key : intentData.getQueryParameterNames()) {
                // For a name repeated in the query, getQueryParameter yields its first value, so
                // later duplicates are not stored.
                String keyValue = intentData.getQueryParameter(key);
                targetDataMap.put(key, keyValue);

                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 165) + key + HexDecryptUtils.decrypt(new byte[]{}, 228) + keyValue);
            }
        }

        return targetDataMap;
    }

    /**
     * Asks for at most 10 running tasks and joins each task's base activity short string with a
     * separator, skipping empty strings. The joined text is saved to MmkvStore only when at least
     * one string was collected.
     */
    public void getActivityList() {
        final ActivityManager activityManager = (ActivityManager) this.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 103));

        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(10);

        if (tasksInfo != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < tasksInfo.size(); i++) {
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 181) + tasksInfo.get(i).baseActivity.toShortString() + Base64DecryptUtils.decrypt(new byte[]{}, 124) + tasksInfo.get(i).id);

                String shortString = tasksInfo.get(i).baseActivity.toShortString();

                if (!TextUtils.isEmpty(shortString)) {
                    if (i == tasksInfo.size() - 1) {
                        buffer.append(shortString);
                    } else {
                        buffer.append(shortString + Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    }
                }
            }
            if (buffer.length() > 0) {
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 8), buffer.toString());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 76));

        // The returned instance is discarded; the call only makes sure the singleton has been
        // obtained before the intent is handled.
        TrackingSettings.getInstance();

        Intent intent = this.getIntent();
        HashMap<String, String> intentDataMap = parserIntentForScheme(intent);
        // SdkFacade receives deep-link parameters only when at least one extra or query parameter
        // was found.
        if (intentDataMap != null && intentDataMap.size() > 0) {
            SdkFacade.getInstance().setDeeplinkParams(intentDataMap);
        }

        /* Task already running and brought to front: hand the intent over and close */
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // This path returns before recordStartTime, so bringing an existing task forward
            // records no new start time and runs no splash flow.
            SdkBootstrap.dispatchNewIntent(null,intent);
            finish();
            return;
        }

        SplashManager.getInstance().recordStartTime(this);

        Analytics2.setLevel(2);

        if (getIntent() != null) {
            Bundle extrasBundle = getIntent().getExtras();
            if (extrasBundle != null) {
                // Copying into a new Bundle keeps a separate set of mappings, so later changes to
                // the intent's extras do not alter what SplashManager receives.
                intentBundle = new Bundle(extrasBundle);
            }
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }

        // Either argument may be null when the intent had no data string or no extras.
        SplashManager.getInstance().onCreateWithIntent(this, intentData, intentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key presses, so back does not close this screen while it
        // is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param requestCode  请求码
     * @param permissions  一系列的权限
     * @param grantResults 申请后的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 14) + requestCode);
        switch (requestCode) {
            // Only request code 1 is handled; any other code is just logged.
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    // Each denied permission rewrites the same key with the current time, so the
                    // stored value is the time the last denial in this result was processed.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 231), System.currentTimeMillis());
                    }
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 42) + permissions[i] + Base64DecryptUtils.decrypt(new byte[]{}, 156) + grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 111));
                }
                // Runs whether or not the permissions were granted.
                SplashManager.getInstance().launchTargetActivity(this);
                break;
        }
    }
}
