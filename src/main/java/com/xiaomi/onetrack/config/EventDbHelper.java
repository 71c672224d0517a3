/*
 * SQLiteOpenHelper that opens the event database at schema version 1. When the database is first
 * created, it runs a single SQL statement and logs the creation. The column and table name
 * constants are declared here as public fields for other code to refer to.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDbHelper extends SQLiteOpenHelper {
    public static final String COL_COUNT = null;
    public static final String COL_DATA = null;
    public static final String COL_EVENT = null;
    public static final String COL_EXTRA = null;
    public static final String COL_ID = null;
    public static final String COL_PRIORITY = null;
    public static final String COL_STATE = null;
    public static final String COL_TIME = null;
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = null;

    public EventDbHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(new byte[]{}, 193), (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        // Android calls onCreate only when the database file does not yet exist, so changes to
        // this statement never reach databases that are already installed.
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 193));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 61));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
