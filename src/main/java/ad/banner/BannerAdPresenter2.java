/*
 * Presents a single banner ad inside a host container and forwards its lifecycle to a
 * caller-supplied interaction listener. The call order is load3 first, which stores the ad,
 * listener, scale and container and then builds a BannerAdView on the main thread with this
 * presenter as its listener. When the view reports it has rendered, onBannerShown attaches it,
 * adds an AdShownView and creates an ExposureTracker. Visibility callbacks start and stop that
 * tracker on the shared main-thread Handler, and its show event becomes a VIEW report. Clicks pass
 * a validity check before being reported, a skip reports CLOSE and dismisses, and release tears
 * down the views and pending callbacks.
 */
package ad.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.banner.BannerAdView;
import adlib.core.internal.view.base.widget.AdShownView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.device.info.DeviceUtils;
import app.ad.util.Logger2;
import app.ad.util.ViewUtils;
import app.core.analytics.AnalyticsTracker;
import ui.ad.ExposureTracker;
import sdk.internal.core.base.impl.event.AdEventReporter;
import sdk.internal.core.base.impl.event.ClickEventData;
import adsdk.core.impl.internal.module.click.AdClickController;

import java.math.BigDecimal;

/**
 * 处理广告具体业务逻辑
 */
public class BannerAdPresenter2 implements BannerAdView.BannerListener, AdShownView.OnShownListener {

    /**
     * Application context, so the presenter holds no reference to the launching Activity; new
     * banner views are built with it.
     */
    public Context appContext;

    /**
     * Host view set by load3; attachBannerView clears every child before adding the banner.
     */
    public ViewGroup adContainer;

    public AdShownView exposureView;

    public BannerAdView bannerView;

    /**
     * Posted and removed on mainHandler; it is created only in onBannerShown, so it stays null
     * until the first render.
     */
    public ExposureTracker viewabilityChecker;
    public AdClickController<BaseAdInfo> adController;

    /**
     * False attaches the banner in place; true, set by show, makes attachBannerView slide it in
     * with animateIn.
     */
    public boolean slideEnabled;

    public Handler mainHandler;
    /**
     * Set to null after a dismiss or a render failure, so those two notifications reach the
     * listener at most once.
     */
    public BannerAd.BannerInteractionListener interactionListener;
    public BaseAdInfo adInfo;
    /**
     * Clamped by attachBannerView before it is applied to the banner root.
     */
    public float scale;
    public AdEventReporter<BaseAdInfo> eventTracker;

    /**
     * Set at the start of load3 and passed to every analytics call, so success and failure events
     * share one start time.
     */
    public long startTime = 0;

    public BannerAdPresenter2(Context context, AdEventReporter<BaseAdInfo> reporter) {
        // The Handler is bound to the main Looper, so every Runnable posted here, including the
        // tracker, runs on the UI thread.
        appContext = context.getApplicationContext();
        eventTracker = reporter;
        mainHandler = new Handler(Looper.getMainLooper());

        adController = new AdClickController<>(appContext, reporter);
    }

