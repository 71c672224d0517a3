/*
 * Holds a flat copy of an ad's fields for Gson storage, built from a BaseAdInfo by fromBaseAdInfo,
 * which also stamps the caching time. Popup timing parameters are kept as raw strings in seconds
 * and converted on each read by the Millis getters. Those getters fall back to fixed defaults when
 * a value is empty, unparseable or not positive, and getPopSceneType likewise folds anything
 * outside 0 and 1 to 0.
 */
package ad.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util.Logger2;
import app.ad.util.TimeUtils;

public class CachedAdInfo {

    /**
     * Set from the time passed to fromBaseAdInfo; AdInfoCache sorts stored ads ascending by this
     * value.
     */
    public long cacheTime;

    public String packageName;

    /**
     * Identity key: AdInfoCache matches entries only by this id, so two ads with the same id count
     * as the same ad.
     */
    public long adId;

    public String iconUrl;

    /**
     * The timing fields and popScene stay raw strings and are parsed again on every getter call.
     */
    public String popExposedTime;

    public String popExposedIntervalTime;

    public String installCacheTime;

    public String popStyle;

    public String popScene;

    public String brand;

    public String deeplink;

    public String validationInfo;

    public String upId;

    public String downloadStartActivityClassName;

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    // Falls back to the default when the value is missing, invalid or not positive
    public long getPopExposedIntervalMillis() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long millis = -1L;
            try {
                // Seconds are scaled to milliseconds, so "30" gives 30 seconds in ms. On a parse
                // error millis stays -1 and the default below applies.
                millis = Long.parseLong(popExposedIntervalTime) * TimeUtils.millisPerSecond;
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 10), e.getMessage());
            }
            if (millis > 0) {
                return millis;
            }
        }
        // Default of 15 seconds, used for "", "0", "-5" or "abc".
        return 15 * TimeUtils.millisPerSecond;
    }

    public long getAdId() {
        return adId;
    }

    public String getUpId() {
        return upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    /**
     * Parses like the interval getter: installCacheTime in seconds becomes milliseconds, so "3600"
     * gives one hour. An empty, unparseable or non-positive value falls back to one day.
     */
    public long getInstallCacheTimeMillis() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            long millis = -1L;
            try {
                millis = Long.parseLong(installCacheTime) * TimeUtils.millisPerSecond;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 6), e.getMessage());
            }
            if (millis > 0) {
                return millis;
            }
        }
        return TimeUtils.millisPerDay;
    }

    public int getPopSceneType() {
        // Only 0 and 1 are ever returned. Empty gives 0 at once; a non-number leaves -1, and any
        // value outside 0..1 is folded to 0, so "1" gives 1 but "2" or "x" gives 0.
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int sceneInt = -1;
        try {
            sceneInt = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 39), e.getMessage());
        }
        if (sceneInt < 0 || sceneInt > 1) {
            sceneInt = 0;
        }
        return sceneInt;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public static CachedAdInfo fromBaseAdInfo(BaseAdInfo adInfo, long nowTime) {
        // Returns null when either the ad or its parameters are missing, so callers must check the
        // result before caching it.
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters p = adInfo.getParameters();
        if (p == null) {
            return null;
        }
        CachedAdInfo cachedAdInfo = new CachedAdInfo();
        cachedAdInfo.setAdId(adInfo.getId());
        cachedAdInfo.setPackageName(adInfo.getPackageName());
        // nowTime becomes cacheTime, the key AdInfoCache sorts on.
        cachedAdInfo.setCacheTime(nowTime);
        cachedAdInfo.setBrand(adInfo.getBrand());
        cachedAdInfo.setIconUrl(adInfo.getIconUrl());
        cachedAdInfo.setDeeplink(adInfo.getDeeplink());
        cachedAdInfo.setValidationInfo(adInfo.getValidationInfo());
        cachedAdInfo.setUpId(adInfo.getUpId());
        cachedAdInfo.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        // The popup fields come from the parameters object and are copied unparsed; the getters
        // check them only when read.
        cachedAdInfo.setPopStyle(p.popStyle);
        cachedAdInfo.setPopExposedTime(p.popExposedTime);
        cachedAdInfo.setPopExposedIntervalTime(p.popExposedIntervalTime);
        cachedAdInfo.setInstallCacheTime(p.installCacheTime);
        cachedAdInfo.setPopScene(p.popScene);
        return cachedAdInfo;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public long getPopExposedTimeMillis() {
        // Works like the other timing getters: seconds are scaled to milliseconds, so "8" gives 8
        // seconds. An empty, unparseable or non-positive value falls back to 5 seconds.
        if (!TextUtils.isEmpty(popExposedTime)) {
            long millis = -1L;
            try {
                millis = Long.parseLong(popExposedTime) * TimeUtils.millisPerSecond;
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 248), e.getMessage());
            }
            if (millis > 0) {
                return millis;
            }
        }
        return 5 * TimeUtils.millisPerSecond;
    }

    public String getPackageName() {
        return packageName;
    }
}
