/*
 * Keeps string-keyed configuration entries in a database and in an in-memory map, and serves reads
 * from the map first. Reads go through getItem or findEntry. Each of these reloads an entry
 * through loadItem when the entry is not cached or is flagged stale, and loadItem runs the query
 * on TaskExecutor and waits for it. saveItems upserts a batch of entries in one transaction and
 * flags each key stale, so the next read fetches the stored row. The typed getters search a JSON
 * array in an entry's extras for the object whose match field equals a given value, read one field
 * from it, and fall back to a caller default.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.retry.TaskExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * config数据存储类，将config数据存入数据库中，优先从内存中读取
 */
public class ConfigStore {
    private static final String TAG = null;

    /***************************** single instance *****************************/
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once, so every
         * getInstance call returns this same object.
         */
        private static final ConfigStore INSTANCE = new ConfigStore();

        private InstanceHolder() {}

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Cache of entries by key. A successful loadItem replaces an entry here, and no method of this
     * class removes one, so a failed reload leaves the previous entry readable.
     */
    private ConcurrentHashMap<String, CacheEntry> items = new ConcurrentHashMap<>();
    /**
     * Per-key reload flag: saveItems sets it true and loadItem sets it false. A true flag makes
     * getItem and findEntry reload the entry, and a key with no flag counts as fresh.
     */
    private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap<>();
    private EventDbHelper dbHelper;

    private ConfigStore() {
        final Context context = AppContext.getContext();
        dbHelper = new EventDbHelper(context);
    }

