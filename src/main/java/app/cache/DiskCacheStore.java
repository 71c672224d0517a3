/*
 * Keeps URL-to-path strings in a DiskLruCache with one value per entry, keyed by the digest of the
 * URL. getCachedPath opens an editor and parks it in openEntries under the URL; removeEntry later
 * takes it out and commits or aborts it, and readSnapshot reads the committed value. Calls for one
 * URL must therefore go getCachedPath, then removeEntry, before a new edit for that URL can be
 * opened.
 */
package app.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.HashUtils;
import app.ad.util.Logger2;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {

    public DiskLruCache diskCache;

    /**
     * Editors opened by getCachedPath and not yet committed or aborted, keyed by the raw URL
     * rather than by its digest.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> openEntries = new ConcurrentHashMap<>();

    /**
     * Returns null instead of throwing when the cache cannot be opened, so callers must check the
     * result.
     */
    public static DiskCacheStore create(String cacheDir, long maxSize) {
        try {
            DiskCacheStore store = new DiskCacheStore();
            // App version 1 and one value per entry, so index 0 is the only slot read and written
            // in this class.
            store.diskCache = DiskLruCache.open(new File(cacheDir), 1, 1, maxSize);
            return store;
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 104), e);
            return null;
        }
    }

    @Override
    public String toProxyUrl(String url) {
        // The same URL always gives the same key: its digest plus a fixed suffix.
        return md5(url) + Base64DecryptUtils.decrypt(new byte[]{}, 198);
    }

    @Override
    public boolean removeEntry(String url, boolean keepViaMigration) {
        DiskLruCache.Editor editor = openEntries.get(url);
        // The editor leaves the map before it is finished, so it is never finished twice, even
        // when commit or abort throws.
        openEntries.remove(url);
        if (editor != null) {
            try {
                // True commits the entry so later reads see it; false aborts and drops the edit.
                if (keepViaMigration) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (diskCache == null) {
                    return false;
                }
                diskCache.flush();
                return true;
            } catch (Exception e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 197), e);
                return false;
            }
        }
        // No open editor for this URL also returns true, which ProxyCacheManager treats like a
        // committed entry.
        return true;
    }

    @Override
    public String getCachedPath(String url) {
        try {
            if (diskCache == null) {
                return null;
            }
            // edit returns null while another edit of the same key is open, and putIfAbsent keeps
            // only the first editor per URL; either way this returns null, otherwise the last
            // committed value or null.
            DiskLruCache.Editor editor = diskCache.edit(md5(url));
            if (editor != null && openEntries.putIfAbsent(url, editor) == null) {
                return editor.getString(0);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 91), e);
        }
        return null;
    }

    @Override
    public String readSnapshot(String url) {
        String apkPath = null;
        try {
            if (diskCache == null) {
                return null;
            }
            // Null when no committed value exists; reading also records an entry in the cache
            // journal, which flush writes out.
            DiskLruCache.Snapshot snapshot = diskCache.get(md5(url));
            if (snapshot != null) {
                apkPath = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 20), e);
        }
        return apkPath;
    }

    public final String md5(String input) {
        return HashUtils.digestHexLower(input);
    }
}
