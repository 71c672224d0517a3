/*
 * Presents a single banner ad inside a caller-supplied container and relays its lifecycle to a
 * BannerAd interaction listener and an event reporter. loadBanner stores the ad, activity and
 * listener, then builds and binds a BannerAdView2 on the main thread. The view calls back into
 * this object: onAdShow2 places it in the container and attaches an AdShownView and an
 * ExposureTracker, whose callbacks drive the VIEW event. Clicks pass through the click
 * controller's gate before being reported, and a close ends in release. renderBanner swaps in a
 * new ad, which then slides in over the old one.
 */
package ad.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.banner.BannerAdView2;
import adview.core.internal.base.widget.visibility.AdShownView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.util.ViewUtils;
import app.core.analytics.AnalyticsTracker;
import app.ad.util.Logger2;
import app.device.info.DeviceUtils;
import adsdk.core.impl.internal.module.click.AdClickController;
import adsdk.core.internal.base.module.event.AdEventReporter;
import adsdk.core.internal.base.module.event.ClickEventData;
import ui.ad.ExposureTracker;

import java.math.BigDecimal;

/**
 * Every field is public mutable state shared between the caller thread and Runnables posted to the
 * main looper; container, activity, adInfo and listener stay null until loadBanner sets them.
 */
public class BannerAdPresenter3 implements BannerAdView2.BannerViewListener, AdShownView.OnShownListener {

    public Context appContext;
    public ViewGroup container;
    public Activity activity;
    public BannerAdView2 bannerView;
    public BaseAdInfo adInfo;
    public Handler mainHandler;
    /**
     * Written by loadBanner and clamped in place by addBannerToContainer, so a clamped value
     * persists for later banners.
     */
    public float scale;
    /**
     * Stays false for the first banner; renderBanner sets it to true, and it is never reset, so
     * every later banner slides in.
     */
    public boolean useSlideAnimation;
    public BannerAd.BannerInteractionListener listener;
    /**
     * Not posted when created; onResume posts it and onPause and release remove it from
     * mainHandler.
     */
    public ExposureTracker exposureTask;
    public AdClickController<BaseAdInfo> clickController;
    public AdEventReporter<BaseAdInfo> eventTracker;
    public AdShownView shownView;


    /**
     * Wall-clock milliseconds taken at loadBanner and passed to every analytics call, both show
     * and failure.
     */
    public long showTime = 0;

    /**
     * Holds the application context, not the caller's context, and posts all view work through a
     * Handler on the main looper.
     */
    public BannerAdPresenter3(Context context, AdEventReporter<BaseAdInfo> eventTracker) {
        this.appContext = context.getApplicationContext();
        this.eventTracker = eventTracker;
        mainHandler = new Handler(Looper.getMainLooper());
        clickController = new AdClickController<>(appContext, eventTracker);
    }

