/*
 * Loads and shows a full-screen splash ad through the mediation SDK's MMAdSplash, then reports
 * each lifecycle step either through the current AdRequest or, when none is set, through static
 * AdRequest.reportAdEvent calls keyed by slotId. showSplash and showSplashWithActivity store the
 * request and call loadSplash. loadSplash picks an activity, builds a FrameLayout host, configures
 * the load and registers a listener. The error, dismiss and skip callbacks end in finishSplash,
 * which posts a "close" event, finishes the request and detaches the host. The singleton's fields
 * are shared state that each new load overwrites.
 */
package ad.reward.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.greenrobot.eventbus.EventBus;

import app.core.ResultCode;
import app.core.SdkBridge;
import app.core.SdkEvent;
import app.sdk.facade.CodedEvent;
import app.config.remote.SplashConfig;
import ads.util.display.ActivityStateUtils;
import app.util.Logger2;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import i1III11i.iII11I11.i1111II.ii1i1111.adstats.AdStatsHelper;

public class SplashAdManager {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static SplashAdManager instance;
    /**
     * Replaced on every load that finds an activity; on the missing-activity path finishSplash
     * detaches whatever an earlier load left here, or null.
     */
    public FrameLayout container;
    /**
     * Set only when no AdContainer is given, from SplashConfig's view, which may be null.
     */
    public View adView;

    /**
     * Stored by the two show methods; whenever it is null, every report falls back to static
     * reportAdEvent with slotId.
     */
    public AdRequest adRequest;
    public String slotId;

