package app.download2;

import app.download.DownloadScheduler.DownloadTask;

/**
 * 安装监听
 */
public interface InstallListener {

    /**
     * 取消
     */
    void onCancelled();

    /**
     * 出现错误
     */
    void onError(int reason);

    /**
     * 暂停
     */
    void onPaused(DownloadTask task);

    /**
     * 下载进度
     */
    void onProgress(DownloadTask task, int progress);

    /**
     * 下载错误,失败
     */
    void onFailed(DownloadTask task, String message);

    /**
     * 继续下载
     */
    void onResumed(DownloadTask task);

    /**
     * 状态变化
     */
    void onStatusChanged(DownloadTask task, int status);

    /**
     * 开始安装
     */
    void onInstallStart();

    /**
     * 安装完成
     */
    void onInstallSuccess();

}
