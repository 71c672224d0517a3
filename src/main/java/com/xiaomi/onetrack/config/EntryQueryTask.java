/*
 * Looks up one config entry by key in the ConfigStore database and turns the first matching row
 * into a CacheEntry, with call simply delegating to queryEntry. The key goes in as a bound
 * selection argument, the row's JSON column becomes extras, and the timestamp is derived from
 * those extras through ConfigStore.parseLimit. A query error is logged and gives null, as does an
 * absent row, and the cursor is closed on every path before the method leaves.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class EntryQueryTask implements Callable {
    public final ConfigStore dbManager;
    public final String entryKey;

    public EntryQueryTask(ConfigStore dbManager, String key) {
        this.dbManager = dbManager;
        entryKey = key;
    }

    public CacheEntry queryEntry() throws Exception {
        Cursor cursor = null;
        CacheEntry result = null;
        // Set only by the inner catch, so the result is discarded at return and the close-failure
        // message is chosen accordingly.
        boolean failed = false;

        try {
            try {
                String where = HexDecryptUtils.decrypt(new byte[] {}, 208);

                SQLiteDatabase db = ConfigStore.getDbHelper(dbManager).getWritableDatabase();
                // A null projection returns every column, and no grouping or ordering is given, so
                // which row comes first is up to the database.
                cursor = db.query(
                    HexDecryptUtils.decrypt(new byte[] {}, 32),
                    null, where, new String[] { entryKey },
                    null, null, null);

                int keyIdx = cursor.getColumnIndex(
                    Base64DecryptUtils.decrypt(new byte[] {}, 88));
                int valIdx = cursor.getColumnIndex(
                    Base64DecryptUtils.decrypt(new byte[] {}, 246));
                int dataIdx = cursor.getColumnIndex(
                    HexDecryptUtils.decrypt(new byte[] {}, 31));
                int statusIdx = cursor.getColumnIndex(
                    Base64DecryptUtils.decrypt(new byte[] {}, 20));

                // Only the first matching row is read; with no match the result stays null.
                if (cursor.moveToNext()) {
                    result = new CacheEntry();
                    result.key = cursor.getString(keyIdx);

                    String jsonStr = cursor.getString(valIdx);
                    // Null or empty JSON text leaves extras null, and parseLimit then receives
                    // null.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        result.extras = new JSONObject(jsonStr);
                    }

                    result.timestamp = ConfigStore.parseLimit(result.extras);
                    result.value = cursor.getString(dataIdx);
                    // expireTime is read straight from its own long column, unlike timestamp,
                    // which comes from the JSON.
                    result.expireTime = cursor.getLong(statusIdx);
                }
            } catch (Exception e) {
                // Covers malformed JSON as well as query errors; any partly built result is
                // dropped at return.
                failed = true;
                Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 219),
                    e.getMessage());
            }
        } catch (Throwable t) {
            // Errors that are not Exceptions, or anything thrown while logging in the inner catch,
            // land here; the cursor is closed before rethrowing.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 232),
                        HexDecryptUtils.decrypt(new byte[] {}, 62));
                }
            }
            throw t;
        }

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // Each outcome reports a failed close with its own message
                if (failed) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 203),
                        HexDecryptUtils.decrypt(new byte[] {}, 91));
                } else if (result != null) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 68),
                        Base64DecryptUtils.decrypt(new byte[] {}, 77));
                } else {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 61),
                        HexDecryptUtils.decrypt(new byte[] {}, 190));
                }
            }
        }

        // Null means either no matching row or a failure, and callers cannot tell these apart.
        return failed ? null : result;
    }

    @Override
    public Object call() throws Exception {
        return queryEntry();
    }
}
