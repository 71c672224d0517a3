package ads.tracking.task;

import app.network.ConfigStore;

import org.json.JSONArray;

import java.util.concurrent.CopyOnWriteArrayList;

import tracking.core.model.SessionInfo;

/**
 * 转化任务列表：来自远程配置参数（ConfigStore.cacheParams 的 "tasks"，任务 JSON 数组）。
 */
public class ConfigManager {
    public static ConfigManager instance;
    /**
     * Copy-on-write lets readers iterate while load clears and refills the list.
     */
    public final CopyOnWriteArrayList<SessionInfo> taskList = new CopyOnWriteArrayList<>();
    public boolean taskLoaded = false;

    /**
     * Tasks are loaded only when the instance is first created; later calls return the same list
     * until load() runs again.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.load();
        }
        return instance;
    }

    public synchronized void load() {
        Object tasks = ConfigStore.getInstance().cacheParams.get("tasks");
        // Without a "tasks" entry, the list and taskLoaded keep their previous values.
        if (tasks == null) {
            return;
        }
        try {
            // Accepts a JSONArray, or any value whose string form is a JSON array.
            JSONArray array = tasks instanceof JSONArray ? (JSONArray) tasks : new JSONArray(String.valueOf(tasks));
            // The list is cleared only after the array parses. If an element fails, the entries
            // before it stay and taskLoaded is left unchanged.
            taskList.clear();
            for (int i = 0; i < array.length(); i++) {
                taskList.add(SessionInfo.fromJson(array.getJSONObject(i)));
            }
            taskLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
