/*
 * Reads an integer type code from config by key and classifies it. parseType returns values under
 * 10000 directly and uses larger ones as keys into AdConfigManager. Each call overwrites the
 * shared static cachedType. getTypeName maps codes 2, 3 and 4 to names through a lazily built map
 * and returns null for any other code. isZero and isFraction are standalone numeric checks.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.remote.AdConfigManager;

import java.util.HashMap;
import java.util.Map;

public class AdTypeHelper {
    public static Integer cachedType;
    public static Map<Integer, String> typeNames;

    public static int parseType(String key) {
        cachedType = SdkContext.getInstance().getConfigManager().getInt(key, 0);
        if (cachedType < 10000) {
            return cachedType;
        }

        // larger values are looked up again as keys in the remote configuration
        cachedType = AdConfigManager.getInstance().getInt(String.valueOf(cachedType), 0);
        return cachedType;
    }

    public static boolean isTypeFour(String key) {
        return parseType(key) == 4;
    }

    public static boolean isZero(double value) {
        return value == 0.0D;
    }

    public static String getTypeName(String key) {
        if (typeNames == null) {
            typeNames = new HashMap();
            typeNames.put(2, HexDecryptUtils.decrypt(new byte[]{}, 38));
            typeNames.put(3, Base64DecryptUtils.decrypt(new byte[]{}, 105));
            typeNames.put(4, HexDecryptUtils.decrypt(new byte[]{}, 54));
        }
        // Any code other than 2, 3 or 4, including the default 0, yields null.
        return typeNames.get(parseType(key));
    }

    public static boolean isValidType(String key) {
        int type = parseType(key);
        // A missing key parses to 0, so an unset type is invalid, and so is code 2.
        return type != 0 && type != 2;
    }

    public static boolean isFraction(double value) {
        // The bounds are exclusive, so 0.0 and 1.0 are both false.
        return value > 0.0D && value < 1.0D;
    }
}
