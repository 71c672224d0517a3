/*
 * Keeps a list of CachedAdInfo entries in a PrefsStore as one JSON string, with a separate stored
 * count and a standalone long value. saveAds loads the current list, can replace entries that
 * share an ad id, appends the new ads, sorts by cache time and writes the list and its size back.
 * removeAd loads the list, drops one entry by id and rewrites both values. isEmpty and getCount
 * read only the stored count, while loadAds and peekFirstAd parse the JSON on every call. Every
 * access goes through getStorage, which creates the store on first use.
 */
package ad.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ad.util.Logger2;
import app.ad.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdInfoCache {

    /**
     * Created by getStorage on first use; assigning it beforehand makes every method use that
     * store instead.
     */
    public static PrefsStore storage;

    // Returns the position of the ad with the same id, or -1
    public static int indexOf(List<CachedAdInfo> ads, CachedAdInfo target) {
        int index = -1;
        for (int i = 0; i < ads.size(); i++) {
            CachedAdInfo ad = ads.get(i);
            // Ids are primitive longs compared by value, and null entries are skipped, but target
            // must not be null. Only the first match is reported, so with ids [7, 9, 7] and target
            // id 7 the result is 0.
            if (ad != null && ad.getAdId() == target.getAdId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static boolean isEmpty() {
        // Reads only the stored count, without parsing the JSON list.
        return getCount() == 0;
    }

    public static void clear() {
        getStorage().clearValues();
    }

    public static void saveAds(List<CachedAdInfo> newAds, boolean checkDuplicated) {
        // A null or empty batch leaves storage untouched.
        if (newAds == null || newAds.isEmpty()) {
            return;
        }
        List<CachedAdInfo> cachedAds = loadAds();
        if (cachedAds != null) {
            if (checkDuplicated) {
                List<CachedAdInfo> duplicated = new ArrayList<>();
                for (CachedAdInfo newAd : newAds) {
                    // Each new ad collects at most the first cached entry with its id, and those
                    // old entries are then removed so the new version takes their place. removeAll
                    // finds them because the collected objects are the same instances held in
                    // cachedAds.
                    int index = indexOf(cachedAds, newAd);
                    if (index != -1) {
                        duplicated.add(cachedAds.get(index));
                    }
                }
                cachedAds.removeAll(duplicated);
            }
            cachedAds.addAll(newAds);
        } else {
            // With nothing loaded, the caller's list itself becomes the cache and is sorted in
            // place below.
            cachedAds = newAds;
        }
        // Ascending by cacheTime, so times 300, 100, 200 become 100, 200, 300. Collections.sort is
        // stable, so ads with equal times keep their order, with cached ones ahead of newly added
        // ones.
        Collections.sort(cachedAds, new Comparator<CachedAdInfo>() {
            @Override
            public int compare(CachedAdInfo ad1, CachedAdInfo ad2) {
                if (ad1.getCacheTime() == ad2.getCacheTime()) {
                    return 0;
                } else if (ad1.getCacheTime() < ad2.getCacheTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // The list and its size are written as two separate values; the size written here is what
        // getCount and isEmpty report.
        getStorage().putStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 113), GsonHolder.b().toJson(cachedAds));
        getStorage().putIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 88), cachedAds.size());
    }

    public static int getCount() {
        return getStorage().getIntValue(HexDecryptUtils.decrypt(new byte[]{}, 172), 0);
    }

    public static long getStoredLong() {
        // Defaults to 0 when nothing has been stored.
        return getStorage().getLongValue(Base64DecryptUtils.decrypt(new byte[]{}, 139), 0L);
    }

    public static PrefsStore getStorage() {
        if (storage == null) {
            storage = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        }
        return storage;
    }

    public static void setStoredLong(long l) {
        getStorage().putLongValue(Base64DecryptUtils.decrypt(new byte[]{}, 157), l);
    }

    public static List<CachedAdInfo> loadAds() {
        String json = getStorage().getStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 49), null);
        // A missing or empty string yields null, and so does a parse failure below, so callers
        // must handle null as well as an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<CachedAdInfo> cachedAds = null;
        try {
            // Gson builds a fresh list on each call, so callers may change it without touching
            // storage until they write it back.
            cachedAds = GsonHolder.b().fromJson(json, new TypeToken<List<CachedAdInfo>>(){}.getType());
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 3), e.getMessage());
        }
        return cachedAds;
    }

    public static void removeAd(CachedAdInfo target) {
        // Skips parsing when the stored count is already zero.
        if (isEmpty()) {
            return;
        }
        List<CachedAdInfo> cachedAds = loadAds();
        if (cachedAds != null && !cachedAds.isEmpty()) {
            int index = indexOf(cachedAds, target);
            // An id that is not cached leaves storage unchanged; with duplicate ids only the first
            // match is removed.
            if (index == -1) {
                return;
            }
            cachedAds.remove(index);
            getStorage().putStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 25), GsonHolder.b().toJson(cachedAds));
            getStorage().putIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 243), cachedAds.size());
        } else {
            // The count was non-zero but no list could be loaded, so the count is reset to 0.
            getStorage().putIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 177), 0);
        }
    }

    public static CachedAdInfo peekFirstAd() {
        List<CachedAdInfo> cachedAds = loadAds();
        if (cachedAds == null || cachedAds.isEmpty()) {
            return null;
        }
        int index = -1;
        // Returns the first non-null entry in stored order, or null if every entry is null. The
        // entry stays in storage until removeAd drops it.
        for (int j = 0; j < cachedAds.size(); j++) {
            CachedAdInfo ad = cachedAds.get(j);
            if (ad != null) {
                index = j;
                break;
            }
        }
        return index == -1 ? null : cachedAds.get(index);
    }
}
