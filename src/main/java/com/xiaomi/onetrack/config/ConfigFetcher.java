/*
 * Fetches remote configuration for a list of config ids and caches the answers in ConfigStore.
 * fetchConfig and fetchConfigs lead to sendRequest, which posts device and app parameters plus a
 * JSON array of each id with its cached value, then passes the reply to handleResponse on the same
 * thread. A zero status sets a thirty-minute cooldown for the requested ids and hands the returned
 * items to processConfigs, which picks a store routine per item and gives every entry saved from
 * that reply one shared expiry between one and two days ahead. The isUploading flag lets only one
 * request run at a time, and ConfigHandler is a main-thread Handler that forwards string messages
 * to a ResponseTask on TaskExecutor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.net.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.UrlProvider;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    public static ConcurrentHashMap getSwitches() {
        return switches;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }


    /**
     * Action codes read from each config item in applyConfigItem: ADD and NONE share one store
     * path, REPLACE takes the merging path, and any other code is only logged.
     */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_REPLACE = 2;
    private static final int ACTION_NONE = 0;


    /**
     * Upper bound and default for the value parsePercent reads; saveEntries also writes it as the
     * timestamp of placeholder entries.
     */
    private static final int MAX_PERCENT = 100;
    /**
     * Lets only one sendRequest run at a time: a call that finds it set returns without sending
     * anything, and the finally block clears it.
     */
    private static AtomicBoolean isUploading = new AtomicBoolean(false);


    /**
     * 48 h × 3,600,000 ms; isEntryExpired treats a cached expiry farther ahead than this as stale.
     */
    private static final long TWO_DAYS_MS = 172800000L;



    /**
     * Handler bound to the main looper; its constructor is private, so the only instance is the
     * static handler field.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 2),
                    HexDecryptUtils.decrypt(new byte[]{}, 14) + msg.what);
            // Only message code 0 is acted on, and only when obj is present; an obj that is not a
            // String makes the cast throw, which is caught and logged.
            if (msg.what == 0) {
                Object obj = msg.obj;
                if (obj != null) {
                    try {
                        String str = (String) obj;
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 181),
                                HexDecryptUtils.decrypt(new byte[]{}, 13) + str);
                        // The work is handed to TaskExecutor so the main thread is not held, and
                        // the return skips the missing-object log below.
                        TaskExecutor.execute(new ResponseTask(this, str));
                        return;
                    } catch (Exception e) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                                HexDecryptUtils.decrypt(new byte[]{}, 31) + e.getMessage());
                        return;
                    }
                }
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 62),
                        HexDecryptUtils.decrypt(new byte[]{}, 43));
            }
        }
    }


    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 29);


    public static final String PARAM_KEY_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 182);


    public static final String PARAM_KEY_SECRET = Base64DecryptUtils.decrypt(new byte[]{}, 152);


    public static final String PARAM_KEY_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 21);


    private static final String LOG_LABEL_ERROR = HexDecryptUtils.decrypt(new byte[]{}, 179);


    private static final String LOG_LABEL_WARN = Base64DecryptUtils.decrypt(new byte[]{}, 202);


    private static final String LOG_LABEL_TRACE = Base64DecryptUtils.decrypt(new byte[]{}, 81);


    /**
     * 30 × 60,000 ms, the length of each id's cooldown window.
     */
    private static final long THIRTY_MINUTES_MS = 1800000L;

    private static final int STATE_IDLE = 0;


    /**
     * Public check on whether an id's cooldown has lapsed; no fetch path in this class calls it,
     * so callers decide whether to fetch.
     */
    public static boolean canRequest(String query) {
        return isCooldownExpired(query);
    }
    /**
     * Saves placeholder entries for requested ids the reply did not return. Example: requested [a,
     * b, c] and received [a] have sizes 3 and 1, so a is removed and b and c are saved with the
     * shared expiry. Only a size difference triggers the save, removeAll changes the caller's list
     * in place, and exceptions are logged rather than thrown.
     */
    private static void reconcileList(List<String> current, long expireTime, List<String> received) {
        try {
            if (current.size() != received.size()) {
                current.removeAll(received);
                saveEntries(current, expireTime);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                    HexDecryptUtils.decrypt(new byte[]{}, 5) + e.toString());
        }
    }


    private static final String LOG_LABEL_INFO = Base64DecryptUtils.decrypt(new byte[]{}, 111);


    private static final String LOG_LABEL_STATE = Base64DecryptUtils.decrypt(new byte[]{}, 32);


    private static final String PARAM_KEY_ID = Base64DecryptUtils.decrypt(new byte[]{}, 199);

    public static final String PARAM_KEY_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 144);


    private static final String LOG_LABEL_SKIP = HexDecryptUtils.decrypt(new byte[]{}, 163);


    public static final String PARAM_KEY_PACKAGE = Base64DecryptUtils.decrypt(new byte[]{}, 112);


    public static final String PARAM_KEY_REGION = HexDecryptUtils.decrypt(new byte[]{}, 221);


    public static final String PARAM_KEY_CONFIGS = HexDecryptUtils.decrypt(new byte[]{}, 209);

    private static ConcurrentHashMap<String, Boolean> switches = new ConcurrentHashMap<>();
    public static final String PARAM_KEY_CONFIG_ID = Base64DecryptUtils.decrypt(new byte[]{}, 74);


    /**
     * Created when the class is initialized; Looper.getMainLooper works from any thread, so
     * initialization does not depend on the calling thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());


    /**
     * Sends every given id at once, without the expiry check that fetchConfig applies.
     */
    public static void fetchConfigs(List configIds) {
        sendRequest(configIds);
    }



    /**
     * Per-id time before which a new fetch is held back, filled in by markCooldown after a
     * successful reply.
     */
    private static ConcurrentHashMap<String, Long> cooldowns = new ConcurrentHashMap<>();

    /**
     * Expired when there is no record, the time has passed, or it lies more than 30 minutes ahead,
     * which only happens if the clock moved back. Example: marked at T gives T+30 min; at T+10 min
     * the gap is 20 min, so this returns false.
     */
    private static boolean isCooldownExpired(String seqKey) {
        Long expiry = cooldowns.get(seqKey);
        return expiry == null || expiry - System.currentTimeMillis() < 0 ||
                expiry - System.currentTimeMillis() > THIRTY_MINUTES_MS;
    }

    /**
     * Sends a one-id request only when isEntryExpired reports the cached entry as stale; otherwise
     * it logs and does nothing.
     */
    public static void fetchConfig(String configId) {
        if (isEntryExpired(configId)) {
            List<String> ids = new ArrayList<>();
            ids.add(configId);
            sendRequest(ids);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 208));
        }
    }
    /**
     * Returns false while offline, so no request is tried then. Otherwise stale means no cached
     * entry, an expiry already past, or one more than two days ahead; processConfigs sets expiries
     * under two days ahead, so that last case means the clock changed.
     */
    private static boolean isEntryExpired(String key) {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 23),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17));
            return false;
        }
        CacheEntry entry = ConfigStore.getInstance().getItem(key);
        if (entry == null) return true;
        long expire = entry.expireTime;
        return expire < System.currentTimeMillis() ||
                expire - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    /**
     * Builds the JSON array sent with the request, one object per id holding the id and
     * ConfigStore's current value for it. An exception stops the loop, and the array built so far
     * is still returned.
     */
    private static String buildRequestJson(List<String> keys) {
        JSONArray array = new JSONArray();
        try {
            for (int idx = 0; idx < keys.size(); idx++) {
                JSONObject obj = new JSONObject();
                String key = keys.get(idx);
                obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), key);
                obj.put(HexDecryptUtils.decrypt(new byte[]{}, 26), ConfigStore.getInstance().getValue(key));
                array.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Returns at once; the task runs on TaskExecutor.
     */
    public static void postRequest(String jsonData) {
        TaskExecutor.execute(new FetchTask(jsonData));
    }

    /**
     * Returns at once; the task runs on TaskExecutor.
     */
    public static void submitJson(JSONObject sn) {
        TaskExecutor.execute(new PendingEventTask(sn));
    }

    /**
     * Empty input is ignored, parse errors are logged at debug level and not rethrown, and only
     * status 0 leads to any caching.
     */
    public static void handleResponse(String data, List<String> keys) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject root = new JSONObject(data);
            int status = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 105));
            if (status == 0) {
                // The cooldown is set before the items are processed, so it holds even if
                // processing then throws.
                markCooldown(keys);
                JSONObject body = root.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                JSONArray items = body.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 162));
                processConfigs(items, keys);
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    Base64DecryptUtils.decrypt(new byte[]{}, 1) + e.toString());
        }
    }

    /**
     * Every id gets the same window of now plus 30 minutes; a null or empty list is a no-op.
     */
    private static void markCooldown(List<String> keys) {
        if (keys == null || keys.size() == 0) return;
        for (int i = 0; i < keys.size(); i++) {
            cooldowns.put(keys.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    /**
     * The reply is the return value of HttpClient.post and is handled on the calling thread before
     * the method returns.
     */
    private static void sendRequest(List<String> keys) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 145),
                Base64DecryptUtils.decrypt(new byte[]{}, 126) + keys.toString());
        // The disabled check ends the call before the upload flag is taken, so it never leaves the
        // flag set.
        if (SystemUtil.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 51))) return;
        // If another request holds the flag, this one is dropped, not queued.
        if (isUploading.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context ctx = AppContext.getContext();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                        OaidHelper.getInstance().getOaid(ctx));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), SystemUtil.getDeviceModel());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), SystemUtil.getOsVersion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 161),
                        SystemUtil.isSpecialBuild() ? Base64DecryptUtils.decrypt(new byte[]{}, 19)
                        : HexDecryptUtils.decrypt(new byte[]{}, 63));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 122),
                        HexDecryptUtils.decrypt(new byte[]{}, 161));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), AppContext.getAppId());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), SystemUtil.getRegion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 94), DeviceUtil.getDeviceInfo());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), SystemUtil.getLocale());
                // The ids and their cached values go in as a single JSON string from
                // buildRequestJson.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 109), buildRequestJson(keys));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 238), AppContext.getAppVersion());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                        HexDecryptUtils.decrypt(new byte[]{}, 91));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                        Base64DecryptUtils.decrypt(new byte[]{}, 76));
                // postBody holds the config URL from UrlProvider, which is the first argument to
                // HttpClient.post.
                String postBody = UrlProvider.getInstance().getConfigUrl();
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                        Base64DecryptUtils.decrypt(new byte[]{}, 111) + postBody);
                String respBody = HttpClient.post(postBody, params, true);
                // The tag for the response log is built from this fixed 16-byte array.
                byte[] encodedTag = new byte[16];
                encodedTag[0] = -101;
                encodedTag[1] = -21;
                encodedTag[2] = -101;
                encodedTag[3] = -40;
                encodedTag[4] = -73;
                encodedTag[5] = -39;
                encodedTag[6] = -65;
                encodedTag[7] = -42;
                encodedTag[8] = -79;
                encodedTag[9] = -28;
                encodedTag[10] = -108;
                encodedTag[11] = -16;
                encodedTag[12] = -111;
                encodedTag[13] = -27;
                encodedTag[14] = -128;
                encodedTag[15] = -14;
                Logger.debug(HexDecryptUtils.decrypt(encodedTag, 218),
                        Base64DecryptUtils.decrypt(new byte[]{}, 127) + respBody);
                // The reply is processed before the finally block clears the flag, so no second
                // request can start while it is being handled.
                handleResponse(respBody, keys);
            } catch (Exception e) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 18),
                        HexDecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage());
            } finally {
                // Clears the flag after success and failure alike, so one failed request does not
                // block later ones.
                isUploading.set(false);
            }
        }
    }

    /**
     * One expiry is computed per reply and shared by every entry it saves. With items, each one
     * with a non-empty id is applied and recorded, and then requested ids not returned get
     * placeholders. With no items, every requested id gets a placeholder.
     */
    private static void processConfigs(JSONArray items, List<String> keys) throws JSONException {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 26),
                Base64DecryptUtils.decrypt(new byte[]{}, 152));
        // Expiry falls at a random point between one and two days from now
        long expireTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);

        if (items != null && items.length() > 0) {
            List<String> receivedIds = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null element yields an empty id and is skipped below.
                String cfgId = item == null ? "" : item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                        HexDecryptUtils.decrypt(new byte[]{}, 88) + cfgId);
                if (!TextUtils.isEmpty(cfgId)) {
                    receivedIds.add(cfgId);
                    applyConfigItem(cfgId, item, expireTime);
                }
            }
            reconcileList(keys, expireTime, receivedIds);
        } else {
            saveEntries(keys, expireTime);
        }
    }

    /**
     * Compares the item's value with the one cached for the id. If the cache holds a positive
     * value and the item's is not higher, only the key and expiry are rewritten. Example: cached
     * 30 and item 20 go to storeAddEntry, while cached 0 or item 40 let the action code decide.
     */
    private static void applyConfigItem(String cfgId, JSONObject item, long expireTime) throws JSONException {
        int itemPercent = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 172));
        int cachedPercent = ConfigStore.getInstance().getIntValue(cfgId);
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 239),
                HexDecryptUtils.decrypt(new byte[]{}, 42)
                + cachedPercent + Base64DecryptUtils.decrypt(new byte[]{}, 95) + itemPercent);

        if (cachedPercent > 0 && itemPercent <= cachedPercent) {
            storeAddEntry(item, expireTime);
            return;
        }

        // A missing action field reads as 0 and so takes the ADD/NONE path.
        int action = item != null ? item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 81)) : -1;
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 72),
                HexDecryptUtils.decrypt(new byte[]{}, 192) + action);

        switch (action) {
            case ACTION_ADD:
            case ACTION_NONE:
                storeEntryWithPriority(item, expireTime, itemPercent);
                break;
            case ACTION_REPLACE:
                storeReplaceEntry(item, expireTime);
                break;
            default:
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 8),
                        Base64DecryptUtils.decrypt(new byte[]{}, 229));
                break;
        }
    }




    /**
     * Saves an entry only when the item has the required field. The entry takes the value, key,
     * parsePercent result and expiry, and its extras are the item with its array merged against
     * the cached one; if attachMergedArray fails it returns null and the extras become null.
     */
    private static void storeReplaceEntry(JSONObject item, long expire) {
        ArrayList<CacheEntry> batch = new ArrayList<>();
        if (item != null && item.has(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
            CacheEntry entry = new CacheEntry();
            entry.value = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 69));
            String cfgKey = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
            entry.key = cfgKey;
            entry.timestamp = parsePercent(item);
            entry.expireTime = expire;
            item = attachMergedArray(cfgKey, item);
            entry.extras = item;
            batch.add(entry);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    Base64DecryptUtils.decrypt(new byte[]{}, 18));
        }
        if (!batch.isEmpty()) {
            ConfigStore.getInstance().saveItemsAsync(batch);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 161),
                    Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
    }

    /**
     * Saves an entry holding only the key and the new expiry; value and timestamp keep
     * CacheEntry's defaults, which refreshes the expiry without replacing the cached data.
     */
    private static void storeAddEntry(JSONObject item, long expire) {
        ArrayList<CacheEntry> batch = new ArrayList<>();
        if (item != null) {
            CacheEntry entry = new CacheEntry();
            String cfgKey = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            entry.key = cfgKey;
            entry.expireTime = expire;
            batch.add(entry);
        }
        if (!batch.isEmpty()) {
            ConfigStore.getInstance().saveItemsAsync(batch);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 168));
        }
    }

    /**
     * Saves the item itself as extras together with its value, key, parsePercent result and
     * expiry.
     */
    private static void storeEntryWithPriority(JSONObject item, long expire, int cachedPercent) throws JSONException {
        ArrayList<CacheEntry> batch = new ArrayList<>();
        if (item != null) {
            CacheEntry entry = new CacheEntry();
            entry.value = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 14));
            String cfgKey = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 213));
            entry.key = cfgKey;
            entry.timestamp = parsePercent(item);
            entry.expireTime = expire;
            // Carry the previously cached array over when the new item has none
            if (!item.has(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                CacheEntry existing = ConfigStore.getInstance().getItem(cfgKey);
                if (existing != null && existing.extras != null &&
                        existing.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 105)) != null) {
                    JSONArray pre = existing.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 169));
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), pre);
                }
            }
            // extras is the item object itself, including any array copied into it above.
            entry.extras = item;
            batch.add(entry);
        }
        if (!batch.isEmpty()) {
            ConfigStore.getInstance().saveItemsAsync(batch);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                    HexDecryptUtils.decrypt(new byte[]{}, 194));
        }
    }


    /**
     * Reads an int that defaults to 100 and maps anything outside 0 to 100 to 100. Example: -5 or
     * 150 gives 100, while 40 stays 40.
     */
    private static int parsePercent(JSONObject item) {
        int percent = MAX_PERCENT;
        try {
            percent = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 186), MAX_PERCENT);
            if (percent < 0 || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 2),
                    HexDecryptUtils.decrypt(new byte[]{}, 188) + e.getMessage());
        }
        return percent;
    }

    /**
     * Replaces the item's array with the merge of the cached entry's array and the item's own,
     * then returns the same object; on any exception it logs and returns null.
     */
    private static JSONObject attachMergedArray(String cfgKey, JSONObject target) {
        try {
            CacheEntry cached = ConfigStore.getInstance().getItem(cfgKey);
            JSONArray cachedArray = (cached != null && cached.extras != null)
                    ? cached.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 131)) : null;
            JSONArray newArray = target.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 212));
            JSONArray merged = mergeArrays(cachedArray, newArray);
            target.put(HexDecryptUtils.decrypt(new byte[]{}, 242), merged);
            return target;
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    HexDecryptUtils.decrypt(new byte[]{}, 209) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the cached array and edits it in place. For each incoming object it removes the
     * first cached object whose field matches, then appends the incoming one only if it lacks one
     * field or has another whose text differs from a fixed value. Example: cached [x1, y1] and a
     * matching incoming [x2] give [y1, x2]. An exception ends the loop and returns what was built.
     */
    private static JSONArray mergeArrays(JSONArray cached, JSONArray incoming) {
        JSONArray result = cached;
        try {
            for (int i = 0; incoming != null && i < incoming.length(); i++) {
                JSONObject newItem = incoming.optJSONObject(i);
                String priority = newItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                // Drop the cached element that the incoming one replaces
                for (int j = 0; result != null && j < result.length(); j++) {
                    JSONObject oldItem = result.optJSONObject(j);
                    if (TextUtils.equals(priority, oldItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 243)))) {
                        result.remove(j);
                        break;
                    }
                }
                boolean noTimeInternal = !newItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                boolean hasNonZeroInternal = newItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 41)) &&
                        !TextUtils.equals(newItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 246)),
                                HexDecryptUtils.decrypt(new byte[]{}, 98));
                if (noTimeInternal || hasNonZeroInternal) {
                    // The array is created only on the first append, so the result stays null when
                    // nothing was cached and nothing is added.
                    if (result == null) result = new JSONArray();
                    result.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                    Base64DecryptUtils.decrypt(new byte[]{}, 137) + e.toString());
        }
        return result;
    }

    /**
     * Writes placeholder entries with the key, timestamp 100 and the shared expiry, but no value,
     * as one async batch; an empty key list still submits an empty batch, and errors are logged.
     */
    private static void saveEntries(List<String> keys, long expire) {
        try {
            ArrayList<CacheEntry> batch = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                CacheEntry entry = new CacheEntry();
                entry.key = keys.get(i);
                entry.timestamp = MAX_PERCENT;
                entry.expireTime = expire;
                batch.add(entry);
            }
            ConfigStore.getInstance().saveItemsAsync(batch);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 192),
                    HexDecryptUtils.decrypt(new byte[]{}, 197) + e.toString());
        }
    }

}
