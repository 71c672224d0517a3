/*
 * Sends analytics events through EventReporter and fetches a remote config over HTTP on a
 * background thread. track, trackEvent and trackKeyValue all funnel into sendEvent, which copies
 * the string props into an object map, logs and reports. setLevel records progress milestones: it
 * keeps the highest level seen in static state and stamps startTime if it is still 0. It then
 * tracks a milestone event with the rounded elapsed time and the CPU ABI.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.events.EventReporter;

import app.http.client.HttpRequester;
import app.http.client.HttpResponse;
import app.task.ThreadManager;
import app.util.AppUsageTimer;
import app.util.Logger2;
import app.util.MmkvStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具
 */
public final class Analytics2 {
    /**
     * Highest level accepted so far. -1 means none yet, so the first call with any level of 0 or
     * more is accepted.
     */
    public static int level = -1;
    public static long startTime = 0;

    /**
     * Logs, then posts json on a cached-pool thread through ThreadManager.execute. The callback
     * therefore runs on that worker thread, receiving the body on HTTP 200 and an empty string on
     * any other code.
     */
    public static void fetchRemoteConfig(String json, Callback callback) {
        String path = Base64DecryptUtils.decrypt(new byte[]{}, 106);
        String desc = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        String msg = path + json;
        Logger2.logDebug(desc, msg);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpRequester requester = new HttpRequester();
                HttpResponse response = requester.postString(json, "");
                if (response.getCode() == 200) {
                    String result = response.getText();
                    String desc = Base64DecryptUtils.decrypt(new byte[]{}, 167);
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 192) + result;
                    Logger2.logDebug(desc, msg);
                    if (callback != null) {
                        callback.onResult(response.getText());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 147);
                    Logger2.logDebug(threadName, msg);
                }
            }
        });
    }
    public interface Callback {
        void onResult(String json);
    }
    public static long getStartTime() {
        return startTime;
    }

    /**
     * 发送统计事件
     *
     * @param event 事件名称
     * @param props 参数
     */
    public static void track(String event, Map<String, String> props) {
        sendEvent(event, props,false);
    }

    /**
     * 发送统计事件
     *
     * @param event 事件名称
     * @param params 参数
     */
    public static void sendEvent(String event, Map<String, String> params, boolean toOss) {
        // A null params map yields an empty one, so the event is still reported with no
        // parameters.
        Map<String, Object> opt = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                opt.put(key, params.get(key));
            }
        }
        String desc = HexDecryptUtils.decrypt(new byte[]{}, 236);
        String msg = desc + event;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), msg);
        EventReporter.reportEventWithParams(event, opt);
    }

    /**
     * 发送统计事件
     *
     * @param event 事件名称
     */
    public static void trackEvent(String event) {
        trackKeyValue(event, event);
    }

    public static void setLevel(int level) {
        // Only a strictly higher level goes on: calling setLevel(2) twice, or setLevel(1) after 2,
        // does nothing.
        if (level <= Analytics2.level) {
            return;
        }
        Analytics2.level = level;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String evt = "";
        // Only levels 1 to 3 map to an event name. For any other accepted level evt stays empty
        // and nothing is tracked, though level and startTime have already been updated.
        switch (Analytics2.level) {
            case 1:
                evt = Base64DecryptUtils.decrypt(new byte[]{}, 64);
                break;
            case 2:
                evt = Base64DecryptUtils.decrypt(new byte[]{}, 193);
                break;
            case 3:
                evt = Base64DecryptUtils.decrypt(new byte[]{}, 164);
                break;
            default:
                break;
        }
        if (evt.length() > 0) {
            Map<String, String> props = new ArrayMap<>(1);
            String cpu = Build.CPU_ABI;
            props.put(HexDecryptUtils.decrypt(new byte[]{}, 104), cpu);
            // 耗时上限 10 分钟，负值记为 -1，其余按 100 毫秒取整
            long now = System.currentTimeMillis();
            // Example: 12,345 ms elapsed becomes 12,300, 700,000 ms becomes 600,000, and a clock
            // that moved backwards gives -1.
            long total = now - startTime;
            if (total > 600000) {
                total = 600000;
            } else if (total < 0) {
                total = -1;
            } else {
                total /= 100;
                total *= 100;
            }
            String act_time = Base64DecryptUtils.decrypt(new byte[]{}, 84);
            String total_time = "" + total;
            props.put(act_time, total_time);
            // When the milestone matches this particular name, an extra event is tracked first
            // with the same props.
            if (evt.equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
                track(HexDecryptUtils.decrypt(new byte[]{}, 133), props);
            }
            track(evt, props);
            // For this milestone, and only while the stored int read here is 0, it writes 1 under
            // a stored key. It then tracks one more event carrying AppUsageTimer's time since
            // first launch.
            if (TextUtils.equals(evt, HexDecryptUtils.decrypt(new byte[]{}, 41)) && MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 5), 0) == 0) {
                Map<String, String> maps = new HashMap<>();
                String interval = Base64DecryptUtils.decrypt(new byte[]{}, 193);
                String val = "" + AppUsageTimer.getSharedInstance().getElapsedSinceFirstLaunch();
                maps.put(interval, val);
                String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                MmkvStore.putInt(decrypt, 1);
                track(Base64DecryptUtils.decrypt(new byte[]{}, 122), maps);
            }
        }
    }

    public static void trackKeyValue(String event, String name) {
        // The props map holds a single entry keyed by the event name itself; trackEvent passes the
        // name as both key and value.
        Map<String, String> props = new ArrayMap<>(1);
        props.put(event, name);
        track(event, props);
    }
}
