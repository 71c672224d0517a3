package app.config.remote2;

import app.network.ConfigStore;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 统计事件名单（来自远程配置参数 ConfigStore.cacheParams）：
 * blockList 为若干屏蔽名单（下标即名单类型），skipList 为不入队直接上报的事件，
 * shadowList 为暂停上报时仍记录的事件。
 */
public class RemoteConfigManager {
    public static RemoteConfigManager instance;

    /**
     * Index i is the list type that lookupListType returns for a name found in that set.
     */
    public final List<Set<String>> blockLists = new ArrayList<>();
    public final Set<String> skipEvents = new HashSet<>();
    public final Set<String> shadowEvents = new HashSet<>();

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Clears and rebuilds under the lock, so the synchronized lookups never see a half-filled
     * list.
     */
    public synchronized void refresh() {
        blockLists.clear();
        skipEvents.clear();
        shadowEvents.clear();
        JSONArray block = toArray(ConfigStore.getInstance().cacheParams.get("blockList"));
        for (int i = 0; i < block.length(); i++) {
            Set<String> list = new HashSet<>();
            addAll(list, toArray(block.opt(i)));
            blockLists.add(list);
        }
        addAll(skipEvents, toArray(ConfigStore.getInstance().cacheParams.get("skipList")));
        addAll(shadowEvents, toArray(ConfigStore.getInstance().cacheParams.get("shadowList")));
    }

    /**
     * The lowest index wins when a name is in several lists; -1 when it is in none.
     */
    public synchronized int lookupListType(String eventName) {
        for (int i = 0; i < blockLists.size(); i++) {
            if (blockLists.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean isSkipped(String eventName) {
        return skipEvents.contains(eventName);
    }

    public synchronized boolean isPendingShadowEvent(String eventName) {
        return shadowEvents.contains(eventName);
    }

    /** 屏蔽的事件不上报，只按名单类型计数 */
    public void countAndReport(int listIndex, String eventName, Map<String, Object> params) {
        // The counter key for list 2 and event "pay" is "blocked_2_pay".
        int count = ConfigStore.getInstance().incrementCounter("blocked_" + listIndex + "_" + eventName, 1);
        Logger2.logDebug("RemoteConfigManager", "blocked " + eventName + " (list " + listIndex + ") x" + count);
    }

    /**
     * A JSONArray is used as is and other values are parsed as array text. Unparseable text
     * becomes one element, so "login" gives ["login"]. Null gives an empty array.
     */
    private static JSONArray toArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value != null) {
            try {
                return new JSONArray(String.valueOf(value));
            } catch (Exception e) {
                JSONArray one = new JSONArray();
                one.put(String.valueOf(value));
                return one;
            }
        }
        return new JSONArray();
    }

    private static void addAll(Set<String> set, JSONArray names) {
        for (int i = 0; i < names.length(); i++) {
            set.add(names.optString(i));
        }
    }
}
