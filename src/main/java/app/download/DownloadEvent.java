package app.download;

/**
 * What DownloadWorker posts on the EventBus about a download: state 0 started, 1 progress, 2 done, 3 failed;
 * text is the file path (2) or the error message (3).
 */
public class DownloadEvent {
    public final long taskId;
    public final int state;
    public int progress;
    public long bytes;
    public String text;

    /**
     * Chains to the three-argument constructor. There, progress and bytes stay 0; here, bytes
     * stays 0.
     */
    public DownloadEvent(long taskId, int state, int progress, String text) {
        this(taskId, state, text);
        this.progress = progress;
    }

    public DownloadEvent(long taskId, int state, int progress, long bytes) {
        this(taskId, state, null);
        this.progress = progress;
        this.bytes = bytes;
    }

    public DownloadEvent(long taskId, int state, String text) {
        this.taskId = taskId;
        this.state = state;
        this.text = text;
    }
}
