/*
 * Finds the Activity behind a Context or View, checks whether an Activity is still usable, moves
 * this app's task to the foreground and reads one global setting. findActivity unwraps
 * ContextWrapper layers; findActivityFromView tries the root view's context first and then falls
 * back to findActivityInGroup, which searches child views depth-first. bringAppToFront and
 * isDevelopmentEnabled take their Context, and bringAppToFront its on/off switch, from SdkContext.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.sdk.SdkContext;

import java.util.List;

public class ActivityUtil {

    /**
     * Follows getBaseContext until an Activity appears. Any context that is not a ContextWrapper,
     * including null, ends the walk with null. For example, a ContextThemeWrapper around an
     * Activity resolves after one step.
     */
    public static Activity findActivity(Context ctx) {
        if (!(ctx instanceof ContextWrapper)) {
            return null;
        }
        if (ctx instanceof Activity) {
            return (Activity)ctx;
        }
        Context baseCtx = ((ContextWrapper)ctx).getBaseContext();
        return ActivityUtil.findActivity(baseCtx);
    }

    public static Activity findActivityFromView(View view) {
        Activity activity = null;
        if (view == null) {
            return null;
        }
        View view2 = view.getRootView();
        if (view2 == null) {
            return null;
        }
        // The root view's context is the usual route; the child search below is only the fallback
        // when it does not lead to an Activity.
        activity = ActivityUtil.findActivity(view2.getContext());
        if (activity != null) {
            return activity;
        }
        if (view2 instanceof ViewGroup) {
            return ActivityUtil.findActivityInGroup((ViewGroup)view2);
        }
        return null;
    }

    public static Activity findActivityInGroup(ViewGroup viewGroup) {
        Activity activity = null;
        if (viewGroup == null) {
            return null;
        }
        int cnt = viewGroup.getChildCount();
        // The search stops at the first child that is itself a ViewGroup and returns whatever that
        // subtree yields, even null, so siblings after it are not visited.
        for (int i = 0; i < cnt; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView != null) {
                activity = ActivityUtil.findActivity(childView.getContext());
                if (activity != null) {
                    return activity;
                }
                if (childView instanceof ViewGroup) {
                    return ActivityUtil.findActivityInGroup((ViewGroup)childView);
                }
            }
        }
        return null;
    }

    @SuppressLint(value={"MissingPermission"})
    public static void bringAppToFront() {
        // A config value of 0 disables the feature; the default 1 keeps it enabled when the key is
        // absent.
        int enabled = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 194), 1);
        if (enabled == 0) {
            return;
        }
        try {
            Context ctx = SdkContext.getInstance().getContext();
            // Runtime permissions exist from API 23; a non-zero result (not PERMISSION_GRANTED)
            // returns without doing anything.
            if (Build.VERSION.SDK_INT >= 23 && ctx.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 35)) != 0) {
                return;
            }
            ActivityManager am = (ActivityManager)ctx.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 73));
            // Only the first 20 running tasks are checked. The first task whose top activity
            // belongs to this package is moved to front with flag 1 (MOVE_TASK_WITH_HOME), and the
            // method stops there.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
            if (tasks == null) {
                return;
            }
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (!ctx.getPackageName().equals(task.topActivity.getPackageName())) continue;
                am.moveTaskToFront(task.id, 1);
                return;
            }
        }
        catch (Exception e) {
            // Any exception, such as a SecurityException or a task with no top activity, is logged
            // and not rethrown.
            LogUtil.logException(Base64DecryptUtils.decrypt(new byte[]{}, 152), e);
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        // isDestroyed exists only from API 17, so older devices are judged by isFinishing alone.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isDevelopmentEnabled() {
        Context ctx = SdkContext.getInstance().getContext();
        // Settings.Global needs API 17, so older devices get false; otherwise the global integer
        // must equal 1, and a missing setting counts as 0.
        return Build.VERSION.SDK_INT >= 17 && Settings.Global.getInt(ctx.getContentResolver(),
                HexDecryptUtils.decrypt(new byte[]{}, 162), 0) == 1;
    }
}
