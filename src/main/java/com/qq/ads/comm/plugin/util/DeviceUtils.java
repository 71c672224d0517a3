/*
 * Collects device and process state for the SDK: free external storage, battery plug and charge
 * state, screen size and whether screens are off, keyguard lock, memory size, network operator
 * class, local IPv4 address and whether the app is in the foreground. Most methods are independent
 * static queries on system services fetched through getSystemService with decrypted service names,
 * and they swallow failures to return a default. isAppForeground chains its checks: first the top
 * running task, then one of two per-pid file parsers built on readFileToString, chosen by whether
 * a decrypted path exists, and finally isBlockedOnContext. isDeviceBlocked evaluates a JSON rule
 * from the SDK config once, using getMemorySizeMb, and keeps the answer in the shared static
 * restrictedCache.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.charset.CharsetHolder;
import com.qq.e.comm.plugin.context.SdkContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Android设备相关工具类。
 */
public class DeviceUtils {

    /**
     * Tri-state cache for isDeviceBlocked: null means not yet computed, and after the first call
     * it holds the answer for the life of the class; because it is public and static, any code
     * that sets it back to null forces a recomputation on the next call.
     */
    public static Boolean restrictedCache;

    /**
     * Returns free bytes on external storage as available blocks times block size, or 0 when the
     * state check fails, the directory is null or missing, or any Throwable occurs. For example
     * 1000 free blocks of 4096 bytes give 4,096,000.
     */
    public static long getExternalAvailableBytes() {
        long b = 0L;
        final String mountedState = HexDecryptUtils.decrypt(new byte[]{}, 223);
        try {
            // Calling equals on the decrypted constant means a null storage state yields false
            // instead of throwing.
            if (mountedState.equals(Environment.getExternalStorageState())) {
                File sdcard = Environment.getExternalStorageDirectory();
                if (sdcard != null && sdcard.exists()) {
                    StatFs statFs = new StatFs(sdcard.getPath());
                    // 按块大小与可用块数计算
                    long block = statFs.getBlockSize();
                    b = statFs.getAvailableBlocks() * block;
                }
            }
        } catch (Throwable e) {
        }

        return b;
    }

