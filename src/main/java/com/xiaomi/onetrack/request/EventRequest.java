/*
 * Event built straight from raw request fields: it stamps the creation time with the current
 * clock, parses the data string into the JSON payload, and reads the priority for this event and
 * package from ConfigStore.
 */
package com.xiaomi.onetrack.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class EventRequest extends Event {
    private static final String TAG = null;

    public EventRequest(
        String eventName,
        String sessionId,
        String packageName,
        String data)
    {
        // Any exception, such as unparsable data, is logged and swallowed. Setters that already
        // ran keep their values, and later ones leave defaults: bad data leaves the payload null,
        // so isValid returns false, and priority stays 0.
        try {
            setEventName(eventName);
            setPackageName(packageName);
            setSessionId(sessionId);
            setCreateTime(System.currentTimeMillis());
            setEventData(new JSONObject(data));
            // The priority is looked up by event name and package under a decoded key, with 1 as
            // the final argument.
            setPriority(ConfigStore.getInstance().getInt(
                eventName, packageName,
                HexDecryptUtils.decrypt(new byte[]{}, 84), 1));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 47),
                Base64DecryptUtils.decrypt(new byte[]{}, 188) + e.toString());
        }
    }
}
