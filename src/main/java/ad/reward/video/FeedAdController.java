package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;

/**
 * TaskManager's handler of the native (feed/message) ad types. The native views
 * (ad.mediation.core.NativeAdProxy and ad.view.layout) are not in the build yet (README), so a
 * load keeps the request's data and a show tells the game the ad cannot be shown.
 */
public class FeedAdController {
    public final android.util.SparseArray<AdRequest> loaded = new android.util.SparseArray<>();

    public void initAdCount() {
        loaded.clear();
    }

    public void loadByType(AdRequest request) {
        loaded.put(request.getAdId(), request);
        request.markLoaded();
        request.release();
    }

    public void onAdItemBound(AdRequest request, AdContainer container) {
        request.onError("", "native ad views not available");
    }

    public void reloadAd(AdRequest request) {
        onAdItemBound(request, null);
    }

    public void onAdDestroy(AdRequest request) {
        loaded.remove(request.getAdId());
        request.notifyClosed();
    }

    public void removeAdSlot(AdRequest request) {
        loaded.remove(request.getAdId());
    }
}
