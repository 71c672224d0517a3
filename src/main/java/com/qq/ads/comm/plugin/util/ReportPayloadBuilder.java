/*
 * Builds JSON report bodies from SDK state and converts strings to and from a transport form. Both
 * payload builders fill a JSONObject, serialize it and pass it through encodeBase64. That method
 * runs CipherUtil.decryptWithKey on the bytes in CharsetHolder's charset and Base64-encodes the
 * result URL-safe without line wraps. On any exception, a builder logs it and returns an empty
 * string.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdFormat;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.config.AdConfigChecker;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressSupport;
import com.qq.e.comm.plugin.intersitial2.InterstitialSupport;
import com.qq.e.comm.plugin.mode.ModeChecker;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.text.CharsetHolder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayloadBuilder {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 73);

    /**
     * Maps ad-format codes, as string keys, to the value 2. Splash is always present; interstitial
     * and native express are added when their support checks pass; fullscreen interstitial and
     * reward video need both a config switch and a cached ad-type check.
     */
    public static JSONObject buildAdTypeJson(String str) throws JSONException {
        AdFormat adFormat = AdFormat.SPLASH;
        JSONObject jSONObject = new JSONObject();
        int i = 2;
        jSONObject.put(String.valueOf(adFormat.code), i);
        if (InterstitialSupport.isSupported(str)) {
            jSONObject.put(String.valueOf(AdFormat.UNIFIED_INTERSTITIAL.code), i);
        }
        if (NativeExpressSupport.isSupported(str)) {
            jSONObject.put(String.valueOf(AdFormat.NATIVEEXPRESSAD.code), i);
        }
        Context context = SdkContext.getInstance().getContext();
        if (AdConfigChecker.isEnabled(HexDecryptUtils.decrypt(new byte[]{}, 216), context, str) && AdSourceUtil.checkCachedAdType(Base64DecryptUtils.decrypt(new byte[]{}, 21), str)) {
            jSONObject.put(String.valueOf(AdFormat.UNIFIED_INTERSTITIAL_FULLSCREEN.code), i);
        }
        if (AdConfigChecker.isEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 55), context, str) && AdSourceUtil.checkCachedAdType(HexDecryptUtils.decrypt(new byte[]{}, 84), str)) {
            jSONObject.put(String.valueOf(AdFormat.REWARDVIDEOAD.code), i);
        }
        return jSONObject;
    }

    /**
     * Writes five fields: an install flag for one fixed app, the mode, the ad-type flags for str,
     * a sampled version name and the ad-type object from buildAdTypeJson.
     */
    public static String buildEncryptedPayload(String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 186), ApkInstallChecker.isInstalled(SdkContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 232)));
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), ModeChecker.getMode());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 30), AdTypeFlags.buildFlagsWithSettings(str));
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 180), AppVersionUtil.getSampledVersionName());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), buildAdTypeJson(str));
            String jSONObject2 = jSONObject.toString();
            String encodeBase64 = encodeBase64(jSONObject2);
            Log2.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 251), new Object[]{jSONObject2, encodeBase64});
            return encodeBase64;
        } catch (Exception e) {
            Log2.e(TAG, e.getMessage());
            return "";
        }
    }

    public static String buildStatPayload(Map<String, Object> map) {
        // Event 1408000 is sent before building, so it is counted even when building fails.
        ReportManager.report(1408000, null);
        try {
            int i = 0;
            if (map != null) {
                Object obj = map.get(HexDecryptUtils.decrypt(new byte[]{}, 39));
                if (obj instanceof String) {
                    i = 0 + ErrorReporter.getInstance().getCount((String) obj);
                }
            }
            // count adds the per-key error count to the total. For example, 3 errors for the key
            // found in map and 10 in total give 13; with a null map or a non-String value, only
            // the total is used.
            int count = i + ErrorReporter.getInstance().getTotalCount();
            JSONObject jSONObject = new JSONObject();
            // When this setting is 1, the payload also carries the second item of the report pair
            // and the Android ID.
            boolean detailed = SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 119), 0) == 1;
            Pair pair = ReportScheduler.getReportPair();
            // With no pair, neither pair field is written, whatever the setting.
            if (pair != null) {
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), pair.first);
                if (detailed) {
                    jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), pair.second);
                }
            }
            if (detailed) {
                jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), DeviceInfo.ANDROIDID.get(SdkContext.getInstance().getContext()));
            }
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), ClientInfo.get());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), count);
            String jSONObject2 = jSONObject.toString();
            String encodeBase64 = encodeBase64(jSONObject2);
            Log2.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 19), new Object[]{jSONObject2, encodeBase64});
            return encodeBase64;
        } catch (Exception e) {
            Log2.e(TAG, e.getMessage());
            return "";
        }
    }

    public static String decodeBase64(String str) throws CipherUtil.CryptoException {
        if (!TextUtils.isEmpty(str)) {
            // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags encodeBase64 uses; empty
            // input or a null result from CipherUtil gives an empty string.
            byte[] decryptWithKeyApi9 = CipherUtil.decryptWithKeyApi9(Base64.decode(str, 10));
            if (decryptWithKeyApi9 != null) {
                return new String(decryptWithKeyApi9, CharsetHolder.CHARSET);
            }
        }
        return "";
    }

    public static String encodeBase64(String str) throws CipherUtil.CryptoException {
        String str2 = "";
        // Empty input is logged as an error and returns an empty string without calling
        // CipherUtil.
        if (TextUtils.isEmpty(str)) {
            Log2.e(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 230));
        } else {
            // The transformed bytes are Base64-encoded with URL_SAFE | NO_WRAP, then every match
            // of a fixed pattern is removed; a CryptoException from CipherUtil is left to the
            // caller.
            str2 = Base64.encodeToString(CipherUtil.decryptWithKey(str.getBytes(CharsetHolder.CHARSET)), 10).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 152), "");
            Log2.d(HexDecryptUtils.decrypt(new byte[]{}, 31) + str + HexDecryptUtils.decrypt(new byte[]{}, 33) + str2, new Object[0]);
        }
        return str2;
    }
}
