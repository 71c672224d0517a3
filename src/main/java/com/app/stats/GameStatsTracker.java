/*
 * Forwards game payment calls to UMGameAgent and turns key events into MobclickAgent event
 * objects. onKeyEvent picks an attr_flag from a fixed set of event names, copies the caller's
 * params and converts some of them, and adds extra attributes. It then sends the event either
 * under its own name or, for flagged events, under names built from param values and the flag.
 * isEnabled initialises AnalyticsReporter.
 */
package com.app.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.util.Logger2;
import app.analytics.AnalyticsReporter;
import analytics.core.SdkPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameStatsTracker extends SdkPlugin {
    private static final String logTag = null;

    @Override
    public void onPay(double money, String type, int number, double amount, int source) {
        UMGameAgent.pay(money, type, number, amount, source);
    }

    @Override
    public void onPayBasic(double money, double amount, int source) {
        UMGameAgent.pay(money, amount, source);
    }

    @Override
    public void onKeyEvent(Context context, String keyEventName, HashMap<String, String> params) {
        // keyEventName must be non-null, because the equals chain below calls it directly.
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 115) + keyEventName);
        HashMap attrs = new HashMap();
        String attr_flag = "";

        // Only the first matching name sets attr_flag. An unmatched name leaves it empty, and the
        // event is then sent unchanged under keyEventName.
        if (keyEventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
            attr_flag = HexDecryptUtils.decrypt(new byte[]{}, 245);
        } else if (keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
            attr_flag = HexDecryptUtils.decrypt(new byte[]{}, 31);
        } else if (keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
            attr_flag = Base64DecryptUtils.decrypt(new byte[]{}, 66);
        } else if (keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 199))) {
            attr_flag = Base64DecryptUtils.decrypt(new byte[]{}, 147);
        } else if (keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
            attr_flag = HexDecryptUtils.decrypt(new byte[]{}, 3);
        } else if (keyEventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
            attr_flag = HexDecryptUtils.decrypt(new byte[]{}, 180);
        }
        Iterator event_key = params.keySet().iterator();
        // The outer while(true) runs exactly once, because the break at its end always exits. The
        // inner loop does the actual key iteration.
        while (true) {
            while (event_key.hasNext()) {
                String key = (String) event_key.next();
                // One key is left out of the copy entirely.
                if (HexDecryptUtils.decrypt(new byte[]{}, 255).equals(key)) {
                    continue;
                }
                String value = params.get(key);
                // A key that contains a given marker and has a non-empty value is parsed as an
                // integer, so "5" is stored as Integer 5, while "5a" fails to parse and is kept as
                // the string. All other entries are copied as they are.
                if (!key.contains(HexDecryptUtils.decrypt(new byte[]{}, 75)) || TextUtils.isEmpty(value)) {
                    attrs.put(key, value);
                    continue;
                }

                try {
                    int value_int = Integer.valueOf(value);
                    attrs.put(key, value_int);
                } catch (Exception e) {
                    attrs.put(key, value);
                }
            }
            // These attributes are added after the copy, so they overwrite any caller entry with
            // the same key.
            attrs.put(HexDecryptUtils.decrypt(new byte[]{}, 47), az.GpLzsXOcqY());
            attrs.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), az.sCTDHlvU());
            attrs.put(HexDecryptUtils.decrypt(new byte[]{}, 231), az.UgMew());
            // Each optional attribute is added only when its source returns non-empty text, so
            // null or "" leaves the key absent.
            if (!TextUtils.isEmpty(az.WEKZS())) {
                attrs.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), az.WEKZS());
            }
            if (!TextUtils.isEmpty(az.bZmjJJIIgkcIN())) {
                attrs.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), az.bZmjJJIIgkcIN());
            }
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 90) + keyEventName + HexDecryptUtils.decrypt(new byte[]{}, 167) + attr_flag + Base64DecryptUtils.decrypt(new byte[]{}, 40) + attrs.toString());
            Map<String, Object> attrs_obj = AnalyticsReporter.toObjectParams(attrs);
            // 特别处理部分埋点
            if (attr_flag.length() > 0) {
                // For three of the names, an extra event named from a prefix, one param value and
                // the flag is sent first. Every flagged event still gets the second event below.
                if (keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69)) || keyEventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233)) || keyEventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
                    // A missing param makes params.get return null, and concatenation then puts
                    // "null" into the event name instead of throwing.
                    MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 8) + params.get(Base64DecryptUtils.decrypt(new byte[]{}, 44)) + Base64DecryptUtils.decrypt(new byte[]{}, 8) + attr_flag, attrs_obj);
                }
                String ad_position = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                // When the flag contains a given substring, the ad position read from params is
                // replaced with a fixed value before the name is built.
                if (attr_flag.contains(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    ad_position = HexDecryptUtils.decrypt(new byte[]{}, 189);
                }
                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 59) + params.get(HexDecryptUtils.decrypt(new byte[]{}, 208)) + Base64DecryptUtils.decrypt(new byte[]{}, 246) + ad_position + Base64DecryptUtils.decrypt(new byte[]{}, 70) + attr_flag, attrs_obj);
            } else {
                MobclickAgent.onEventObject(context, keyEventName, attrs_obj);
            }
            break;
        }
    }

    @Override
    public boolean isEnabled(Context c) {
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 155));
        // AnalyticsReporter.initSdk runs on every check, and true is always returned, so the
        // plugin never reports itself as disabled.
        AnalyticsReporter.initSdk(c);
        return true;
    }

    @Override
    public void onAppInit(Context c, String app_key) {

    }

    @Override
    public void onEvent(Context c, String keyEventName, String s1) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

}
