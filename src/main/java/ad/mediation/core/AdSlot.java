/*
 * Ties one placement to at most one ad request and one listener, forwarding ad events to the
 * listener when one is set. An ad is attached only while none is held, through setAd, which also
 * registers it for events and marks its state. destroy, and close by way of release, unregister
 * the slot from the controller and clear both references.
 */
package ad.mediation.core;

import com.appshell.ShellBridge;

public class AdSlot {
    public String placementId = "";
    public AdRequest ad = null;
    public AdSlotListener listener = null;
    public int adId = -1;
    public boolean loadStarted = false;

    public void destroy() {
        // The slot is removed first; a held ad is then reset to state 0 before both references are
        // dropped.
        AdController.getInstance2().removeAdSlot(this);
        if (ad != null) {
            ad.setState(0);
        }
        this.ad = null;
        this.listener = null;
    }

    public void dispatchError(AdActionParams params) {
        if (listener != null) {
            listener.onAdError(params);
        }
    }

    public AdRequest getAd() {
        return ad;
    }

    public void dispatchStart() {
        if (listener != null) {
            listener.onAdStarted();
        }
    }

    public void dispatchShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dispatchReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * Only the first call does anything, even if it brought no ad. onLoaded fires before
     * onLoadResult, and the result is true also when an ad was attached earlier through
     * loadIfAbsent.
     */
    public void handleLoad(AdRequest resultAd) {
        if (this.loadStarted) {
            return;
        }
        this.loadStarted = true;
        if (resultAd != null && this.ad == null) {
            setAd(resultAd);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onLoadResult(ad != null);
        }
    }

    /**
     * Keeps the first ad: a second call while one is held is ignored.
     */
    public void setAd(AdRequest resultAd) {
        if (ad == null) {
            ad = resultAd;
            ad.registerEventListener(getPlacementKey());
            ad.setExtras(placementId);
            this.ad.setState(1);
        }
    }


    /**
     * The listener hears onClose before release clears it.
     */
    public void close() {
        if (listener != null) {
            this.listener.onClose();
        }
        release();
    }


    /**
     * Unlike handleLoad, this does not set loadStarted, so a later handleLoad still runs once.
     */
    public void loadIfAbsent(AdRequest ad) {
        if (this.ad == null && ad != null) {
            setAd(ad);
            if (listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    public void release() {
        destroy();
    }

    public String getPlacementKey() {
        return ShellBridge.toPlacementKey(placementId);
    }


    public int  getAdId() {
        return adId;
    }


    public void dispatchClick(AdActionParams params) {
        if (listener != null) {
            listener.onAdClicked(params);
        }
    }

    public interface AdSlotListener {
        void onLoadResult(boolean b);

        void onAdStarted();

        void onAdClicked(AdActionParams params);

        void onAdError(AdActionParams params);

        void onShow();

        void onReward();

        void onClose();

        void onLoaded();
    }
}
