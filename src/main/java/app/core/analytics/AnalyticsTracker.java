/*
 * Builds custom analytics actions that carry timing, page and ad fields plus shared package,
 * network and session parameters, and submits them to a named tracker of one process-wide
 * Analytics instance on a background executor. The instance is created in the static initializer
 * from SdkGlobals' app context, so that context must exist before this class is first touched.
 * trackEvent and trackAdEvent build their action through createAction, which calls
 * addCommonParams, then pass it to trackAction. The enabled flag is checked only in trackAction,
 * so actions are still built while tracking is off.
 */
package app.core.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ad.util.DeviceIdHelper;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;
import app.net.util.NetUtils;
import app.core.task.BaseTask;

public final class AnalyticsTracker {

    /**
     * Set once at class load and read by getAnalytics from the background task, so every caller
     * shares this one instance.
     */
    public static Analytics analytics;
    
    /**
     * Read only by trackAction; when false every submission is dropped without any log line.
     */
    public static boolean enabled = true;

    
	
    static {
        analytics = Analytics.getInstance(SdkGlobals.getAppContext());
        // Debug output follows the SDK debug mode as it is at class load; later changes to that
        // mode are not applied here.
        analytics.setDebugOn(SdkGlobals.isDebugMode());
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    /**
     * 获取指标追踪对象
     */
    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Returns at once, since the track call runs later on cachedExecutor; any exception thrown
     * there is caught and logged by BaseTask.run, not thrown to this caller.
     */
    public static void trackAction(final String trackerName, final Action action) {
        if (!enabled) {
            return;
        }

        // A null action or a null or empty tracker name logs an error and drops the event.
        if (action == null || TextUtils.isEmpty( trackerName)) {
            Logger2.error( Base64DecryptUtils.decrypt( new byte[ ]{}, 40 ), HexDecryptUtils.decrypt( new byte[ ]{}, 136));
            return;
        }

        MainThreadRunner.cachedExecutor.execute(new BaseTask( HexDecryptUtils.decrypt( new byte[ ]{}, 134), Base64DecryptUtils.decrypt( new byte[ ]{}, 202)) {
            @Override
            public void doWork() throws Exception {
                // The id type is resolved when the task runs, not when it was queued, so a debug
                // flag changed in between takes effect.
                getAnalytics().getTracker( trackerName)
                        .track( HexDecryptUtils.decrypt( new byte[ ]{}, 39), action, getIdType());
            }
        });
    }

    public static Action createAction(String category, String label, long startTime,
                                       Context context, String value, String appKey, String key, String currentPage) {
        // Elapsed milliseconds since startTime, e.g. a startTime 250 ms ago gives 250; passing 0
        // yields the whole current epoch time.
        final long costTime = System.currentTimeMillis() - startTime;
        final Action action = Actions.newCustomAction()
                .addParam( HexDecryptUtils.decrypt( new byte[ ]{}, 54), value)
                .addParam( HexDecryptUtils.decrypt( new byte[ ]{}, 228), category)
                .addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 12), label)
                .addParam( HexDecryptUtils.decrypt( new byte[ ]{}, 216), costTime)
                .addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 154), appKey)
                .addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 175), key)
                .addParam( HexDecryptUtils.decrypt( new byte[ ]{}, 40), currentPage);
        // Common parameters are added after the event-specific ones, on the same action object
        // that is returned.
        addCommonParams(context, action);
        return action;
    }

    public static void addCommonParams(Context context, Action action) {
        // context must be non-null, since getPackageName is called on it directly.
        String packageName = context.getPackageName();
        action.addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 99), packageName)
        		  .addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 246), Base64DecryptUtils.decrypt( new byte[ ]{}, 86));
        		  
        int networkType = NetUtils.getNetworkType2( context);
        action.addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 192), networkType);
        String sessionId = SdkGlobals.getSessionId();
        action.addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 17), sessionId)
                .addParam( Base64DecryptUtils.decrypt( new byte[ ]{}, 99), Base64DecryptUtils.decrypt( new byte[ ]{}, 187));
    }
    
    

 
    public static void trackEvent(String category, String value, String appKey,
                                  long startTime, String page) {
        Context context = SdkGlobals.getAppContext();
        // Plain events have no label or key, so both slots get empty strings.
        Action action = createAction(category, "", startTime, context, value, appKey, "", page);
        trackAction( HexDecryptUtils.decrypt( new byte[ ]{}, 31), action);
    }

    public static void trackAdEvent(String category, BaseAdInfo info, String value,
                                    String page, long startTime, String currentPage) {
        Context context = SdkGlobals.getAppContext();
        // Arguments are remapped: the first asset URL fills the label slot, page fills the appKey
        // slot, and the ad id as a string fills the key slot; info must be non-null.
        Action action = createAction(category, info.getFirstAssetUrl(), startTime, context,
                value, page, String.valueOf(info.getId()), currentPage);
        trackAction( HexDecryptUtils.decrypt( new byte[ ]{}, 23), action);
    }
    

    public static LogEvent.IdType resolveIdType() {
        // GUID ids are used only while the debug flag is set; otherwise the default id type.
        if (DeviceIdHelper.isDebugFlagSet()) {
            return LogEvent.IdType.TYPE_GUID;
        }
        return LogEvent.IdType.TYPE_DEFAULT;
    }
    
    

  
}
