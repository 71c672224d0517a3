/*
 * Receives the end of one download: completion with a flag, or failure with a code.
 */
package app.cache;

public interface DownloadListener2 {

    void onDownloadComplete(String url, boolean setCache);

    void onDownloadFailed(String url, int errorCode);
}
