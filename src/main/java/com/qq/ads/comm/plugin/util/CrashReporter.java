/*
 * Records uncaught exceptions to a log file in the app cache directory, and uploads that file the
 * next time the handler is installed. scheduleCrashCheck runs only when a config integer is
 * nonzero. It stamps lastCrashTime and, about 2000 ms later (1000 ms delay plus 1000 ms sleep),
 * installs a default uncaught-exception handler that chains to the previous handler. Installing
 * the handler also sends and deletes any pending log. A crash recorded within 3000 ms of the stamp
 * adds one to a counter kept in shared preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃上报组件，用于收集和上报SDK发生的崩溃信息
 */
public class CrashReporter {

    /**
     * Wall-clock stamp set by scheduleCrashCheck. Until then it stays 0, so the 3000 ms window in
     * recordCrash is never met: now minus 0 is far above 3000.
     */
    public static long lastCrashTime = 0;

    /**
     * 初始化崩溃上报
     */
    public static void initCrashReporting() {
        // 设置崩溃处理器
        installCrashHandler();
    }

    /**
     * 报告崩溃信息
     */
    public static void reportCrash(Throwable throwable) {
        // 记录崩溃信息到本地
        recordCrash(throwable);
    }

    // 获取崩溃日志文件路径
    public static File getCrashLogFile() {
        // The log lives under the cache directory, so it can disappear when the app cache is
        // cleared.
        File cacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 219));
        // 创建目录
        if (!cacheDir.exists()) {
            // When the directory can't be created this returns null, and both callers then do
            // nothing.
            if (!cacheDir.mkdirs()) {
                return null;
            }
        }
        // 崩溃日志文件
        return new File(cacheDir, Base64DecryptUtils.decrypt(new byte[]{}, 216));
    }

    // 记录崩溃信息到本地文件
    public static void recordCrash(Throwable throwable) {
        // With no log directory the crash is neither written nor counted, because this returns
        // before the window check.
        File crashLogFile = getCrashLogFile();
        if (crashLogFile == null) {
            return;
        }

        // Renders the full stack trace, including any causes, into one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String crashInfo = sw.toString();

        // Only traces that contain a fixed marker substring are saved. Other traces are dropped
        // here but can still be counted below.
        if (!TextUtils.isEmpty(crashInfo) && crashInfo.contains(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
            // 写入文件
            FileCacheUtils.writeStringToFile(crashLogFile, crashInfo);
        }

        // 启动检查后3秒内发生的崩溃计入次数
        long currentTime = System.currentTimeMillis();
        // Example: a stamp at 10000 ms and a crash at 12500 ms give 2500, which counts. A crash at
        // 13001 ms does not. Since the handler is installed about 2000 ms after the stamp, the
        // crashes it catches fall into roughly the last 1000 ms of the window.
        if (currentTime - lastCrashTime <= 3000) {
            incrementCrashCount();
        }
    }

    /**
     * Does nothing when the config value is 0, which is also the default when the key is absent.
     */
    public static void scheduleCrashCheck() {
        int crashProbeConfig = SdkContext.getInstance().getConfig()
                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 163), 0);
        if (crashProbeConfig != 0) {
            // The stamp is taken before scheduling, so the 3000 ms window starts here rather than
            // at handler installation.
            lastCrashTime = System.currentTimeMillis();
            ExecutorUtils.scheduledExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // This sleep runs inside the scheduled task, so it holds an executor thread
                    // for one more second before installing.
                    SystemClock.sleep(1000);
                    CrashReporter.initCrashReporting();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    // 安装崩溃处理器
    public static void installCrashHandler() {
        // 保存默认的异常处理器
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 设置新的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // The previous handler is read once at install time, so it still receives every
            // exception, after the trace has been recorded.
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // 上报崩溃
                reportCrash(throwable);

                // 保持原有处理逻辑
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                } else {
                    // 如果没有前一个处理器，则关闭应用
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });

        // 检查上次是否有崩溃日志需要上报
        reportPendingCrash();
    }

    // 上报上次记录的崩溃日志
    public static void reportPendingCrash() {
        // Called right after the handler is set, so a log written during an earlier run is
        // uploaded at the next install.
        File crashLogFile = getCrashLogFile();
        if (crashLogFile == null || !crashLogFile.exists()) {
            return;
        }

        // The file is deleted right after it is read and before the upload, so the same log is
        // never sent twice from disk.
        String crashInfo = FileCacheUtils.readFileToString(crashLogFile);
        // 读取后删除
        crashLogFile.delete();

        // An empty file skips both logging and upload.
        if (!TextUtils.isEmpty(crashInfo)) {
            // 输出日志
            SdkLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 196) + crashInfo);

            // 构建上报参数
            ReportParams params = new ReportParams();
            // The whole trace goes into a single parameter, sent at once under event 9120017.
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), crashInfo);

            // 上报
            ReportManager.reportNow(9120017, new ReportCallback(), 0, params);
        }
    }

    // 增加崩溃计数
    public static void incrementCrashCount() {
        SdkLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 210));
        SharedPreferences prefs = SdkContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 93), Context.MODE_PRIVATE);
        String count_string = Base64DecryptUtils.decrypt(new byte[]{}, 155);
        // A missing count reads as 0, so the first counted crash stores 1. commit writes
        // synchronously, so the value reaches disk before the handler goes on to end the process.
        int count = prefs.getInt(count_string, 0);
        prefs.edit()
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), count + 1)
                .commit();
    }

}
