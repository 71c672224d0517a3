/*
 * Deletes stored event records older than a cutoff, which is midnight seven days before now. The
 * whole run holds a lock on the helper's database helper object, so other code that synchronizes
 * on that object cannot interleave with it. It first runs a query with the cutoff condition and
 * calls delete, with the same condition, only if that query returned rows. It then logs how many
 * rows were removed and, in debug mode, the remaining event count. Errors are logged and
 * swallowed, and the cursor is closed in all cases.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class DeleteOldRecordsTask implements Runnable {
    public final EventStore helper;

    public DeleteOldRecordsTask(EventStore helper) {
        this.helper = helper;
    }

    public void run() {
        // The lock object is the same helper that supplies the writable database below.
        synchronized (this.helper.getHelper()) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.helper.getHelper().getWritableDatabase();
                // 获取7天前的时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so the day can go below 1 and roll back a year.
                // For example, 10 March 14:35 becomes 3 March 00:00:00.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // MILLISECOND is never reset, so the cutoff keeps the current millisecond part,
                // which is up to 999 ms past midnight.
                long mill = calendar.getTimeInMillis();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 75);
                // The cutoff is bound as an argument rather than written into the clause text.
                String[] whereArgs = new String[]{Long.toString(mill)};

                // Only the row count of this query is used; no column is read from the cursor.
                String[] queryCols = new String[]{};
                String queryWhere = whereClause;
                String[] queryWhereArgs = whereArgs;
                String queryGroupBy = null;
                String queryFilterByRow = null;
                String queryOrderBy = HexDecryptUtils.decrypt(new byte[]{}, 236);

                String table_name = HexDecryptUtils.decrypt(new byte[]{}, 88);
                String[] retCols = queryCols;
                String selection = queryWhere;
                String[] selectionArgs = queryWhereArgs;
                String groupBy = queryGroupBy;
                String having = queryFilterByRow;
                String orderBy = queryOrderBy;
                cursor = db.query(table_name, retCols, selection, selectionArgs, groupBy, having, orderBy);

                int count = cursor.getCount();
                if (count != 0) {
                    // Uses the same whereClause and whereArgs as the query, with a separately
                    // decoded table name.
                    int number = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 110), whereClause,
                            whereArgs);
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 118) + number);
                }
                // getEventCount is called only when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 19),
                            HexDecryptUtils.decrypt(new byte[]{}, 51) + this.helper.getEventCount());
                }
            } catch (Exception e2) {
                // Any exception, including one from opening the database, stops here, so run never
                // throws to its caller.
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 113) + e2);
            } finally {
                // The cursor is null if the failure came before the query.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
