/*
 * Models one tracked event and builds the property objects sent with events. An Event gets its
 * name, session, package, priority, times and JSON payload through setters, the private
 * Builder-based constructor, or subclasses such as EventRequest, and isValid checks that the
 * required parts are present. The static buildPropertiesWithPlugin and buildApiProperties methods
 * each return a new JSONObject of device, app, session and configuration fields keyed by
 * EventKeys. An anonymous flag drops every identifying field, and the region decides whether a
 * global id or a device id and OAID is sent.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventStrategy;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.TypeUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    private static final String TAG = null;
    private String eventName;               // event name
    private String sessionId;               // session id
    private String packageName;             // package name
    private long eventTime;                 // event time
    private long createTime;                // event create time, milliseconds
    /**
     * Stays 0 unless set; EventRequest fills it from ConfigStore.
     */
    private int priority;

    /**
     * Payload checked by isValid, which needs two specific keys inside it.
     */
    private JSONObject eventData;   // event data

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getEventData() {
        return eventData;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * True only when the payload exists, contains both required keys, and the event name and
     * session id are non-empty; a null payload short-circuits before any has() call.
     */
    public boolean isValid() {
        try {
            if (eventData != null &&
                eventData.has(HexDecryptUtils.decrypt(new byte[]{}, 45)) &&
                eventData.has(Base64DecryptUtils.decrypt(new byte[]{}, 117)) &&
                !TextUtils.isEmpty(eventName) &&
                !TextUtils.isEmpty(sessionId)) {

                return true;
            }
        } catch (Exception e) {
            // Any exception during the check is logged and reported as an invalid event rather
            // than thrown to the caller.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 39),
                Base64DecryptUtils.decrypt(new byte[]{}, 66), e);
            return false;
        }
        return false;
    }

    public Event() {}

    /**
     * set event name
     * @param eventName event name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * set session id
     * @param sessionId session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * set package name
     * @param packageName package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * set priority
     * @param priority priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * set event data
     * @param eventData event data
     */
    public void setEventData(JSONObject eventData) {
        this.eventData = eventData;
    }

    /**
     * set create time
     * @param createTime create time
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Copies every Builder field as it stands, so fields never set on the builder keep their Java
     * defaults: null strings and payload, and 0 for times and priority.
     */
    private Event(Builder builder) {
        this.eventTime = builder.eventTime;
        this.eventName = builder.eventName;
        this.sessionId = builder.sessionId;
        this.packageName = builder.packageName;
        this.priority = builder.priority;
        this.eventData = builder.eventData;
        this.createTime = builder.createTime;
    }

    /**
     * Passes an empty plugin id, so putPluginId always falls back to the plugin id from the
     * configuration.
     */
    public static JSONObject buildProperties(String eventName, Configuration configuration,
            OneTrack.IEventHook hook, EventStrategy strategy, boolean anonymous, boolean adEvent)
            throws JSONException {
        return buildPropertiesWithPlugin(eventName, configuration, hook, "", strategy, anonymous, adEvent);
    }

    /**
     * Builds a new property object on each call from current device, session and configuration
     * state; the object is not cached, so values such as the timestamp and network type reflect
     * the moment of the call.
     */
    public static JSONObject buildPropertiesWithPlugin(String eventName, Configuration configuration,
            OneTrack.IEventHook hook, String pluginId, EventStrategy strategy, boolean anonymous,
            boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppInfo.getContext();
        object.put(EventKeys.EVENT_NAME, eventName);
        // identifying fields are left out of anonymous events
        if (!anonymous) {
            // A region known to SystemInfo takes precedence; only when none is known does the
            // configuration's international flag decide which identifier branch runs.
            if (SystemInfo.hasRegion() ? SystemInfo.isInternationalRegion() : configuration.isInternational()) {
                // In the international branch a global id is added only when a hook exists, it
                // marks this event name as recommended, and the id is non-empty; otherwise no
                // device identifier is added at all.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String globalId = DeviceUtil.getGlobalId(context);
                    if (!TextUtils.isEmpty(globalId)) {
                        object.put(EventKeys.GLOBAL_ID, globalId);
                    }
                }
            } else {
                // Outside the international branch the device id and OAID are always put;
                // org.json's put removes the key when the value is null, so a missing id leaves
                // the key absent.
                String deviceId = DeviceUtil.getDeviceId(context);
                object.put(EventKeys.DEVICE_ID, deviceId);
                object.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            // Session, plugin id, user info and region belong to the identifying block, so an
            // anonymous event carries none of them.
            object.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(object, configuration, pluginId);
            putUserInfo(object, context);
            object.put(EventKeys.REGION, SystemInfo.getRegion());
        }
        object.put(EventKeys.MODEL, DeviceUtil.getModel());
        object.put(EventKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        // The fields from here on are added for anonymous and non-anonymous events alike.
        object.put(EventKeys.PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 253));
        object.put(EventKeys.OS_VERSION, SystemInfo.getOsVersion());
        object.put(EventKeys.SDK_VERSION, SystemInfo.getSdkVersion());
        object.put(EventKeys.ROM_VERSION, SystemInfo.getRomVersion());
        object.put(EventKeys.APP_VERSION, AppInfo.getAppVersion());
        // Uses the build time, unlike buildApiProperties, which copies the API event's own
        // timestamp.
        object.put(EventKeys.TIMESTAMP, System.currentTimeMillis());
        object.put(EventKeys.TIME_ZONE, SystemInfo.getTimeZone());
        object.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        object.put(EventKeys.LOCALE, SystemInfo.getLocale());
        object.put(EventKeys.SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 91));
        // Ad events are attributed to the separate ad app id from the configuration; the flag
        // itself is also recorded below.
        if (adEvent) {
            object.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            object.put(EventKeys.APP_ID, configuration.getAppId());
        }
        object.put(EventKeys.IS_AD_EVENT, adEvent);
        object.put(EventKeys.APP_PACKAGE, AppInfo.getAppPackage());
        // A configured channel is used only when non-empty; otherwise a fixed decoded fallback is
        // sent.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel()
                : Base64DecryptUtils.decrypt(new byte[]{}, 7);
        object.put(EventKeys.CHANNEL, channel);
        // A configuration without a mode is reported as OneTrack.Mode.APP.
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(EventKeys.MODE, type);
        // The install time from Preferences is sent in the form TypeUtil.format gives it.
        object.put(EventKeys.INSTALL_TIME, TypeUtil.format(Preferences.getInstallTime()));
        // The debug key is present only in debug mode; in normal mode it is absent rather than
        // false.
        if (Logger2.debugMode) {
            object.put(EventKeys.DEBUG, true);
        }
        // Dereferences strategy without a null check, so callers must always pass a strategy.
        object.put(EventKeys.STRATEGY, strategy.getLevel());
        object.put(EventKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        object.put(EventKeys.IS_ANONYMOUS, anonymous);
        return object;
    }

    /**
     * Mirrors buildPropertiesWithPlugin for an ApiEvent: the event name, user info, timestamp, app
     * id and channel come from the ApiEvent instead of the configuration, Preferences and clock,
     * and one extra event-source field is added.
     */
    public static JSONObject buildApiProperties(ApiEvent apiEvent, Configuration configuration,
            OneTrack.IEventHook hook, EventStrategy strategy, boolean anonymous, boolean adEvent)
            throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppInfo.getContext();
        object.put(EventKeys.EVENT_NAME, apiEvent.getEventName());
        // identifying fields are left out of anonymous events
        if (!anonymous) {
            if (SystemInfo.hasRegion() ? SystemInfo.isInternationalRegion() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(apiEvent.getEventName())) {
                    String globalId = DeviceUtil.getGlobalId(context);
                    if (!TextUtils.isEmpty(globalId)) {
                        object.put(EventKeys.GLOBAL_ID, globalId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                object.put(EventKeys.DEVICE_ID, deviceId);
                object.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            // There is no plugin-id parameter here; the configuration's plugin id is always used.
            object.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // User id and type come from the ApiEvent and are added together only when both are
            // non-empty, matching the rule in putUserInfo.
            if (!TextUtils.isEmpty(apiEvent.getUserId()) && !TextUtils.isEmpty(apiEvent.getUserType())) {
                object.put(EventKeys.USER_ID, apiEvent.getUserId());
                object.put(EventKeys.USER_TYPE, apiEvent.getUserType());
            }
            object.put(EventKeys.REGION, SystemInfo.getRegion());
        }
        object.put(EventKeys.IS_AD_EVENT, adEvent);
        object.put(EventKeys.MODEL, DeviceUtil.getModel());
        object.put(EventKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        object.put(EventKeys.PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 148));
        object.put(EventKeys.OS_VERSION, SystemInfo.getOsVersion());
        object.put(EventKeys.SDK_VERSION, SystemInfo.getSdkVersion());
        object.put(EventKeys.ROM_VERSION, SystemInfo.getRomVersion());
        object.put(EventKeys.APP_VERSION, AppInfo.getAppVersion());
        // Keeps the time recorded on the ApiEvent, so the event is not re-stamped with the time of
        // the build.
        object.put(EventKeys.TIMESTAMP, apiEvent.getTimestamp());
        object.put(EventKeys.TIME_ZONE, SystemInfo.getTimeZone());
        object.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        object.put(EventKeys.LOCALE, SystemInfo.getLocale());
        object.put(EventKeys.SOURCE, Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // The app id is taken from the ApiEvent and the adEvent flag does not choose it, unlike
        // buildPropertiesWithPlugin.
        object.put(EventKeys.APP_ID, apiEvent.getAppId());
        object.put(EventKeys.APP_PACKAGE, AppInfo.getAppPackage());
        // Same empty-channel fallback as above, but applied to the ApiEvent's channel and using a
        // HexDecryptUtils string.
        String channel = !TextUtils.isEmpty(apiEvent.getChannel()) ? apiEvent.getChannel()
                : HexDecryptUtils.decrypt(new byte[]{}, 223);
        object.put(EventKeys.CHANNEL, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(EventKeys.MODE, type);
        object.put(EventKeys.INSTALL_TIME, TypeUtil.format(Preferences.getInstallTime()));
        if (Logger2.debugMode) {
            object.put(EventKeys.DEBUG, true);
        }
        object.put(EventKeys.STRATEGY, strategy.getLevel());
        object.put(EventKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        object.put(EventKeys.IS_ANONYMOUS, anonymous);
        // Only API-built properties carry this event-source key.
        object.put(EventKeys.EVENT_SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 4));
        return object;
    }

    /**
     * Adds the stored user id and type as a pair; if either is empty neither is written, so a
     * half-set user is never sent. The context parameter is not read.
     */
    private static void putUserInfo(JSONObject object, Context context) throws JSONException {
        String userId = Preferences.getUserId();
        String userType = Preferences.getUserType();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType)) {
            object.put(EventKeys.USER_ID, userId);
            object.put(EventKeys.USER_TYPE, userType);
        }
    }

    /**
     * An explicit non-empty plugin id wins; an empty or null one falls back to the configuration
     * value. Example: "" from buildProperties yields the configuration's id.
     */
    private static void putPluginId(JSONObject object, Configuration configuration, String pluginId)
            throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            object.put(EventKeys.PLUGIN_ID, pluginId);
        } else {
            object.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Fluent builder for Event; each setter returns this so calls can be chained, and build may be
     * called more than once, each call giving a new Event that shares the same payload reference.
     */
    public static class Builder {
        private long eventTime;                 // event time
        private long createTime;                // event create time, milliseconds
        private String eventName;
        private String sessionId;
        private String packageName;
        private int priority;
        private JSONObject eventData;

        public Builder setEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setEventData(JSONObject eventData) {
            this.eventData = eventData;
            return this;
        }

        /**
         * Performs no validation; call isValid on the result to check the required fields.
         */
        public Event build() {
            return new Event(this);
        }
    }

    /**
     * JSON key names shared by the property builders, each decoded once when the class
     * initializes. The fields are public static and not final, so any assignment elsewhere changes
     * the key used by every later build.
     */
    public static class EventKeys {
        public static String EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 97);
        public static String DEVICE_ID = HexDecryptUtils.decrypt(new byte[]{}, 207);
        public static String OAID = Base64DecryptUtils.decrypt(new byte[]{}, 192);
        public static String LEGACY_ID = Base64DecryptUtils.decrypt(new byte[]{}, 87);
        public static String GLOBAL_ID = Base64DecryptUtils.decrypt(new byte[]{}, 61);

        public static String INSTANCE_ID = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        public static String SESSION_ID = HexDecryptUtils.decrypt(new byte[]{}, 214);
        public static String MODEL = Base64DecryptUtils.decrypt(new byte[]{}, 221);

        public static String MANUFACTURER = Base64DecryptUtils.decrypt(new byte[]{}, 212);
        public static String PLATFORM = HexDecryptUtils.decrypt(new byte[]{}, 25);
        public static String OS_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 37);
        public static String SDK_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        public static String ROM_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 81);

        public static String APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 181);
        public static String APP_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 138);
        public static String APP_PACKAGE = HexDecryptUtils.decrypt(new byte[]{}, 125);
        public static String CHANNEL = HexDecryptUtils.decrypt(new byte[]{}, 33);
        public static String TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 3);

        public static String TIME_ZONE = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        public static String NETWORK_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 36);
        public static String LOCALE = HexDecryptUtils.decrypt(new byte[]{}, 247);
        public static String PLUGIN_ID = Base64DecryptUtils.decrypt(new byte[]{}, 63);
        public static String SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 27);

        public static String USER_ID = Base64DecryptUtils.decrypt(new byte[]{}, 188);
        public static String USER_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 110);
        public static String REGION = HexDecryptUtils.decrypt(new byte[]{}, 247);
        public static String MODE = HexDecryptUtils.decrypt(new byte[]{}, 167);
        public static String INSTALL_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 241);

        public static String DEBUG = HexDecryptUtils.decrypt(new byte[]{}, 164);
        public static String STRATEGY = Base64DecryptUtils.decrypt(new byte[]{}, 216);
        public static String DEVICE_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 137);
        public static String IS_AD_EVENT = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        public static String IS_ANONYMOUS = Base64DecryptUtils.decrypt(new byte[]{}, 183);

        public static String EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 228);
        public static String EVENT_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 30);
    }
}
