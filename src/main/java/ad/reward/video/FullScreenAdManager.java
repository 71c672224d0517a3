/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, with each ad stored
 * under its request's ad id. loadAd builds a config for the current top activity, sized by
 * orientation, and on success puts the loaded ad in ads and marks the request loaded. showAd later
 * takes that stored ad, attaches an interaction listener and shows it in the container's activity
 * after a 500 ms delay. The adShown flag records whether the current display reached onAdShown, so
 * a close only notifies the request when something was shown. Entries leave ads on close, on
 * render failure, or through destroyAd.
 */
package ad.reward.video;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.core.SdkBridge;
import app.config.remote.SplashConfig;
import app.util.Logger2;
import app.util.MainThread2;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdController;
import ad.mediation.core.AdRequest;
import i1III11i.iII11I11.i1111II.ii1i1111.adstats.AdStatsHelper;

public class FullScreenAdManager {
	/**
	 * Set to false at the start of each showAd and to true in onAdShown; it is one flag for this
	 * manager, not one per request.
	 */
	public boolean adShown;
    /**
     * Keyed by AdRequest.getAdId(); put replaces any earlier entry with the same id.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    public void destroyAd(AdRequest request) {
        try {
            // If nothing is stored for the id, get returns null and onDestroy throws, which the
            // catch absorbs; a null request ends the same way.
            int adId = request.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adId);
            // The entry is removed before onDestroy, so it is gone even if onDestroy throws.
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception error) {
            // no ad cached for this id
        }
    }

    public void loadAd(final AdRequest request) {
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 249) + request.getAdId());
        // Loading needs a live activity; without one the request fails at once and no SDK object
        // is created.
        Activity activity = SdkBridge.getSdk().getTopActivity();
        if (activity == null) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 194));
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 170), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Display mode 0 selects landscape, with image and view both 1920x1080; any other value
        // selects portrait at 1080x1920.
        boolean horizontal = SplashConfig.getInstance().getDisplayMode() == 0;
        if (horizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // Each load creates a new SDK instance for the request's slot and calls onCreate on it
        // before load.
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(SdkBridge.getSdk().getApplication(), request.getSlotId());
        fullScreenInterstitial.onCreate();
        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 126) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 48) + mmAdError.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 81) + mmAdError.errorMessage);
                // The SDK error code goes in the code field, and the external code and message are
                // joined into the detail field.
                request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 78), "", mmAdError.errorCode + "",
                        Base64DecryptUtils.decrypt(new byte[]{}, 156) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 164) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 68) + request.getAdId());
                // The ad is stored before markLoaded, so a caller that reacts to the loaded state
                // finds it when it calls showAd.
                ads.put(request.getAdId(), ad);
                request.markLoaded();
                request.release();
            }
        });
    }

    public void releaseAd(AdRequest request) {
        if (request == null) return;
        request.release();
        // The lookup uses the same id after release; if no ad is stored, only the key report
        // follows.
        MMFullScreenInterstitialAd fullScreenAd = ads.get(request.getAdId());
        if (fullScreenAd != null) fullScreenAd.onDestroy();
        AdController.getInstance().reportKey(request.getAdKey());
    }

    public void showAd(final AdRequest request, final AdContainer container) {
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 223) + request.getAdId());
        final MMFullScreenInterstitialAd ad = ads.get(request.getAdId());
        // A missing activity is checked first and reported separately from a missing ad, so the
        // two failures can be told apart.
        if (container.getActivity() == null) {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 44));
            request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 56), "", "");
            return;
        }
        if (ad == null || container.getActivity() == null) {
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 42));
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 181), "", "");
            return;
        }
        // Cleared before the listener is attached, so a close without a prior onAdShown does not
        // notify the request.
        adShown = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 238));
                request.reportClick();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 209));
                // notifyClosed runs only if onAdShown fired; in every case the request is released
                // and the ad is removed and destroyed, which frees the id for a new load.
                if (adShown) request.notifyClosed();
                request.release();
                ads.remove(request.getAdId());
                mmFullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 80) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 15) + errorMessage);
                // The SDK's render error code and message are passed through, then the ad is
                // dropped from ads and destroyed.
                request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 11), "", errorCode + "", errorMessage);
                ads.remove(request.getAdId());
                mmFullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 83) + request.getAdId());
                adShown = true;
                // The request is marked shown before its details go to AdStatsHelper.
                request.markShown();
                AdStatsHelper.reportAdInfo(request);
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 55));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 101));
            }
        });
        // The container's activity is read again when the runnable runs, 500 ms later, not at the
        // time of the earlier check.
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                ad.showAd(container.getActivity());
            }
        }, 500);
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean allowAll(String... args) {
        return true;
    }
}
