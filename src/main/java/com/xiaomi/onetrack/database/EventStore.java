/*
 * Stores tracking events in a local SQLite database and reads them back in bounded batches. One
 * lazily created instance owns a single SQLiteOpenHelper, and the methods that load, insert,
 * delete and mark rows synchronize on that helper, so these database operations from different
 * threads run one at a time. dispatch posts each event to DatabaseWorker as a DispatchEventTask
 * rather than touching the database on the caller's thread, and construction posts a
 * DeleteOldRecordsTask the same way. Each row carries a status counter that isDue checks to decide
 * whether loadPendingEvents returns the row, and deleteExpiredEvents removes rows matching a
 * condition bound to the same retry limit.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.event.model.TrackEvent;
import com.xiaomi.onetrack.database.schedule.PendingEventBatch;
import com.xiaomi.onetrack.storage.worker.DatabaseWorker;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
    private static EventStore instance;

    private static final String DEFAULT_KEY = null;

    private final static String TAG = null;
    /**
     * Status ceiling shared by isDue and deleteExpiredEvents: statuses 1 to 3 wait for a
     * configured interval, and status 4 or higher is never returned by loadPendingEvents;
     * deleteExpiredEvents passes this value as its single query argument, "4".
     */
    private static final int RETRY_LIMIT = 4;
    /**
     * Opens the database and is also the lock object for every synchronized block below, so
     * replacing it per call would let those operations overlap.
     */
    private final EventDatabaseHelper helper;

    private static final int MAX_CACHE_BYTES;
    private static final int KEEP_DAYS;
    private static final int MAX_AGE_SECONDS;
    /**
     * Upper bound on how many rows one loadPendingEvents call returns.
     */
    private static final int MAX_BATCH_SIZE;


    /**
     * Opens the single event database at version 1 with the default cursor factory and creates its
     * schema from one SQL statement.
     */
    public static class EventDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public static final String TABLE_EVENT = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;


        public EventDatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 47), null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet; the whole schema comes from the one
         * statement executed here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 38));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    static {
        MAX_CACHE_BYTES = 200 * 1024;
        MAX_AGE_SECONDS = 300;
        MAX_BATCH_SIZE = 100;
        KEEP_DAYS = 7;
    }

    /**
     * Takes its Context from AppContext rather than from a caller, then schedules the cleanup
     * task, so the first getInstance or init call both opens the helper and queues work on
     * DatabaseWorker.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new EventDatabaseHelper(context);
        registerCallback();
    }

    /**
     * Deletes every row of one table without synchronizing on helper; its only caller here,
     * loadPendingEvents, already holds that lock. Failures are printed and swallowed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 121), null, null);
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 71));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every row the query returns, skips rows that isDue rejects, and turns the rest into
     * TrackEvent objects until MAX_BATCH_SIZE is reached. The boolean in the returned batch is
     * true when the cursor ran past the last row or nothing was due, and false when the loop
     * stopped at the cap. Reaching the cap exactly on the final row also gives false, since the
     * cursor still sits on that row. Returns null after any exception, so callers must handle
     * null.
     */
    public PendingEventBatch loadPendingEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = helper.getReadableDatabase();
                cursor = database.query(HexDecryptUtils.decrypt(new byte[]{}, 70), null, null, null, null, null, HexDecryptUtils.decrypt(new byte[]{}, 80));
                List<TrackEvent> events = new ArrayList<>();
                int typeIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 160));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                int timeIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                int appIdIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 159));
                int statusIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                int count = 0;
                long now = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(statusIndex);
                    long time = cursor.getLong(timeIndex);
                    // The row's status doubles as its retry counter; for example, status 5 is
                    // skipped, while status 0 is always taken.
                    if (!isDue(now, time, status)) {
                        continue;
                    }
                    int type = cursor.getInt(typeIndex);
                    String appId = cursor.getString(appIdIndex);

                    TrackEvent event = new TrackEvent();
                    event.setAppId(appId);
                    event.setEventType(type);
                    event.setTimestamp(time);
                    // The status counter is carried into the event as its priority, so whoever
                    // handles the batch can see how often the row was tried.
                    event.setPriority(status);
                    events.add(event);
                    count++;
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }
                if (events.size() > 0) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{89, 61, 112, 31, 113, 24, 108, 3, 113, 60, 93, 51, 82, 53, 80, 34}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 209) + events.size());
                    // isAfterLast is true only when moveToNext ran out of rows, never after the
                    // break at the cap, which leaves the cursor on the last row it read.
                    if (cursor.isAfterLast()) {
                        Logger2.i(Base64DecryptUtils.decrypt(new byte[]{109, 102, 50, 119, 51, 55, 72, 89, 114, 77, 79, 120, 47, 74, 51, 122, 107, 118, 87, 81, 52, 103, 61, 61, 10}, 216), HexDecryptUtils.decrypt(new byte[]{}, 96));
                        return new PendingEventBatch(count, events, true);
                    } else {
                        return new PendingEventBatch(count, events, false);
                    }
                }
                return new PendingEventBatch(count, events, true);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 67), e);
                clearAll();
            } catch (Exception e) {
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 87), "", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Called from the constructor; it hands this store to a DeleteOldRecordsTask and runs it on
     * DatabaseWorker, not on the calling thread.
     */
    public void registerCallback() {
        final DeleteOldRecordsTask deleteOldRecordsTask = new DeleteOldRecordsTask(this);
        DatabaseWorker.post(deleteOldRecordsTask);
    }

    /**
     * First counts the rows matching the condition and issues the delete only when at least one
     * matches, using the same condition and argument for both steps. Exceptions are logged at
     * debug level and dropped.
     */
    public void deleteExpiredEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                String condition = HexDecryptUtils.decrypt(new byte[]{}, 92);
                String[] conditionArgs = new String[]{Long.toString(RETRY_LIMIT)};
                cursor = database.query(Base64DecryptUtils.decrypt(new byte[]{}, 192), new String[]{}, condition,
                        conditionArgs, null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 62));
                if (cursor.getCount() != 0) {
                    int result = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                            condition, conditionArgs);
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 113) + result);
                }
                // getEventCount runs a second query, so the remaining count is computed only when
                // debug logging is on.
                if (Logger2.DEBUG) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 77) + getEventCount());
                }
            } catch (Exception e) {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 202) + e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts all rows of one table; it does not lock helper, so a count taken during another
     * thread's write reflects whichever state SQLite exposes.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 101));
    }

    /**
     * Creates the instance on first use through init with the application Context from AppContext.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked creation under the class lock; later calls return at once without locking,
     * and a Context passed after the first call has no effect.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Any Throwable raised while posting is logged and not rethrown, so a failure here drops the
     * event silently.
     */
    public void dispatch(Event event) {
        try {
            DatabaseWorker.post(new DispatchEventTask(this, event));
        } catch (Throwable e) {
            Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 212) + e.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 when the event fails isValid, when SQLiteDatabase.insert
     * reports an error, or when any Throwable is caught. Five fields are written: app id, package
     * name, event name, timestamp and content.
     */
    private long insert(TrackEvent event) {
        synchronized (helper) {
            try {
                if (!event.isValid()) {
                    Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 32) + event.getEventName());
                    return -1;
                }
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 128), event.getAppId());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), event.getPackageName());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), event.getEventName());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 103), event.getTimestamp());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 57), event.getContent());
                long rowId = database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 32), null, values);
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{118, 100, 109, 85, 43, 53, 88, 56, 105, 79, 101, 86, 50, 76, 110, 88, 116, 116, 71, 48, 120, 103, 61, 61, 10}, 252), HexDecryptUtils.decrypt(new byte[]{}, 246) + rowId);
                if (Logger2.DEBUG) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{57, 90, 72, 99, 115, 57, 50, 48, 119, 75, 47, 100, 107, 80, 71, 102, 47, 112, 110, 56, 106, 103, 61, 61, 10}, 180), HexDecryptUtils.decrypt(new byte[]{}, 221) + getEventCount());
                }
                return rowId;
            } catch (Throwable e) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 92) + e.getMessage());
            }
            return -1;
        }
    }


    /**
     * Builds one delete condition by joining the ids between a fixed prefix and suffix with a
     * separator, and returns the number of rows deleted. A null or empty list returns 0 without
     * opening the database, as does any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            int row = 0;
            if (null == ids || ids.size() == 0) {
                return row;
            }
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                // The buffer size is only an estimate from the first id's digit count; for ids 7,
                // 12 and 305 it gives (1 + 1) * 3 + 16 = 22, and StringBuilder grows if the text
                // needs more.
                int maxLength = Long.toString(ids.get(0)).length();
                int capacity = (maxLength + 1) * ids.size() + 16;
                StringBuilder condition = new StringBuilder(capacity);
                String id = HexDecryptUtils.decrypt(new byte[]{}, 102);
                condition.append(id);
                condition.append(HexDecryptUtils.decrypt(new byte[]{}, 217));
                condition.append(ids.get(0));
                int size = ids.size();
                for (int i = 1; i < size; i++) {
                    condition.append(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                    condition.append(ids.get(i));
                }
                condition.append(HexDecryptUtils.decrypt(new byte[]{}, 216));
                // The ids are written into the condition text as integers, so no whereArgs array
                // is passed.
                row = database.delete(HexDecryptUtils.decrypt(new byte[]{}, 232), condition.toString(), null);
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 175) + row);
                if (Logger2.DEBUG) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 170) + getEventCount());
                }
            } catch (Exception e) {
                Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 111) + e);
                return 0;
            }
            return row;
        }
    }

    /**
     * Runs one formatted update per id inside a single transaction. setTransactionSuccessful is
     * reached only when all ids succeed, so one failing statement makes endTransaction roll back
     * every update in the call. The database is closed afterwards, and SQLiteOpenHelper reopens it
     * on the next getWritableDatabase call. A null or empty list does nothing.
     */
    public void markUploadedByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            try {
                if (null != ids && ids.size() > 0) {
                    HexDecryptUtils.decrypt(new byte[]{}, 231);
                    SQLiteDatabase database = null;
                    // set when the update failed with an Exception, selects the cleanup log message
                    boolean failed = false;
                    try {
                        try {
                            database = helper.getWritableDatabase();
                            database.beginTransaction();

                            for (int eventId : ids) {

                                String sql = Base64DecryptUtils.decrypt(new byte[]{}, 51);

                                String value = Base64DecryptUtils.decrypt(new byte[]{}, 189);

                                String param1 = Base64DecryptUtils.decrypt(new byte[]{}, 193);
                                String param2 = Base64DecryptUtils.decrypt(new byte[]{}, 16);
                                // Each statement is built with String.format from four fixed
                                // strings and the id, so the id is inserted as text, not bound as
                                // an argument.
                                String sql2 = String.format(sql, value, param1, param2, Base64DecryptUtils.decrypt(new byte[]{}, 161), eventId);
                                database.execSQL(sql2);
                            }
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            failed = true;
                            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage());
                        }
                    } catch (Throwable e) {
                        if (null != database) {
                            try {
                                database.endTransaction();
                                database.close();
                            } catch (Exception e1) {
                                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 124) + e1.getMessage());
                            }
                        }
                        throw e;
                    }
                    // Runs after both success and caught Exceptions; failed only chooses which
                    // message is logged if closing fails.
                    if (null != database) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e) {
                            if (failed) {
                                Logger2.e(HexDecryptUtils.decrypt(new byte[]{-38, -66, -13, -100, -14, -101, -17, -128, -14, -65, -34, -80, -47, -74, -45, -95}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 246) + e.getMessage());
                            } else {
                                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 162) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 117) + e.getMessage());
            }
        }
    }

    /**
     * Returns whether a row with this status should be sent now: status 0 or below always, 1 to 3
     * once the configured interval for that step has passed, 4 or higher never. Status 2 uses
     * getIntervalMs(1); with now = 10000 and uploadedTime = 4000 the gap is 6000 ms and is
     * compared with that interval.
     */
    public boolean isDue(long now, long uploadedTime, int status) {
        if (status <= 0) {
            return true;
        } else if (status < RETRY_LIMIT) {
            int interval = OneTrackConfig.getIntervalMs(status - 1);
            // Math.abs treats a stored time later than now, as after a clock change, the same as
            // an equally old one.
            return Math.abs(now - uploadedTime) >= interval;
        } else {
            return false;
        }
    }
}
