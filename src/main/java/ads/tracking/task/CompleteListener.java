package ads.tracking.task;

/** 任务完成回调（TaskManager.setListener） */
public interface CompleteListener {
    /**
     * Takes no arguments and carries no result.
     */
    void onComplete();
}
