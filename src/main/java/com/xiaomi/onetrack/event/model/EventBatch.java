/*
 * Builds a batch of TrackEvent records from one JSON payload. The constructor stamps the batch's
 * name, package, session and creation time, reads a nested object from the payload, stores the
 * payload and a configured priority, then hands the nested object to parseEvents. parseEvents
 * turns each non-empty string of an array in that object into a TrackEvent that copies the batch's
 * package, session, time and name and keeps the string in appId. The array key is then removed
 * from the nested object, which is the same object held inside the stored payload.
 */
package com.xiaomi.onetrack.event.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {
	private static final String TAG = null;
	private List<TrackEvent> events = null;

	public EventBatch(String name, String sessionId, String packageName, String jsonStr) {
		try {
			setEventName(name);
			setPackageName(packageName);
			setSessionId(sessionId);
			setCreateTime(System.currentTimeMillis());
			JSONObject data = new JSONObject(jsonStr);
			// getJSONObject throws if the key is missing or not an object; the catch below then
			// logs it and events stays null.
			final JSONObject je = data.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 188));
			setEventData(data);
			// Priority comes from ConfigStore per event name and package, falling back to 0.
			setPriority(ConfigStore.getInstance().getInt(name, packageName, Base64DecryptUtils.decrypt(new byte[]{}, 167), 0));
			// Parsing must come before removeEventsKey, since removing the key first would leave
			// no array to read.
			parseEvents(je);
			removeEventsKey(je);
		} catch (Exception e) {
			Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 119) + e.toString());
		}
	}

	private void removeEventsKey(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}

		if (jsonObject.has(EventKeys.keyReserved3)) {
			jsonObject.remove(EventKeys.keyReserved3);
		}
	}

	/**
	 * Returns null, not an empty list, when the constructor failed or the array was missing or
	 * empty.
	 */
	public List<TrackEvent> getEvents() {
		return events;
	}

	public void parseEvents(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		try {
			JSONArray array = jsonObject.optJSONArray(EventKeys.keyReserved3);
			if (array != null && array.length() > 0) {

				List<TrackEvent> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					String url = array.optString(i);
					if (TextUtils.isEmpty(url)) {
						continue;
					}
					// Strings that contain one marker and lack another get a random UUID appended;
					// the separator depends on whether a third marker is present, so each such
					// string becomes unique per parse.
					if (url.contains(HexDecryptUtils.decrypt(new byte[]{}, 208)) && !url.contains(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                        if (url.contains(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                            url += HexDecryptUtils.decrypt(new byte[]{}, 202) + UUID.randomUUID().toString();
                        } else {
                            url += HexDecryptUtils.decrypt(new byte[]{}, 41) + UUID.randomUUID().toString();
                        }
					}

					TrackEvent unit = new TrackEvent();
					unit.setPackageName(getPackageName());
					// The session id is carried in the extra field, and the URL string goes into
					// appId.
					unit.setExtra(getSessionId());
					unit.setTimestamp(getCreateTime());
					unit.setEventName(getEventName());
					unit.setAppId(url);
					list.add(unit);
				}
				// Assigned only for a non-empty array; if every entry is empty this is an empty
				// list.
				this.events = list;
			}
		} catch (Throwable e) {
			// Any Throwable is logged and swallowed, leaving events as it was before the call.
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 168) + e.getMessage());
		}
	}
}
