package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;

import java.lang.reflect.Method;

/**
 * Reads device values through reflection and the secure settings store. Both reads are gated on a
 * flag that checkReflectiveFlag computes once. When the flag is false, getSystemProperty yields an
 * empty string and getSettingsInt yields -1. Otherwise getSystemProperty delegates to
 * readPropertyByReflection, which returns its fallback argument when the reflective call throws.
 * Results sit in static fields that stay null until first use.
 */
public class DeviceInfoUtil {

    /**
     * Null means not yet computed. Once set, the value is returned on every later call, even if
     * the flag or the property changes.
     */
    public static String cachedProperty;
    /**
     * Null until the first check, then TRUE or FALSE for the rest of the process.
     */
    public static Boolean cachedSupportFlag;

    public static String getSystemProperty() {
        if (cachedProperty == null) {
            if (!checkReflectiveFlag()) {
                cachedProperty = "";
            } else {
                cachedProperty = readPropertyByReflection(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 54));
            }
        }
        return cachedProperty;
    }

    // Looks the value up through a static String-to-String method found by reflection; falls back to str2 on failure.
    public static String readPropertyByReflection(String str, String str2) {
        // A null or empty key skips the lookup and returns str2 unchanged.
        if (!TextUtils.isEmpty(str)) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 242);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 204);
            Throwable error = null;
            try {
                Class<?> cls = Class.forName(className);
                // The class object is passed as the receiver, which a static method ignores. On
                // success str2 is overwritten with the result, which may itself be null.
                str2 = (String) cls.getDeclaredMethod(methodName, String.class).invoke(cls, str);
                GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 151) + str2, new Object[0]);
            } catch (Throwable th) {
                error = th;
            }
            // If the reflective call threw, str2 still holds the caller's fallback, and the
            // failure is only logged.
            if (error != null) {
                GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 62) + error.getMessage());
            }
        }
        return str2;
    }

    public static int getSettingsInt() {
        // -1 covers both a false flag and an absent setting, since it is also the getInt default.
        return checkReflectiveFlag() ? Settings.Secure.getInt(PluginManager.getInstance().getAppContext().getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 158), -1) : -1;
    }

    public static boolean checkReflectiveFlag() {
        if (cachedSupportFlag == null) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 55);
            String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 185);
            try {
                Class<?> cls = Class.forName(className);
                try {
                    Method method = cls.getMethod(methodName, new Class[0]);
                    method.setAccessible(true);
                    // True only when the no-argument method returns an object equal to the
                    // expected string. A null return gives false.
                    cachedSupportFlag = Base64DecryptUtils.decrypt(new byte[]{}, 93).equals(method.invoke(cls, new Object[0]));
                } catch (Exception e) {
                    // A missing method here, or a missing class in the outer catch, caches FALSE,
                    // so the reflection is never retried.
                    cachedSupportFlag = Boolean.FALSE;
                    return cachedSupportFlag.booleanValue();
                }
            } catch (Exception e) {
                cachedSupportFlag = Boolean.FALSE;
                return cachedSupportFlag.booleanValue();
            }
        }
        return cachedSupportFlag.booleanValue();
    }
}
