/*
 * Loads, shows and tears down banner ads through the mediation SDK, with all bookkeeping keyed by
 * each request's ad id. scheduleLoad posts loadBanner to the main thread, and loadBanner creates a
 * bottom-anchored FrameLayout, binds it into the AdContainer, starts the SDK load and records the
 * banner and layout. When a banner arrives while its request is still loading, showAd displays it,
 * and the SDK callbacks then drive the request through show, click, dismiss or render failure.
 * loadBanner sizes the view from bannerWidth, which stays 0 until initBannerWidth runs.
 */
package ad.reward.video;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.core.SdkBridge;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.Logger2;
import app.util.MainThread2;
import ads.util.display.ActivityStateUtils;
import ads.util.display.DensityUtils;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import i1III11i.iII11I11.i1111II.ii1i1111.adstats.AdStatsHelper;

import java.util.List;

public class BannerAdManager {
    /**
     * Banner objects and their host layouts, each keyed by the ad id of the request that created
     * them and filled at the end of loadBanner.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    /**
     * Requests stored by putAd under their ad id. destroyAll leaves this map alone; onAdShow
     * clears it.
     */
    public SparseArray<AdRequest> ads = new SparseArray<>();
    /**
     * Delay passed to MainThread2.postDelayed2 by scheduleLoad. At the default of 0 the load still
     * runs later, as a posted task.
     */
    public int loadDelay = 0;
    public int bannerWidth;

    /**
     * Drops every banner and detaches every layout it can find, but leaves entries in ads
     * untouched.
     */
    public void destroyAll() {
        // Walk backwards so removing an entry does not skip the next one
        for (int i = banners.size() - 1; i >= 0; i--) {
            int adId = banners.keyAt(i);
            banners.remove(adId);
            FrameLayout layout = layouts.get(adId);
            if (layout != null) {
                ActivityStateUtils.detachView(layout);
                layouts.remove(adId);
            }
        }
    }

