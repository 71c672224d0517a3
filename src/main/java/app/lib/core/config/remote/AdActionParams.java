/*
 * Holds the string fields userId, deviceId, advertisingId and channel, plus a JSON array of
 * per-event records, all in static state. Each non-empty change is written through to MmkvStore.
 * onEvent receives incoming events and either updates userId or passes the map to saveRecord,
 * which sets the fields and inserts or updates a record keyed by event name. loadState restores
 * everything from MmkvStore. sendReport drops records dated before the current date, merges the
 * cached config parameters and hands one map to StatsManager. Because the state is static, every
 * instance and the singleton share it.
 */
package app.lib.core.config.remote;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.remote2.StatsManager;
import app.util.Logger2;
import app.util.ServerTimeSync;
import app.util.MmkvStore;
import app.network.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActionParams {
    /**
     * The instance is created lazily by getInstance; it has no fields of its own, so it only
     * serves as a receiver for the instance methods.
     */
    public static AdActionParams instance;
    public static String userId = "";
    public static String channel = "";
    /**
     * A JSON array of objects with four string entries: event name, track, state and hash. It is
     * null until saveRecord or loadState creates it.
     */
    public static JSONArray records;
    public static String deviceId = "";
    /**
     * This is set by removeExpiredRecords before any pruning starts, so pruning happens at most
     * once while the class stays loaded.
     */
    public static boolean cleanupDone;
    public static String advertisingId = "";

    public static AdActionParams getInstance() {
        if (instance == null) {
            instance = new AdActionParams();
        }
        return instance;
    }

    public static void saveRecord(Map<String, Object> map) {
        JSONObject record;
        try {
            String key;
            String value;
            String eventName;
            String eventTrack;
            String actionHash;
            String state;
            boolean isNewRecord;
            // The three checks below are independent, so a single map can update the user ID, one
            // of the three keyed fields and a record in one call.
            if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
                userId = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 175), userId);
            }
            if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
                key = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 157));
                value = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 158));
                // The value is stored only when the key matches one of three names; any other key
                // leaves all fields unchanged.
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6), key)) {
                    deviceId = value;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 22), deviceId);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 170), key)) {
                    advertisingId = value;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 57), advertisingId);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30), key)) {
                    channel = value;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 111), channel);
                }
            }
            if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                eventName = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 41));
                // Optional entries default to empty strings, so a record always has all four
                // entries even when the map lacks them.
                eventTrack = "";
                actionHash = "";
                state = "";
                if (map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                    eventTrack = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                }
                if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
                    state = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 105));
                }
                if (map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    actionHash = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 211));
                }
                isNewRecord = true;
                // The first record whose stored name equals eventName is overwritten in place and
                // the loop stops. An empty but non-null array skips the loop and falls through to
                // insertion.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        record = (JSONObject) records.get(i);
                        if (record.has(Base64DecryptUtils.decrypt(new byte[]{}, 94))
                                && TextUtils.equals(record.getString(HexDecryptUtils.decrypt(new byte[]{}, 178)), eventName)) {
                            record.put(HexDecryptUtils.decrypt(new byte[]{}, 231), eventName);
                            record.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), eventTrack);
                            record.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), state);
                            record.put(HexDecryptUtils.decrypt(new byte[]{}, 221), actionHash);
                            isNewRecord = false;
                            break;
                        }
                    }
                } else if (records == null) {
                    records = new JSONArray();
                }
                // Example: with records holding names A and B, an event named C matches none, so
                // isNewRecord stays true and a third object is appended.
                if (isNewRecord) {
                    record = new JSONObject();
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), eventName);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), eventTrack);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), state);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), actionHash);
                    records.put(record);
                }
                // The whole array is re-serialized and stored after every record event, not only
                // the changed entry.
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 211), records.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void putIfNotEmpty(String key, String value) {
        // Null or empty values skip the write, so whatever MmkvStore already holds for that key
        // stays.
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    // Removes records whose stored date lies before the current date; runs once.
    public static void removeExpiredRecords() {
        // The method returns without marking cleanup as done while the current date's time is 0,
        // so a later call can still prune.
        if (ServerTimeSync.getInstance().getCurrentDate().getTime() == 0 || cleanupDone) {
            return;
        }
        cleanupDone = true;
        if (records == null || records.length() <= 0) {
            return;
        }
        // The index is walked by hand because removal shifts later elements down.
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject record = (JSONObject) records.get(i);
                if (record.has(Base64DecryptUtils.decrypt(new byte[]{}, 11))) {
                    String[] eventCount = record.getString(HexDecryptUtils.decrypt(new byte[]{}, 215)).split(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                    Date timeDate = new Date(ServerTimeSync.getInstance().getCurrentDate().getTime());
                    SimpleDateFormat timeFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 47));
                    String timeStr = timeFormat.format(timeDate);
                    String[] todayCount = timeStr.split(HexDecryptUtils.decrypt(new byte[]{}, 78));
                    // The first three numeric parts of today and of the stored value are compared
                    // in order. Example: today 7,2,1 against stored 7,1,9 gives equal first parts
                    // and 2 > 1 in the second, so the record is removed. The records with 7,2,1
                    // and 7,2,5 are kept.
                    if ((((Integer.parseInt(todayCount[0]) > Integer.parseInt(eventCount[0])) || (Integer.parseInt(todayCount[0]) == Integer.parseInt(eventCount[0]) && Integer.parseInt(todayCount[1]) > Integer.parseInt(eventCount[1])))
                            || (Integer.parseInt(todayCount[0]) == Integer.parseInt(eventCount[0]) && Integer.parseInt(todayCount[1]) == Integer.parseInt(eventCount[1]) && Integer.parseInt(todayCount[2]) > Integer.parseInt(eventCount[2])))
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        records.remove(i);
                        // Stepping back one makes the next pass examine the element that moved
                        // into slot i.
                        --i;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(String eventName, Map<String, Object> map) {
        // Only one event name with the required key updates userId. The two names checked next
        // send the whole map to saveRecord.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 71), eventName) && map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 243))) {
            userId = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 64), userId);
        }
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229), eventName) || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 19), eventName)) {
            saveRecord(map);
        }
    }

    public void sendReport(int row) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 71));
        HashMap<String, Object> event = new HashMap<>();
        // The row count is sent as its decimal string, for example 3 becomes "3".
        event.put(HexDecryptUtils.decrypt(new byte[]{}, 176), new StringBuilder().append(row).toString());
        if (!TextUtils.isEmpty(userId)) {
            event.put(HexDecryptUtils.decrypt(new byte[]{}, 90), userId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            event.put(HexDecryptUtils.decrypt(new byte[]{}, 40), deviceId);
        }
        if (!TextUtils.isEmpty(advertisingId)) {
            event.put(HexDecryptUtils.decrypt(new byte[]{}, 65), advertisingId);
        }
        if (!TextUtils.isEmpty(channel)) {
            event.put(HexDecryptUtils.decrypt(new byte[]{}, 249), channel);
        }
        // Pruning runs before the records are attached, and the array is re-checked because
        // pruning can empty it.
        if (records != null && records.length() > 0) {
            removeExpiredRecords();
            if (records.length() > 0) {
                event.put(HexDecryptUtils.decrypt(new byte[]{}, 218), records.toString());
            }
        }
        HashMap<? extends String, ?> cache = ConfigStore.getInstance().cacheParams;
        if (cache != null && cache.size() > 0) {
            // putAll runs last, so cached config parameters overwrite any entry above that uses
            // the same key.
            event.putAll(cache);
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 138) + cache.size());
        }
        StatsManager.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 157), event);
    }

    public void loadState() {
        userId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 54), "");
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 129), "");
        advertisingId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 175), "");
        channel = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 73), "");
        // The records string is read separately and parsed only when non-empty. The four fields
        // above are replaced even when their stored value is empty.
        String json = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 99), "");
        if (json.length() > 0) {
            try {
                records = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> buildParams(int type, String name, String value) {
        // The result is a fresh map with three entries. type is boxed to Integer, and name and
        // value are stored as given, null included.
        HashMap<String, Object> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), type);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), name);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), value);
        return map;
    }

}
