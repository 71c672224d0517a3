package app.launch.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.app.events.EventReporter;
import com.config.ConfigReader;
import com.altroute.AltRouteActivity;
import com.mainroute.MainRouteActivity;
import com.reyun.tracking.utils.az;
import com.alvoto.PopupActivity;

import app.core.SdkBridge;
import app.launch.flow.state.LaunchState;
import app.ui.dialog.ConfirmDialog;
import app.util.Logger2;
import app.util.AppContextHolder;
import app.util.MmkvStore;

public class LaunchGate {

    public static LaunchGate instance = new LaunchGate();
    public static String prefKey = HexDecryptUtils.decrypt(new byte[]{}, 124);
    public boolean handled;
    public boolean started = false;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 200);
    }

    public static boolean getHandled(LaunchGate launchGate) {
        return launchGate.handled;
    }

    public static boolean setHandled(LaunchGate launchGate, boolean handled) {
        launchGate.handled = handled;
        return handled;
    }

    public static LaunchGate getInstance() {
        return instance;
    }

    public void registerListener(boolean isStart) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        MmkvStore.putBoolean(prefKey, isStart);
        boolean isShow = AppContextHolder.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 107), false);
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 126) + isShow);
        if (isShow) {
            return;
        }
        SdkBridge.getSdk().addListener(new ConfigCallback(this, isStart));
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showDialog() {
        android.app.Activity activity = SdkBridge.getSdk().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final android.app.Dialog mDialog = new ConfirmDialog(activity, R.style.qsl);
        mDialog.show();
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 44));
        android.view.Window window = mDialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(android.view.Gravity.CENTER);
        int displayw = activity.getResources().getDisplayMetrics().widthPixels;
        int displayh = activity.getResources().getDisplayMetrics().heightPixels;
        //设置窗口的大小
        params.width = (int) ((displayw > displayh ? displayh : displayw) * 0.80);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public final void launchWorker() {
        final Activity activity = SdkBridge.getSdk().getCurrentActivity();
        if (activity == null) return ;
        new Thread(new PollTask(this, activity)).start();
    }

    public void checkStatus(boolean isStart) {
        String flow = ConfigReader.readRawValue(Base64DecryptUtils.decrypt(new byte[]{}, 10));

        boolean isShow = LaunchState.isHandled();

        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 227) + isShow + HexDecryptUtils.decrypt(new byte[]{}, 92) + flow);
        if (isShow) return ;
        boolean flag = false;
        if (isStart) {
            if (!TextUtils.isEmpty(flow) && flow.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
                dispatchRoute();
            }
        } else {
            flag = true;
        }
        if (flag && !TextUtils.isEmpty(flow) && flow.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog();
            }
        }
    }

    public void dispatchRoute() {
        String flowString = az.jDHjdiquEzfVtxqbrMOU();
        flowString = flowString.toLowerCase();
        Activity activity = SdkBridge.getSdk().getCurrentActivity();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 106) + flowString + Base64DecryptUtils.decrypt(new byte[]{}, 86) + activity + Base64DecryptUtils.decrypt(new byte[]{}, 14) + started);
        if (!TextUtils.isEmpty(flowString) && activity != null) {
            if (!started) {
                started = true;
            } else {
                return;
            }
            boolean isShow = LaunchState.isBlocked();
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 3) + isShow);
            // Each group of flow values leads to its own screen; anything else shows the dialog
            if (flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                if (isShow) return;
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 245));
                activity.startActivity(new Intent(activity, MainRouteActivity.class));
            } else if (flowString.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))
                    || flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))
                    || flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
                if (isShow) return;
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 89));
                activity.startActivity(new Intent(activity, AltRouteActivity.class));
            } else if (flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 205))
                    || flowString.equals(Base64DecryptUtils.decrypt(new byte[]{}, 95))
                    || flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                launchWorker();
            } else if (flowString.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))
                    || flowString.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))
                    || flowString.equals(Base64DecryptUtils.decrypt(new byte[]{}, 131))) {
                if (isShow) return;
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 227));
                activity.startActivity(new Intent(activity, PopupActivity.class));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showDialog();
                }
            }
            AppContextHolder.putBoolean3(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 170), true);
        }
    }

}
