/*
 * Base for download back ends: a subclass starts the transfer in startDownload and reports its end
 * through notifyComplete or notifyFailed, which forward to the listener when one is set.
 */
package app.cache;

public abstract class CacheDownloader {
    public DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public abstract void startDownload(String url, String cachePath, boolean launchedByUserAction, boolean hitCache);

    public void notifyComplete(String url, boolean setCache) {
        if (listener != null) {
            listener.onDownloadComplete(url, setCache);
        }
    }

    public void notifyFailed(String url, int errorCode) {
        if (listener != null) {
            listener.onDownloadFailed(url, errorCode);
        }
    }
}