    /**
     * Cancels any pending exposure check before clearing the container, so the tracker cannot fire
     * against removed views; the listener is left untouched here.
     */
    public void release() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 127));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickController.release();
        this.bannerView = null;
    }


    @Override
    public void onAdShow2(BannerAdView2 view) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 41));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 159),
                HexDecryptUtils.decrypt(new byte[]{}, 93), showTime, "");
        if (container != null) {
            addBannerToContainer(view);
            shownView = findShownView(container);
            // Removes an AdShownView if one is still a child, so at most one stays attached after
            // the new one is added.
            if (shownView != null) {
                container.removeView(shownView);
            }

            shownView = new AdShownView(container);
            // The tracker reports back through notifyShow, which is where the VIEW event is sent.
            exposureTask = new ExposureTracker(mainHandler, container, new ExposureTracker.Listener() {
                @Override
                public void onAdShow() {
                    notifyShow();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }

        // onRenderSuccess is called whether or not a container was present.
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Linear scan of direct children only; returns the first AdShownView found or null.
     */
    public AdShownView findShownView(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            View child = container.getChildAt(i);
            if (child instanceof AdShownView) {
                return (AdShownView) child;
            }
        }
        return null;
    }

    @Override
    public void onAdClick(View clickView, ClickEventData data) {
        ClickAreaType area = ViewUtils.getClickArea(clickView);
        if (clickController.canClick(adInfo, area)) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 141));
            eventTracker.trackEventWithData(AdEvent.CLICK, adInfo, data);

            clickController.handleClick(adInfo, area);
            notifyClick();
        }
    }

    @Override
    public void onAdFailed() {
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 23));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 22),
                Base64DecryptUtils.decrypt(new byte[]{}, 19), showTime, Base64DecryptUtils.decrypt(new byte[]{}, 112));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onResume() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
            mainHandler.post(exposureTask);
        }
    }

    /**
     * Only cancels a queued check; a later resume reposts it.
     */
    @Override
    public void onPause() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 210));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
    }

    /**
     * Sends the VIEW event, then tells the listener the ad was shown.
     */
    public final void notifyShow() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 157));
        eventTracker.trackEvent(AdEvent.VIEW, adInfo);

        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void notifyClick() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onClose() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 7));
        eventTracker.trackEventWithData(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }

    /**
     * Clearing the listener after onAdDismiss means later callbacks, such as render results or
     * clicks, no longer reach the caller.
     */
    public final void notifyDismiss() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 75));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * Each call replaces all container children with the given view; with sliding on, the view is
     * first moved one screen width to the right so it starts off-screen before the animation runs.
     */
    public final void addBannerToContainer(BannerAdView2 view) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 84));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (useSlideAnimation) {
            int width = DeviceUtils.getScreenWidth(appContext);
            view.setTranslationX(width);
            container.removeAllViews();
            container.addView(view, params);
            slideInBanner(view);
        } else {
            container.removeAllViews();
            container.addView(view, params);
        }

        adjustBannerLayout(view);

        // The checks compare the original value: for example 1.5 becomes 1.00 and -0.5 becomes
        // 0.01, while 0 and 0.5 are kept as they are.
        BigDecimal bsacle = BigDecimal.valueOf(scale);
        BigDecimal bdown = BigDecimal.valueOf(0.00);
        BigDecimal bup = BigDecimal.valueOf(1.00);

        if (bsacle.compareTo(bdown) < 0) {
            scale = 0.01f;
        }
        if (bsacle.compareTo(bup) > 0) {
            scale = 1.00f;
        }

        // Scaling is applied to the banner root, not to the BannerAdView2 itself, and is skipped
        // when the root is null.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Needs a current bannerView to animate out; without one it logs an error and leaves the new
     * view at its off-screen offset.
     */
    public final void slideInBanner(BannerAdView2 view) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 125));
        if (this.bannerView == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 34));
            return;
        }
        int screenWidth = DeviceUtils.getScreenWidth(appContext);

        // Both animations run together over the screen width: the old view goes from its current
        // offset to -screenWidth while the new one goes from +screenWidth to 0, so the new view
        // appears to push the old one out.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this.bannerView, HexDecryptUtils.decrypt(new byte[]{}, 76), this.bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 63), screenWidth, 0f);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa1, oa2);

        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = view;
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                bannerView = view;
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        as.start();

    }

    /**
     * Sends the code and message to the listener once, then clears it so no later render result is
     * delivered.
     */
    public final void reportRenderFail(int code, String msg) {
        String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 44)
                + code
                + HexDecryptUtils.decrypt(new byte[]{}, 200)
                + msg;
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 236), errMsg);
        if (listener != null) {
            listener.onRenderFail(code, msg);
            listener = null;
        }
    }

    /**
     * Must be called before any other step, because it supplies the activity, container and
     * listener the callbacks rely on; showTime and the listener are set even when adInfo is null.
     */
    public void loadBanner(
            Activity activity,
            BaseAdInfo adInfo,
            ViewGroup container,
            float scale,
            BannerAd.BannerInteractionListener listener) {

        this.showTime = System.currentTimeMillis();
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 130));
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
        // A null ad fails right away with error 2001, before scale and container are stored.
        if (adInfo == null) {
            reportRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 209));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // View creation and binding run later on the main thread; any exception there is turned
        // into onAdFailed instead of escaping.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdPresenter3.this);
                    bannerView.bindAdInfo(activity, adInfo);
                } catch (Exception e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 241), e);
                    onAdFailed();
                }
            }
        });
    }

    /**
     * Only non-TEMPLATE_1 banners in landscape are resized, and the work waits for a layout pass
     * via view.post because it reads the measured width.
     */
    public final void adjustBannerLayout(BannerAdView2 view) {
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Kept invisible until the width is clamped, so the unclamped size is never drawn.
                view.setVisibility(View.INVISIBLE);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // In landscape the banner width is kept between 1080/2340 and 1560/2340 of the screen width
                        int targetWidth = (DeviceUtils.getScreenWidth(activity) * 1560 / 2340);
                        int minWidth = DeviceUtils.getScreenWidth(activity) * 1080 / 2340;

                        TextView downLoadView = view.getDownLoadView();
                        if (downLoadView != null) {
                            // The margin grows linearly with the measured width: on a 2340 px
                            // screen the target is 1560 and the minimum 1080, so a 1320 px view,
                            // halfway between them, gets 7.3dp plus half of 5.1dp. Multiplication
                            // happens before integer division, and the width used is the one
                            // before clamping.
                            int leftMargin = (DeviceUtils.dp2px(view.getContext(), 7.3f)
                                    + DeviceUtils.dp2px(view.getContext(), 5.1f)
                                    * (view.getWidth() - minWidth) / (targetWidth - minWidth));
                            RelativeLayout.LayoutParams downLoadParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                            downLoadParams.leftMargin = leftMargin;
                            downLoadParams.rightMargin = DeviceUtils.dp2px(view.getContext(), 10.9f);
                            downLoadView.setLayoutParams(downLoadParams);
                        }
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Widths already inside the range keep their current layout width.
                        if (view.getWidth() > targetWidth) {
                            layoutParams.width = targetWidth;
                        } else if (view.getWidth() < minWidth) {
                            layoutParams.width = minWidth;
                        }

                        view.setLayoutParams(layoutParams);
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Replaces the current ad; it needs an earlier successful load, so container, ad and
     * bannerView must all be non-null, or it only logs which were null.
     */
    public void renderBanner(BaseAdInfo ad) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 72));
        if (this.container == null || ad == null || this.bannerView == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 200) +
                    (this.container == null)
                    + HexDecryptUtils.decrypt(new byte[]{}, 183)
                    + (ad == null)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 250)
                    + (this.bannerView == null));
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes the next onAdShow2 slide the new view in.
                    BannerAdPresenter3.this.useSlideAnimation = true;
                    BannerAdView2 newBannerView = new BannerAdView2(appContext);
                    newBannerView.setViewListener(BannerAdPresenter3.this);
                    newBannerView.bindAdInfo(activity, ad);
                    // adInfo changes only after bindAdInfo succeeds, so a failed bind keeps the
                    // previous ad for later events.
                    BannerAdPresenter3.this.adInfo = ad;
                } catch (Exception e) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 93), e);
                    onAdFailed();
                }
            }
        });
    }

    /**
     * Returns null until loadBanner has received a non-null ad.
     */
    public ViewGroup getContainer() {
        return container;
    }
}
