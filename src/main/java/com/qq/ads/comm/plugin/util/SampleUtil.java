/*
 * Makes random sampling decisions. shouldSample reads a ratio out of 10000 from config, defaulting
 * to 10, and isWithinRatio draws from a shared Random seeded with the clock.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigManager;

import java.util.Random;

public class SampleUtil {
    public static void init() {

    }

    public static boolean isWithinRatio(int ratio, int max) {
        if (ratio <= 0 || max <= 0) {
            return false;
        }

        // Example: ratio 10 with max 10000 is true when nextInt returns 0 to 9, a 0.1% chance. A
        // ratio at or above max is always true, and a non-positive ratio or max is always false.
        return ratio >= max || random.nextInt(max) < ratio;
    }

    public static final Random random = new Random(System.currentTimeMillis());

    public static boolean shouldSample() {
        ConfigManager config = SdkContext.getInstance().getConfigManager();

        if (config != null) {
            int ratio = config.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 188), 10);
            return isWithinRatio(ratio, 10000);
        }

        // Without a ConfigManager nothing is sampled.
        return false;
    }

}
