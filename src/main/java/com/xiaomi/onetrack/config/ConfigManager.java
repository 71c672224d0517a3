/*
 * Fetches remote configuration, keeps it in Preferences and exposes sample rates per event type.
 * fetchConfig goes straight to requestConfig, fetchIfExpired goes through isConfigExpired first,
 * and scheduleFetch hands a FetchTask to TaskExecutor. requestConfig posts a form of app and
 * device fields to the URL that DeviceInfo supplies. parseConfig then stores the returned data
 * object, its version and a new expiry time. getSampleRates later builds its cache from that
 * stored JSON and falls back to built-in defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String KEY_CONFIG_URL = Base64DecryptUtils.decrypt(new byte[]{}, 136);
    private static final String KEY_CONFIG_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 106);
    private static final String KEY_CONFIG_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 150);
    private static final String KEY_CONFIG_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 153);
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 183);
    /**
     * Cache that maps event type to rate, filled once by getSampleRates. Nothing in this class
     * clears it, so while it is non-empty a config stored later by parseConfig is not picked up.
     */
    private static ConcurrentHashMap<Integer, Integer> sampleRates = new ConcurrentHashMap<>();
    /**
     * Two days in milliseconds (48 × 3,600,000). parseConfig always sets an expiry less than this
     * far ahead, so a larger remaining time means the stored value no longer fits the current
     * clock.
     */
    private static final long CONFIG_EXPIRE_MS = 172800000L;

    /**
     * Runs the fetch off the calling thread by handing a FetchTask to TaskExecutor.
     */
    public static void scheduleFetch() {
        TaskExecutor.execute(new FetchTask());
    }

    /**
     * Requests config only when isConfigExpired says so. Otherwise it only logs, and that includes
     * the offline case.
     */
    public static void fetchIfExpired() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 53));
        }
    }

    public static Map<Integer, Integer> getSampleRates() {
        try {
            // The stored JSON is parsed only while the cache is empty. Entries need a positive
            // type and rate, so zero or missing fields (optInt gives 0) are dropped.
            if (sampleRates.isEmpty()) {
                String configJson = Preferences.getConfig();
                if (!TextUtils.isEmpty(configJson)) {
                    JSONObject obj = new JSONObject(configJson);
                    // If the array key is absent, optJSONArray returns null and the length call
                    // throws. The catch below absorbs that, and the defaults are returned.
                    JSONArray array = obj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        int type = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        int rate = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                        if (type > 0 && rate > 0) {
                            sampleRates.put(Integer.valueOf(type), Integer.valueOf(rate));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 12) + e.toString());
        }
        // Returns the shared cache itself, not a copy, or a fresh defaults map when nothing valid
        // was found.
        return sampleRates.isEmpty() ? defaultSampleRates() : sampleRates;
    }

    /**
     * Unlike fetchIfExpired, this skips the network and expiry checks and always calls
     * requestConfig, which still applies its block check.
     */
    public static void fetchConfig() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // Being offline reports not expired, so no request is made while there is no connection.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 6));
            return false;
        } else if (TextUtils.isEmpty(Preferences.getConfig())) {
            // Having no stored config at all counts as expired, which forces the first fetch.
            return true;
        } else {
            // Example: an expiry set 1.5 days ahead stays valid until then. If the device clock
            // moves back three days, the remaining time becomes 4.5 days, which is above the
            // limit, so a refetch happens.
            long expireTime = Preferences.getConfigExpireTime();
            // an expiry time too far in the future is treated as invalid
            return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > CONFIG_EXPIRE_MS;
        }
    }

    private static void requestConfig() {
        // Returns before building any request when ConfigUtils reports this feature as blocked.
        if (ConfigUtils.isBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 212), OaidManager.getInstance().getOaid(context));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), ConfigUtils.getAppVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 128), ConfigUtils.getAppPackage());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), ConfigUtils.isInternational() ? Base64DecryptUtils.decrypt(new byte[]{}, 117) : Base64DecryptUtils.decrypt(new byte[]{}, 33));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 129));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), AppContext.getAppId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), ConfigUtils.getSdkVersion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), DeviceUtil.getModel());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), ConfigUtils.getRegion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 144));
            // The request runs synchronously on the calling thread. Only IOException is caught
            // here, and when it occurs nothing is stored and the expiry stays as it was.
            String configUrl = DeviceInfo.getInstance().getConfigUrl();
            String response = HttpHelper.postForm(configUrl, params, true);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 184) + configUrl + HexDecryptUtils.decrypt(new byte[]{}, 212) + response);
            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 152) + e.toString());
        }
    }

    /**
     * Fallback used whenever the cache is empty: type 1 maps to 1000, type 2 to 15000 and type 3
     * to 900000. A new map is built on each call, so callers cannot change the defaults.
     */
    private static HashMap<Integer, Integer> defaultSampleRates() {
        HashMap<Integer, Integer> rates = new HashMap<>();
        rates.put(1, 1000);
        rates.put(2, 15000);
        rates.put(3, 900000);
        return rates;
    }

    private static void parseConfig(String result) {
        // An empty or null response stores nothing and leaves the expiry untouched, so an expired
        // config stays expired.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // optInt also gives 0 when the status field is missing, so a response without it is
            // treated as success.
            if (object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 219)) == 0) {
                String version = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 39));
                JSONObject data = object.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 29));
                // The expiry is renewed after this block even when data is absent, so a success
                // response with no data still postpones the next fetch by one to two days.
                if (data != null) {
                    JSONObject systemInfo = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    if (systemInfo != null) {
                        DeviceInfo.getInstance().setSystemInfo(systemInfo);
                    }
                    // The whole data object is stored, and getSampleRates later reads its rate
                    // array from it.
                    Preferences.setConfig(data.toString());
                    Preferences.setConfigVersion(version);
                }
                // next expiry between one and two days from now
                Preferences.setConfigExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.toString());
        }
    }
}
