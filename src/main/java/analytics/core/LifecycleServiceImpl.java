package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.base.lifecycle.LifecycleCallback;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallback {
    @Override
    public void init6(Context context) {
        AnalyticsSdk.getInstance().init();
    }

    @Override
    public void prepare() {
        AnalyticsSdk.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsSdk.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AnalyticsSdk.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsSdk.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsSdk.getInstance().activityOnDestroy(activity);
    }
}
