package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import ad.mediation.core.NativeAdProxy;

/**
 * TaskManager's handler of the native (feed/message) ad types: a load keeps the request, a show hands it to
 * NativeAdProxy, which picks the native view, and a destroy closes that view.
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
        NativeAdProxy.getInstance().dispatchNativeAd(request, container);
    }

    public void reloadAd(AdRequest request) {
        onAdItemBound(request, null);
    }

    public void onAdDestroy(AdRequest request) {
        loaded.remove(request.getAdId());
        NativeAdProxy.getInstance().closeNativeAdById(request.getAdId());
    }

    public void removeAdSlot(AdRequest request) {
        loaded.remove(request.getAdId());
    }
}
