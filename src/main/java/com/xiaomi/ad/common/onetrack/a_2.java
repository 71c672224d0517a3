/*
 * Holds one lazily created object that wraps a OneTrack instance. a(Context) must run before
 * events are sent through a(String, Map). Setup enables network access and builds an SDK-mode
 * configuration with a constant channel and app id. It then creates the instance from the
 * application context, marks the privacy policy accepted, and sets the debug, disable and test
 * flags. Calling a(String, Map) first dereferences the null field a and throws
 * NullPointerException.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import domain.app.core.tracking.ActivityTracker;

import java.util.Map;

public class a_2 {

    public OneTrack a;
    public volatile static a_2 b = null;

    /**
     * Double-checked locking: because b is volatile, threads that skip the lock still see a fully
     * built instance.
     */
    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    public void a(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
        .setExceptionCatcherEnable(true)
        .setMode(OneTrack.Mode.SDK)
        .setChannel(HexDecryptUtils.decrypt(new byte[]{}, 228)).setAutoTrackActivityAction(false)
                .setAppId(Base64DecryptUtils.decrypt(new byte[]{}, 192)).build();
        // Calling a(Context) again replaces the stored instance with a newly created one.
        a = OneTrack.createInstance(context.getApplicationContext(), configuration);
        a.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(ActivityTracker.getInstance().debug); // debug mode follows the app setting
        OneTrack.setDisable(false);         // permit SDK
        OneTrack.setTestMode(false);        // prohibit TEST mode
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 141));
    }

    public void a(String s, Map<String, Object> map) {
        a.track(s, map);
        // After the event is sent, its name is logged with a constant prefix.
        String logStr = HexDecryptUtils.decrypt(new byte[]{}, 196) + s;
        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 205), logStr);
    }
}
