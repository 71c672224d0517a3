/*
 * Static helpers that read device, display, package and locale facts from Android services,
 * caching the costlier results in volatile static fields. Device identifiers are looked up first
 * in memory, then in a lazily built PrefsStore, then from the platform, and written back so later
 * calls skip the system lookup. Several property lookups go through RemoteStringResolver with
 * decrypted keys, falling back to Locale or Build values when the result is empty. Screen extremes
 * and the user agent are computed once and reused; methods that take a Context need one whose
 * resources and system services are available.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import androidx.core.content.FileProvider;

import app.ad.util.SdkGlobals;
import app.ad.util.PrefsStore;
import app.util.HashUtils;
import app.ad.util.StringUtils2;
import app.ad.util.Logger2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {
    
    // Hashed hardware address cached by getDeviceMac; null or empty means it has not been resolved
    // yet.
    public static volatile String macAddress;
    // Raw device id cached by getDeviceId; getImei hashes it on the way out rather than here.
    public static volatile String deviceId;
    // Created lazily by getStore; volatile so the fully built instance is visible to every thread
    // after the double-checked publish.
    public static volatile PrefsStore keyValueStore;
    // 0 means not measured yet; once set it is never recomputed, so a later display change is not
    // reflected.
    public static volatile int maxScreenSize;
    public static volatile int minScreenSize;
    // Stays empty until getUserAgent succeeds; an empty value makes the next call try again.
    public static String userAgent = "";
    
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    // Version name of this app itself; null when the package lookup fails.
    public static String getVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }
    
    // Returns a lower-case hex digest of the secure setting rather than the raw value; any failure
    // yields "" instead of null.
    public static String getAndroidId(Context context) {
        try {
            return HashUtils.digestHexLower(Settings.Secure.getString(context.getContentResolver(), 
                HexDecryptUtils.decrypt(new byte[]{}, 194)));
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }
    
    // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus
    // 0.5 gives 28.
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    public static float getScreenDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 232), 
                Base64DecryptUtils.decrypt(new byte[]{}, 119), e);
            // -1.0 marks failure, since a real density is always positive.
            return -1.0f;
        }
    }
    
    // On API 19+ uses the real metrics, which include system bars, otherwise the app-visible
    // metrics, and keeps the longer side so portrait and landscape agree: 1080x2340 gives 2340.
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 229)))
                    .getDefaultDisplay().getRealMetrics(metrics);
                maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, 
                    context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }
    
    // A lookup error becomes null in getPackageInfo2 and so counts as not installed.
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pkgInfo = getPackageInfo2(context, packageName, 0);
        return pkgInfo != null && pkgInfo.applicationInfo != null;
    }
    
    // -1 means the package was not found and -2 that it exists but is disabled, so callers can
    // tell both apart from a real version code.
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo pkgInfo = getPackageInfo2(context, packageName, 0);
        if (pkgInfo == null) {
            return -1;
        }
        if (!pkgInfo.applicationInfo.enabled) {
            return -2;
        }
        return pkgInfo.versionCode;
    }
    
    // True when the running process is this app's own main process (its name is the package name).
    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(
            Base64DecryptUtils.decrypt(new byte[]{}, 218));
        if (am == null) {
            return false;
        }
        // A null or empty list skips the loop and the method reports false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process == null) {
                    continue;
                }
                String processName = process.processName;
                // Both name and pid must match; another process of the same app carries a
                // different name, and the pid ties the entry to the caller.
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) 
                    && process.pid == Process.myPid()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    // Chooses between two decrypted labels depending on whether either of two resolved properties
    // is non-null; the debug calls do not affect the result.
    public static String getRomType() {
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 225));
        if (RemoteStringResolver.resolve(HexDecryptUtils.decrypt(new byte[]{}, 167)) != null || 
            RemoteStringResolver.resolve(Base64DecryptUtils.decrypt(new byte[]{}, 169)) != null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 231);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 72);
    }
    
    public static String getImei(Context context) {
        String imei = getDeviceId(context);
        // Null when no id is available, unlike getAndroidId which returns "" on failure.
        return !TextUtils.isEmpty(imei) ? HashUtils.digestHexLower(imei) : null;
    }
    
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // Masking with UI_MODE_NIGHT_MASK keeps the UI-type bits of uiMode out of the comparison;
        // a null context counts as not dark.
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
    
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
    
    // Starts an intent built from a decrypted action; FLAG_ACTIVITY_NEW_TASK lets a non-activity
    // context start it.
    public static void installApk(Context context, String filePath) {
        try {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 108), 
                HexDecryptUtils.decrypt(new byte[]{}, 76));
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 224));
            // From API 24 a file URI handed to another app is rejected, so the file goes through a
            // FileProvider whose authority is the package name plus a decrypted suffix, and the
            // receiver gets read permission on that URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    intent.setDataAndType(FileProvider.getUriForFile(context, 
                        context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 61), 
                        new File(filePath)), Base64DecryptUtils.decrypt(new byte[]{}, 242));
                } catch (Exception exception) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{114, 56, 71, 108, 49, 55, 106, 82,
                            116, 101, 67, 85, 47, 90, 72, 105, 10}, 238),
                        Base64DecryptUtils.decrypt(new byte[]{}, 5),
                        exception);
                    // Without a content URI there is nothing to hand over, so the intent is not
                    // started.
                    return;
                }
            } else {
                // Below API 24 a plain file URI is accepted.
                intent.setDataAndType(Uri.fromFile(new File(filePath)), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 186));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no activity to handle the intent, is logged and swallowed.
            Logger2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 105), 
                HexDecryptUtils.decrypt(new byte[]{}, 129), e);
        }
    }
    
    public static String getRegionProperty() {
        // Unlike the other property getters, this one falls back to a decrypted default instead of
        // "".
        return RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 219), 
            Base64DecryptUtils.decrypt(new byte[]{}, 141));
    }
    
    public static String getLanguage2() {
        String language = RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 228), "");
        // An empty resolved value falls back to the default locale's language.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }
    
    // Sources are tried in order: the resolved property, then on API 24+ a reflective chain, then
    // the default locale's country.
    public static String getCountry2() {
        String country = RemoteStringResolver.resolveOr(Base64DecryptUtils.decrypt(new byte[]{}, 62), "");
        try {
            if (TextUtils.isEmpty(country) && Build.VERSION.SDK_INT >= 24) {
                // Look the value up through reflection when no property is set
                String className = Base64DecryptUtils.decrypt(new byte[]{}, 56);
                Class<?> targetClass = Class.forName(className);
                String instanceGetter = Base64DecryptUtils.decrypt(new byte[]{}, 151);
                // The chain calls a static getter, requires its count method to return a positive
                // Integer, takes item 0, and reads a string from that item.
                Object result = targetClass.getMethod(instanceGetter).invoke((Object) null);
                Class<?> resultClass = result.getClass();
                String countMethod = Base64DecryptUtils.decrypt(new byte[]{}, 84);
                Object count = resultClass.getMethod(countMethod).invoke(result);
                if (count instanceof Integer && (Integer) count > 0) {
                    Class<?> containerClass = result.getClass();
                    String itemMethod = Base64DecryptUtils.decrypt(new byte[]{}, 189);
                    Object localeResult = containerClass.getMethod(itemMethod, int.class).invoke(result, 0);
                    Class<?> localeClass = localeResult.getClass();
                    String valueMethod = Base64DecryptUtils.decrypt(new byte[]{}, 151);
                    Object countryName = localeClass.getMethod(valueMethod).invoke(localeResult);
                    if (countryName instanceof String) {
                        country = (String) countryName;
                    }
                }
            }
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
            // 忽略异常
        }
        // Can be "" when every source is empty; if reflection throws, the locale fallback is
        // skipped and the property value is returned as is.
        return country;
    }
    
    public static Context getAppContext(Context context) {
        // Prefers the application context so callers don't keep a shorter-lived context; a null
        // argument comes back as null.
        return context != null && context.getApplicationContext() != null ? 
            context.getApplicationContext() : context;
    }
    
    // The unsynchronized null check is the fast path; the second check under the class lock stops
    // two threads from each creating a store.
    public static PrefsStore getStore() {
        if (keyValueStore == null) {
            synchronized (DeviceUtils.class) {
                if (keyValueStore == null) {
                    keyValueStore = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 213));
                }
            }
        }
        return keyValueStore;
    }
    
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    public static String getCustomRomProperty() {
        return RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 109), "");
    }
    
    public static int getVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }
    
    // Uses WebSettings on API 17+ or a throwaway WebView below, both built on SdkGlobals' app
    // context rather than a caller's context.
    public static String getUserAgent() {
        if (StringUtils2.isNotEmpty(userAgent)) {
            return userAgent;
        }
        if (Looper.myLooper() == null) {
            // Gives the calling thread a Looper before any WebView work.
            Looper.prepare();
        }
        try {
            userAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? 
                WebSettings.getDefaultUserAgent(SdkGlobals.getAppContext()) : 
                new WebView(SdkGlobals.getAppContext()).getSettings().getUserAgentString();
        } catch (Exception e) {
            // 忽略异常
        }
        // Any exception leaves userAgent as it was, usually "", so the next call retries.
        return userAgent;
    }
    
    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception ignored) {
            return null;
        }
    }
    
    // Lookup order is the field, then the PrefsStore, then TelephonyManager when
    // hasPhonePermission allows; a value from telephony is written back to the store.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore preferences = getStore();
            deviceId = preferences.getStringValue(HexDecryptUtils.decrypt(new byte[]{}, 168), null);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            try {
                // Checked before touching TelephonyManager; with a null context or no permission
                // the method returns null without querying it.
                if (context == null || !hasPhonePermission(context)) {
                    return null;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 213));
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    String key = HexDecryptUtils.decrypt(new byte[]{}, 19);
                    preferences.putStringValue(key, deviceId);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
        return deviceId;
    }
    
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    
    // Above API 28 always false. On 28, if a resolved property equals a decrypted name, one
    // permission is checked; otherwise another permission is checked for this pid and uid.
    public static boolean hasPhonePermission(Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        } else if (Build.VERSION.SDK_INT == 28) {
            String className = RemoteStringResolver.resolve(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if (HexDecryptUtils.decrypt(new byte[]{}, 176).equals(className)) {
                int deviceIdPermission = context.checkPermission(
                    HexDecryptUtils.decrypt(new byte[]{}, 48), 
                    Process.myPid(), Process.myUid());
                return deviceIdPermission == PackageManager.PERMISSION_GRANTED;
            }
        }
        int deviceIdPermission = context.checkPermission(
            HexDecryptUtils.decrypt(new byte[]{}, 78), 
            Process.myPid(), Process.myUid());
        return deviceIdPermission == PackageManager.PERMISSION_GRANTED;
    }
    
    // Same cache order as getDeviceId: field, then store, then the live hardware address, which is
    // hashed before being cached and stored.
    public static String getDeviceMac(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getStore().getStringValue(
                HexDecryptUtils.decrypt(new byte[]{}, 109), null);
            if (TextUtils.isEmpty(macAddress)) {
                String wifiMac = getWifiMacAddress(context);
                if (!TextUtils.isEmpty(wifiMac)) {
                    macAddress = HashUtils.digestHexLower(wifiMac);
                    getStore().putStringValue(
                        HexDecryptUtils.decrypt(new byte[]{}, 205), macAddress);
                }
            }
        }
        String debugMessage = HexDecryptUtils.decrypt(new byte[]{}, 134) + macAddress;
        // Logs the resulting value on every call, including when it is null.
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 216), debugMessage);
        return macAddress;
    }
    
    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo pkgInfo = getPackageInfo2(context, packageName, 0);
        return pkgInfo != null ? pkgInfo.versionName : null;
    }
    
    // Every exception, including a missing package, becomes null, which the package helpers above
    // read as not found.
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }
    
    // Inverse of dp2px with the same rounding: 28 px at density 2.75 is 10.18, plus 0.5, truncated
    // to 10.
    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    // Mirrors getMaxScreenSize but keeps the shorter side, cached separately in minScreenSize.
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 190)))
                    .getDefaultDisplay().getRealMetrics(metrics);
                minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, 
                    context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }
    
    public static String getWifiMacAddress(Context context) {
        try {
            // Below API 23 the address comes from the Wi-Fi service's connection info; from 23 on
            // the interface list is scanned instead. Any exception yields null.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifi = (WifiManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 237));
                return wifi.getConnectionInfo().getMacAddress();
            } else {
                return getMacAddressFromInterfaces();
            }
        } catch (Exception e) {
            return null;
        }
    }
    
    public static String getRomVersion() {
        return RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 47), "");
    }
    
    public static String getManufacturer() {
        return RemoteStringResolver.resolveOr(Base64DecryptUtils.decrypt(new byte[]{}, 38), "");
    }
    
    // False when the package has no launch intent or starting it throws.
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 64), 
                HexDecryptUtils.decrypt(new byte[]{}, 194), e);
        }
        return false;
    }
    
    // Returns the hardware address of the interface whose name equals a decrypted target, each
    // byte formatted with a decrypted format string; null when none matches, the enumeration is
    // null, or an exception occurs.
    public static String getMacAddressFromInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }
            String targetInterface = HexDecryptUtils.decrypt(new byte[]{}, 181);
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null || !TextUtils.equals(targetInterface, networkInterface.getName())) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                // An interface with a null or empty hardware address is passed over and the scan
                // continues.
                if (macBytes != null && macBytes.length > 0) {
                    StringBuilder macAddress = new StringBuilder();
                    int byteCount = macBytes.length;
                    for (int index = 0; index < byteCount; ++index) {
                        byte b = macBytes[index];
                        String format = HexDecryptUtils.decrypt(new byte[]{}, 210);
                        macAddress.append(String.format(format, b));
                    }
                    // Drop the trailing separator
                    int length = macAddress.length();
                    if (length > 0) {
                        macAddress.deleteCharAt(length - 1);
                    }
                    return macAddress.toString();
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return null;
    }
    
    public static String getBuildIncremental() {
        // A null or empty INCREMENTAL is replaced by a decrypted default.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? 
            Base64DecryptUtils.decrypt(new byte[]{}, 50) : Build.VERSION.INCREMENTAL;
    }
}
