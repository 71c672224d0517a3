/*
 * Static facade over one MMKV instance, opened in multi-process mode under an identifier computed
 * once in the static block. init sets up the MMKV library when needed, runs a one-time migration
 * of legacy values into this instance, and starts the shared AppUsageTimer. Every getter and
 * setter reopens the instance through getMMKV, so init has to run before them, and migrateLegacy
 * also depends on that setup.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class MmkvStore {
    static {
        // The identifier comes from xorChain when the class loads, and because it is final it
        // stays fixed for the life of the process.
        byte[] encodedId = new byte[0];
        storeId = new String(xorChain(encodedId, Integer.valueOf(29)));
    }

    private static boolean initialized;
    private static final String storeId;

    private MmkvStore() {
    }

    /**
     * 迁移旧的 SharedPreferences 和 default MMKV
     */
    private static void migrateLegacy(Context context) {
        // 防重复：如果已经迁移过，直接返回
        if (getInt(HexDecryptUtils.decrypt(new byte[]{},78), 0) != 0
                || getBoolean(HexDecryptUtils.decrypt(new byte[]{},169), false)) {
            // Either a nonzero int under the first key or the migrated flag ends the method here,
            // so a store that already carries either marker is never migrated again.
            return;
        }

        // 1. 从 default MMKV 读取旧数据
        int legacyValue = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{},191), 0);
        // A zero from the default instance copies a second legacy int into this store; a nonzero
        // one instead imports the whole legacy SharedPreferences file into this store.
        if (legacyValue == 0) {
            legacyValue = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{},114), 0);
            putInt(HexDecryptUtils.decrypt(new byte[]{},135), legacyValue);
        } else {
            // 2. 从 SharedPreferences 读取
            SharedPreferences oldPrefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},44), Context.MODE_PRIVATE);
            MMKV mmkv = getMMKV();
            mmkv.importFromSharedPreferences(oldPrefs);
        }

        // 标记已迁移
        putBoolean(Base64DecryptUtils.decrypt(new byte[]{},91), true);
    }

    /**
     * Rewrites the array in place from the end, XOR-ing each byte with the byte before it while
     * that byte is still unchanged, then XOR-ing the first byte with seed: {1, 2, 3} with seed 29
     * becomes {28, 3, 1}. An empty array comes back untouched.
     */
    private static byte[] xorChain(byte[] arr, Integer seed) {

        for (int i = arr.length - 1; i > 0; i--) {
            arr[i] = (byte) (arr[i] ^ arr[i - 1]);
        }
        if (arr.length > 0) arr[0] = (byte) (arr[0] ^ seed);

        return arr;
    }

    public static void clear() {
        // Wipes every key in this store, including the migration markers, so the early return in
        // migrateLegacy no longer applies on a later process's first init.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    /**
     * 以多进程模式打开独立的 MMKV 实例
     */
    public static MMKV getMMKV() {
        // Looked up on every call rather than cached; MULTI_PROCESS_MODE lets the app's processes
        // share the same store.
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        // Library setup and migration run only on the first call in a process, while the timer
        // init below runs on every call.
        if (!initialized) {
            // MMKV.initialize is skipped when a root directory is already set, which means the
            // library was set up before.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            // Must follow initialization, because migrateLegacy reads and writes through MMKV.
            migrateLegacy(context);
        }
        AppUsageTimer.getSharedInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
