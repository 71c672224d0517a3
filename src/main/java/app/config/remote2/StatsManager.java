/*
 * Collects app events, adds shared fields to them, and sends each one on one of three paths set by
 * remote configuration: sent at once, stored as a local record, or counted in a list. init must
 * run first: it stores the context, resets a counter, refreshes remote config, syncs server time,
 * opens the record database, starts the report timer and loads cached parameters. trackEvent is
 * synchronized and runs handleBlockedEvent, then fillCommonParams, then sendIfReady or a record
 * insert, and uploads once 30 records are held. The page callbacks share pageStartTime to time
 * IBase activities and report the duration.
 */
package app.config.remote2;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.database.ReportUploader;
import app.lib.core.config.remote.AdActionParams;
import app.network.ConfigStore;
import app.util.MmkvStore;
import app.util.Logger2;
import app.util.ServerTimeSync;
import tracker.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class StatsManager {
    public static StatsManager instance;
    public Context context;
    /**
     * Creates the shared instance on the first call and returns the cached one after that.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }
    public void init(Context context) {
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 72));
        this.context = context;
        
        // The steps run in this order inside one try, so a throwing step skips all later steps;
        // the error is only logged and init never throws.
        try {
            // Resets a ConfigStore counter to 0 on every init, before any event is tracked.
            ConfigStore.getInstance().setCounter(Base64DecryptUtils.decrypt(new byte[]{}, 62),0);
            
            RemoteConfigManager.getInstance().refresh();

            ServerTimeSync.getInstance().syncTime();

            ReportUploader.getInstance().openDatabase(context);
            
            ConfigStore.getInstance().fetchRemoteConfig();
            
            DeviceInfo.getInstance().collectInfo();

            AdActionParams.getInstance().loadState();

            // Starts periodic reporting; flushQueue stops it again.
            ReportTimer.getInstance().startReporting();
            
            
            ConfigStore.getInstance().loadCacheParamsFromPrefs();
        
        
            ConfigStore.getInstance().loadCacheParams();
            
            
        } catch (Throwable t) {
            t.printStackTrace();
            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 150) + t);
        }
    }
    /**
     * Parsing and saving of the encrypted string are left entirely to ConfigStore.
     */
    public void decodeAndCacheConfig(String encrypted) {
        ConfigStore.getInstance().parseAndSaveParams(encrypted);
    }
    /**
     * Server-time start in ms of the current measured page span; 0 means no span is open.
     * onPageCreated and markActive set it, and onPageClosed reads it and resets it.
     */
    public long pageStartTime = 0;
    public long lastActiveTime = 0;
    /**
     * Returns the first key when at least 86,400,000 ms (one day) separate now from a stored
     * timestamp; for example, stored 1000 and now 86,401,000 gives exactly 86,400,000, which
     * counts as a day. With nothing stored, lastDay is 0 and the first key is returned.
     */
    public String getDayKey() {
        long now = ServerTimeSync.getInstance().getCurrentDate().getTime();
        long lastDay = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 29), 0);
        if (now - lastDay >= 86400000) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 44);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 221);
        }
    }
    /**
     * Synchronized, so counter increments and record inserts from different threads don't
     * interleave; any exception is printed and swallowed.
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> params) {
        try {
            if (handleBlockedEvent(eventName, params)) {
                return;
            }
            // A non-null map is changed in place, so the caller's map gains every added field.
            if (params == null) {
                params = new HashMap<>();
            }
            // For these two event names only, timing fields are merged before the common fields,
            // so a common field overwrites a timing field with the same key.
            if (HexDecryptUtils.decrypt(new byte[]{}, 173).equals(eventName) || HexDecryptUtils.decrypt(new byte[]{}, 240).equals(eventName)) {
                params.putAll(ConfigStore.getInstance().buildTimingParams(eventName, 0));
            }
            fillCommonParams(eventName, params);
            AdActionParams.getInstance().onEvent(eventName, params);
            // Only events that sendIfReady did not handle are stored, serialized as JSON.
            if (!sendIfReady(eventName, params)) {
                ReportUploader.getInstance().insertRecord(eventName, new JSONObject(params).toString());
            }
            // Checked after every event on both paths; for example, 29 stored records plus this
            // insert gives 30 and triggers an upload.
            int count = ReportUploader.getInstance().countRecords();
            if (count >= 30) {
                ReportUploader.getInstance().uploadPending();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Returns true to stop trackEvent. The checks run in order: config version 0 drops every
     * event; a stored string equal to a fixed value drops every event except pending shadow
     * events; and an event found in a configured list (index not -1) goes to countAndReport
     * instead.
     */
    public boolean handleBlockedEvent(String eventName, Map<String, Object> params) {
        int configVersion = ConfigStore.getInstance().getConfigVersion();
        if (configVersion == 0) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 59));
            return true;
        }
        String saved = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 11), "");
        if (Base64DecryptUtils.decrypt(new byte[]{}, 19).equals(saved)
                && !RemoteConfigManager.getInstance().isPendingShadowEvent(eventName)) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 36), eventName + Base64DecryptUtils.decrypt(new byte[]{}, 164) + saved + HexDecryptUtils.decrypt(new byte[]{}, 25));
            return true;
        }
        int listIndex = RemoteConfigManager.getInstance().lookupListType(eventName);
        if (listIndex != -1) {
            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 184) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 53) + params);
            RemoteConfigManager.getInstance().countAndReport(listIndex, eventName, params);
            return true;
        }
        return false;
    }
    /**
     * Events marked by isSkipped are handed straight to ReportUploader.report, and true tells
     * trackEvent not to store them.
     */
    public final boolean sendIfReady(String eventName, Map<String, Object> params) {
        if (RemoteConfigManager.getInstance().isSkipped(eventName)) {
            ReportUploader.getInstance().report(eventName, params);
            return true;
        }
        return false;
    }
    public void saveToken(String token) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 49), token);
        
    }
    public void initFirstLaunchTime() {
        long firstLaunch = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 59), 0);
        // The current server time is written only when the stored value reads as 0.
        if (firstLaunch == 0) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 86), ServerTimeSync.getInstance().getCurrentDate().getTime());
        }
    }
    /**
     * Forwards to ConfigStore.reportEvent; nothing is kept here.
     */
    public void putConfig(String key, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(key, params);
    }
    public void flushQueue() {
        ReportTimer.getInstance().stopReporting();
    }
    public void flushCache() {
        ConfigStore.getInstance().flushCache();
    }
    /**
     * Adds or overwrites the event name, server timestamp, a new random UUID, two counters each
     * incremented by 1 per call, a 1/0 time-synced flag, a stored string (empty when unset) and
     * elapsed realtime. extraParams from saveSessionParams are added last, so they override any of
     * these keys.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 242), eventName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), ServerTimeSync.getInstance().getCurrentDate().getTime());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 235), UUID.randomUUID().toString());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 17), ConfigStore.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{}, 24),1));
        
        long sessionEvents = ConfigStore.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{}, 35),1);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), sessionEvents);
        
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), ServerTimeSync.getInstance().synced ? 1 : 0);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 208), ""));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), ServerTimeSync.getInstance().elapsedRealtime());
        HashMap extra = ConfigStore.getInstance().extraParams;
        if (extra != null && extra.size() > 0) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 109) + extra);
            params.putAll(extra);
        }
    }
    public void saveSessionParams(Map<String, Object> params) {
        ConfigStore.getInstance().setExtraParams(params);
        
    }
    /**
     * Only IBase activities open a span, and only when none is open, so a second IBase page keeps
     * the earlier start time.
     */
    public void onPageCreated(Activity activity) {
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 115) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (pageStartTime == 0) {
                pageStartTime = ServerTimeSync.getInstance().getCurrentDate().getTime();
            }
        }
    }
    public void onPageClosed(Activity activity) {
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 40) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 23) + pageStartTime);
            // Holds the same lock as trackEvent while reading and resetting the start time, so a
            // span is reported once; a duration of 0 or less is dropped.
            synchronized (this) {
                if (pageStartTime > 0) {
                    long now = ServerTimeSync.getInstance().getCurrentDate().getTime();
                    int duration = (int)(now - pageStartTime);
                    pageStartTime = 0;
                    if (duration > 0) {
                        AdActionParams.getInstance().sendReport(duration);
                    }
                }
            }
            // After any IBase page closes, pending records are uploaded whatever their count.
            ReportUploader.getInstance().uploadPending();
        }
    }
    /**
     * Always updates lastActiveTime, and opens a span if none is open; unlike onPageCreated, this
     * does not check for IBase.
     */
    public void markActive() {
        lastActiveTime = ServerTimeSync.getInstance().getCurrentDate().getTime();
        if (pageStartTime == 0) {
            pageStartTime = ServerTimeSync.getInstance().getCurrentDate().getTime();
        }
    }
    public void reportResult(int code, String message, String url) {
        // Goes through trackEvent, so blocking, common fields and storage apply as for any other
        // event.
        HashMap<String, Object> params = AdActionParams.getInstance().buildParams(code, message, url);
        
        trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 69), params);
    }
}
