/*
 * Gathers device-related values from several sources. getDeviceIdentifier picks one of four
 * decoded constants from BuildChecks fields, the getProvider methods delegate to ProviderBridge,
 * and two readers call a static method found by reflection, passing the caller's ContentResolver.
 * A HashSet of decoded strings is assembled in the static initializer when the class loads.
 */
package app.ad.util;

import android.content.ContentResolver;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.info.ProviderBridge;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class DeviceIdHelper {

    static {
        // The set is built but never stored
        new HashSet<String>(Arrays.asList(
                HexDecryptUtils.decrypt(new byte[]{}, 84),
                Base64DecryptUtils.decrypt(new byte[]{}, 89),
                HexDecryptUtils.decrypt(new byte[]{}, 106),
                HexDecryptUtils.decrypt(new byte[]{}, 192),
                Base64DecryptUtils.decrypt(new byte[]{}, 42),
                HexDecryptUtils.decrypt(new byte[]{}, 72),
                HexDecryptUtils.decrypt(new byte[]{}, 17),
                HexDecryptUtils.decrypt(new byte[]{}, 6),
                Base64DecryptUtils.decrypt(new byte[]{}, 55),
                Base64DecryptUtils.decrypt(new byte[]{}, 23),
                Base64DecryptUtils.decrypt(new byte[]{}, 195),
                HexDecryptUtils.decrypt(new byte[]{}, 255),
                Base64DecryptUtils.decrypt(new byte[]{}, 209),
                Base64DecryptUtils.decrypt(new byte[]{}, 237),
                Base64DecryptUtils.decrypt(new byte[]{}, 61),
                HexDecryptUtils.decrypt(new byte[]{}, 117),
                HexDecryptUtils.decrypt(new byte[]{}, 3),
                Base64DecryptUtils.decrypt(new byte[]{}, 21),
                HexDecryptUtils.decrypt(new byte[]{}, 164),
                Base64DecryptUtils.decrypt(new byte[]{}, 77),
                HexDecryptUtils.decrypt(new byte[]{}, 185),
                HexDecryptUtils.decrypt(new byte[]{}, 245),
                HexDecryptUtils.decrypt(new byte[]{}, 4),
                Base64DecryptUtils.decrypt(new byte[]{}, 20),
                Base64DecryptUtils.decrypt(new byte[]{}, 226),
                HexDecryptUtils.decrypt(new byte[]{}, 98),
                HexDecryptUtils.decrypt(new byte[]{}, 175),
                Base64DecryptUtils.decrypt(new byte[]{}, 112)));
    }

    /**
     * Flags are tested in the fixed order C, D, B, so the first true one wins; with hasSecureFlag
     * and isDevBuild both true, the isFlagC constant is returned. If none is set, the final
     * constant is returned.
     */
    public static String getDeviceIdentifier() {
        if (isFlagC()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 75);
        } else if (isFlagD()) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 34);
        } else if (isFlagB()) {
            return HexDecryptUtils.decrypt(new byte[]{}, 235);
        }

        return Base64DecryptUtils.decrypt(new byte[]{}, 194);
    }

    /**
     * Each provider method is a pass-through to ProviderBridge; the parameter named str is a
     * Context and is handed on unchanged.
     */
    public static String getProviderId(Context str) {
        return ProviderBridge.invokeFirst(str);
    }

    public static String getProviderValue(Context str) {
        return ProviderBridge.invokeSecond(str);
    }

    public static String getProviderSerial(Context str) {
        return ProviderBridge.invokeThird(str);
    }

    /**
     * These getters read BuildChecks fields on every call, so they reflect the fields' current
     * values rather than a cached copy.
     */
    public static boolean isDebugFlagSet() {
        return BuildChecks.containsMarker;
    }

    public static boolean isFlagB() {
        return BuildChecks.isDevBuild;
    }

    public static boolean isFlagC() {
        return BuildChecks.hasSecureFlag;
    }

    public static boolean isFlagD() {
        return BuildChecks.isReleaseBuild;
    }

    // Reflectively calls a static method that takes a ContentResolver
    public static boolean readBooleanFromProvider(Context context) {
        // Class lookup, method lookup, access and invocation failures are all swallowed. A null or
        // non-Boolean result also falls through, so the method returns false instead of throwing.
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 202));
            try {
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones. Invoking with a null receiver works only for a static method.
                Method method = cls.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 141), ContentResolver.class);
                Object obj = method.invoke(null, context.getContentResolver());
                if (obj instanceof Boolean) {
                    return (Boolean) obj;
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Reflectively calls a static method that takes a ContentResolver
    public static String readStringFromProvider(Context context) {
        // Follows the same pattern as the boolean reader: any exception or a non-String result
        // gives an empty string, so callers cannot tell a failed lookup from an empty value.
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 239));

            try {
                Method method = cls.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 87), ContentResolver.class);
                Object obj = method.invoke(null, context.getContentResolver());
                if (obj instanceof String) {
                    return (String) obj;
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return "";
    }
}
