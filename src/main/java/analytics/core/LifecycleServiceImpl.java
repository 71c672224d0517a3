/*
 * Routes each application and activity lifecycle callback to the matching method of the
 * AnalyticsSdk singleton, with no logic of its own. onEnable triggers the SDK's init, and onInit
 * only calls getInstance.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.LifecycleCallback;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallback {
    @Override
    public void onEnable(Context context) {
        AnalyticsSdk.getInstance().init();
    }

    @Override
    public void onInit() {
        // The return value is discarded; the call is made only for its effect of obtaining the
        // singleton.
        AnalyticsSdk.getInstance();
    }

    @Override
    public void onAppCreate(Application application) {
        AnalyticsSdk.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AnalyticsSdk.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsSdk.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        AnalyticsSdk.getInstance().activityOnDestroy(activity);
    }
}
