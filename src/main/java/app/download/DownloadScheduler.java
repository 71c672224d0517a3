package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Hands the downloads the web page confirms to the system download manager.
 */
public class DownloadScheduler {
    private static DownloadScheduler instance;

    public final Context context;

    public DownloadScheduler(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadScheduler getInstance(Context context) {
        // The first caller's context is kept and later contexts are ignored.
        if (instance == null) {
            instance = new DownloadScheduler(context);
        }
        return instance;
    }

    public void startDownload(DownloadTask task) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.url));
        request.setTitle(task.taskId);
        request.setDescription(task.extra);
        // The notification stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download id returned by enqueue is not kept.
        manager.enqueue(request);
    }

    public static class DownloadTask {
        public final String url;
        public String taskId;
        public String extra;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
