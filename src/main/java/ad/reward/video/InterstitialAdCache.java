/*
 * Stores loaded interstitial ads by request ad id so they can be found and destroyed later.
 */
package ad.reward.video;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.mediation.core.AdRequest;

public class InterstitialAdCache {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    /**
     * Removes the entry before destroying it; a missing entry or a null request throws, and the
     * catch ignores it.
     */
    public void destroyAd(AdRequest request) {
        try {
            int adId = request.getAdId();
            MMInterstitialAd inters = ads.get(adId);
            ads.remove(adId);
            inters.onDestroy();
        } catch (Exception error) {
            // no ad cached for this id
        }
    }

    public boolean allowAll(String... args) {
        return true;
    }
}
