/*
 * Base type for analytics plugins that AnalyticsSdk creates by reflection from configured class
 * names, so a subclass needs a public no-argument constructor for newInstance. isEnabled is called
 * once at load time and decides whether the instance is kept. The other methods are called for
 * each lifecycle, event and payment dispatch.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * <p>
 * 插件抽象定义，负责获取各种回调。
 * </p>
 */
public abstract class SdkPlugin {
    /**
     * Receives the stored Application, which is null if no application callback has run yet.
     */
    public abstract boolean isEnabled(Context application);

    public abstract void onAppInit(Context application, String channel);

    public abstract void onEvent(Context application, String event, String label);

    /**
     * Empty by default, so subclasses may leave it out.
     */
    public void onEventWithParams(Context application, String event, HashMap<String, String> values) {
    }

    /**
     * Each call receives a new map, so a plugin may change it without affecting others.
     */
    public abstract void onKeyEvent(Context application, String event, HashMap<String, String> values);

    public abstract void onPay(double orderAmount, String ordersId, int num, double price,
                               int iapFlag);

    public abstract void onPayBasic(double price, double diamonds, int iapFlag);

    public abstract void onActivityCreate(Activity act);

    public abstract void onActivityResume(Activity act);

    public abstract void onActivityPause(Activity act);

    public abstract void onActivityDestroy(Activity act);

    public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
}
