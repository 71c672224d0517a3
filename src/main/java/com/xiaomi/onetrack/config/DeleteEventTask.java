/*
 * Runnable that deletes the rows matching one event id from a table in the ConfigStore's writable
 * database. The id is passed as a bound selection argument. Any failure is printed and swallowed,
 * so callers get no signal about whether rows were removed.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteEventTask implements Runnable {

    public final String eventId;

    public final ConfigStore store;

    public DeleteEventTask(ConfigStore configStore, String event) {
        this.store = configStore;
        this.eventId = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(this.store).getWritableDatabase();
            String where = HexDecryptUtils.decrypt(new byte[]{}, 117);
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 79), where, new String[]{this.eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