    public String logTag = Base64DecryptUtils.decrypt(new byte[]{
    }, 94);

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * The activity comes from the AdContainer when one is given, otherwise from the SDK's top
     * activity.
     */
    public final void loadSplash(String id, AdContainer adContainer) {
        Activity activity;
        if (adContainer != null) {
            activity = adContainer.getActivity();
        } else {
            activity = SdkBridge.getSdk().getTopActivity();
        }
        // Without an activity the splash cannot be shown: report it and clean up
        if (activity == null) {
            if (adRequest != null) {
                adRequest.reportFailure(HexDecryptUtils.decrypt(new byte[]{
                }, 21), Base64DecryptUtils.decrypt(new byte[]{
                }, 83), "", "");
            } else {
                AdRequest.reportAdEvent(Base64DecryptUtils.decrypt(new byte[]{
                }, 4), AdRequest.AdKind.ACTIVITY, slotId);
            }
            finishSplash();
            return;
        }
        // Assigned only after the activity check, so the failure report above uses the slotId from
        // the previous load, which is null on the first call.
        slotId = id;
        String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{
        }, 228) + slotId;
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{
        }, 73), msg);
        MMAdSplash splashAd = new MMAdSplash(activity, slotId);
        MMAdConfig config = new MMAdConfig();
        // Fixed portrait image size with deep links allowed and a splash timeout value of 6000.
        config.imageWidth = 1080;
        config.imageHeight = 1920;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(activity);

        // Host the splash in the caller's container or in the shared ad layout
        container = new FrameLayout(activity);
        // A failure while binding or adding views is only printed and the load still goes ahead;
        // if it happens before setSplashContainer, the config is left without a container.
        try {
            if (adContainer != null) {
                adContainer.bindView(container, HexDecryptUtils.decrypt(new byte[]{
                }, 4));
            } else {
                // Uses the SDK's current activity here rather than the activity chosen above.
                adView = SplashConfig.getInstance().createView(SdkBridge.getSdk().getCurrentActivity(), false);
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdManager2.getManager().getAdLayout(Base64DecryptUtils.decrypt(new byte[]{
                }, 161)).addView(container, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        msg = logTag + HexDecryptUtils.decrypt(new byte[]{
        }, 210);
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{
        }, 67), msg);
        // The callbacks share one pattern: log, report through adRequest or the static fallback,
        // and end the splash where the ad is gone.
        splashAd.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                String msg2 = logTag + HexDecryptUtils.decrypt(new byte[]{
                }, 103) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{
                }, 32) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{
                }, 171) + error.errorMessage;
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{
                }, 227), msg2);

                // The error code goes in its own argument, and the external code and message are
                // joined into the last argument.
                if (adRequest != null) {
                    adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[]{
                            }, 82), "", String.valueOf(error.errorCode),
                            Base64DecryptUtils.decrypt(new byte[]{
                            }, 48) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{
                            }, 18) + error.errorMessage);
                } else {
                    AdRequest.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{
                    }, 64), AdRequest.AdKind.ACTIVITY, slotId);
                }
                finishSplash();
            }

            @Override
            public void onAdClicked() {
                String msg2 = logTag + HexDecryptUtils.decrypt(new byte[]{
                }, 199);
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{
                }, 36), msg2);
                // A click only reports and does not end the splash.
                if (adRequest != null) {
                    adRequest.reportClick();
                } else {
                    AdRequest.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{
                    }, 169), AdRequest.AdKind.CLICK, slotId);
                }
            }

            @Override
            public void onAdDismissed() {
                String msg2 = logTag + Base64DecryptUtils.decrypt(new byte[]{
                }, 189);
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{
                }, 216), msg2);
                // Dismiss and skip are handled the same way: closed is notified before
                // finishSplash finishes the request.
                if (adRequest != null) {
                    adRequest.notifyClosed();
                }
                finishSplash();
            }

            @Override
            public void onAdSkip() {
                String msg2 = logTag + HexDecryptUtils.decrypt(new byte[]{
                }, 192);
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{
                }, 148), msg2);
                if (adRequest != null) {
                    adRequest.notifyClosed();
                }
                finishSplash();
            }

            @Override
            public void onAdShow() {
                String msg2 = logTag + Base64DecryptUtils.decrypt(new byte[]{
                }, 28);
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{
                }, 12), msg2);
                // The stats helper receives adRequest even when it is null. The "show" event with
                // code 25 pairs with the "close" event that finishSplash posts.
                AdStatsHelper.reportAdInfo(adRequest);
                SdkBridge.getSdk().dispatchEvent(SdkEvent.SPLASH_SHOW, ResultCode.SUCCESS);
                EventBus.getDefault().post(new CodedEvent(25, "show", slotId));
                if (adRequest != null) {
                    adRequest.markShown();
                    adRequest.onAdImpression();
                } else {
                    AdRequest.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{
                    }, 70), AdRequest.AdKind.SHOW, slotId);
                    AdRequest.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{
                    }, 147), AdRequest.AdKind.IMPRESSION, slotId);
                }
            }

        });
    }

    /**
     * Requires a non-null request, since its slot id is read at once. With no AdContainer, the
     * host goes into the shared ad layout.
     */
    public void showSplash(AdRequest ad) {
        adRequest = ad;
        loadSplash(ad.getSlotId(), null);
    }

    /**
     * Same as showSplash, but the host is bound into the caller's AdContainer, and that
     * container's activity is used.
     */
    public void showSplashWithActivity(AdRequest ad, AdContainer adContainer) {
        adRequest = ad;
        loadSplash(ad.getSlotId(), adContainer);
    }

    public void onDetach(AdRequest ad) {
    }

    /**
     * Can run once per ending callback or early failure, and each run posts its own "close" event.
     * The request's key is reported to AdController before the request is finished, and the host
     * view is detached last.
     */
    public final void finishSplash() {
        EventBus.getDefault().post(new CodedEvent(25, "close", slotId));
        if (adRequest != null) {
            AdController.getInstance().reportKey(adRequest.getAdKey());
            adRequest.finishRequest();
        } else {
            AdRequest.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{
            }, 137), AdRequest.AdKind.FINISH, slotId);
        }
        ActivityStateUtils.detachView(container);
    }
}
