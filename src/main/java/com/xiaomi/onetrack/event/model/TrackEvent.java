/*
 * Holds one tracked entry: a URL string in appId, with package name, event name, extra text,
 * timestamp, priority and an integer eventType. EventBatch fills these through the setters, and
 * isValid accepts an entry only when appId, packageName and eventName are all non-empty.
 */
package com.xiaomi.onetrack.event.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TrackEvent {
	private static final String TAG = null;
	
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_SENT = 1;
	public static final int STATUS_FAILED = 2;

    /**
     * UploadWorker collects this value as the id it passes to EventStore's delete and mark calls;
     * it stays 0 unless setEventType is called.
     */
    private int eventType;
	/**
	 * The string fields start as empty strings, but the setters accept null; TextUtils.isEmpty
	 * treats null and empty alike, so isValid rejects both.
	 */
	private String packageName = "";
	private String eventName = "";
	private String extra = "";
    /**
     * Starts as null, so an entry whose URL was never set fails isValid.
     */
    private String appId;
    private int priority = 0;
    private long timestamp;

	public String getExtra() {
		return extra;
	}

	public int getEventType() { return this.eventType;}

	public String getAppId() {
		return this.appId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getPackageName() { return packageName; }

	public String getEventName() {
		return this.eventName;
	}

	/* Get Priority */
	public int getPriority() { return this.priority; }

	/* If event is Valid */
	public boolean isValid() {
        try {
            // For example, appId set but packageName set to null returns false.
            if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(eventName)) {
                return false;
            } else {
                return true;
            }
		} catch (Exception e) {
		    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.getMessage());
			return false;
		}
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setAppId(String appId) { this.appId = appId; }

	public void setPackageName(String name) { this.packageName = name; }

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventType(int eventType) {
	    this.eventType = eventType;
    }

    public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
