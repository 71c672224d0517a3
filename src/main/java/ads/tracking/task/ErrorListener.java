package ads.tracking.task;

/** 任务触发时收到任务名（TaskManager.reporter） */
public interface ErrorListener {
    /**
     * Receives one string per call.
     */
    void onError(String title);
}
