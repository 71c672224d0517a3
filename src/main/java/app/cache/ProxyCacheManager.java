/*
 * Coordinates cached downloads: startTask opens a cache edit for a URL, hands its path to the
 * downloader and records the URL as pending. The downloader's completion or failure comes back
 * through downloadListener, which finishes the edit and tells every registered CacheCallback.
 * getProxyUrl answers from committed entries and, on a miss, can ask the proxy service to fill the
 * entry first. pendingUrls is shared between startTask and the listener, so each started URL must
 * end in one of the two listener calls, or it can never be started again.
 */
package app.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProxyCacheManager {

    public CacheStore cacheStore;
    public CacheDownloader downloader;
    public List<String> pendingUrls;
    /**
     * Copy-on-write lets callbacks be added or removed while a notify loop runs over its own
     * snapshot.
     */
    public CopyOnWriteArraySet<CacheCallback> callbacks;

    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onDownloadComplete(String url, boolean success) {
            // Only a successful download is also handed to the proxy service in the background.
            if (success) {
                preloadInBackground(url);
            }
            // Clearing the pending mark before notifying lets a callback restart the same URL
            // right away.
            pendingUrls.remove(url);

            // Commits the editor opened by startTask; true, which is also returned when no editor
            // was open, reports a download, while false falls back to onCacheReady.
            boolean shouldNotify = cacheStore.removeEntry(url, true);
            if (shouldNotify) {
                notifyDownloadedCallbacks(url);
            } else {
                notifyCacheAvailableListeners(url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int errorCode) {
            pendingUrls.remove(url);
            // Aborting leaves no committed entry for the failed download, yet callbacks still get
            // onCacheReady.
            cacheStore.removeEntry(url, false);
            notifyCacheAvailableListeners(url);
        }
    };

    public interface CacheCallback {
        void onCacheReady(String url);

        void onDownloaded(String url);
    }

    public ProxyCacheManager(CacheStore cacheStore, CacheDownloader downloader) {
        this.cacheStore = cacheStore;
        this.downloader = downloader;
        this.pendingUrls = new ArrayList<>();
        this.callbacks = new CopyOnWriteArraySet<>();
        // Wires the downloader to this manager; any listener set on it earlier is replaced.
        this.downloader.setListener(downloadListener);
    }

    public String getProxyUrl(String url, boolean canGoToMsa) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A committed entry wins; only a miss can reach the proxy service.
        String vidSnapshot = cacheStore.readSnapshot(url);
        if (vidSnapshot != null) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 220));
            return vidSnapshot;
        }

        // not cached yet, so try the MSA cache now
        if (canGoToMsa) {
            try {
                MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication());
                String proxyKey = cacheStore.toProxyUrl(url);
                int code = proxyService.b(proxyKey);
                // Only 0 takes the success branch; any other code is logged and the entry stays
                // empty.
                if (code == 0) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 204));
                    // 成功，则更新cache和url map缓存
                    cacheStore.getCachedPath(url);
                    // getCachedPath has just opened and parked an editor; committing it here turns
                    // the entry into one that the second readSnapshot can find.
                    cacheStore.removeEntry(url, true);
                } else {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 201) + code);
                }
            } catch (Throwable e) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 19) + e.getMessage());
            }
        }
        // read again, the entry may have been filled from the MSA cache
        return cacheStore.readSnapshot(url);
    }

    public void preload(final String url, boolean canOpenIt) {
        // Passes canOpenIt as launchedByUserAction and never asks for a cache hit.
        startTask(url, canOpenIt, false);
    }

    public final void preloadInBackground(final String url) {
        // The work is queued on MainThreadRunner.executor; the result code is only logged and
        // nothing else reads it.
        MainThreadRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication());
                    String proxyKey = cacheStore.toProxyUrl(url);
                    int code = proxyService.a(proxyKey);
                    if (code == 0) {
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 86));
                    } else {
                        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 112) + code);
                    }
                } catch (Throwable e) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 138) + e.getMessage());
                }
            }
        });
    }

    public final synchronized void notifyDownloadedCallbacks(String url) {
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 3), new Object[]{});
        for (CacheCallback cb : callbacks) {
            // Null entries are skipped, since the set can hold one null added through addCallback.
            if (cb != null) {
                cb.onDownloaded(url);
            }
        }
    }

    public synchronized void removeCallback(CacheCallback cb) {
        callbacks.remove(cb);
    }

    public void startTask(String url, boolean launchedByUserAction, boolean hitCache) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL already in flight is ignored, so repeated preloads never open a second editor or
        // start a second download.
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 97), new Object[]{});
        // Opens the edit that the listener later commits or aborts; the path is the last committed
        // value, or null when there is none or an editor is already open.
        String cachePath = cacheStore.getCachedPath(url);
        downloader.startDownload(url, cachePath, launchedByUserAction, hitCache);
    }

    public final synchronized void notifyCacheAvailableListeners(String url) {
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 48) + url);
        // Called both for failures and for completions that were not committed, so onCacheReady
        // does not by itself mean a cached entry exists.
        for (CacheCallback cb : callbacks) {
            if (cb != null) {
                cb.onCacheReady(url);
            }
        }
    }

    public synchronized void addCallback(CacheCallback cb) {
        // A set holds each callback once, so adding the same one twice has no further effect.
        callbacks.add(cb);
    }
}
