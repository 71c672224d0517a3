package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import ad.mediation.core.NativeAdProxy;

/**
 * TaskManager's handler of the native (feed/message) ad types: a load marks the request loaded, a show hands it to
 * NativeAdProxy, which picks the native view, and a destroy closes that view. It keeps no requests of its own
 * (AdManager2 holds them), so there is nothing to count or to drop.
 */
public class FeedAdController {

    public void initAdCount() {
    }

    public void loadByType(AdRequest request) {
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
        NativeAdProxy.getInstance().closeNativeAdById(request.getAdId());
    }

    public void removeAdSlot(AdRequest request) {
    }
}
