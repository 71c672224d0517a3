package app.core.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import com.app.lib.common.service.AdEventHandler.IntentHandler;

@ServiceImpl
public class ModuleServiceImpl implements IntentHandler {
    @Override
    public void init2(Context context) {
        OrderPayManager.getInstance().init(context);
    }

    @Override
    public void prepare() {
        OrderPayManager.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(Application app) {
        OrderPayManager.getInstance().applicationOnCreate(app);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        OrderPayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

}
