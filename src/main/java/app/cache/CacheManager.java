/*
 * Builds one shared cache manager on the first init call. It pairs a disk store capped at 200 MiB
 * (200 × 1024 × 1024 bytes) under an app files subdirectory with a file downloader, and passes
 * both to ProxyCacheManager; getInstance returns null until init has run.
 */
package app.cache;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.StorageDirs;

public class CacheManager extends ProxyCacheManager {

    public static volatile CacheManager instance;

    public CacheManager(CacheStore store, CacheDownloader downloader) {
        super(store, downloader);
    }

    /**
     * 初始化文件缓存
     */
    public static void init(Context appContext) {
        // The volatile field lets this unlocked first check see a fully built instance, and the
        // second check inside the lock stops two racing callers from each building one.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    DiskCacheStore store = DiskCacheStore.create(
                            StorageDirs.getFilesSubdir(appContext, HexDecryptUtils.decrypt(new byte[]{}, 0x28)),
                            200 * 1024 * 1024L);
                    FileDownloader downloader = new FileDownloader(appContext);
                    instance =  new CacheManager(store, downloader);
                }
            }
        }
    }

    /**
     * 获取缓存管理器
     */
    public static CacheManager getInstance() {
        return instance;
    }

}