    /**
     * Reads the whole file with CharsetHolder.charset and joins its lines with a decrypted
     * separator; readLine drops the original line terminators. An empty file yields an empty
     * string. IOExceptions propagate to the caller, and the reader is closed in finally whether
     * reading succeeds or not.
     */
    public static String readFileToString(String path) throws IOException {
        BufferedReader inputReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            inputReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(path), CharsetHolder.charset)
            );
            String read;
            String prefix = "";
            for (read = inputReader.readLine(); read != null; read = inputReader
                    .readLine()) {
                sb.append(prefix);
                sb.append(read);
                // The separator is assigned only after the first line is appended, so lines a, b,
                // c become a, sep, b, sep, c, with no leading or trailing separator.
                prefix = Base64DecryptUtils.decrypt(new byte[]{}, 202);
            }
            String line = sb.toString();
            return line;
        } finally {
            if (inputReader != null) {
                inputReader.close();
            }
        }
    }

    /**
     * Reads a file whose path is built by formatting the pid into a decrypted pattern, logs its
     * content, and reports true when the content contains neither of two decrypted markers. Empty
     * content is raised as IOException, which isAppForeground catches and logs.
     */
    public static boolean queryPidAllowed(final int pid) throws IOException {
        String content = readFileToString(String.format(HexDecryptUtils.decrypt(new byte[]{(byte) 101, (byte) 118, (byte) 103, (byte) 64, (byte) 81, (byte) 252, (byte) 7, (byte) 136, (byte) 254, (byte) 38, (byte) 69, (byte) 210, (byte) 0, (byte) 159, (byte) 11, (byte) 32, (byte) 242, (byte) 8}, 178), pid));

        Log2.log(HexDecryptUtils.decrypt(new byte[]{(byte) 33, (byte) 88, (byte) 4, (byte) 175, (byte) 106, (byte) 187, (byte) 201}, 252), Base64DecryptUtils.decrypt(new byte[]{(byte) 21, (byte) 55, (byte) 210, (byte) 166}, 166), new Object[]{content});
        if (TextUtils.isEmpty(content)) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{(byte) 75, (byte) 47, (byte) 32, (byte) 168, (byte) 82, (byte) 227, (byte) 10, (byte) 105, (byte) 140, (byte) 102, (byte) 4, (byte) 39, (byte) 113, (byte) 180, (byte) 78, (byte) 139, (byte) 151, (byte) 244, (byte) 5, (byte) 228, (byte) 51, (byte) 130, (byte) 101, (byte) 204}, 233));
        }

        // Both markers must be absent; finding either one makes the result false.
        return !content.contains(HexDecryptUtils.decrypt(new byte[]{(byte) 34, (byte) 94, (byte) 38, (byte) 181, (byte) 103, (byte) 230}, 24))
                && !content.contains(Base64DecryptUtils.decrypt(new byte[]{(byte) 65, (byte) 88, (byte) 76, (byte) 250, (byte) 68, (byte) 254}, 254));
    }

    /**
     * Reads a per-pid file, splits it on a decrypted pattern and returns true only when the token
     * at index 40 parses to 0. Empty content or too few tokens raise IOException; a non-numeric
     * token at index 40 throws NumberFormatException instead, which is not an IOException.
     */
    public static boolean queryPidEnabled(final int pid) throws IOException {
        String content = readFileToString(String.format(HexDecryptUtils.decrypt(new byte[]{(byte) 98, (byte) 102, (byte) 35, (byte) 195, (byte) 111, (byte) 171, (byte) 62, (byte) 171, (byte) 90, (byte) 78, (byte) 8, (byte) 3, (byte) 221, (byte) 92, (byte) 141, (byte) 199, (byte) 147, (byte) 12, (byte) 1, (byte) 26, (byte) 65, (byte) 101, (byte) 55, (byte) 87, (byte) 3, (byte) 253, (byte) 171, (byte) 205, (byte) 165, (byte) 159}, 229), pid));

        Log2.log(Base64DecryptUtils.decrypt(new byte[]{(byte) 33, (byte) 88, (byte) 4, (byte) 175, (byte) 106, (byte) 187, (byte) 201}, 63), HexDecryptUtils.decrypt(new byte[]{(byte) 2, (byte) 220, (byte) 46, (byte) 121, (byte) 13, (byte) 85, (byte) 201, (byte) 225, (byte) 74, (byte) 202, (byte) 84, (byte) 244, (byte) 38, (byte) 70, (byte) 35, (byte) 109}, 59), new Object[]{content});
        if (TextUtils.isEmpty(content)) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{(byte) 29, (byte) 26, (byte) 48, (byte) 242, (byte) 238}, 4));
        }

        String[] arr = content.split(HexDecryptUtils.decrypt(new byte[]{(byte) 65, (byte) 17, (byte) 243, (byte) 201, (byte) 58, (byte) 240, (byte) 76, (byte) 71, (byte) 77, (byte) 142, (byte) 127, (byte) 134, (byte) 25, (byte) 157, (byte) 22, (byte) 161, (byte) 146, (byte) 105}, 106));

        // Index 40 is the 41st token, so at least 41 tokens are needed; with exactly 40 the array
        // access would fail, hence the <= 40 check.
        if (null == arr || arr.length <= 40) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{(byte) 5, (byte) 125, (byte) 174, (byte) 86, (byte) 89, (byte) 147, (byte) 143, (byte) 134, (byte) 241, (byte) 164, (byte) 166, (byte) 94, (byte) 191, (byte) 196, (byte) 249, (byte) 203, (byte) 216, (byte) 61}, 41));
        }

        int disablePidStatus = Integer.parseInt(arr[40]);
        return disablePidStatus == 0;
    }

    /**
     * Last fallback of isAppForeground; it ignores the context and returns false, so reaching it
     * reports the app as not in the foreground.
     */
    public static boolean isBlockedOnContext(Context context) {
        return false;
    }

    /**
     * Asks ActivityManager for one running task and compares the package of its top activity with
     * this context's package. A null context or a null or empty task list throws
     * IllegalStateException instead of returning false, which isAppForeground catches and answers
     * with its file-based checks; a null top activity gives false.
     */
    public static boolean isTopActivityOfApp(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{(byte) 3, (byte) 51, (byte) 5, (byte) 134, (byte) 47, (byte) 47, (byte) 218, (byte) 183, (byte) 206, (byte) 207, (byte) 93, (byte) 6, (byte) 58, (byte) 177, (byte) 92, (byte) 108, (byte) 238, (byte) 130, (byte) 137, (byte) 238, (byte) 198, (byte) 137, (byte) 50, (byte) 150}, 210));
        }

        boolean isTop = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 92, (byte) 237, (byte) 247, (byte) 145, (byte) 43, (byte) 119}, 119));
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{(byte) 63, (byte) 28, (byte) 212, (byte) 7, (byte) 31, (byte) 70}, 44));
        }

        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        if (topActivity != null && packageName.equals(topActivity.getPackageName())) {
            isTop = true;
        }

        return isTop;
    }

    /**
     * Reads an int extra under a decrypted key, such as from the intent returned by
     * getBatteryIntent, defaulting to -1 when absent. Only values 1 and 2 count as plugged in, so
     * -1, 0 or any other value gives false, as does a null intent.
     */
    public static boolean isPluggedIn(Intent intent) {
        if (intent != null) {
            int plugged = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{(byte) 43, (byte) 252, (byte) 7, (byte) 150, (byte) 62, (byte) 207}, 144),
                    -1);
            return plugged == 2 || plugged == 1;
        }

        return false;
    }

    /**
     * Same pattern as isPluggedIn with another key: status values 2 and 5 count as charging, and
     * everything else, including the -1 default and a null intent, as not charging.
     */
    public static boolean isBatteryCharging(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{(byte) 85, (byte) 81, (byte) 0, (byte) 28, (byte) 30, (byte) 103}, 74), -1);
            return status == 2 || status == 5;
        }

        return false;
    }

    /**
     * Registers a null receiver for a decrypted action, which returns the current sticky broadcast
     * without subscribing to later ones. The result is null when no such broadcast exists, when
     * the context is null, or when registration throws; callers isPluggedIn and isBatteryCharging
     * treat null as false.
     */
    public static Intent getBatteryIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            try {
                final IntentFilter ifilter = new IntentFilter(HexDecryptUtils.decrypt(new byte[]{(byte) 111, (byte) 97, (byte) 5, (byte) 171, (byte) 27, (byte) 213}, 31));
                intent = context.registerReceiver(null, ifilter);
            } catch (Exception e) {
            }
        }

        return intent;
    }

    /**
     * Returns the default display size of the SDK's global context with height first, then width.
     * From API 17 getRealMetrics includes system decoration areas; older releases use getMetrics,
     * which leaves them out, so the two paths can differ on one device. A 1080x2340 portrait
     * screen gives (2340, 1080).
     */
    public static Pair<Integer, Integer> getScreenSize() {
        WindowManager windowManager = (WindowManager) SdkContext.getInstance()
                .getContext()
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 12, (byte) 96, (byte) 214, (byte) 182, (byte) 22, (byte) 66}, 31));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return new Pair<Integer, Integer>(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // Delegates entirely to gdtadv.getobjresult with arguments 265 and 1 and casts the result
        // to String; a non-String result would throw ClassCastException.
        return (String) gdtadv.getobjresult(265,1);
    }

    /**
     * Formats a packed int address least significant byte first, joining the four bytes with
     * decrypted separators. For ip 0x0100A8C0 the parts come out as 192, 168, 0, 1 in that order;
     * each & 0xFF keeps a part in 0..255 even when ip is negative and the arithmetic shift carries
     * sign bits.
     */
    public static String intToIpAddress(int ip) {
        return (ip & 0xFF) + HexDecryptUtils.decrypt(new byte[]{(byte) 37, (byte) 83, (byte) 19, (byte) 129, (byte) 94, (byte) 158}, 132) + ((ip >> 8) & 0xFF)
                + Base64DecryptUtils.decrypt(new byte[]{(byte) 66, (byte) 82, (byte) 67, (byte) 251, (byte) 117, (byte) 135}, 201) + ((ip >> 16) & 0xFF)
                + HexDecryptUtils.decrypt(new byte[]{(byte) 2, (byte) 162, (byte) 169, (byte) 152, (byte) 244, (byte) 169}, 220) + ((ip >> 24) & 0xFF);
    }

    /**
     * Walks every network interface and returns the first address that is neither loopback nor
     * IPv6, in enumeration order; the outer loop also guards against a null enumeration. A
     * SocketException is logged, and when nothing qualifies the method returns a decrypted
     * fallback string.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log2.log(HexDecryptUtils.decrypt(new byte[]{(byte) 18, (byte) 191, (byte) 46, (byte) 235, (byte) 99, (byte) 99, (byte) 62, (byte) 214, (byte) 56, (byte) 195}, 125)+ ex.toString());
        }
        return Base64DecryptUtils.decrypt(new byte[]{(byte) 72, (byte) 250, (byte) 15, (byte) 203}, 49);
    }

    /**
     * Reads MemoryInfo from ActivityManager and converts bytes to whole megabytes by integer
     * division, truncating: 3,221,225,472 bytes give 3072. From API 16 it uses total memory and
     * below that available memory, so older devices report a smaller figure. A null
     * ActivityManager gives 0, while a null context throws NullPointerException.
     */
    public static int getMemorySizeMb(Context context) {
        int memorySizeMB = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 3, (byte) 66, (byte) 209, (byte) 39, (byte) 140, (byte) 74}, 203));
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long size = 0;
            if (Build.VERSION.SDK_INT >= 16) {
                size = memoryInfo.totalMem;
            } else {
                size = memoryInfo.availMem;
            }
            // 返回单位是MB
            memorySizeMB = (int) (size / 1024 / 1024);
        }

        return memorySizeMB;
    }

    /**
     * Classifies the operator code from getNetworkOperator into 1, 2 or 3 by exact equality
     * against groups of four, two and two decrypted codes. A null or empty code, or one matching
     * none of the groups, gives 0, and since matching is exact any extra character prevents a
     * match.
     */
    public static int getOperatorType(Context context) {
        String operator = getNetworkOperator(context);
        if (!TextUtils.isEmpty(operator)) {
            if (operator.equals(Base64DecryptUtils.decrypt(new byte[]{(byte) 15, (byte) 236, (byte) 127, (byte) 248, (byte) 118, (byte) 6}, 19))
                    || operator.equals(HexDecryptUtils.decrypt(new byte[]{(byte) 9, (byte) 14, (byte) 242, (byte) 141, (byte) 62, (byte) 182}, 122))
                    || operator.equals(Base64DecryptUtils.decrypt(new byte[]{(byte) 108, (byte) 81, (byte) 234, (byte) 192, (byte) 65, (byte) 89}, 171))
                    || operator.equals(HexDecryptUtils.decrypt(new byte[]{(byte) 65, (byte) 216, (byte) 12, (byte) 203, (byte) 117, (byte) 118, (byte) 47, (byte) 230}, 189))) {
                return 1;
            } else if (operator.equals(Base64DecryptUtils.decrypt(new byte[]{(byte) 93, (byte) 222, (byte) 60, (byte) 251, (byte) 70, (byte) 196}, 28))
                    || operator.equals(Base64DecryptUtils.decrypt(new byte[]{(byte) 20, (byte) 48, (byte) 245, (byte) 160, (byte) 122, (byte) 69}, 17))) {
                return 2;
            } else if (operator.equals(HexDecryptUtils.decrypt(new byte[]{(byte) 39, (byte) 42, (byte) 37, (byte) 151, (byte) 2, (byte) 4}, 107))
                    || operator.equals(Base64DecryptUtils.decrypt(new byte[]{(byte) 36, (byte) 44, (byte) 150, (byte) 249, (byte) 29, (byte) 183}, 107))) {
                return 3;
            }
        }

        return 0;
    }

    /**
     * Returns TelephonyManager's operator string, or an empty string when the service is null or
     * any exception is thrown; the exception is logged and getOperatorType then reports 0.
     */
    public static String getNetworkOperator(Context context) {
        String operator = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 44, (byte) 32, (byte) 179, (byte) 105, (byte) 126, (byte) 56}, 80));
            if (manager != null) {
                operator = manager.getNetworkOperator();
            }
        } catch (Exception e) {
            Log2.log(Base64DecryptUtils.decrypt(new byte[]{(byte) 125, (byte) 249, (byte) 39, (byte) 196, (byte) 71, (byte) 227, (byte) 10, (byte) 210, (byte) 21, (byte) 44, (byte) 20, (byte) 103, (byte) 154, (byte) 187, (byte) 240, (byte) 245, (byte) 4, (byte) 171, (byte) 91, (byte) 9, (byte) 190, (byte) 225, (byte) 194, (byte) 33}, 132), e);
        }

        return operator;
    }

    /**
     * Reports whether the keyguard restricts input; a null context or a null KeyguardManager gives
     * false.
     */
    public static boolean isKeyguardLocked(Context c) {
        boolean locked = false;
        if (c != null) {
            KeyguardManager keyguardManager = (KeyguardManager) c.getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 39, (byte) 146, (byte) 217, (byte) 235, (byte) 26, (byte) 51}, 21));
            if (keyguardManager != null) {
                locked = keyguardManager.inKeyguardRestrictedInputMode();
            }
        }
        return locked;
    }

    /**
     * From API 20 the screen counts as off only when every display from DisplayManager is in
     * STATE_OFF; with two displays and one off, off is 1 against a length of 2, so false, and a
     * null entry is never counted as off. Below API 20 it negates PowerManager.isScreenOn. A null
     * context, a missing service, or a failed or empty display query return false.
     */
    public static boolean isScreenOff(Context c) {
        if (c != null) {
            if (Build.VERSION.SDK_INT >= 20) {
                final DisplayManager dm =
                        (DisplayManager) c.getSystemService(HexDecryptUtils.decrypt(new byte[]{(byte) 68, (byte) 89, (byte) 37, (byte) 188, (byte) 140, (byte) 142, (byte) 7, (byte) 133, (byte) 69, (byte) 68, (byte) 75, (byte) 34, (byte) 208, (byte) 253, (byte) 69, (byte) 216, (byte) 249, (byte) 185, (byte) 249, (byte) 93}, 193));
                if (dm != null) {
                    Display[] displays = null;

                    try {
                        // An exception here leaves displays null, which falls through to the final
                        // false.
                        displays = dm.getDisplays();
                    } catch (Exception e) {
                    }

                    if (displays != null && displays.length > 0) {
                        int off = 0;
                        for (Display d : displays) {
                            if (d != null && d.getState() == Display.STATE_OFF) {
                                off++;
                            }
                        }

                        return off == displays.length;
                    }
                }
            } else {
                final PowerManager pm = (PowerManager) c.getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 104, (byte) 139, (byte) 5, (byte) 143, (byte) 27, (byte) 138}, 222));
                if (pm != null) {
                    return !pm.isScreenOn();
                }
            }
        }

        return false;
    }

    /**
     * Samples the main thread's stack from the calling thread and returns true only when the top
     * frame belongs to a decrypted class name; an empty stack or null frame gives false. It is a
     * snapshot, so the main thread may have moved on by the time the result is used.
     */
    public static boolean isMainLooperIdle() {
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread()
                .getStackTrace();

        if (stackTrace != null && stackTrace.length > 0) {
            StackTraceElement line = stackTrace[0];

            if (line != null) {
                String className = line.getClassName();
                return Base64DecryptUtils.decrypt(new byte[]{(byte) 74, (byte) 85, (byte) 106, (byte) 148, (byte) 73, (byte) 102, (byte) 220, (byte) 223, (byte) 94, (byte) 4, (byte) 160, (byte) 236, (byte) 155, (byte) 220, (byte) 42, (byte) 77, (byte) 27, (byte) 153, (byte) 82, (byte) 91, (byte) 76, (byte) 158, (byte) 175, (byte) 176, (byte) 120, (byte) 152, (byte) 200, (byte) 191, (byte) 97, (byte) 166, (byte) 43, (byte) 59, (byte) 209, (byte) 10}, 54).equals(className);
            }
        }

        return false;
    }

    /**
     * Tries three sources in order and returns the first that completes: the top running task via
     * isTopActivityOfApp, then a per-pid file parser for this process's pid, then
     * isBlockedOnContext. A SecurityException or other exception from the first stage, or an
     * IOException from the second, is logged and passes control to the next stage.
     */
    public static boolean isAppForeground(final Context context) {
        try {
            return isTopActivityOfApp(context);
        } catch (SecurityException e) {
            Object[] os = {};
            Log2.log(Base64DecryptUtils.decrypt(new byte[]{(byte) 107, (byte) 52, (byte) 164, (byte) 153, (byte) 245, (byte) 249, (byte) 111, (byte) 192, (byte) 12, (byte) 54, (byte) 113, (byte) 124, (byte) 215, (byte) 158, (byte) 243, (byte) 39, (byte) 180, (byte) 93, (byte) 129, (byte) 188, (byte) 59, (byte) 193, (byte) 144, (byte) 137, (byte) 198, (byte) 29, (byte) 49, (byte) 218, (byte) 86, (byte) 199, (byte) 6, (byte) 50, (byte) 179, (byte) 146}, 165), os);
        } catch (Exception e) {
            Log2.log(e.getMessage(), e);
        }


        int pid = android.os.Process.myPid();

        // The existence of this path decides the parser: queryPidAllowed looks for two markers,
        // queryPidEnabled reads the numeric field at index 40.
        if ((new File(Base64DecryptUtils.decrypt(new byte[]{(byte) 77, (byte) 225, (byte) 74, (byte) 0, (byte) 22, (byte) 78, (byte) 62, (byte) 241, (byte) 174, (byte) 22, (byte) 14, (byte) 51, (byte) 25, (byte) 215, (byte) 113, (byte) 149, (byte) 140, (byte) 194, (byte) 194, (byte) 24, (byte) 112, (byte) 57, (byte) 211, (byte) 44, (byte) 58, (byte) 171, (byte) 242, (byte) 223, (byte) 10, (byte) 145, (byte) 194, (byte) 133, (byte) 227, (byte) 83, (byte) 30, (byte) 149, (byte) 220, (byte) 73, (byte) 189, (byte) 210, (byte) 115, (byte) 98, (byte) 189, (byte) 201, (byte) 60, (byte) 249, (byte) 59, (byte) 183, (byte) 85, (byte) 29, (byte) 159, (byte) 251, (byte) 164, (byte) 193, (byte) 75, (byte) 136, (byte) 85, (byte) 34, (byte) 29}, 145))).exists()) {
            try {
                return queryPidAllowed(pid);
            } catch (IOException e) {
                Object[] os = {};
                Log2.log(HexDecryptUtils.decrypt(new byte[]{(byte) 29, (byte) 45, (byte) 17, (byte) 187, (byte) 33, (byte) 191, (byte) 86, (byte) 231}, 56), os);
            }
        } else {
            try {
                return queryPidEnabled(pid);
            } catch (IOException e) {
                Object[] os = {};
                Log2.log(HexDecryptUtils.decrypt(new byte[]{(byte) 64, (byte) 46, (byte) 31, (byte) 194, (byte) 105, (byte) 24, (byte) 101, (byte) 186, (byte) 136, (byte) 126, (byte) 38, (byte) 215, (byte) 142, (byte) 163, (byte) 137, (byte) 102, (byte) 11, (byte) 79, (byte) 133, (byte) 87, (byte) 86, (byte) 20, (byte) 32, (byte) 112}, 224), os);
            }
        }

        return isBlockedOnContext(context);
    }

    /**
     * Computes once and caches in restrictedCache whether the device falls under a JSON rule read
     * from the SDK config under a decrypted key with a decrypted default. The device is restricted
     * when its API level is at or below the configured threshold, or otherwise when its memory in
     * MB is below the memory threshold. A missing key gives optInt's 0, so that check is false for
     * any current API level and any non-negative memory size.
     */
    public static boolean isDeviceBlocked() {
        if (null == restrictedCache) {
            // Assigning false before parsing means JSON that fails to parse leaves the cached
            // answer false, and it is not computed again.
            restrictedCache = false;

            String s = SdkContext.getInstance().getSdkConfig()
                    .getString(Base64DecryptUtils.decrypt(new byte[]{(byte) 17, (byte) 45, (byte) 176, (byte) 158, (byte) 28, (byte) 232}, 119),
                            HexDecryptUtils.decrypt(new byte[]{(byte) 30, (byte) 51, (byte) 93, (byte) 202, (byte) 28, (byte) 251}, 234));

            try {
                JSONObject jsonObject = new JSONObject(s);
                int apiLevelThreshold = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{(byte) 54, (byte) 90, (byte) 110, (byte) 119, (byte) 112, (byte) 115, (byte) 79, (byte) 120, (byte) 119, (byte) 113, (byte) 118, (byte) 69, (byte) 113, (byte) 103, (byte) 61, (byte) 61, (byte) 10}, 136));

                // With an API threshold of 19, a device on API 19 is restricted and memory is
                // never read; on API 21 with 1500 MB and a memory threshold of 2048, the memory
                // check makes the result true.
                restrictedCache = Build.VERSION.SDK_INT <= apiLevelThreshold;
                if (!restrictedCache) {
                    int memorySizeMb = getMemorySizeMb(SdkContext.getInstance().getContext());
                    int memoryThreshold = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{(byte) 10, (byte) 52, (byte) 66, (byte) 31, (byte) 31, (byte) 205, (byte) 48, (byte) 79, (byte) 165, (byte) 246, (byte) 166, (byte) 163, (byte) 220, (byte) 72, (byte) 127, (byte) 47, (byte) 197, (byte) 59, (byte) 75, (byte) 135}, 117));
                    restrictedCache = memorySizeMb < memoryThreshold;
                }
            } catch (JSONException e) {
            }

        }

        return restrictedCache;
    }
}
