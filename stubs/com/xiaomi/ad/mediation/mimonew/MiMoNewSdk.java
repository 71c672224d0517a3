package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.Placeholder;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the mediation ad SDK's entry (com.xiaomi.ad.mediation): init succeeds (on the main
 * thread) for a non-empty app id and fails with {@link #ERROR_NO_APP_ID} otherwise.
 */
public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = 1;
    public static String appId;

    public static void init(Context context, final String id, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (id == null || id.isEmpty()) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    appId = id;
                    listener.onSuccess();
                }
            }
        });
    }
}
