/*
 * Maps a URL to a cached path and a proxy key, and finishes or drops its cache entry.
 */
package app.cache;

public interface CacheStore {

    String toProxyUrl(String url);

    boolean removeEntry(String url, boolean canGoToMsa);

    String getCachedPath(String url);

    String readSnapshot(String url);
}
