/*
 * Looks up first-install times of packages through PackageManager and sends them as event 1006
 * reports through ReportSender. loadInstallTimes reads a JSON object of key-to-package-name
 * entries from config and records each time in installTimes under its key. It then queues package
 * and time pairs for reportPendingInstalls, which sends one report per second on its own scheduler
 * thread. reportInstall builds each report with the DeviceInfo.IMEI value, the package, both
 * timestamps, and a status chosen by whether the install time is positive.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.report.ReportSender;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReporter {
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 142);
    /**
     * Keyed by the config entry key, not by package name. The values are install times, with 0 for
     * packages that were not found.
     */
    public static final Map<String, Long> installTimes = new ConcurrentHashMap<>();

    public static long getInstallTime(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 when the package is not found, and reportInstall treats that as not installed.
        long installedTime = 0;

        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            installedTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return installedTime;
    }

    public static JSONObject toJson() {
        return new JSONObject(installTimes);
    }

    public static void loadInstallTimes(final Context context) {
        // The second argument is the default used when config has no value. A string that is not a
        // JSON object ends in the JSONException log, and nothing is reported.
        String pkgRecordJson = SdkContext.getInstance().getConfigManager().getString(
                Base64DecryptUtils.decrypt(new byte[]{}, 34),
                HexDecryptUtils.decrypt(new byte[]{}, 134));

        try {
            JSONObject packagesJson = new JSONObject(pkgRecordJson);
            Iterator<String> iterator = packagesJson.keys();

            final Stack<Pair<String, Long>> pairs = new Stack<>();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // A missing or non-string value becomes a string via optString. An empty package
                // name resolves to time 0 here and is later skipped by reportInstall.
                String packageName = packagesJson.optString(key);
                long time = getInstallTime(context, packageName);

                Log2.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 64),
                        new Object[]{key, packageName, time});
                installTimes.put(key, time);
                // Because a Stack is used, reports go out in reverse of the key iteration order.
                pairs.push(new Pair<>(packageName, time));
            }

            // Runs only after the whole object has been read. A parse error stops all reporting,
            // but installTimes keeps any keys already added.
            reportPendingInstalls(context, pairs);
        } catch (JSONException e) {
            Log2.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 45), e);
        }
    }

    public static void reportInstallFromPackage(Context context, String packageName, AdSlot adSlot,
                                                String loadId) {
        long time = getInstallTime(context, packageName);
        reportInstall(context, packageName, time, adSlot, loadId);
    }

    /**
     * @param context     上下文
     * @param packageName 包名
     * @param installTime 安装时间，不大于 0 代表该 app 当前未安装。
     */
    public static void reportInstall(Context context, String packageName, long installTime,
                                     AdSlot adSlot, String loadId) {
        // A null context or an empty package name sends nothing.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        JSONObject object = new JSONObject();

        try {
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 198));
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 51),
                    DeviceInfo.IMEI.getValue(context));
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 29),
                    packageName);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 146),
                    System.currentTimeMillis() + "");
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    installTime + "");

            String status;
            // A positive install time selects one status value, and zero or a negative time
            // selects the other.
            if (installTime > 0) {
                status = HexDecryptUtils.decrypt(new byte[]{(byte) 101}, 84);
            } else {
                status = HexDecryptUtils.decrypt(new byte[]{(byte) 19}, 35);
            }
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    status);

            ReportSender.report(1006, object, adSlot, loadId);
        } catch (JSONException e) {
            Log2.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 167), e);
        }
    }

    public static void reportPendingInstalls(final Context context,
                                             final Stack<Pair<String, Long>> pairs) {
        if (pairs == null || pairs.empty()) {
            return;
        }

        // Reports one package per second until the stack is drained.
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate with no initial delay: the first pair is reported immediately, then one per
        // second. The tick after the last pair finds the stack empty and shuts this call's
        // executor down. Pending reports pass a null slot and load id.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (pairs.empty()) {
                    scheduler.shutdown();
                    return;
                }

                Pair<String, Long> pkgInfo = pairs.pop();
                String packageName = pkgInfo.first;
                long installedTime = pkgInfo.second;

                reportInstall(context, packageName, installedTime, null, null);
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

}
