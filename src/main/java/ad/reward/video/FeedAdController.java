package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.mediation.core.NativeAdProxy;

/**
 * TaskManager's handler of the native (feed/message) ad types: a load marks the request loaded when the network
 * adapter holds its native ad (else it reports a failed load), a show hands it to
 * NativeAdProxy, which picks the native view, and a destroy closes that view. It keeps no requests of its own
 * (AdManager2 holds them), so there is nothing to count or to drop.
 */
public class FeedAdController {

    public void initAdCount() {
    }

    public void loadByType(AdRequest request) {
        // This only checks for a native ad the adapter already holds; it does not load one.
        if (AdManager2.getManager().getAdResult(request) != null) {
            request.markLoaded();
        } else {
            request.onError("", "no native ad loaded");
        }
        // Either way the request goes back to idle, after its LOAD or ERROR has been sent.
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
