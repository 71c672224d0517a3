/*
 * Utility statics for an ad plugin that screen server ad responses and time ad validity.
 * parseAdDataArray unpacks a response into the ad array for one placement. filterAdsWithResult
 * then drops ads whose target app is already installed, or missing, according to each ad's switch,
 * queues them through InstallQueue and reports them through ReportManager. getElapsedStartTime,
 * getTimeoutMillis and isTimeExpired share the SystemClock.elapsedRealtime time base, so a
 * deadline from getTimeoutMillis can be passed straight to isTimeExpired. The type predicates
 * classify ads by integer fields, and hasRequiredPermission caches a manifest lookup in a shared
 * volatile field.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.ad.AdFormat;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.ad.InstallQueue;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.event.ReportDispatcher;
import com.qq.e.comm.plugin.event.ReportSender;
import com.qq.e.comm.plugin.report.ReportCallback;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.config.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPluginUtil {
    /**
     * Lazy cache for hasRequiredPermission: null until the first lookup, then TRUE or FALSE for
     * the rest of the process. It is volatile so the unsynchronized null check sees the value
     * written inside the lock.
     */
    public static volatile Boolean requiredPermissionDeclared;

    public static int getApiVersion() {
        return 1;
    }

    // Returns 2 when the app is installed and the switch is 1, 1 when it is missing and the switch is 2, else 0.
    public static int resolveInstallAction(Context context, JSONObject data) {
        // data must be non-null here, since optJSONObject below is called on it directly; the type
        // checks themselves tolerate null.
        boolean isDownloadType = AdDataParser.isDownloadType(data);
        boolean isDeepLinkType = isDeepLinkType(data);
        boolean isFallbackAd = isFallbackType(data);
        JSONObject appInfo = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        String str = null;
        String pkgName = appInfo != null ?
                appInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 225)) : null;
        // A fallback ad only takes part when its nested app object names a package; without one
        // the method returns 0.
        boolean isFallbackAd2 = isFallbackAd && !TextUtils.isEmpty(pkgName);
        if (isDownloadType || isDeepLinkType || isFallbackAd2) {
            // The package comes from one source only, in the order download, deep link, fallback,
            // so an ad that is both a download and a deep link uses the download package name.
            if (isDownloadType) {
                str = AdDataParser.getPackageName(data);
            } else if (isDeepLinkType) {
                // Deep-link ads are checked against a fixed string constant, not a field of the
                // ad.
                str = HexDecryptUtils.decrypt(new byte[]{}, 70);
            } else if (isFallbackAd2) {
                str = pkgName;
            }
            boolean isInstalled = ApkInstallChecker.isInstalled(context, str);
            // optInt gives 0 when the switch is absent, so such ads return 0; installed with
            // switch 2 also returns 0.
            int openFallbackSwitch = data.optInt(HexDecryptUtils.decrypt(new byte[]{}, 153));
            if (isInstalled && openFallbackSwitch == 1) {
                return 2;
            }
            if (!isInstalled && openFallbackSwitch == 2) {
                return 1;
            }
        }
        return 0;
    }

    public static long getElapsedStartTime(AdItem adItem) {
        long startTime;
        if (adItem != null) {
            startTime = adItem.getLoadTime();
            // Only a recorded time no later than the current wall clock is used; anything else
            // falls back to now.
            if (adItem.hasLoadTime() && startTime <= System.currentTimeMillis()) {
                // Values this large are wall-clock timestamps; convert them to the elapsed-realtime base.
                if (startTime >= 157680000000L) {
                    // Example: a load 5000 ms ago by the wall clock gives elapsedRealtime() minus
                    // 5000, the same instant on the elapsed base.
                    return (startTime - System.currentTimeMillis()) +
                            SystemClock.elapsedRealtime();
                }
                // Smaller values are taken as already on the elapsed base and are kept only if
                // they are not ahead of elapsedRealtime.
                if (startTime <= SystemClock.elapsedRealtime()) {
                    return startTime;
                }
            }
        }
        return SystemClock.elapsedRealtime();
    }

    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdDataArray(JSONObject rootObject,
                                                                           String posId,
                                                                           ReportCallback reportCallback,
                                                                           boolean isPosIdsStrat) {
        // Each check below reports through ReportDispatcher and returns a null array with a pair
        // of codes. The second code, 2001 to 2005, tells which step failed, and success returns
        // (2000, 2000).
        int resp_code = rootObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 3));
        if (resp_code != 0) {
            // The server code itself is reported, but the first returned code is 5004 regardless.
            ReportDispatcher.reportError(reportCallback, resp_code, isPosIdsStrat);
            return new Pair<>(null, new Pair<Integer, Integer>(5004, 2001));
        }
        JSONObject pos_data = rootObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},
                64));
        if (pos_data == null) {
            ReportDispatcher.reportError(reportCallback, 5004, isPosIdsStrat);
            return new Pair<>(null, new Pair<Integer, Integer>(5004, 2002));
        }
        JSONObject adPosObject = pos_data.optJSONObject(posId);
        if (adPosObject == null) {
            ReportDispatcher.reportError(reportCallback, 5004, isPosIdsStrat);
            return new Pair<>(null, new Pair<Integer, Integer>(5004, 2003));
        }
        // A per-placement error code is returned unchanged as the first code; errcode 7 gives (7,
        // 2004).
        int errcode = adPosObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        if (errcode != 0) {
            ReportDispatcher.reportError(reportCallback, errcode, isPosIdsStrat);
            return new Pair<>(null, new Pair<Integer, Integer>(errcode, 2004));
        }
        JSONArray data = adPosObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},
                251));
        // An empty array is reported as 5025 while the returned pair still carries 5004.
        if (data == null || data.length() <= 0) {
            ReportDispatcher.reportError(reportCallback, 5025, isPosIdsStrat);
            return new Pair<>(null, new Pair<Integer, Integer>(5004, 2005));
        }
        return new Pair<>(data, new Pair<Integer, Integer>(2000, 2000));
    }

    public static List<JSONObject> filterAds(JSONArray data,
                                             AdSlot adSlot,
                                             String traceId) {
        // Same filtering without a per-ad result array.
        return filterAdsWithResult(data, adSlot, traceId, null);
    }

    public static List<JSONObject> filterAdsWithResult(JSONArray data,
                                                       AdSlot adSlot,
                                                       String traceId,
                                                       boolean[] result) {
        // Holds the ads that survive. installedApp collects the report params of each removed ad
        // for the summary report sent when nothing survives.
        List<JSONObject> filterAdList = new ArrayList();
        JSONArray installedApp = new JSONArray();
        if (data != null) {
            // When result is given, it is filled index for index with true for each removed ad, so
            // its length must equal data's. On a mismatch an empty list is returned with no
            // filtering and no reports.
            if (result != null && data.length() != result.length) {
                GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                return filterAdList;
            }
            GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 73) + data.length(),
                    new Object[0]);
            InstallQueue installQueue = new InstallQueue();
            Context applicationContext = SdkContext.getInstance().getContext();
            // A positive setting extends screening to format-thirty ads, which then take the
            // nested app-object path below like fallback ads.
            boolean isEnableCacheMarketingInfo = SdkContext.getInstance().getSettings().getInt(
                    Base64DecryptUtils.decrypt(new byte[]{}, 26), 0) > 0;
            int i = 0;
            while (i < data.length()) {
                JSONObject adObj = data.optJSONObject(i);
                boolean isDownloadType = AdDataParser.isDownloadType(adObj);
                boolean isDeepLinkType = isDeepLinkType(adObj);
                boolean isFallbackType = isFallbackType(adObj);
                boolean isFormatThirty = isFormatThirty(adObj);
                // Ads matching none of these kinds are kept unchanged, with result false.
                if (isDownloadType || isDeepLinkType || isFallbackType || (isEnableCacheMarketingInfo && isFormatThirty)) {
                    String pkgName = null;
                    if (isDownloadType) {
                        pkgName = AdDataParser.getPackageName(adObj);
                    } else if (isDeepLinkType) {
                        pkgName = HexDecryptUtils.decrypt(new byte[]{}, 236);
                    } else {
                        JSONObject appInfo = adObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 96));
                        if (appInfo != null) {
                            pkgName = appInfo.optString(HexDecryptUtils.decrypt(new byte[]{},
                                    102));
                        }
                        if (TextUtils.isEmpty(pkgName)) {
                            filterAdList.add(adObj);
                            if (result != null) {
                                result[i] = false;
                            }
                            i++;
                            continue;
                        }
                    }
                    boolean isInstalled = ApkInstallChecker.isInstalled(applicationContext, pkgName);
                    // A missing switch reads as 0, which keeps the ad.
                    int openFallbackSwitch = adObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                    boolean jumpSucc = false;
                    try {
                        // There are three outcomes. Installed with switch 1: removed and queued
                        // with 2. Not installed with switch 2: removed and queued with 1. Any
                        // other pair keeps the ad, so installed with switch 2 keeps it.
                        if (isInstalled && openFallbackSwitch == 1) {
                            jumpSucc = true;
                            installQueue.add(adObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 252)), 2);
                        } else if (isInstalled || openFallbackSwitch != 2) {
                            filterAdList.add(adObj);
                        } else {
                            jumpSucc = true;
                            installQueue.add(adObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 177)), 1);
                        }
                        if (result != null) {
                            result[i] = jumpSucc;
                        }
                        // Each removed ad is reported on its own with event 100202, and also with
                        // 100212 when the slot has an ad type, and its params are kept in
                        // installedApp.
                        if (jumpSucc) {
                            InstallReporter.report(applicationContext, pkgName, adSlot, traceId);
                            ReportParams reportParams = new ReportParams();
                            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), pkgName);
                            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                                    System.currentTimeMillis() + "");
                            reportParams.put(Base64DecryptUtils.decrypt(
                                    new byte[]{80, 49, 69, 105, 86, 106, 100, 98, 78, 50, 103, 98, 98, 119, 53, 54,
                                            68, 51, 119, 61, 10}, 86),
                                    isInstalled ? HexDecryptUtils.decrypt(new byte[]{}, 25) :
                                            HexDecryptUtils.decrypt(new byte[]{}, 113));
                            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 150), traceId);
                            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 244),
                                    ReportSender.buildSlotInfo(adSlot));
                            installedApp.put(reportParams);
                            ReportCallback reportCallback = new ReportCallback();
                            reportCallback.setPosId(adSlot.getPosId());
                            reportCallback.setAdType(adSlot.getAdType());
                            reportCallback.setAdId(adObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 220)));
                            reportCallback.setAdData(adObj);
                            ReportManager.report(100202,
                                    reportCallback, adObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 113)), reportParams);
                            if (adSlot.getAdType() != null) {
                                ReportManager.report(100212,
                                        reportCallback,
                                        adSlot.getAdType().getCode(), reportParams);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are logged per ad and the loop goes on with the next index,
                        // because i is advanced after the try.
                        GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 229) + e.getMessage(), new Object[0]);
                    }
                    // i must advance here for every screened ad, including after an exception, or
                    // the loop would revisit the same index forever.
                    i++;
                } else {
                    filterAdList.add(adObj);
                    if (result != null) {
                        result[i] = false;
                    }
                    i++;
                }
            }
            int dataLength = filterAdList.size();
            // For splash slots, each surviving ad after the first that has an empty value in this
            // field is queued with 3; the first ad is never queued here. adSlot must be non-null
            // whenever data is non-null, as it is read here without a check.
            if (adSlot.getAdType() == AdFormat.SPLASH && dataLength > 1) {
                for (int i2 = 1; i2 < dataLength; i2++) {
                    JSONObject ad = (JSONObject) filterAdList.get(i2);
                    if (TextUtils.isEmpty(ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 228)))) {
                        installQueue.add(ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 88)),
                                3);
                    }
                }
            }
            // Queued entries are handed over by this single commit, only after all ads are
            // screened.
            installQueue.commit();
        }
        // Summary event 100222 is sent at once only when non-empty input was filtered down to
        // nothing and the slot has an ad type. With null data, adSlot is never read, so it may be
        // null then.
        if (!(data == null || data.length() <= 0 || filterAdList.size() != 0 || adSlot.getAdType() == null)) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 251),
                    installedApp);
            ReportCallback reportCallback = new ReportCallback().setPosId(adSlot.getPosId());
            ReportManager.reportNow(100222, reportCallback,
                    adSlot.getAdType().getCode(), reportParams);
        }
        GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 54) + filterAdList.size(), new Object[0]);
        return filterAdList;
    }

    public static void checkTargetSdkPermission(Context context) {
        if (context != null) {
            int target_sdk_version = context.getApplicationInfo().targetSdkVersion;
            // Both the device API level and the app's target SDK must be 30 or higher; below that
            // the permission is not checked.
            if (Build.VERSION.SDK_INT >= 30 && target_sdk_version >= 30 && !hasRequiredPermission(context)) {
                GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 77), new Object[0]);
                ReportManager.report(1130005, null);
            }
        }
    }

    public static void reportPackageName(JSONObject data, Context context) throws JSONException {
        // Nothing is stored when data is null or this field is empty, or when context is null or
        // the setting is not exactly 1.
        if (!(data == null || TextUtils.isEmpty(data.optString(HexDecryptUtils.decrypt(new byte[]{}, 223))))) {
            if (context != null && SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 59), 0) == 1) {
                SharedPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 87),
                        data.optString(HexDecryptUtils.decrypt(new byte[]{}, 222)));
            }
        }
    }

    public static boolean isSpecialType(int format) {
        return 3 == format;
    }

    public static boolean isTimeExpired(long extinfo) {
        long realTime = SystemClock.elapsedRealtime();
        // extinfo is a deadline on the elapsedRealtime base, such as getTimeoutMillis returns.
        // Zero or negative means no deadline, so the ad never expires.
        if (realTime <= extinfo || extinfo <= 0) {
            return false;
        }
        long timeInterval = realTime - extinfo;
        // The overdue time is logged as hours, minutes and seconds; 3,725,000 ms gives 1, 2 and 5.
        GDTLogger.e(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                new Object[]{Long.valueOf(realTime), Long.valueOf(extinfo),
                        Long.valueOf(timeInterval / 3600000),
                        Long.valueOf((timeInterval / 60000) % 60),
                        Long.valueOf((timeInterval / 1000) % 60)}));
        return true;
    }

    public static boolean isAppInstalledAndReady(Context context, AdItem adItem) {
        // adItem must be non-null, and so must its app info for app ads; the && skips the status
        // lookup for ads that are not app ads.
        return adItem.isAppAd() && 1 == ApkStatusManager.getInstance().getStatus(context, adItem.getAppInfo().getPackageName());
    }

    public static boolean isDeepLinkType(JSONObject ad) {
        return ad != null && 25 == ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 11));
    }

    public static long getTimeoutMillis(AdItem adItem) {
        // adItem must be non-null: getElapsedStartTime accepts null, but getExpireMinutes below
        // does not.
        long elapsedStartTime = getElapsedStartTime(adItem);
        int adTimeOut;
        // A positive per-ad expiry in minutes takes precedence over any setting.
        if (adItem.getExpireMinutes() > 0) {
            adTimeOut = adItem.getExpireMinutes();
        } else {
            String key;
            switch (adItem.getAdType()) {
                case UNIFIED_BANNER:
                case Banner2:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 245);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 154);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 211);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                case SPLASH:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 125);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 20);
                    break;
                default:
                    key = "";
                    break;
            }
            // The value is in minutes, looked up by placement and ad-type group, with 1560 as the
            // default.
            adTimeOut = SdkContext.getInstance().getSettings().getPosInt(adItem.getPosId(), key, 1560);
            // Zero or negative falls back to 1560. Above 10000, the value itself becomes the key
            // for a second lookup in AdConfigManager, again defaulting to 1560, and that result is
            // not range-checked.
            if (adTimeOut <= 0 || adTimeOut > 10000) {
                if (adTimeOut > 10000) {
                    adTimeOut = AdConfigManager.getInstance().getInt(adItem.getConfigId(), String.valueOf(adTimeOut), 1560);
                } else {
                    adTimeOut = 1560;
                }
            }
        }
        // Minutes become milliseconds added to the start time, with 1000L making the product long;
        // 1560 minutes adds 93,600,000 ms.
        return adTimeOut * 60 * 1000L + elapsedStartTime;
    }

    public static String getCachedSourceValue(Context context) {
        // Returns null unless context is non-null and the setting is exactly 1; otherwise it
        // returns the stored string, with "" passed as the default.
        if (context == null ||
                SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 84), 0) != 1) {
            return null;
        }
        return SharedPrefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 25), "");
    }

    public static boolean isInteractiveType(int format) {
        return 46 == format;
    }

    public static boolean isFallbackType(JSONObject ad) {
        return ad != null && 1000 == ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 137));
    }

    public static boolean hasRequiredPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Double-checked locking on the class object: only the first caller queries the package
        // manager, and later calls read the cached field.
        if (requiredPermissionDeclared == null) {
            Class cls = AdPluginUtil.class;
            synchronized (cls) {
                if (requiredPermissionDeclared == null) {
                    // FALSE is set before the lookup, so a NameNotFoundException, which is
                    // swallowed, still leaves a definite answer.
                    requiredPermissionDeclared = Boolean.FALSE;
                    String pn = context.getPackageName();
                    try {
                        // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                        // requestedPermissions; the array is null when the manifest requests none.
                        String[] p = context.getPackageManager().getPackageInfo(pn, 4096).requestedPermissions;
                        if (p != null) {
                            for (String permission : p) {
                                if (Base64DecryptUtils.decrypt(new byte[]{}, 57).equals(permission)) {
                                    requiredPermissionDeclared = Boolean.TRUE;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        return requiredPermissionDeclared.booleanValue();
    }

    public static boolean isSpecialAdType(AdItem adItem) {
        // A null item counts as not special; otherwise its creative type must be 3.
        return adItem == null ? false : isSpecialType(adItem.getCreativeType());
    }

    public static boolean isFormatThirty(JSONObject ad) {
        return ad != null && 30 == ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 215));
    }

    public static boolean isRewardType(AdItem adItem) {
        // A null item gives false; otherwise its product type must be 46.
        return adItem == null ? false : isInteractiveType(adItem.getProductType());
    }

    @Deprecated
    public static boolean isSpecialTypeJson(JSONObject ext) {
        // JSON form of the creative-type check, reading the type from an ext object; null gives
        // false.
        return ext == null ? false :
                isSpecialType(
                        ext.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 202)));
    }

    public static boolean isCanvasAd(AdItem adItem) {
        // True when the product type is 46 or the creative type is 3.
        return adItem == null ? false : isRewardType(adItem) || isSpecialAdType(adItem);
    }

    @Deprecated
    public static boolean isInteractiveJson(JSONObject ext) {
        return ext == null ? false :
                isInteractiveType(
                        ext.optInt(HexDecryptUtils.decrypt(new byte[]{}, 250)));
    }

    @Deprecated
    public static boolean isSpecialJsonAd(JSONObject ext) {
        // JSON counterpart of isCanvasAd, combining the two deprecated ext checks.
        return isInteractiveJson(ext) || isSpecialTypeJson(ext);
    }
}
