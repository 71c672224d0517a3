/*
 * Wraps one NativeAdManager behind a lazily created static instance, forwarding each call and
 * turning any Throwable into a default result. If building the manager throws, the engine stays
 * null and every method then returns false, null or does nothing.
 */
package ad.mediation.core;

import com.android.lib.string.decrypt.HexDecryptUtils;

import i1III11i.iII11I11.i1111II.adview.BaseAdView;
import ad.nativeview.embedded.NativeAdManager;
import app.util.Logger2;

public class NativeAdProxy {

    public static NativeAdProxy sInstance;
    public NativeAdManager engine = null;
    /**
     * Tag used for the debug log lines written by this class.
     */
    public static String TAG = "NativeDispachProxy";

    /**
     * The exception is printed and swallowed, leaving the engine null instead of failing the
     * caller.
     */
    public NativeAdProxy() {
        try {
            engine = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use; the check and assignment are not synchronized.
     */
    public static NativeAdProxy getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdProxy();
        }
        return sInstance;
    }

    /**
     * Returns false both when there is no engine and when the manager throws.
     */
    public boolean closeEmbeddedAd(AdRequest adRequest) {
        if (engine != null) {
            try {
                return engine.closeEmbeddedAd(adRequest);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Errors from the manager are dropped without logging.
     */
    public void closeNativeAd(String placementId) {
        if (engine != null) {
            try {
                engine.closeNativeAD(placementId);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A Throwable yields false here without a stack trace, unlike closeEmbeddedAd.
     */
    public boolean openEmbeddedAd(BaseAdView adView, AdContainer adContainer) {
        if (engine != null) {
            try {
                return engine.openEmbeddedAd(adView, adContainer);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Gives null when there is no engine or the lookup throws, so callers must handle null either
     * way.
     */
    public Object getNativeDataById(int adRequestId) {
        if (engine != null) {
            try {
                return engine.getNativeDataById(adRequestId);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The debug line is written even when there is no engine to act on.
     */
    public void removeNativeData(int adRequestId) {
        Logger2.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 253));
        if (engine != null) {
            try {
                engine.removeNativeData(adRequestId);
            } catch (Throwable ignored) {

            }
        }
    }

    public void closeNativeAdById(int adId) {
        if (engine != null) {
            try {
                engine.closeNativeAdById(adId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always forwards event code 1 with no extra data for the given request id.
     */
    public void sendEventCallBack(int adRequestId) {
        if (engine != null) {
            try {
                engine.eventCallBack(adRequestId, 1, null);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Failures are logged with their message under this tag and then return false, the same result
     * as having no engine.
     */
    public boolean dispatchNativeAd(AdRequest request, AdContainer container) {
        if (engine != null) {
            try {
                return engine.dispatchNativeAd(request, container);
            } catch (Throwable e) {
                Logger2.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 126) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Storage errors are ignored, so a failed put is not reported to the caller.
     */
    public void putNativeData(int adId, Object nativeAd) {
        if (engine != null) {
            try {
                engine.putNativeData(adId, nativeAd);
            } catch (Throwable ignored) {

            }
        }
    }
}
