/*
 * Keeps one download task per ad info object and starts that ad's download on request, reusing an
 * existing task rather than creating a second one. Callers go through getInstance and then
 * obtainInstaller. The listener a caller passes is wrapped in LoggingListener, so each callback is
 * logged before it reaches the caller. Nothing here removes entries, so tasks stay in the map for
 * as long as the singleton lives.
 */
package app.download2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class AdInstallerCache<T extends BaseAdInfo> {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    public volatile static AdInstallerCache instance;
    /**
     * HashMap looks up keys by equals and hashCode, so two ad objects share one task only when
     * those methods treat them as equal.
     */
    public Map<T,DownloadTask> installers = new HashMap<>();
    public static AdInstallerCache getInstance() {
        if(instance == null){
            synchronized (AdInstallerCache.class){
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if(instance == null){
                    instance = new AdInstallerCache();
                }
            }
        }
        return instance;
    }

    /**
     * Decorator that logs each install and download callback, then forwards the same arguments
     * unchanged to the wrapped listener.
     */
    public static class LoggingListener implements InstallListener{
        public InstallListener delegate;
        /**
         * The delegate must be non-null, since every callback dereferences it without a check;
         * obtainInstaller only wraps non-null listeners.
         */
        public LoggingListener(InstallListener listener) {
            delegate = listener;
        }

        @Override
        public void onCancelled() {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 105));
            delegate.onCancelled();
        }

        @Override
        public void onError(int reason) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 174)+reason);
            delegate.onError(reason);
        }

        @Override
        public void onPaused(DownloadTask task) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 21));
            delegate.onPaused(task);
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 11), new Object[]{});
            delegate.onProgress(task, progress);
        }

        @Override
        public void onFailed(DownloadTask task, String message) {
            Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 70), new Object[]{});
            delegate.onFailed(task, message);
        }

        @Override
        public void onResumed(DownloadTask task) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 151));
            delegate.onResumed(task);
        }

        @Override
        public void onStatusChanged(DownloadTask task, int status) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 190), new Object[]{});
            delegate.onStatusChanged(task, status);
        }

        @Override
        public void onInstallStart() {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 132));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 136));
            delegate.onInstallSuccess();
        }
    }

    public DownloadTask obtainInstaller(Context context, T baseAdInfo, InstallListener listener) {
        if(listener!= null)listener = new LoggingListener(listener);
        DownloadTask installer = installers.get(baseAdInfo);
        if(installer == null){
            installer = new DownloadTask(context);
            // The listener is attached only when the task is first created, so a later call for
            // the same ad keeps the earlier listener and drops this one.
            if(listener!=null) installer.setListener(listener);
            installers.put(baseAdInfo, installer);
        }
        // When reportedRunning is false, every call starts the download again with the ad's action
        // URL and package name, whether the task is new or cached.
        if(!installer.reportedRunning){
            installer.startDownload(baseAdInfo.getActionUrl(),baseAdInfo.getPackageName());
        }
        return installer;
    }
}
