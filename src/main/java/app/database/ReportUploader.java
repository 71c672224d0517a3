package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.config.remote2.ReportBuilder;
import app.http.client.HttpRequester;
import app.http.client.HttpResponse;
import app.network.ConfigStore;
import app.util.Logger2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计事件本地队列（SQLite）与上报：批量上报成功后删除已上报的记录。
 */
public class ReportUploader {
    public static final String TAG = "ReportUploader";
    /**
     * The most rows read and posted per uploadBatch call.
     */
    public static final int BATCH = 100;
    public static ReportUploader instance;
    /** 上报地址；为空时用 ConfigStore 的默认域名 */
    public static String uploadUrl = "";

    public SQLiteOpenHelper helper;
    /**
     * One thread, so uploads and direct reports run one at a time in submit order.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized ReportUploader getInstance() {
        if (instance == null) {
            instance = new ReportUploader();
        }
        return instance;
    }

    public void openDatabase(Context context) {
        if (helper != null) {
            return;
        }
        // Schema version 1. onUpgrade does nothing, so an existing table is left as it is.
        helper = new SQLiteOpenHelper(context, "stats_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecord(String name, String data) {
        // Records are dropped silently until openDatabase has run.
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        helper.getWritableDatabase().insert("events", null, values);
    }

    public synchronized int countRecords() {
        if (helper == null) {
            return 0;
        }
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** 在后台上报队列中的记录 */
    public void uploadPending() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                uploadBatch();
            }
        });
    }

    /** 不入队、直接上报的事件；失败时入队 */
    public void report(final String name, final Map<String, Object> params) {
        // Serialized on the caller's thread, so later changes to params don't affect the report.
        final String data = new JSONObject(params).toString();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray events = new JSONArray();
                events.put(toEvent(name, data));
                if (!post(events)) {
                    insertRecord(name, data);
                }
            }
        });
    }

    public final void uploadBatch() {
        if (helper == null) {
            return;
        }
        JSONArray events = new JSONArray();
        long lastId = -1;
        // The lock covers only the read, so inserts are not blocked while the batch is posted.
        synchronized (this) {
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT _id, name, data FROM events ORDER BY _id LIMIT ?", new String[]{String.valueOf(BATCH)});
            try {
                while (c.moveToNext()) {
                    lastId = c.getLong(0);
                    events.put(toEvent(c.getString(1), c.getString(2)));
                }
            } finally {
                c.close();
            }
        }
        // The queue is empty, so there is nothing to post.
        if (lastId < 0) {
            return;
        }
        // Rows are deleted only after an HTTP 200; otherwise they stay for the next upload.
        // Deleting by _id <= lastId keeps rows inserted during the post, since AUTOINCREMENT ids
        // only grow.
        if (post(events)) {
            synchronized (this) {
                helper.getWritableDatabase().delete("events", "_id <= ?", new String[]{String.valueOf(lastId)});
            }
        }
    }

    public final JSONObject toEvent(String name, String data) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("data", new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    public final boolean post(JSONArray events) {
        String url = TextUtils.isEmpty(uploadUrl) ? ConfigStore.getInstance().getDefaultHost() : uploadUrl;
        try {
            JSONObject body = new JSONObject();
            body.put("header", ReportBuilder.getInstance().buildReport());
            body.put("events", events);
            HttpResponse response = new HttpRequester().postString(url, body.toString());
            Logger2.logDebug(TAG, "upload " + events.length() + " -> " + response.getCode());
            // Any other status, and any exception, counts as not sent.
            return response.getCode() == 200;
        } catch (Throwable t) {
            Logger2.logInfo(TAG, "upload failed: " + t);
            return false;
        }
    }
}
