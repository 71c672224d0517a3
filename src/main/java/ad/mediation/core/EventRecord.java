/*
 * Builds a flat JSON snapshot of a single analytics event. The constructor fixes the app, device,
 * channel and version fields, and setEvent fills in the per-event fields. toJson then writes all
 * eight fields under keys produced by the decrypt helpers. Call setEvent before toJson, or the
 * event fields go out as null or 0.
 */
package ad.mediation.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord {
    public String appId;

    public String deviceId;

    public String channel;
    public String version;

    public String eventName;
    public String eventValue;
    public String sessionId;
    public int eventIndex;

    public EventRecord(String appId, String deviceId, String channel, String version) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.channel = channel;
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }
    /**
     * Under org.json, putting a null value removes that key, so any unset string field is left out
     * of the output instead of being written as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), eventIndex);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 13), eventName);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 175), eventValue);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 236), sessionId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), appId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), deviceId);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), channel);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), version);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return json.toString();
    }

    public void setEvent(String eventName, String eventValue, String sessionId, int eventIndex) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.sessionId = sessionId;
        this.eventIndex = eventIndex;
    }
}