    public void release() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                Base64DecryptUtils.decrypt(new byte[]{}, 158));
        // Drops any pending tracker run, so no VIEW event can be reported after release.
        if (viewabilityChecker != null) {
            mainHandler.removeCallbacks(viewabilityChecker);
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        adController.destroy();
        // With bannerView null, a later show call fails its guard and returns without posting
        // anything.
        bannerView = null;
    }

    @Override
    public void onLoadFailed() {
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 158),
                Base64DecryptUtils.decrypt(new byte[]{}, 37));
        // Reads adInfo.getUpId(), so adInfo must be non-null; both internal callers in load3 and
        // show run only after adInfo has been stored.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 239),
                HexDecryptUtils.decrypt(new byte[]{}, 120), startTime,
                Base64DecryptUtils.decrypt(new byte[]{}, 168));
        // Unlike failRender, this leaves the listener set, so it can still receive later
        // callbacks.
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onBannerSkipped() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 160),
                HexDecryptUtils.decrypt(new byte[]{}, 2));
        // dispatchAdDismiss runs before release, and because it clears the listener, nothing else
        // is forwarded once teardown starts.
        eventTracker.reportEvent(AdEvent.CLOSE, adInfo, null);
        dispatchAdDismiss();
        release();
    }

    @Override
    public void onHidden() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                Base64DecryptUtils.decrypt(new byte[]{}, 142));
        // Only removes the pending run; the tracker object is kept, so onVisible can post it
        // again.
        if (viewabilityChecker != null) {
            mainHandler.removeCallbacks(viewabilityChecker);
        }
    }

    @Override
    public void onVisible() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 101),
                Base64DecryptUtils.decrypt(new byte[]{}, 253));
        // Removing before posting leaves at most one queued run of this tracker, even if
        // visibility is reported several times.
        if (viewabilityChecker != null) {
            mainHandler.removeCallbacks(viewabilityChecker);
            mainHandler.post(viewabilityChecker);
        }
    }


    @Override
    public void onBannerClick(View v, ClickEventData d) {
        ClickAreaType clickAreaType = ViewUtils.getClickArea(v);

        // An invalid click returns before anything is reported, so neither the event reporter, the
        // controller nor the listener sees it.
        boolean valid = adController.checkClickValid(adInfo, clickAreaType);
        if (!valid) {
            return;
        }

        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 59),
                Base64DecryptUtils.decrypt(new byte[]{}, 100));
        // The click is reported with its event data first, then recorded by area in the
        // controller, and only then forwarded to the listener.
        eventTracker.reportEvent(AdEvent.CLICK, adInfo, d);
        adController.recordClick(adInfo, clickAreaType);
        reportClick();
    }

    public final void reportClick() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                Base64DecryptUtils.decrypt(new byte[]{}, 84));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * 渲染成功，展示
     */
    @Override
    public void onBannerShown(BannerAdView bannerView) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 70),
                Base64DecryptUtils.decrypt(new byte[]{}, 175));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 255),
                Base64DecryptUtils.decrypt(new byte[]{}, 215), startTime, "");
        // The banner is attached first, because attachBannerView removes every child of the
        // container. Then the first AdShownView found among the children is removed and a new one
        // is added, with this presenter as its shown listener. The tracker is not posted here;
        // onVisible posts it once the exposure view reports visibility. Render success is
        // forwarded even when no container is set.
        if (adContainer != null) {
            attachBannerView(bannerView);
            exposureView = findExposureView(adContainer);
            if (exposureView != null) {
                adContainer.removeView(exposureView);
            }
            exposureView = new AdShownView(adContainer);
            // When the tracker decides the ad was seen, it calls notifyAdShown, which reports VIEW
            // and notifies the listener.
            viewabilityChecker = new ExposureTracker(mainHandler, adContainer, new ExposureTracker.Listener() {
                @Override
                public void onAdShow() {
                    notifyAdShown(BannerAdPresenter2.this);
                }
            });
            exposureView.setOnShownListener(this);
            adContainer.addView(exposureView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    public AdShownView findExposureView(ViewGroup container) {
        // Scans direct children only and returns the first AdShownView, or null when there is none
        // or the container is empty.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof AdShownView) {
                return (AdShownView) view;
            }
        }
        return null;
    }

    public static void notifyAdShown(BannerAdPresenter2 presenter) {
        presenter.dispatchAdShow();
    }

    /**
     * 把广告view添加到界面上
     *
     * @param baseView BannerAdView实例
     */
    public final void attachBannerView(BannerAdView baseView) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 159),
                Base64DecryptUtils.decrypt(new byte[]{}, 23));
        // Fills the container in both branches.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (!slideEnabled) {
            adContainer.removeAllViews();
            adContainer.addView(baseView, params);
        } else {
            // The view is placed one minimum screen dimension to the right before it is added, so
            // it starts out of view and animateIn moves its offset to 0.
            baseView.setTranslationX(DeviceUtils.getMinScreenSize(appContext));
            adContainer.removeAllViews();
            adContainer.addView(baseView, params);
            animateIn(baseView);
        }

        // 将缩放比例限制在有效范围内
        BigDecimal decimalScale = BigDecimal.valueOf(scale);
        BigDecimal decimalZero = BigDecimal.valueOf(0.0);
        BigDecimal decimalOne = BigDecimal.valueOf(1.0);
        // Both checks use the value before clamping: -0.5 becomes 0.01 and 1.5 becomes 1.0, while
        // 0.0 and 0.6 are left as they are.
        if (decimalScale.compareTo(decimalZero) < 0) {
            scale = 0.01f;
        }
        if (decimalScale.compareTo(decimalOne) > 0) {
            scale = 1.0f;
        }

        // Scaling is applied to the banner's root view, not the BannerAdView itself, and is
        // skipped when the root is null.
        if (baseView.getBannerRoot() != null) {
            baseView.getBannerRoot().setScaleX(scale);
            baseView.getBannerRoot().setScaleY(scale);
        }
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * 加载广告
     *
     * @param scale    广告view的缩放比例
     * @param listener 广告加载回调
     */
    public void load3(Activity activity, BaseAdInfo adInfo, ViewGroup container, final float scale,
                      BannerAd.BannerInteractionListener listener) {
        // The start time is taken before the null check, so even an immediate failure has a start
        // time.
        startTime = System.currentTimeMillis();
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 9));

        // The ad and listener are stored before validation so that failRender can reach the
        // listener; failRender then clears it.
        this.adInfo = adInfo;
        this.interactionListener = listener;
        if (adInfo == null) {
            failRender(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    Base64DecryptUtils.decrypt(new byte[]{}, 116));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.adContainer = container;
        // The view is created on the main thread. It reports back through the BannerListener
        // methods, and any exception during creation is turned into onLoadFailed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79),
                            HexDecryptUtils.decrypt(new byte[]{}, 67));
                    bannerView = new BannerAdView(getContext2(BannerAdPresenter2.this));
                    bannerView.setViewListener(BannerAdPresenter2.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 181),
                            Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
                    onLoadFailed();
                }
            }
        });
    }

    public final void animateIn(final BannerAdView bannerView) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 22),
                Base64DecryptUtils.decrypt(new byte[]{}, 103));
        // The guard checks the stored field, not the parameter, so no animation runs unless a
        // banner view has already been stored.
        if (this.bannerView == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                    HexDecryptUtils.decrypt(new byte[]{}, 107));
            return;
        }
        int minScreenSize = DeviceUtils.getMinScreenSize(appContext);
        // The stored (outgoing) view moves from its current offset to minus one minimum screen
        // dimension. At the same time, the passed (incoming) view moves from plus that dimension
        // to 0. The property names are supplied as decrypted strings.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.bannerView,
                Base64DecryptUtils.decrypt(new byte[]{}, 134),
                this.bannerView.getTranslationX(), -minScreenSize);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bannerView,
                HexDecryptUtils.decrypt(new byte[]{}, 116),
                minScreenSize, 0);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On normal end, the outgoing view's animations are stopped and the incoming view
                // becomes the stored bannerView.
                if (getBannerView(BannerAdPresenter2.this) != null) {
                    getBannerView(BannerAdPresenter2.this).stopAnimations();
                }
                setBannerView(BannerAdPresenter2.this, bannerView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel still stores the incoming view, so the stored field ends up the same
                // whether the set finishes or is cancelled.
                setBannerView(BannerAdPresenter2.this, bannerView);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSet.start();
    }

    public final void failRender(final int errorCode, final String errorMsg) {
        // The log message joins the code and message between two decrypted separators.
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 88) + errorCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 157) + errorMsg;
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 12), msg);
        // Notifies once, then clears the listener, so later failures or dismissals are not
        // forwarded.
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * Static accessors let the anonymous inner classes read or write fields of the given
     * presenter; each setter returns the value it stored.
     */
    public static BannerAdView getBannerView(
            BannerAdPresenter2 bannerPresenter2) {
        return bannerPresenter2.bannerView;
    }

    public static BannerAdView setBannerView(
            BannerAdPresenter2 bannerPresenter2, BannerAdView bannerView) {
        bannerPresenter2.bannerView = bannerView;
        return bannerPresenter2.bannerView;
    }

    public static boolean setSlideEnabled(
            BannerAdPresenter2 bannerPresenter2, boolean slideEnabled) {
        bannerPresenter2.slideEnabled = slideEnabled;
        return bannerPresenter2.slideEnabled;
    }

    public static Context getContext2(BannerAdPresenter2 bannerPresenter2) {
        return bannerPresenter2.appContext;
    }

    /**
     * 显示广告
     */
    public void show(BaseAdInfo adInfo) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 4),
                Base64DecryptUtils.decrypt(new byte[]{}, 54));
        // The log line records which of the three values is null. The adInfo checked here is the
        // parameter, not the field.
        if (adContainer == null || adInfo == null || bannerView == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                    HexDecryptUtils.decrypt(new byte[]{}, 106) + (adContainer == null)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 182) + (adInfo == null)
                    + HexDecryptUtils.decrypt(new byte[]{}, 30) + (bannerView == null));
            return;
        }
        // On the main thread, this turns slide mode on and builds a new BannerAdView that listens
        // to this presenter, then stores the new ad info. If that view later calls onBannerShown,
        // attachBannerView takes the slide path. A creation error goes to onLoadFailed, which
        // needs the ad info stored by load3.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setSlideEnabled(BannerAdPresenter2.this, true);
                    BannerAdView newView = new BannerAdView(getContext2(BannerAdPresenter2.this));
                    newView.setViewListener(BannerAdPresenter2.this);
                    newView.setAdInfo(adInfo);
                    setAdInfo2(BannerAdPresenter2.this, adInfo);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                            Base64DecryptUtils.decrypt(new byte[]{}, 12), e);
                    onLoadFailed();
                }
            }
        });
    }

    public final void dispatchAdShow() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 83),
                Base64DecryptUtils.decrypt(new byte[]{}, 4));
        // The VIEW report is sent before the listener is notified. The listener is not cleared, so
        // a second tracker trigger would report again.
        eventTracker.reportView(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void dispatchAdDismiss() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143),
                Base64DecryptUtils.decrypt(new byte[]{}, 186));
        // Clearing the listener makes dismissal a one-time notification; onBannerSkipped relies on
        // this before it calls release.
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    public static BaseAdInfo setAdInfo2(BannerAdPresenter2 bannerAdPresenter2,
            BaseAdInfo adInfo) {
        bannerAdPresenter2.adInfo = adInfo;
        return bannerAdPresenter2.adInfo;
    }
}
