/*
 * A callback that accepts one JsonRecord, which RequestDispatcher handles by queuing it for ad
 * loading.
 */
package app.json.callback;

import app.json.model.JsonRecord;

public interface ResponseCallback {
    void onRecord(JsonRecord record);
}
