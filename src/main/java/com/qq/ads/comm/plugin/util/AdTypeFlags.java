/*
 * Builds the integer bit mask of capability flags sent with ad requests. buildTypeFlags supplies
 * the base mask from per-client config, the interstitial, mode and connectivity checks. buildFlags
 * then ORs in bits 1, 2, 64 and 2048 according to the AdData, config and user state, while
 * buildFlagsWithSettings always adds 64 and adds bits 1 and 2048 conditionally. The supported-type
 * set behind bit 64 is parsed from config on first use and cached in a static field for the life
 * of the process.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdData;
import com.qq.e.comm.plugin.ad.AdFormat;
import com.qq.e.comm.plugin.connection.ConnectionUtil;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.intersitial3.InterstitialUtil;
import com.qq.e.comm.plugin.mode.ModeChecker;
import com.qq.e.comm.plugin.splash.SplashUtil;

import java.util.HashSet;
import java.util.Map;

public class AdTypeFlags {
    public static HashSet<Integer> supportedAdTypes = null;

    public AdTypeFlags() {
    }

    public static int buildFlags(AdData adData) {
        int flags = buildTypeFlags(adData.getPosId());
        int mobileAdnet = SdkContext.getInstance().getConfigManager().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 96), 0);
        boolean forceFirstFlag = mobileAdnet == 1;

        // Bit 1 is set only while this config switch is 1 (the default). If mobileAdnet is 1 it is
        // set unconditionally; otherwise only when the user id equals one fixed string.
        if (SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 107), 1) == 1) {
            if (!forceFirstFlag) {
                String userId = SdkContext.getInstance().getUserInfo().getUserId();
                if (Base64DecryptUtils.decrypt(new byte[]{}, 43).equals(userId)) {
                    flags = flags | 1;
                }
            } else {
                flags = flags | 1;
            }
        }

        if (adData.hasExtraCapability()) {
            flags = flags | 2;
        }

        if (isSupportedAdType(adData.getAdType())) {
            flags = flags | 64;
        }

        // Bit 2048 needs both a splash ad and extra user data that differs from the default value.
        if (SplashUtil.isSplashAd(adData) && hasNonDefaultUserData()) {
            flags = flags | 2048;
        }

        return flags;
    }

    public static int buildFlagsWithSettings(String clientInfo) {
        int flags = buildTypeFlags(clientInfo);
        String userId = SdkContext.getInstance().getUserInfo().getUserId();
        if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(userId)) {
            flags = flags | 1;
        }
        flags = flags | 64;
        if (hasNonDefaultUserData()) {
            flags = flags | 2048;
        }

        return flags;
    }

    public static int buildTypeFlags(String clientInfo) {
        // 60 sets bits 4, 8, 16 and 32. Together with the unconditional 512, 1024, 8192 and 16384,
        // the smallest possible result is 26172, and bits 128, 4096, 32768 and 65536 are added on
        // top of that.
        int flags = 60;
        if (isAdTypeEnabled(clientInfo)) {
            flags = flags | 128;
        }
        flags = flags | 512;
        flags = flags | 1024;

        if (InterstitialUtil.isEnabled(clientInfo)) {
            flags = flags | 4096;
        }

        flags = flags | 8192;
        flags = flags | 16384;
        if (ModeChecker.isActive(true)) {
            flags = flags | 32768;
        }

        if (ConnectionUtil.isAvailable(SdkContext.getInstance().getContext())) {
            flags = flags | 65536;
        }

        return flags;
    }

    public static boolean hasNonDefaultUserData() {
        Map<String, String> userData = GlobalSetting.getExtraUserData();
        String key = userData.get(HexDecryptUtils.decrypt(new byte[]{}, 129));
        String value = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        // A missing entry returns null from the map, which never equals the fixed string, so an
        // absent key also counts as non-default.
        return !value.equals(key);
    }

    public static boolean isAdTypeEnabled(String clientId) {
        return SdkContext.getInstance().getConfigManager().getPlacementInt(HexDecryptUtils.decrypt(new byte[]{}, 175), clientId, 1) == 1;
    }

    public static boolean isSupportedAdType(int type) {
        boolean supported;
        // The set is built only once. If reading the config throws, the set stays empty, and the
        // only types that count as supported are the six formats listed below.
        if (supportedAdTypes == null) {
            supportedAdTypes = new HashSet();

            try {
                String key = HexDecryptUtils.decrypt(new byte[]{}, 54);
                String defVal = HexDecryptUtils.decrypt(new byte[]{}, 131);
                String allowedTypes = SdkContext.getInstance().getConfigManager().getString(key, defVal);
                String[] types = allowedTypes.split(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                int count = types.length;

                // a value that fails to parse stops filling the set
                for (int index = 0; index < count; ++index) {
                    String typeText = types[index];
                    int t = Integer.parseInt(typeText);
                    supportedAdTypes.add(t);
                }
            } catch (Exception e) {
                PluginLog.logError(e.getMessage(), e);
            }
        }

        // A type is supported when the non-empty parsed set contains it, or when it is one of the
        // six listed AdFormat values. With a parsed set {3, 5}, type 5 is true, and type 7 is
        // false unless it matches a listed format.
        supported = (supportedAdTypes.isEmpty() || !supportedAdTypes.contains(type)) && type != AdFormat.EXPRESS2.getValue() && type != AdFormat.NATIVEUNIFIEDAD.getValue() && type != AdFormat.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue() && type != AdFormat.INTERSTITIAL3_FULL.getValue() && type != AdFormat.REWARDVIDEOAD.getValue() && type != AdFormat.REWARDVIDEOAD2.getValue() ? false : true;
        return supported;
    }
}
