package ads.tracking.task;

import java.util.HashMap;

/** 任务上报请求的结果（TaskManager.fetchAndReport） */
public interface EventListener {
    /**
     * The payload values are untyped Objects; receivers must check their types.
     */
    void onEvent(int code, String flag, String name, HashMap<String, Object> payload);
}