    /**
     * Runs EntryQueryTask on TaskExecutor, blocks until it returns a result, then caches that
     * result and clears the key's stale flag.
     */
    public void loadItem(String key) {
        EntryQueryTask task = new EntryQueryTask(this, key);
        FutureTask<CacheEntry> futureTask = new FutureTask<>(task);
        TaskExecutor.post(futureTask);
        try {
            // Waits at most 5 seconds. A timeout throws, the catch below logs it, and the task is
            // not cancelled, so any later result is discarded and the cache and flag stay
            // unchanged.
            CacheEntry item = futureTask.get(5, TimeUnit.SECONDS);
            // A null result leaves both maps as they were, so an older cached entry, if any, is
            // still what readers get.
            if (item != null) {
                items.put(key, item);
                stale.put(key, false);
                if (Logger2.debugEnabled) {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 250),
                            Base64DecryptUtils.decrypt(new byte[]{}, 135) + key
                            + Base64DecryptUtils.decrypt(new byte[]{}, 100) + item.toString());
                }
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 66),
                    HexDecryptUtils.decrypt(new byte[]{}, 19) + e.toString());
        }
    }

    public CacheEntry getItem(String key) {
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 189),
                HexDecryptUtils.decrypt(new byte[]{}, 106) + key);
        // A null or empty key returns before either map is touched.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                HexDecryptUtils.decrypt(new byte[]{}, 34) + stale
                + HexDecryptUtils.decrypt(new byte[]{}, 198) + items.get(key));
        try {
            // 未从数据库加载过或已过期时，从数据库读取
            if (items.get(key) == null || (stale.containsKey(key) && stale.get(key))) {
                // stale.get is unboxed only after containsKey confirms a flag exists. Once a key
                // has been loaded and never saved, this read is served from the map without a
                // reload.
                loadItem(key);
            }
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 247),
                    HexDecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage());
        }
        // Reads the map again instead of using loadItem's result. If the reload failed or timed
        // out, this returns the previous entry, or null if there was none.
        return items.get(key);
    }

    /**
     * 异步批量更新，有则覆盖，没有则插入
     *
     * @param items
     */
    public void saveItemsAsync(ArrayList<CacheEntry> items) {
        // Returns immediately. The same list object goes to BatchInsertTask along with this store,
        // and this method makes no copy of it.
        TaskExecutor.post(new BatchInsertTask(this, items));
    }

    /**
     * Opens a writable database and wraps the whole batch in one transaction. For each item it
     * counts the rows matching the item's key, then updates those rows if the count is positive
     * and inserts a new row otherwise.
     */
    private void saveItems(ArrayList<CacheEntry> items) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // 开启事务
            db.beginTransaction();
            // Selection string shared by the count and the update. Both bind the item key as its
            // single argument.
            final String keySelection = Base64DecryptUtils.decrypt(new byte[]{}, 13);
            for (CacheEntry item : items) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 65), item.key);
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 132), item.expireTime);
                // A column left out of the values is untouched by an update, so a null extras or
                // value keeps whatever is already stored; on insert the column gets the table's
                // default.
                if (item.extras != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 177), item.extras.toString());
                }
                if (item.value != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), item.value);
                }
                // For example, a count of 1 routes the item to update, and a count of 0 routes it
                // to insert.
                long count = DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 162),
                        keySelection, new String[]{item.key});
                if (count > 0) {// 有，则覆盖
                    final int updateRows = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 129), values,
                            keySelection, new String[]{item.key});
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                            HexDecryptUtils.decrypt(new byte[]{}, 193) + updateRows);
                } else {// 没有，则插入
                    final long rowId = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 129), null, values);
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 214),
                            HexDecryptUtils.decrypt(new byte[]{}, 146) + rowId);
                }
                // Set inside the loop, before the commit. If a later item throws, the transaction
                // rolls back but the flags already set stay true, so the next read reloads the
                // unchanged stored row.
                stale.put(item.key, true);
            }

            // 设置事务成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                    Base64DecryptUtils.decrypt(new byte[]{}, 38), e);
        } finally {
            // db is null only if getWritableDatabase threw. Otherwise endTransaction commits when
            // setTransactionSuccessful was reached and rolls back the whole batch when it was not.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                            HexDecryptUtils.decrypt(new byte[]{}, 250) + e);
                }
            }
        }
    }

    public void removeItem(String key) {
        DeleteEventTask batchTask = new DeleteEventTask(this, key);
        FutureTask<Void> futureTask = new FutureTask<>(batchTask, null);
        TaskExecutor.post(futureTask);
        try {
            // Blocks with no timeout until DeleteEventTask finishes. This method does not change
            // items or stale itself.
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置项中的extras字段
     *
     * @param key
     * @return
     */
    public String getExtra(String key) {
        CacheEntry item = getItem(key);
        if (item != null && item.extras != null) {
            // optString returns an empty string when the field is absent, so callers get "" in
            // that case as well as when the entry is missing.
            return item.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 197));
        }
        return "";
    }

    /**
     * 查询配置项
     *
     * @param key
     * @param value
     * @return
     */
    private JSONObject findEntry(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            // && binds tighter than ||, so this is the same reload condition as in getItem.
            if (items.get(key) == null || stale.containsKey(key) && stale.get(key)) {
                loadItem(key);
            }

            final CacheEntry item = items.get(key);

            if (item != null && item.extras != null) {
                // Without this array there is nothing to match, so the method returns null.
                JSONArray jsonArray = item.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 123));
                if (jsonArray == null) {
                    return null;
                }
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // getJSONObject throws on an element that is not an object. The catch then
                    // returns null, because jsonObject is only assigned on a match and the loop
                    // stops there.
                    JSONObject object = jsonArray.getJSONObject(i);
                    // The first matching element wins. For example, with elements whose match
                    // fields are "a", "b" and "b", a value of "b" returns the second element.
                    if (TextUtils.equals(value, object.optString(HexDecryptUtils.decrypt(new byte[]{}, 149)))) {
                        jsonObject = object;
                        break;
                    }
                }
                if (jsonObject != null && Logger2.debugEnabled) {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 217),
                            Base64DecryptUtils.decrypt(new byte[]{}, 62) +
                            (jsonObject != null ? jsonObject.toString() : ""));
                }
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                    HexDecryptUtils.decrypt(new byte[]{}, 205) + e.toString());
        }
        return jsonObject;
    }

    /**
     * 读取配置项中，指定字段的值，返回方式为int型
     *
     * @param key
     * @param value
     * @param field
     * @param defaultVal
     * @return
     */
    public int getInt(String key, String value, String field, int defaultVal) {
        try {
            // No key, no value, no entry, no array or no matching element all lead to the default.
            JSONObject object = findEntry(key, value);
            if (null == object) {
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                        Base64DecryptUtils.decrypt(new byte[]{}, 197));
                return defaultVal;
            }
            // Throws when the field is missing or not numeric, and the catch returns the default.
            // org.json also converts numeric strings and truncates decimals, so a stored 2.9
            // yields 2.
            return object.getInt(field);
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 67),
                    HexDecryptUtils.decrypt(new byte[]{}, 254) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 读取配置项中，指定字段的值，返回方式为String型
     *
     * @param key
     * @param value
     * @param field
     * @param defaultVal
     * @return
     */
    public String getString(String key, String value, String field, String defaultVal) {
        try {
            JSONObject object = findEntry(key, value);
            if (null == object) {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 152),
                        HexDecryptUtils.decrypt(new byte[]{}, 249));
                return defaultVal;
            }
            // org.json's getString converts non-string values, so a stored 5 is returned as "5".
            return object.getString(field);
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 133),
                    HexDecryptUtils.decrypt(new byte[]{}, 188) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 读取配置项中value字段的值，返回方式为String型
     *
     * @param key
     * @return
     */
    public String getValue(String key) {
        CacheEntry item = getItem(key);
        if (item != null) {
            // Can be null when the entry was stored without a value, because an insert omits that
            // column.
            return item.value;
        }
        return "";
    }

    /**
     * 读取配置项中extras字段的值，返回方式为int型
     *
     * @param key
     * @return
     */
    public int getIntValue(String key) {
        CacheEntry item = getItem(key);
        if (item != null && item.extras != null) {
            // optInt returns 0 when the field is absent or not numeric, the same as for a missing
            // entry.
            return item.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 226));
        }
        return 0;
    }

    /**
     * 读取配置项中，指定字段（strFiled）的值，返回方式为long型
     *
     * @param key
     * @param e
     * @param strFiled
     * @param defaultVal
     * @return
     */
    public long getLong(String key, String e, String strFiled, long defaultVal) {
        try {
            // e is the value matched against each array element's match field, as in getInt.
            final JSONObject object = findEntry(key, e);
            if (null == object) {
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 109),
                        HexDecryptUtils.decrypt(new byte[]{}, 230));
                return defaultVal;
            }
            return object.getLong(strFiled);
        } catch (Exception e1) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 226),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212) + e1.toString());
        }
        return defaultVal;
    }

    /**
     * 读取配置项中，指定字段（strFiled）的值，返回方式为double型
     *
     * @param key
     * @param e
     * @param strFiled
     * @param defaultVal
     * @return
     */
    public double getDouble(String key, String e, String strFiled, double defaultVal) {
        try {
            final JSONObject object = findEntry(key, e);
            if (null == object) {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 39),
                        HexDecryptUtils.decrypt(new byte[]{}, 37));
                return defaultVal;
            }
            // Missing or non-numeric fields throw here, and the catch returns defaultVal.
            return object.getDouble(strFiled);
        } catch (Exception exception) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 176),
                    HexDecryptUtils.decrypt(new byte[]{}, 142) + exception.toString());
        }
        return defaultVal;
    }

    /**
     * 读取配置项中，指定字段（strFiled）的值，返回方式为boolean型
     *
     * @param key
     * @param e
     * @param strFiled
     */
    public boolean getBoolean(String key, String e, String strFiled, boolean defaultVal) {
        try {
            final JSONObject object = findEntry(key, e);
            if (null == object) {
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                        HexDecryptUtils.decrypt(new byte[]{}, 95));
                return defaultVal;
            }
            // Accepts a JSON boolean or the strings "true" and "false" in any letter case; any
            // other value throws and yields defaultVal.
            return object.getBoolean(strFiled);
        } catch (Exception exception) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 104),
                    HexDecryptUtils.decrypt(new byte[]{}, 99) + exception.toString());
        }
        return defaultVal;
    }

    /**
     * 读取配置项extras中指定字段的布尔值，不存在时返回false
     *
     * @param key
     * @param strField
     * @return
     */
    public boolean isEnabled(String key, String strField) {
        try {
            CacheEntry item = getItem(key);
            // The has check makes an absent field return false. optBoolean also gives false for
            // values it cannot convert.
            if (item != null && item.extras != null && item.extras.has(strField)) {
                return item.extras.optBoolean(strField);
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 168),
                    HexDecryptUtils.decrypt(new byte[]{}, 71) + e.toString());
        }
        return false;
    }

    /**
     * 获取超时时长，未配置时使用配置项自带的值或默认值
     *
     * @param key
     * @param field
     * @return
     */
    public long getTimeout(String key, String field) {
        if (TextUtils.isEmpty(key)) {
            // An empty key gets the fixed 100 without any lookup.
            return 100L;
        }
        try {
            // Loads only when nothing is cached, not when the entry is stale. A stale entry is
            // still reloaded by findEntry inside getInt.
            if (items.get(key) == null) {
                loadItem(key);
            }
            if (items.get(key) != null) {
                // field is passed as the value to match, not as the field to read, and -1 signals
                // that no timeout was found. For example, a matching element holding 3000 returns
                // 3000.
                int timeout = getInt(key, field, Base64DecryptUtils.decrypt(new byte[]{}, 193), -1);
                // A stored timeout of -1 cannot be told apart from a missing one, and both fall
                // through to the entry's timestamp.
                if (timeout == -1) {
                    CacheEntry item = items.get(key);
                    if (item != null) {
                        Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 52),
                                Base64DecryptUtils.decrypt(new byte[]{}, 17) + item.timestamp);
                        return item.timestamp;
                    }
                }
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 176),
                        HexDecryptUtils.decrypt(new byte[]{}, 229) + timeout);
                return timeout;
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 243),
                    HexDecryptUtils.decrypt(new byte[]{}, 126) + e.toString());
        }
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                HexDecryptUtils.decrypt(new byte[]{}, 91));
        // Reached when the key is still uncached after loading, or when an exception was caught.
        return 100L;
    }

    /**
     * 配置值的上限，读取的值需在0到该值之间
     */
    private static final int  MAX_PERCENT = 100;

    /**
     * Reads a limit from config and keeps it only if it lies between 0 and MAX_PERCENT, otherwise
     * uses MAX_PERCENT. For example, 40 gives 40, while 150 or -5 give 100.
     */
    private static int readLimit(JSONObject config) {
        int limit = MAX_PERCENT;
        try {
            // fetch config limit, default is ConfigStore.MAX_PERCENT
            int configLimit = config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 175), MAX_PERCENT);
            if (configLimit >= 0 && configLimit <= MAX_PERCENT) {
                limit = configLimit;
            }
        } catch (Exception e) {
            // Reached for example when config is null. limit then keeps its initial 100.
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 251),
                    HexDecryptUtils.decrypt(new byte[]{}, 152) + e.getMessage());
        }
        return limit;
    }
}
