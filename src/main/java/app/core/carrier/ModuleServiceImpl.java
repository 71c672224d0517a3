/*
 * Forwards each lifecycle callback of the plugin's IntentHandler interface to the OrderPayManager
 * singleton, passing every argument through unchanged. The class holds no state of its own, so
 * call order and any shared state are whatever OrderPayManager keeps. onEnable is the only method
 * that calls init, handing the manager a Context; the other callbacks go to the matching
 * application or activity method.
 */
package app.core.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.IntentHandler;

@ServiceImpl
public class ModuleServiceImpl implements IntentHandler {
    @Override
    public void onEnable(Context context) {
        OrderPayManager.getInstance().init(context);
    }

    @Override
    public void onInit() {
        // The returned instance is discarded, so this call exists only for whatever getInstance
        // does when accessed; unlike onEnable, it passes no context.
        OrderPayManager.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onAppCreate(Application app) {
        OrderPayManager.getInstance().applicationOnCreate(app);
    }


    @Override
    public void onCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        OrderPayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

}
