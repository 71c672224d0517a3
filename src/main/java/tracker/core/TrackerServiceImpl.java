package tracker.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tracker.bridge.AnalyticsBridge;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.EventReporter;

import java.util.HashMap;

@ServiceImpl
public class TrackerServiceImpl implements EventReporter {

    @Override
    public void onEnable(Context context) {
        AnalyticsBridge.getInstance().init(context);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void trackEvent(Context context, String key, HashMap<String, String> map) {
        AnalyticsBridge.getInstance().event(context, key, map);
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsBridge.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        AnalyticsBridge.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onAppCreate(Application application) {
        AnalyticsBridge.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onInit() {
        AnalyticsBridge.getInstance();
    }

}
