package app.sdk;

import android.app.Activity;
import android.content.Context;

import com.m.tnj.AgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.update.listener.api.LifecycleCallbacks;

@ServiceImpl
public class LifecycleImpl implements LifecycleCallbacks {
    @Override
    public void init5(Context appContext) {
        AgentManager.getInstance().init();
    }

    @Override
    public void preload() {
        AgentManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

}
