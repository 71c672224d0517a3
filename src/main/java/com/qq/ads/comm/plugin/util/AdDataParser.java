/*
 * Reads ad JSON into the plugin's model objects. isSupportedType and isVideoType classify a
 * numeric type, and isDownloadType and isAppAdType apply those checks to fields of the JSON.
 * getActionUrl and parseAdData then pick one of two layouts, testing the app-ad layout before the
 * download layout. parseVideoInfo fills extra info from a nested object whatever the type. Missing
 * keys fall back to the org.json defaults unless a default is given: an empty string, zero, or NaN
 * for optDouble.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AdExtraInfo;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONObject;

public class AdDataParser {

   /**
    * Accepts exactly 19, 12, 5 and 38; any other value, including the 0 returned for a missing
    * key, gives false.
    */
   public static boolean isSupportedType(int adTypeInt) {
       return adTypeInt == 19 || adTypeInt == 12 || adTypeInt == 5 || adTypeInt == 38;
   }

   /**
    * A subset of the supported types, used by isDownloadType to exclude them when its flag is set.
    */
   public static boolean isVideoType(int adTypeInt) {
       return adTypeInt == 19 || adTypeInt == 12;
   }

   /**
    * Example: flag 1 with type 12 gives false, flag 1 with type 5 gives true, flag 0 with type 19
    * gives true, and type 7 gives false whatever the flag.
    */
   public static boolean isDownloadType(JSONObject json) {
       if (json == null)
           return false;
       boolean isRewardAd;
       boolean isSupportedCreativeType;
       isRewardAd = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 2)) == 1;
       int creativeType = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 85));
       isSupportedCreativeType = isSupportedType(creativeType);
       // with the flag set, types 19 and 12 are excluded
       return (!isRewardAd || !isVideoType(creativeType)) && isSupportedCreativeType;
   }

   /**
    * Reads its own type field and compares it with 38; null JSON gives false.
    */
   public static boolean isAppAdType(JSONObject json) {
       return json != null && json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 11)) == 38;
   }

   /**
    * Returns null for null JSON, when the action object is missing, or when neither layout
    * matches; the app-ad check comes first, so when both tests hold the app branch wins.
    */
   public static String getActionUrl(JSONObject json) {
       if (json == null) {
           return null;
       }
       JSONObject actionObj = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 183));
       if (isAppAdType(json) && actionObj != null) {
           return actionObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 239));
       }
       if (isDownloadType(json) && actionObj != null) {
           JSONObject linkObj = actionObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 77));
           if (linkObj == null) {
               return null;
           }
           // When this nested object is absent, the URL is read directly from the link object
           // instead.
           JSONObject urlObj = linkObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 123));
           return urlObj == null ? linkObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 230))
                   : urlObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 89));
       }
       return null;
   }

   /**
    * json must be non-null: unlike the other methods there is no null check here, and
    * optJSONObject would be called on null.
    */
   public static AdInfo parseAdData(JSONObject json) {
        AdInfo adInfo = new AdInfo();
        JSONObject extObj = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 142));
        if (extObj != null) {
            // Video extra info is filled whenever this nested object exists, independent of the
            // type branches below.
            JSONObject videoObj = extObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            if (videoObj != null) {
                adInfo.setExtraInfo(parseVideoInfo(videoObj));
            }
        }
        if (isAppAdType(json) && extObj != null) {
            adInfo.setAppName(extObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 47)));
            // Rating defaults to 5 and download count to 100000 when their keys are missing.
            adInfo.setRating(extObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 6), 5));
            adInfo.setDownloadCount(extObj.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 47), 100000));
            adInfo.setScore(extObj.optDouble(HexDecryptUtils.decrypt(new byte[]{}, 238)));
            adInfo.setIconUrl(extObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 80)));
            adInfo.setDescription(extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 112)));
            adInfo.setPackageName(extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 69)));
            adInfo.setPackageSize(extObj.optLong(HexDecryptUtils.decrypt(new byte[]{}, 12)));
            // Runs after setPackageName because the status lookup uses the package name just set.
            adInfo.setAppStatus(ApkManager.getInstance().getAppStatus(adInfo.getPackageName()));
        } else if (isDownloadType(json) && extObj != null) {
            // Without this nested object, the download branch leaves only the extra info filled.
            JSONObject appObj = extObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 133));
            if (appObj != null) {
                JSONObject firstAppObj = appObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                // The name comes from the nested first object when present, else from the app
                // object itself; the fields after it are read from extObj, not from appObj.
                adInfo.setAppName(firstAppObj != null ? firstAppObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 84))
                        : appObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
                adInfo.setRating(extObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 112)));
                adInfo.setScore(extObj.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 127)));
                adInfo.setIconUrl(extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 65)));
                adInfo.setPackageName(extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 71)));
                adInfo.setPackageSize(extObj.optLong(HexDecryptUtils.decrypt(new byte[]{}, 169)));
                adInfo.setAppStatus(ApkManager.getInstance().getAppStatus(adInfo.getPackageName()));
                JSONObject packageObj = appObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 57));
                if (packageObj != null) {
                    JSONObject middleObj = packageObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 246));
                    // Early return: the download count comes from extObj and the description stays
                    // unset.
                    if (middleObj == null) {
                        adInfo.setDownloadCount(extObj.optLong(HexDecryptUtils.decrypt(new byte[]{}, 70)));
                        return adInfo;
                    }
                    adInfo.setDownloadCount(middleObj.optLong(HexDecryptUtils.decrypt(new byte[]{}, 255)));
                    adInfo.setDescription(middleObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 18)));
                } else {
                    // With no package object, both the count and the description fall back to
                    // extObj.
                    adInfo.setDownloadCount(extObj.optLong(HexDecryptUtils.decrypt(new byte[]{}, 112)));
                    adInfo.setDescription(extObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 204)));
                }
            }
        }
        return adInfo;
    }

   /**
    * videoObj must be non-null; each missing key yields an empty string or zero.
    */
   public static AdExtraInfo parseVideoInfo(JSONObject videoObj) {
        AdExtraInfo videoInfo = new AdExtraInfo();
        videoInfo.setTitle(videoObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 236)));
        videoInfo.setDescription(videoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 23)));
        videoInfo.setId(videoObj.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
        videoInfo.setIconUrl(videoObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 94)));
        videoInfo.setUrl(videoObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 92)));
        videoInfo.setExtra(videoObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
        return videoInfo;
    }

}
