/*
 * Turns a settings string of id-to-app pairs into a list of the ids whose apps are installed.
 * getInstalledAppNames reads the setting, parseIdMap splits it into an Integer-to-String map, and
 * joinInstalledIds checks each app with ApkInstallChecker and joins the matching ids. The result
 * is cached in two volatile fields and reused while the setting text is unchanged. Because of
 * this, install changes after the first computation are not seen until the setting itself changes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppsHelper {
    public static volatile String cachedNames;
    // Setting value from which cachedNames was computed.
    public static volatile String cachedSource;

    public static String getInstalledAppNames() {
        try {
            Context context = SdkContext.getInstance().getContext();
            String value = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 52));
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            if (cachedSource != null && cachedSource.equals(value)) {
                Log2.d(HexDecryptUtils.decrypt(new byte[]{}, 248), new Object[0]);
                return cachedNames;
            } else if (context == null || TextUtils.isEmpty(value)) {
                return "";
            } else {
                String join = joinInstalledIds(context, parseIdMap(value.split(HexDecryptUtils.decrypt(new byte[]{}, 232))));
                // cachedNames is written before cachedSource so that a thread reading the new
                // source through the volatile field also sees the matching names.
                cachedNames = join;
                cachedSource = value;
                return join;
            }
        } catch (Throwable unused) {
            return "";
        }
    }

    public static String joinInstalledIds(Context context, Map<Integer, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> next : map.entrySet()) {
            if (ApkInstallChecker.isInstalled(context, next.getValue())) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                sb.append(next.getKey());
            }
        }
        // Each id is prefixed with the separator and the first character is then dropped. With a
        // one-character separator s, ids 3 and 7 give s3s7, then 3s7. The order follows HashMap
        // iteration, not the setting text.
        return sb.length() > 1 ? sb.substring(1) : "";
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseIdMap(String[] strArr) {
        HashMap hashMap = new HashMap();
        for (String item : strArr) {
            if (!TextUtils.isEmpty(item)) {
                String[] split = item.split(Base64DecryptUtils.decrypt(new byte[]{}, 17));
                // Items that do not split into exactly two parts, or whose first part is not an
                // integer, are skipped; a repeated id keeps the last app given.
                if (split.length == 2) {
                    try {
                        hashMap.put(Integer.parseInt(split[0]), split[1]);
                    } catch (Throwable unused) {
                    }
                }
            }
        }
        return hashMap;
    }
}
