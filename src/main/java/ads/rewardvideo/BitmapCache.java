/*
 * Process-wide singleton holding bitmaps keyed by a long, in an insertion-ordered list, plus a
 * separate map of reward video interaction listeners under the same kind of key. put keeps at most
 * one entry per key and trims the oldest half once the list reaches 20. Lookups scan the list.
 * Listeners are kept apart from bitmap trimming and stay until removed.
 */
package ads.rewardvideo;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片缓存
 */

public class BitmapCache {
    /**
     * Oldest first; trimming in put removes from the front.
     */
    public List<CacheEntry> entries = new ArrayList<>();
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public class CacheEntry {
        public Bitmap bitmap;
        public long key;

        public CacheEntry(long key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }
    }

    public static BitmapCache instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                instance = new BitmapCache();
            }
        }
        return instance;
    }

    /**
     * Re-putting a key moves it to the newest end. Example: with 19 other keys, adding a 20th
     * makes the size 20, so indices 10 to 19 are kept and 10 entries remain.
     */
    public void put(long key, Bitmap bmp) {
        removeEntry(key);

        entries.add(new CacheEntry(key, bmp));

        if (entries.size() >= 20) {
            // copy so the dropped entries are released instead of kept by the backing list
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }


    /**
     * Linear search that skips null slots; returns -1 when the key is absent.
     */
    public final int indexOf(long key) {
        for (int i = 0; i < entries.size(); ++i) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.key == key) {
                return i;
            }
        }
        return -1;
    }

    public final void removeEntry(long key) {
        int index = indexOf(key);
        if (index >= 0) {
            entries.remove(index);
        }
    }

    /**
     * Returns null both for a missing key and for an entry stored with a null bitmap.
     */
    public Bitmap getBitmap(long key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).bitmap;
    }


    /**
     * HashMap semantics: a second listener for the same key replaces the first.
     */
    public void addListener(long key, RewardVideoAd.RewardVideoInteractionListener listener) {
        this.listeners.put(key, listener);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long key) {
        return listeners.get(key);
    }

    public void removeListener(long key) {
        this.listeners.remove(key);
    }
}
