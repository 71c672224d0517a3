/*
 * Checks and requests runtime permissions. hasRequestedPermission looks at the permissions
 * declared in the app's own package info. hasPermission and hasAllPermissions check whether
 * permissions are granted, picking the API by platform level, and requestPermissions asks the user
 * through ActivityCompat.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 应用权限管理工具类
 */
public class PermissionUtils {

    public static boolean hasRequestedPermission(Context context, String permission) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            for (String requestedPermission : packageInfo.requestedPermissions) {
                // Matches by substring, so "CAMERA" is found in "android.permission.CAMERA", and a
                // short fragment can match several entries.
                if (requestedPermission.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Also reached when the package lookup throws NameNotFoundException.
        return false;
    }

    /**
     * 判断是否有所有传入的权限
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return true表示全部授权了，false表示至少有一个权限未授权
     */
    public static boolean hasAllPermissions(final Context context, final String... permissions) {
        // An empty permission list gives true, and the loop stops at the first permission that is
        // not granted.
        for (final String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     *
     * @param activity    Activity
     * @param permissions 权限数组
     */
    public static void requestPermissions(final Activity activity, final String... permissions) {
        // Null or empty arrays return without making a request.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        try {
            // Request code 1 is what the activity's result callback will receive; any exception
            // from the request is swallowed.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } catch (Exception ignored) {

        }

    }

    /**
     * 判断是否有某个权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return true表示授权了，false表示未授权
     */
    public static boolean hasPermission(final Context context, final String permission) {
        // From M on, the ContextCompat runtime check is used; before M, the PackageManager check
        // for this package is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
        }
        return !(context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 判断是否是Android M以上版本
     *
     * @return true表示是Android M以上版本
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
