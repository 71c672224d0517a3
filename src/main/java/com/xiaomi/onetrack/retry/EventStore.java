/*
 * Keeps analytics events in a local SQLite table until they can be uploaded in batches.
 * insertEvent AES-encrypts each event's JSON content before storing it. queryEvents reads rows
 * back, decrypts them and packs them into an EventBatch of bounded size. deleteEvents then removes
 * the sent rows by id. Inserts and deletes lock on the shared helper. A successful insert calls
 * OneTrackConfig.setEnabled(false), and a delete that empties the table calls it with true. A
 * single instance is created through init or getInstance; its constructor queues a cleanup task.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.ByteCodec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final boolean DEBUG_ENABLED = false;

    /**
     * Character budget for one batch (307200). A batch stops at the first row that brings the
     * running total to this value or above, and that row is still included.
     */
    private static final int MAX_BATCH_CHARS = 300 * 1024;

    /**
     * Upper bound, in bytes, on one encrypted payload (204800). Larger events are dropped at
     * insert time rather than stored.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;

    private static final String KEY_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 20);

    private static final int RETENTION_DAYS = 7;

    private static final int CACHE_LIMIT = 300;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 99);
    /**
     * Lazily created single instance; both getInstance and init set it.
     */
    private static EventStore sInstance;
    /**
     * Holds the database and doubles as the lock that serializes inserts and deletes.
     */
    private DatabaseHelper helper;

    /**
     * Private so that instances come only from init. Queuing the expiry cleanup here means it runs
     * once per process, when the store is first built.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new DatabaseHelper(context);
        scheduleTasks();
    }

    /**
     * Static accessor that gives code outside this class the database helper of a given store.
     */
    public static DatabaseHelper getHelper(EventStore store) {
        return store.helper;
    }

    /**
     * init calls this every time it runs, including when the instance already exists.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 152));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        context.registerReceiver(receiver, intentFilter);
    }

    private static BroadcastReceiver receiver = new ActionHandler();

    /**
     * Empties the whole table. queryEvents uses it as recovery when a stored blob is too large for
     * the cursor to read. Errors are printed and not rethrown.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 38), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 202));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries and takes no lock, so it can run while a
     * write is in progress.
     */
    public long getCount() {
        long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 35));
        return count;
    }

    /**
     * Static entry point that performs the write directly on the calling thread.
     */
    public static void insertEventSync(EventStore store, Event event) {
        store.insertEvent(event);
    }

    /**
     * Creates the store on first use from the application context, so callers don't need to call
     * init beforehand.
     */
    public static EventStore getInstance() {
        if (sInstance == null) {
            init(AppContext.getAppContext());
        }
        return sInstance;
    }

    /**
     * Everything runs inside the helper lock, so the insert cannot interleave with deleteEvents.
     * The sequence is: validity check, then encryption, then the size check, and only then the
     * insert.
     */
    private void insertEvent(Event event) {
        synchronized (helper) {
            if (!event.isValid()) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 30) + event.getEventName());
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 56), event.getAppId());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 74), event.getPackageName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), event.getEventName());
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 157), event.getPriority());
            // The stored timestamp is the time of insertion, not any time carried by the event.
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 44), System.currentTimeMillis());
            String eventContent = event.getContent().toString();
            byte[] jsonStringBytes = encrypt(eventContent);
            // The limit applies to the encrypted bytes, not to the JSON text, so the check has to
            // come after encrypt.
            if (jsonStringBytes.length > MAX_BLOB_SIZE) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 207));
                return;
            }
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), jsonStringBytes);
            long ret = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 247), null, contentValues);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 184) + ret);

            // SQLiteDatabase.insert returns -1 on failure. In that case neither the preference
            // update nor the config change takes place.
            if (ret != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 170) + getCount());
                }

                long currentTime = System.currentTimeMillis();
                if (Base64DecryptUtils.decrypt(new byte[]{}, 66).equals(event.getEventName())) {
                    Preferences.setLastEventTime(currentTime);
                }
                OneTrackConfig.setEnabled(false);
            }
        }
    }

    /**
     * Double-checked locking ensures that at most one EventStore is built even if several threads
     * call init together.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventStore.class) {
                if (sInstance == null) {
                    sInstance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Opens the event database at schema version 1; onCreate executes the table-creation statement
     * once, when the file is first created.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String SQL_CREATE_TABLE = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 26), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String CREATE_EVENTS_TABLE = HexDecryptUtils.decrypt(new byte[]{}, 206);
            db.execSQL(CREATE_EVENTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Posts the event to TaskExecutor inside an EventUploadTask rather than writing it on the
     * calling thread.
     */
    public synchronized void insertAsync(Event event) {
        TaskExecutor.post(new EventUploadTask(this, event));
    }

    /**
     * Returns null when no row was added to the batch, when a blob is too big (after first wiping
     * the table), or on any other error. The cursor is closed in every case.
     */
    public EventBatch queryEvents(final int unloggedTime) {
        Cursor cursor = null;
        EventBatch eventBatch = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 71), null, null, null, null, null, HexDecryptUtils.decrypt(new byte[]{}, 97));
            int idIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 218));
            int appIdIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 119));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 151));
            int lastReportTimeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 61));
            int payloadIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 203));
            int createTimeIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 255));

            JSONArray eventArray = new JSONArray();
            ArrayList<Long> idArray = new ArrayList<>();
            int totalChars = 0;
            int totalCount = 0;
            boolean isFirstRow = true;

            // Only the first row is compared with unloggedTime; every row read after it is added
            // until the character budget runs out. Example: for payloads of 100000 characters, the
            // totals run 100000, 200000, 300000, then 400000 ≥ 307200, so the batch holds four
            // rows.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(createTimeIndex);

                cursor.getString(appIdIndex);
                byte[] payloadValue = cursor.getBlob(payloadIndex);
                String payloadDecrypted = null;
                if (null != payloadValue) {
                    payloadDecrypted = decrypt(payloadValue);
                }

                if (isFirstRow) {
                    int lastReportTime = cursor.getInt(lastReportTimeIndex);
                    // Nothing is returned when the first row is already above the requested value
                    if (lastReportTime > unloggedTime) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 2) + unloggedTime + Base64DecryptUtils.decrypt(new byte[]{}, 26) + lastReportTime);
                        break;
                    } else {
                        isFirstRow = false;
                    }
                }

                JSONObject obj = new JSONObject(payloadDecrypted);
                try {
                    eventArray.put(obj);
                    idArray.add(id);
                    totalCount++;
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 3), e);
                }

                // The count is in decrypted characters, not stored bytes, and it grows even when
                // adding the object fails.
                totalChars += payloadDecrypted.length();

                if (totalChars >= MAX_BATCH_CHARS) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 44) + totalChars);
                    break;
                }
            }

            if (idArray.size() > 0) {
                boolean hasReachedEnd;
                // If the loop ran off the end of the cursor, everything readable has been taken.
                // Otherwise the decision uses the value on the row where the loop stopped.
                if (cursor.isAfterLast()) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 221));
                    hasReachedEnd = true;
                } else {
                    int lastLeftTime = cursor.getInt(lastReportTimeIndex);
                    if (lastLeftTime > unloggedTime) {
                        hasReachedEnd = true;
                    } else {
                        hasReachedEnd = false;
                    }
                }
                eventBatch = new EventBatch(eventArray, totalCount, idArray, hasReachedEnd);
            }
        } catch(SQLiteBlobTooBigException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 147), e);
            deleteAll();
            return null;
        } catch(Exception ex) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), "", ex);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventBatch;
    }

    public void scheduleTasks() {
        TaskExecutor.post(new ExpiredRecordCleanTask(this));
    }

    // 批量删除数据
    public int deleteEvents(ArrayList<Long> idArray) {
        synchronized (helper) {
            int rows = 0;
            if (idArray != null && idArray.size() != 0) {
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Only a capacity hint for the StringBuilder, which grows as needed. Example:
                    // three ids of four digits give 4*3 + 3 + 16 = 31.
                    int estimatedSize = (Long.toString(idArray.get(0)).length() * idArray.size()) + idArray.size() + 16;
                    StringBuilder builder = new StringBuilder(estimatedSize);
                    // The where clause is built from the first id, then each later id after a
                    // separator, then a closing part. Ids are appended as numbers, so no value
                    // goes in as text.
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 71)).append(Base64DecryptUtils.decrypt(new byte[]{}, 224)).append(idArray.get(0));
                    int count = idArray.size();
                    for (int i = 1; i < count; i++) {
                        Long recordId = idArray.get(i);
                        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 231)).append(recordId);
                    }
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 251));
                    rows = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 63), builder.toString(), null);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{-6, -116, -23, -121, -13, -66, -33, -79, -48, -73, -46, -96}, 191), HexDecryptUtils.decrypt(new byte[]{}, 120) + rows);
                    // Counts again after deleting, so OneTrackConfig is enabled only when the
                    // table is now empty.
                    long count2 = getInstance().getCount();
                    OneTrackConfig.setEnabled(count2 == 0L);

                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{-26, -112, -11, -101, -17, -94, -61, -83, -52, -85, -50, -68}, 163), HexDecryptUtils.decrypt(new byte[]{}, 20) + count2);
                    return rows;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 109) + e);
                    return 0;
                }
            }
            return rows;
        }
    }

    /**
     * The key is the hex string of ByteCodec.getKeyBytes(), passed to AesCrypto as bytes. decrypt
     * builds the key the same way, so the two have to stay in step. Both text conversions use the
     * platform default charset.
     */
    public static byte[] encrypt(String payload) {
        String secStr = DigestUtils.toHexString(ByteCodec.getKeyBytes(), true);
        byte[] bytes = AesCrypto.encryptBytes(payload.getBytes(), secStr.getBytes());
        return bytes;
    }

    public static String decrypt(byte[] encrypted) {
        String secStr = DigestUtils.toHexString(ByteCodec.getKeyBytes(), true);
        byte[] bytes = AesCrypto.decryptBytes(encrypted, secStr.getBytes());
        return new String(bytes);
    }
}
