/*
 * Forwards host lifecycle callbacks to the AgentManager singleton: enabling with the app context
 * runs its init, initialising only fetches the instance, and each activity create, resume and
 * pause is passed on with that activity.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;

import com.m.tnj.AgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.LifecycleCallbacks;

@ServiceImpl
public class LifecycleImpl implements LifecycleCallbacks {
    @Override
    public void onEnable(Context appContext) {
        AgentManager.getInstance().init();
    }

    @Override
    public void onInit() {
        // Only obtains the singleton here; init itself runs in onEnable.
        AgentManager.getInstance();
    }

    @Override
    public void onCreate(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

}