    /**
     * Defers loadBanner to the main thread, which owns the views loadBanner creates and attaches.
     */
    public void scheduleLoad(final AdRequest request, final AdContainer container) {
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 125),
                Base64DecryptUtils.decrypt(new byte[]{}, 69));
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, container);
            }
        }, loadDelay);
    }

    public void putAd(AdRequest request) {
        // destroyAll has already emptied banners by this point, so the lookup below runs against
        // an empty map.
        destroyAll();
        if (request != null) {
            MMAdBanner banner = this.banners.get(request.getAdId());
            if (banner != null) {
                banners.remove(request.getAdId());
            }
            // Stores the request under its own ad id, so a later putAd with the same id replaces
            // the earlier entry.
            ads.put(request.getAdId(), request);
            request.finishRequest();
        }
    }

    public final void showAd(final AdRequest request, MMBannerAd banner) {
        // The listener captures request, so each callback acts on the request this banner was
        // loaded for.
        banner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                request.markShown();

                AdStatsHelper.reportAdInfo(request);

                // putAd writes back under the same key it reads, so the size stays the same during
                // the loop. putAd also calls destroyAll, which detaches every banner layout,
                // including this one.
                for (int i = 0; i < ads.size(); i++) {
                    int key = ads.keyAt(i);
                    AdRequest item = ads.get(key);
                    if (item.getAdId() == request.getAdId()) {
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 53) + key;
                        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 118), msg);
                        putAd(item);
                    }
                }
                // Clearing after the loop empties every stored request, even those whose ad id did
                // not match.
                ads.clear();

                request.release();
            }
            @Override
            public void onAdClicked() {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        HexDecryptUtils.decrypt(new byte[]{}, 168));
                request.reportClick();
            }
            @Override
            public void onAdDismissed() {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 224),
                        Base64DecryptUtils.decrypt(new byte[]{}, 211));
                request.finishRequest();
            }
            @Override
            public void onAdRenderFail(int errorCode, String message) {
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                        HexDecryptUtils.decrypt(new byte[]{}, 230));
                // The SDK's integer error code is passed on as a string, with the message
                // alongside it.
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 120), "", errorCode +"", message);
                request.finishRequest();
            }
        });
    }

    // Banner width is the smaller of the two screen dimensions
    public boolean initBannerWidth(String... tags) {
        IntPair screen = DeviceInfo.getScreenSize(SdkBridge.getSdk().getApplication());
        bannerWidth = screen.getFirst();
        int width = screen.getSecond();
        // For example, a 1080 by 2340 screen gives a bannerWidth of 1080 in either orientation.
        // The tags are not read, and the method always returns true.
        if (bannerWidth > width) {
            bannerWidth = width;
        }
        return true;
    }

    public void removeAd(AdRequest request) {
        // Any exception, such as one from a null request, is swallowed, so this call never throws.
        try {
            int adId = request.getAdId();
            banners.remove(adId);
            FrameLayout layout = layouts.get(adId);
            if (layout != null) {
                ActivityStateUtils.detachView(layout);
                layouts.remove(adId);
            }
            ads.remove(adId);
        } catch (Exception ex) { }
    }

    public void releaseAd(AdRequest request) {
        request.release();
    }

    public void loadBanner(final AdRequest request, final AdContainer container) {
        Activity activity = container.getActivity();
        // Without an activity no view can be built, so the failure is reported and nothing is
        // stored in banners or layouts.
        if (activity == null) {
            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                    Base64DecryptUtils.decrypt(new byte[]{}, 74));
            request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 60),
                    HexDecryptUtils.decrypt(new byte[]{}, 84), "", "");
        } else {
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 50),
                    HexDecryptUtils.decrypt(new byte[]{}, 233));
            MMAdConfig adConfig = new MMAdConfig();
            FrameLayout adContainer = new FrameLayout(activity);
            // Full width and bottom-centred, with the height left to the banner content.
            FrameLayout.LayoutParams lpb = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpb.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adContainer.setLayoutParams(lpb);
            container.bindView(adContainer, HexDecryptUtils.decrypt(new byte[]{}, 182));
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 100;
            adConfig.viewWidth = DensityUtils.convertWidth(activity, bannerWidth);
            // Keeps a 360:54 aspect ratio using integer division. A viewWidth of 360 gives 54,
            // while 411 gives 22194 / 360, which truncates to 61.
            adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
            adConfig.setBannerContainer(adContainer);
            adConfig.setBannerActivity(activity);
            MMAdBanner mBanner = new MMAdBanner(activity, request.getSlotId());
            // onCreate is called before load on the same banner instance.
            mBanner.onCreate();
            mBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError mmAdError) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 213) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 36) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 98) +mmAdError.errorMessage;
                    Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 228), msg);
                    request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 47), "", mmAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 21) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 239) + mmAdError.errorMessage);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> ads) {
                    request.markLoaded();
                    // The state is read after markLoaded. A request that has left the loading
                    // state reports a failure instead of showing.
                    if (request.getState() == AdRequest.STATE_LOADING) {
                        if (ads != null && ads.size() > 0) {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 10),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 185));
                            // Only the first returned ad is shown. Any others in the list are
                            // ignored.
                            showAd(request, ads.get(0));
                        } else {
                            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                                    HexDecryptUtils.decrypt(new byte[]{}, 11));
                            request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 207),
                                    HexDecryptUtils.decrypt(new byte[]{}, 195), "", "");
                        }
                    } else {
                        request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 86),
                                HexDecryptUtils.decrypt(new byte[]{}, 179), "", "");
                    }
                }
            });

            // Stored right after load is issued, without waiting for the listener, so removeAd and
            // destroyAll can reach the banner and its layout while the load is still in progress.
            banners.put(request.getAdId(), mBanner);
            layouts.put(request.getAdId(), adContainer);
        }
    }
}
