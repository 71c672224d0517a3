/*
 * Forwards the game's analytics calls to the MobclickAgent and UMGameAgent statistics agents
 * behind the TrackerBase interface. applicationOnCreate runs the pre-initialization, then init
 * starts the SDK through AnalyticsReporter once and sets the inited flag. onResume, onPause and
 * onDestroy forward only after that flag is set, while page, profile, level and payment calls
 * forward at once. Custom events sent through the event overloads end in the three-argument one,
 * which merges common parameters, logs, and may turn one parameter into an integer before sending.
 */
package com.cyrorio.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.util.Logger2;
import app.util.SystemUtils;
import tracker.core.TrackerBase;
import app.analytics.AnalyticsReporter;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends TrackerBase {
    /**
     * Set by init and never cleared; it gates the lifecycle forwarding below.
     */
    private boolean inited = false;
    private static final String TAG = null;

    @Override
    public void applicationOnCreate(Application application) {
        // Reads an application meta-data value under a decoded key and passes it, with the value
        // returned by az, to UMConfigure.preInit.
        String metaData = SystemUtils
                .getMetaData(application, HexDecryptUtils.decrypt(new byte[]{}, 234));
        String environment = az.HySYDIJCZeeqMfuqI();
        UMConfigure.preInit(application, metaData, environment);
    }


    @Override
    public void setOpenGLContext(GL10 context) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setDebugMode(boolean debuggable) {
    }

    @Override
    public boolean init(Context context) {
        // Only the first call starts the SDK; later calls just return true.
        if (!this.inited) {
            AnalyticsReporter.initSdk(context);
        }

        this.inited = true;
        return true;
    }

    @Override
    public void onResume(Activity activity) {
        if (!this.inited) {
            return;
        }

        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void startLevel(String s) {
        UMGameAgent.startLevel(s);
    }

    @Override
    public void finishLevel(String s, String s1) {
        UMGameAgent.finishLevel(s);
    }

    @Override
    public void failLevel(String s, String s1) {
        UMGameAgent.failLevel(s);
    }

    @Override
    public void buy(String item, int count, double price) {// 购买道具
        UMGameAgent.buy(item, count, price);
    }

    @Override
    public void use(String item, int count, double price) {// 使用道具
        UMGameAgent.use(item, count, price);
    }

    @Override
    public void bonus(String item, int count, double price, int type) {
// 获取道具
        UMGameAgent.bonus(item, count, price, type);
    }

    @Override
    public void bonus(double coin, int source) {
        // 虚拟币赠送
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void pay(double coin, double platformCoin, int source) {// 虚拟币购买
        // In both pay overloads the source goes through convertPayType before it reaches
        // UMGameAgent.
        int sourceindex = convertPayType(source);
        UMGameAgent.pay(coin, platformCoin, sourceindex);
    }

    @Override
    public void pay(double coin, String item, int amount, double price, int source) {
// 道具购买
        int sourceindex = convertPayType(source);
        UMGameAgent.pay(coin, item, amount, price, sourceindex);
    }

    @Override
    public void onPause(Activity activity) {
        if (!this.inited) {
            return;
        }

        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!this.inited) {
            return;
        }

        // On activity destroy the agent is given onKillProcess, so it treats the process as
        // ending.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void event(Context context, String eventId) {
        // Passes a null map; the three-argument overload hands it to
        // AnalyticsReporter.buildCommonParams.
        this.event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String key, String value) {
        // The key doubles as the event id, so event(ctx, "a", "b") sends event "a" with params
        // {a=b}.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        this.event(context, key, map);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {

        // Every event sent through this overload carries the common parameters built by
        // AnalyticsReporter from the caller's map.
        HashMap eventParams = AnalyticsReporter.buildCommonParams(params);

        Logger2.logTrace(
                HexDecryptUtils.decrypt(new byte[]{}, 46),
                Base64DecryptUtils.decrypt(new byte[]{}, 61) + eventId
                        + HexDecryptUtils.decrypt(new byte[]{}, 185) + eventParams
        );

        /* 转化int */
        if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 193))) {
            // For one decoded event id, a decoded parameter is read as a string and stored back as
            // an Integer under another key. The remove runs before Integer.parseInt, so a
            // non-numeric value leaves the removed key gone and adds nothing, and the error is
            // only printed.
            if (eventParams.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
                try {
                    String levelString = (String) eventParams.get(HexDecryptUtils.decrypt(new byte[]{}, 232));

                    eventParams.remove(Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 131), Integer.parseInt(levelString));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        // An empty map is sent as null, so the event carries no parameters.
        if (eventParams.size() == 0) {
            eventParams = null;
            MobclickAgent.onEventObject(context, eventId, eventParams);
        } else {
            MobclickAgent.onEventObject(context, eventId, eventParams);
        }

    }

    @Override
    public void setFirstLaunchEvent(
            Context context,
            List<String> list_method
    ) {
        MobclickAgent.setFirstLaunchEvent(context, list_method);
    }

    private static int convertPayType(int pType) {
        // Maps the game's pay source into the SDK's range: 1..29 becomes 21..49 (5 gives 25),
        // 100..149 becomes 51..99 (120 gives 70), and anything else, such as 0 or 30, becomes 1.
        int nType = 1;
        if (pType >= 1 && pType <= 29) {
            nType = pType + 20; // (pType - 1) + 21
        } else if (pType >= 100 && pType < 150) {
            nType = pType + 50 - 100; // (pType - 100) + 51
        }

        // Keeps the result within 1..99.
        if (nType <= 0 || nType >= 100) {
            nType = 1;
        }

        return nType;
    }

    /**
     * Returns {deviceId, mac}; both stay null when context is null or DeviceConfig throws, since
     * the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] result = new String[2];
        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                result[0] = deviceId;
                String mac = DeviceConfig.getMac(context);
                result[1] = mac;
            } catch (Exception e) {
                //ignore
            }
        }
        return result;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }
}
