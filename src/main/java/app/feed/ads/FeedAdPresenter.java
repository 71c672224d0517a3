/*
 * Shows one feed ad and tracks its lifecycle. showAd stores the activity, container, ad info and
 * listener, registers activity callbacks, and posts an ExposureTracker on the main handler whose
 * listener leads to reportShow. bindAd inflates the ad layout, wires the video view's callbacks to
 * the listener, reports a VIEW event and returns the root view for the caller to place. Clicks go
 * through the click controller and are reported with touch data from the EventRecordFrameLayout.
 * closeAd and the activity-destroyed callback both end in release, which cancels the posted
 * tracker, releases the click controller, unregisters callbacks and drops the activity.
 */
package app.feed.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.impl.internal.module.click.AdClickController;
import ui.ad.ExposureTracker;
import app.ad.sdk.core.internal.lifecycle.ActivityTracker;
import app.ad.sdk.core.internal.report.AdEventReporter;
import app.ad.util.Logger2;
import app.ad.sdk.core.internal.util.AdSlot;
import app.ad.sdk.core.internal.util.AppContextHolder;
import app.ad.util.ResourceUtils;
import app.core.analytics.AnalyticsTracker;

/**
 * 信息流广告
 */
public class FeedAdPresenter {
    /**
     * 是否已注册 Activity 生命周期回调
     */
    public boolean lifecycleRegistered = false;
    /**
     * 默认是静音状态
     */
    public boolean videoMuted = true;
    /**
     * Also handed to the click controller in the constructor, so clicks and other events go
     * through one reporter.
     */
    public AdEventReporter<BaseAdInfo> adEventReporter;
    public AdClickController<BaseAdInfo> clickHandler;
    /**
     * Set by showAd and may be null, so each use checks it first.
     */
    public FeedAd.FeedInteractionListener interactionListener;
    public Handler mainHandler;
    /**
     * Replaced on every showAd call; release removes the current one from mainHandler.
     */
    public ExposureTracker showRunnable;
    /**
     * Built at most once while non-null; unregisterActivityCallbacks sets it back to null.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ViewGroup container;

    /**
     * Set by initVideoView; until then the lifecycle callbacks and setVideoMuted skip it.
     */
    public FeedVideoView videoView;

    public BaseAdInfo adInfo;
    /**
     * registerActivityCallbacks reads its class name, so showAd assigns it before registering.
     */
    public Activity activity;
    public View rootView;
    public EventRecordFrameLayout eventRecordLayout;

    /**
     * Handler uses the main looper, so the exposure tracker runs, and is removed, on the UI
     * thread.
     */
    public FeedAdPresenter() {
        Context context = AppContextHolder.getAppContext();
        adEventReporter = new AdEventReporter<>(
                context, Base64DecryptUtils.decrypt(new byte[]{}, 187));
        clickHandler = new AdClickController<>(context, adEventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers once per instance, and only when there is no ad info yet or the ad is a video ad,
     * so a non-video ad never gets pause or resume handling.
     */
    public final void registerActivityCallbacks() {
        if (!lifecycleRegistered && (adInfo == null || adInfo.isVideoAd())) {
            lifecycleRegistered = true;
            Application application = AppContextHolder.getApplication();
            if (application == null) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 182));
                return;
            }
            // Matching is by canonical class name, not by instance, so another activity of the
            // same class also triggers these callbacks.
            final String activityName = activity.getClass().getCanonicalName();
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Acts only after bindAd has created videoView and only for video ads.
                        if (videoView != null && adInfo.isVideoAd() &&
                                TextUtils.equals(activityName,
                                        activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd() &&
                                TextUtils.equals(activityName,
                                        activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying a matching activity releases the presenter, which also
                        // unregisters these callbacks.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            release();
                        }
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Null input notifies render failure and returns null without changing fields; an exception
     * during setup also notifies failure but still returns whatever rootView holds.
     */
    public View bindAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 92));
            notifyRenderFail();
            return null;
        }

        try {
            this.adInfo = adInfo;
            adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
            initVideoView();
            // VIEW is reported only after the view is built, so a failure in initVideoView sends
            // no VIEW event.
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 78), e);
            notifyRenderFail();
        }
        return rootView;
    }

    /**
     * Runs from the exposure tracker's listener; the analytics event is logged only when adInfo is
     * set, with the ad's up id and the current time.
     */
    public final void reportShow() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 61));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (adInfo != null) AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 69), System.currentTimeMillis(), "");
    }

    /**
     * Each call inflates a fresh layout with the app context and replaces rootView,
     * eventRecordLayout and videoView; a missing or differently typed view throws, which bindAd
     * turns into a render failure.
     */
    public final void initVideoView() {

        rootView = AdSlot.inflateView(AppContextHolder.getAppContext(),
                ResourceUtils.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 61)));
        eventRecordLayout = (EventRecordFrameLayout) AdSlot.findChildView(rootView,
                ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 57)));
        videoView = (FeedVideoView) AdSlot.findChildView(rootView,
                ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
        // Carries over a mute choice made through setVideoMuted before binding.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                // This no-argument callback closes the whole ad.
                closeAd();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void a(View v) {
                // Example: if the controller declines the area the click is dropped with no
                // report; otherwise it is handled, reported as CLICK and passed to the listener,
                // in that order.
                ClickAreaType clickArea = AdSlot.getClickArea(v);
                boolean consumed = clickHandler.shouldHandleClick(adInfo, clickArea);
                if (!consumed) {
                    return;
                }
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 57));
                clickHandler.handleClick(adInfo, clickArea);
                reportEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    /**
     * Order matters: the listener hears of the close, the container is emptied, CLOSE is reported
     * while adInfo is still set, and only then is everything released.
     */
    public final void closeAd() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 159));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Always reports the fixed 3001 error code and message.
     */
    public final void notifyRenderFail() {
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * CLICK reads touch info from eventRecordLayout, so click reporting depends on initVideoView
     * having run; other events send only the ad info.
     */
    public final void reportEvent(AdEvent event) {
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 169), new Object[]{});
        if (event == AdEvent.CLICK) {
            adEventReporter.reportClickEvent(event, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            adEventReporter.reportEvent(event, adInfo);
        }
    }

    /**
     * Fields are assigned before registerActivityCallbacks, which needs activity and adInfo.
     */
    public void showAd(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener interactionListener) {
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 102),
                adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        registerActivityCallbacks();

        // The tracker watches the given container; its onAdShow is what triggers reportShow.
        showRunnable = new ExposureTracker(mainHandler, container, new ExposureTracker.Listener() {
            @Override
            public void onAdShow() {
                reportShow();
            }
        });
        mainHandler.removeCallbacks(showRunnable);
        // Posting runs the tracker on the main thread even when showAd is called from another
        // thread.
        mainHandler.post(showRunnable);
    }

    /**
     * 视频是否是静音播放
     */
    public void setVideoMuted(boolean mute) {
        // Updates a live video view and stores the value, so a later bind uses it.
        if (videoView != null) {
            videoView.setVideoMute(mute);
        }
        videoMuted = mute;
    }

    /**
     * Reached from closeAd and from the destroy callback; each step checks for null first.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (showRunnable != null) {
            // Removes any pending post of the current tracker so it does not run after release.
            mainHandler.removeCallbacks(showRunnable);
        }
        unregisterActivityCallbacks();
        // Drops the activity reference so the presenter no longer holds it.
        activity = null;
    }

    public void unregisterActivityCallbacks() {
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 81));
            return;
        }
        // Clearing the field makes a second call skip unregistering.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
