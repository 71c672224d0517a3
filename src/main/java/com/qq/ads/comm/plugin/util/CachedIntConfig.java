package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;

/**
 * Reads an integer setting once from the plugin settings, with 1 as the default, and caches it.
 * Both checks call getType, so whichever check runs first also fills the cache.
 */
public class CachedIntConfig {
    public static volatile Integer cachedType;

    public static int getType() {
        // The null check is not locked. Two first callers may each read the setting, and the last
        // one to write wins.
        if (cachedType == null) {
            cachedType = Integer.valueOf(PluginManager.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 127), 1));
        }
        return cachedType.intValue();
    }

    public static boolean isTypeTwoOrThree() {
        int type = getType();
        return type == 2 || type == 3;
    }

    public static boolean isTypeOneOrTwo() {
        int type = getType();
        return type == 2 || type == 1;
    }
}
