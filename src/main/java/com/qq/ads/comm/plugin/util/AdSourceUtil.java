/*
 * Picks which ad sources may be tried for an AdItem and stores a per-placement ad-type value in
 * SharedPreferences. SdkContext config values above 10000 are treated as indirections and looked
 * up in AdConfigManager under the ad's config scope. buildAdStack combines resolveAdType,
 * isSpecialAd and hasEnabledConfig into a deque with 10 at the bottom. saveAdType writes a
 * resolved value, and checkCachedAdType reads an int under a key built by the same buildPrefKey.
 * The static lastAdValue is shared by every call in the process.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.adtype.AdTypeChecker;
import com.qq.e.comm.plugin.config.AdConfigManager;
import com.qq.e.comm.plugin.json.JsonProcessor;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.sdk.service.ServiceLocator;
import com.qq.e.comm.plugin.sdk.service.StatsService;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceUtil {

    public static final String logTag;
    /**
     * Integer.MIN_VALUE means no value has been seen yet; once set, the value persists for the
     * process and is shared by all ads.
     */
    public static int lastAdValue = Integer.MIN_VALUE;

    /**
     * Primary and secondary types read different config keys, with a per-placement default of 1;
     * any other ad returns 0 without reading config.
     */
    public static int resolveAdType(AdItem ad) {
        String adTypeKey;
        if (AdTypeChecker.isPrimaryType(ad)) {
            adTypeKey = Base64DecryptUtils.decrypt(new byte[]{}, 152);
        } else {
            if (!AdTypeChecker.isSecondaryType(ad)) return 0;
            adTypeKey = HexDecryptUtils.decrypt(new byte[]{}, 143);
        }
        return SdkContext.getInstance().getConfig().getIntForPlacement(adTypeKey, ad.getPlacementId(), 1);
    }

    public static String buildPrefKey(String configKey, String adPlacementId) {
        String prefTemplate = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        // The template receives the config key first and the placement id second.
        return String.format(prefTemplate, new Object[]{configKey, adPlacementId});
    }

    public static void saveAdType(String configKey, String adPlacementId, AdItem ad) {
        // An empty placement id or key is only logged; nothing is written.
        if (TextUtils.isEmpty(adPlacementId) || TextUtils.isEmpty(configKey)) {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 84) + adPlacementId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 4)
                    + configKey;
            LogUtil.log(logTag, errMsg);
            return;
        }
        int adValue = SdkContext.getInstance().getConfig().getIntForPlacement(configKey, adPlacementId, 0);
        // Example: a config value of 10005 is looked up in AdConfigManager as "10005" under the
        // ad's scope, with default 0. Values of 10000 or less are stored as they are.
        if (adValue > 10000) {
            adValue = AdConfigManager.getInstance().getIntValue(ad.getConfigScope(), String.valueOf(adValue), 0);
        }
        String prefsName = HexDecryptUtils.decrypt(new byte[]{}, 72);
        SharedPreferences prefs = SdkContext.getInstance().getContext().getSharedPreferences(prefsName, 0);
        String key = buildPrefKey(configKey, adPlacementId);
        prefs.edit().putInt(key, adValue).apply();
    }

    public static Deque<Integer> buildAdStack(AdItem ad) {
        boolean isSpecialAd = isSpecialAd(ad);
        boolean canShowGdt = hasEnabledConfig(ad);
        int adType = resolveAdType(ad);

        // The reporting happens only when the indirection resolves to a positive value. Bit 1 of
        // flags is always set, bit 2 when config is enabled and bit 4 when the ad is special; for
        // example, enabled and special gives 7.
        if (adType > 10000) {
            int configValue = AdConfigManager.getInstance().getIntValue(ad.getConfigScope(), String.valueOf(adType), 0);
            if (configValue > 0) {
                int changedFlag = 1;
                int flags = canShowGdt ? 3 : 1;
                if (isSpecialAd) flags |= 4;
                String flagLabel = Base64DecryptUtils.decrypt(new byte[]{}, 169);
                LogUtil.logFormat(logTag, flagLabel, new Object[]{Integer.valueOf(configValue), Integer.valueOf(flags)});
                ReportManager.reportEventWithValues(9411106, ReportCallback.fromAd(ad), configValue, flags, null);
                // The first resolution in the process only records lastAdValue. Later ones also
                // report 0 if the value matches the previous one and 1 if it changed.
                if (lastAdValue != Integer.MIN_VALUE) {
                    changedFlag = configValue == lastAdValue ? 0 : 1;
                    ReportManager.reportEventWithCode(9411104, ReportCallback.fromAd(ad), changedFlag);
                }
                lastAdValue = configValue;
            }
        }

        // LinkedList.push adds at the head, so at most one of 3 or 2 sits above 10 and is taken
        // first by pop.
        Deque<Integer> stack = new LinkedList<Integer>();
        // 10 always stays at the bottom of the stack
        stack.push(10);

        // When the ad is both special and enabled, the ad type decides. A value above 10000 is
        // resolved again; a positive result is set on the ad and recorded as adType*100+remapped,
        // e.g. 10005 and 3 give 1000503. A result of 0, or any type other than 2 or 3, leaves only
        // 10.
        if (isSpecialAd && canShowGdt) {
            if (adType > 10000) {
                int remapped = AdConfigManager.getInstance().getIntValue(ad.getConfigScope(), String.valueOf(adType), 0);
                if (remapped > 0) {
                    ad.setAdType(remapped);
                    ServiceLocator.getService(ad.getServiceKey(), StatsService.class)
                            .record(adType * 100 + remapped);
                }
                adType = remapped;
            }
            if (adType == 3) {
                stack.push(3);
            } else if (adType == 2) {
                stack.push(2);
            }
        } else if (isSpecialAd(ad)) {
            stack.push(3);
        } else if (hasEnabledConfig(ad)) {
            stack.push(2);
        }

        return stack;
    }

    public static boolean checkCachedAdType(String configKey, String placementId) {
        if (TextUtils.isEmpty(configKey) || TextUtils.isEmpty(placementId)) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 118) + configKey
                    + HexDecryptUtils.decrypt(new byte[]{}, 8) + placementId;
            LogUtil.log(logTag, msg);
            return false;
        }
        // Raw values of 10000 or less are compared directly. Larger ones are replaced by the
        // stored preference, with default 0, so a value never saved gives false.
        int adValue = SdkContext.getInstance().getConfig().getIntForPlacement(configKey, placementId, 0);
        int cachedType = adValue;
        if (adValue > 10000) {
            String prefsName = HexDecryptUtils.decrypt(new byte[]{}, 24);
            SharedPreferences prefs = SdkContext.getInstance().getContext().getSharedPreferences(prefsName, 0);
            String key = buildPrefKey(configKey, placementId);
            cachedType = prefs.getInt(key, 0);
        }
        return cachedType == 1;
    }

    public static boolean isExtendedAdType(AdItem ad) {
        return resolveAdType(ad) > 10000;
    }

    public static boolean isSpecialAd(AdItem ad) {
        return AdFilterChain.passesAllFilters(ad);
    }

    /**
     * A non-empty JSON config decides on its own. Otherwise the per-placement flag, default 1,
     * must equal 1 and the device must not be blocked.
     */
    public static boolean hasEnabledConfig(AdItem ad) {
        boolean hasJsonConfig = !TextUtils.isEmpty(ad.getJsonConfig());
        if (hasJsonConfig) {
            return hasValidJsonConfig(ad);
        }
        String enableKey;
        if (AdTypeChecker.isPrimaryType(ad)) {
            enableKey = HexDecryptUtils.decrypt(new byte[]{}, 159);
        } else {
            enableKey = HexDecryptUtils.decrypt(new byte[]{}, 101);
        }
        int enableFlag = SdkContext.getInstance().getConfig().getIntForPlacement(enableKey, ad.getPlacementId(), 1);
        boolean enabled = true;
        if (enableFlag != 1 || DeviceUtils.isDeviceBlocked()) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Parses the JSON, passes it through JsonProcessor, reads a section string, parses it, then
     * parses an inner string from it. The result is true only if that innermost object has at
     * least one key; a missing inner string gives "", which fails to parse and returns false.
     */
    public static boolean hasValidJsonConfig(AdItem ad) {
        String jsonStr = ad.getJsonConfig();
        if (TextUtils.isEmpty(jsonStr)) return false;
        try {
            JSONObject configObj = new JSONObject(jsonStr);
            String sectionKey = Base64DecryptUtils.decrypt(new byte[]{}, 229);
            String section = JsonProcessor.getInstance().process(configObj).optString(sectionKey);
            if (TextUtils.isEmpty(section)) return false;
            String innerKey = HexDecryptUtils.decrypt(new byte[]{}, 35);
            JSONObject sectionObj = new JSONObject(section);
            String inner = sectionObj.optString(innerKey);
            JSONObject innerObj = new JSONObject(inner);
            return innerObj.length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    static {
        // Assigned once during class initialization, before any method can log.
        logTag = Base64DecryptUtils.decrypt(new byte[]{}, 114);
    }
}
