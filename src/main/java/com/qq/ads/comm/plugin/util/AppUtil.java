/*
 * Static helpers that read facts about the host app from its Context and PackageManager. They
 * report the APK file size, the debuggable and system flags, whether the app owns the activity
 * resolved for a fixed intent, and whether its package name matches the one in SdkContext app
 * info. Only isDebuggable keeps state, caching its answer in debuggableCache.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;

public class AppUtil {
    public static Boolean debuggableCache;

    public static long getApkSize(Context context) {
        if (null != context) {
            try {
                String str = context.getApplicationContext().getPackageManager()
                        .getApplicationInfo(context.getPackageName(), 0).sourceDir;
                // The size is the length of the file at sourceDir. Any exception is logged and
                // falls through to 0, which is also the result for a null context.
                return new File(str).length();
            } catch (Exception e) {
                Log2.log(Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.getMessage(),
                        new Object[0]);
            }
        }
        return 0;
    }

    public static Boolean isDebuggable(Context context) {
        if (null == debuggableCache) {
            try {
                // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. The first computed value is reused for
                // every later call, whatever context is passed.
                debuggableCache = (context.getApplicationInfo().flags & 2) != 0 ? Boolean.TRUE
                        : Boolean.FALSE;
            } catch (Exception e) {
                // ignore
            }
        }
        return debuggableCache;
    }

    public static boolean isLauncherInPackage(Context context) {
        if (context != null) {
            String packageName = context.getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 90));
                intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 132));

                ResolveInfo resolveInfo = context.getPackageManager()
                        .resolveActivity(intent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    // True only when the resolved activity belongs to this app's package. An
                    // unresolved intent or an empty package name gives false.
                    return packageName.equals(resolveInfo.activityInfo.packageName);
                }
            }
        }
        return false;
    }

    public static boolean isConfiguredPackage(Context context) {
        return TextUtils.equals(context.getApplicationContext().getPackageName(),
                SdkContext.getInstance().getAppInfo().getPackageName());
    }

    public static boolean isSystemApp(Context context) {
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
        return context != null && (context.getApplicationInfo().flags & 1) != 0;
    }
}
