/*
 * Walks a list of event entries from a config JSON. For each event whose threshold is still above
 * its stored count, it posts a delayed message to ConfigFetcher's handler. A shared map in
 * ConfigFetcher records which events already have a message queued. This task sets that flag right
 * after posting, so a second pass before the message fires skips the event.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PendingEventTask implements Runnable {

    public final JSONObject configJson;

    public PendingEventTask(JSONObject obj) {
        this.configJson = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 106));
        // A missing array ends the task with nothing scheduled.
        JSONArray list = this.configJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 203));
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // A null entry yields an empty id and is skipped by the check below.
            String eventId = item == null ? "" : item.optString(HexDecryptUtils.decrypt(new byte[]{}, 226));
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 252) + eventId);
            if (!TextUtils.isEmpty(eventId)) {
                int threshold = item == null ? 0 : item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 227));
                int count = ConfigStore.getInstance().getIntValue(eventId);
                boolean canRequest = ConfigFetcher.canRequest(eventId);
                boolean enabled = ConfigFetcher.getScheduledEvents().containsKey(eventId) && (Boolean) ConfigFetcher.getScheduledEvents().get(eventId);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 209) + count + Base64DecryptUtils.decrypt(new byte[]{}, 106) + threshold + Base64DecryptUtils.decrypt(new byte[]{}, 176) + canRequest + Base64DecryptUtils.decrypt(new byte[]{}, 83) + enabled);
                // Example: threshold 5 and stored count 3 schedule a message if a request is
                // allowed and none is queued yet. A count of 5 or more, or a threshold of 0,
                // schedules nothing.
                if (threshold > 0 && threshold > count && canRequest && !enabled) {
                    // The message carries what 0 and the event id as obj. For example,
                    // Math.random() returning 0.5 gives a delay of 900,000 ms.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = eventId;
                    // random delay of up to 30 minutes
                    long delay = (long) (Math.random() * 1800000.0d);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 52) + delay + Base64DecryptUtils.decrypt(new byte[]{}, 39));
                    ConfigFetcher.getHandler().sendMessageDelayed(msg, delay);
                    ConfigFetcher.getScheduledEvents().put(eventId, true);
                }
            }
        }
    }
}
