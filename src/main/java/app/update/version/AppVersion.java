/*
 * Caches the app's version code and name in static fields and compares them with values stored
 * through AppContextHolder. isUpdateNeeded reports true when a stored value is missing or differs.
 * saveVersion writes the current values so the next check matches.
 */
package app.update.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppContextHolder;

public class AppVersion {
    /**
     * -1 marks the value as not loaded yet; versionName is filled by the same lookup.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // On failure the sentinel stays, so the next call retries and versionName keeps
                // its old value.
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * getVersionCode is called before versionName is read, so a first call loads both before
     * comparing.
     */
    public static boolean isUpdateNeeded(Context context) {
        if (!AppContextHolder.contains(HexDecryptUtils.decrypt(new byte[]{}, 87), "")
                || !AppContextHolder.contains(HexDecryptUtils.decrypt(new byte[]{}, 177), "")) {
            return true;
        } else if (getVersionCode(context) != AppContextHolder.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 112), "", -1L)
                || !versionName.equals(AppContextHolder.getString(Base64DecryptUtils.decrypt(new byte[]{}, 248), "", ""))) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveVersion(Context context) {
        // Called first so versionName is loaded before it is stored.
        long currentVersionCode = getVersionCode(context);
        AppContextHolder.putLong3(HexDecryptUtils.decrypt(new byte[]{}, 190), "", currentVersionCode);
        String currentVersionName = versionName;
        AppContextHolder.putString3(Base64DecryptUtils.decrypt(new byte[]{}, 248), "", currentVersionName);
    }
}
