/*
 * Passes each ad lifecycle call for a request on to its handler: load, bind and show go to the
 * SplashAdManager singleton, while close and finish release the request here.
 */
package ad.reward.video;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdController;
import ad.mediation.core.AdRequest;

public class AdRouter {
    public void loadAd(AdRequest request) {
        SplashAdManager.getInstance().showSplash(request);
    }

    public void bindAd(AdRequest request, AdContainer container) {
        SplashAdManager.getInstance().showSplashWithActivity(request, container);
    }

    public void showAd(AdRequest request) {
        SplashAdManager.getInstance().onDetach(request);
    }

    /**
     * A null request is ignored, and the ad key is reported to AdController only after the request
     * has been released.
     */
    public void closeAd(AdRequest request) {
        if (request == null) return;
        request.release();
        AdController.getInstance().reportKey(request.getAdKey());
    }

    public boolean allowAll(String... args) {
        return true;
    }

    public void finishAd(AdRequest request) {
        request.release();
    }
}
