/*
 * Renders a splash ad into a container supplied by the caller. show first checks the ad info and
 * its local image path, then on the main thread inflates the template, fills the image and text
 * views, and wires the click, skip and detail-link handlers. It then starts the per-second
 * countdown and the auto-dismiss timeout, fades the content in, and reports the view. Clicks pass
 * the click controller's permission check before they are reported and handled. Click, skip and
 * timeout each end in dismiss, which fades out, clears the container and notifies the listener;
 * destroy releases the controller and cancels both timers.
 */
package ad.splash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation.BounceAnimator;
import adsdk.core.impl.internal.module.click.AdClickController;
import app.ad.sdk.core.base.event.AdEventReporter;
import app.ad.sdk.core.base.helper.ActivityTracker;
import ad.splash.ui.CountDownHelper;
import app.ad.sdk.core.base.helper.ReportHelper;
import app.ad.sdk.core.base.util.ActivityUtils;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.ResourceUtils;
import app.ad.util.SdkGlobals;
import app.ad.util.TimeUtils;
import app.ad.util.ViewUtils;
import app.core.analytics.AnalyticsTracker;
import app.core.task.BaseTask;

public class SplashAdRenderer {

    /**
     * A quarter of TimeUtils.millisPerSecond, used by both the fade-in and the fade-out; with 1000
     * ms per second that is 250 ms.
     */
    public static final int ANIMATION_DURATION = TimeUtils.millisPerSecond / 4;
    /**
     * Delay before timeoutTask fires, five times millisPerSecond. It is set separately from
     * countdownSeconds, and the two only start out equal.
     */
    public static final int TIMEOUT_DELAY = TimeUtils.millisPerSecond * 5;

    public ViewGroup container;
    public EventRecordRelativeLayout adLayout;
    public BaseAdInfo adInfo;
    public SplashAd.SplashAdListener listener;
    /**
     * Created lazily and reused, so repeated calls to startViewabilityTracking replay one animator
     * instead of stacking new ones.
     */
    public BounceAnimator viewabilityTracker;
    public SplashAdTemplateType templateType;
    /**
     * Set in show only after validation passes, then passed to analytics by handleLoadFailure and
     * handleShown.
     */
    public long showTimeMillis;
    public AdClickController<BaseAdInfo> adRenderHelper;
    public AdEventReporter<BaseAdInfo> eventReporter;
    /**
     * Seconds shown on the skip view. The countdown task lowers it on each tick and shows 0 once
     * it goes non-positive.
     */
    public int countdownSeconds = 5;
    /**
     * Cancelled by destroy and at the end of the fade-out, which stops the per-second updates.
     */
    public CountDownHelper countDownHelper = new CountDownHelper();

    // Dismisses the splash once the display time has run out
    public Runnable timeoutTask = new BaseTask(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 73)) {

        // Posted by scheduleTimeout and removed by cancelTimeout, so it fires only if neither
        // hideAd nor destroy ran within TIMEOUT_DELAY.
        @Override
        public void doWork() throws Exception {
            dismiss();
        }


    };

    /**
     * Both helpers use the application context, and the click controller is given the same
     * reporter instance the renderer reports through.
     */
    public SplashAdRenderer() {
        Context context = SdkGlobals.getAppContext();
        eventReporter = new AdEventReporter<>(context, HexDecryptUtils.decrypt(new byte[]{}, 139));
        adRenderHelper = new AdClickController<>(context, eventReporter);
    }

    /**
     * The listener is stored before validation so the failure paths can still notify it. A null
     * adInfo or container returns ERROR_3001 and an empty image path returns ERROR_3000; both
     * return before adInfo is assigned, so handleLoadFailure sees only an earlier call's adInfo,
     * or null on the first call.
     */
    public void show(final BaseAdInfo adInfo, final ViewGroup container, final SplashAd.SplashAdListener listener) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 57));
        this.listener = listener;

        if (adInfo == null || container == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 227) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 113) + (container == null));
            handleLoadFailure(MimoAdError.ERROR_3001);
            return;
        }

        final String imgLocalPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            handleLoadFailure(MimoAdError.ERROR_3000);
            return;
        }

        this.showTimeMillis = System.currentTimeMillis();

        // The template type is chosen from the activity hosting the container, and it decides
        // which layout id is inflated below.
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.getActivity(container));
        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(ActivityTracker.getDefault().getCurrentActivityName());

        // All view work runs in this main-thread runnable. Any exception in it, including a failed
        // cast or color parse, lands in the catch below.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast matters because reportAdEvent reads getViewEventInfo from adLayout
                    // for click events.
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflateView(container.getContext(), templateType.getLayoutId());
                    container.addView(adLayout);
                    // Each view is fetched together with its ClickAreaType, and the click listener
                    // later asks ViewUtils.getClickArea for the clicked view's type. A view the
                    // template lacks comes back null, which is why each use below is guarded.
                    final ImageView img = (ImageView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(HexDecryptUtils.decrypt(new byte[]{ -30, -117, -26, -119, -42, -91, -43, -71, -40, -85, -61, -100, -2, -97, -4, -105, -16, -126, -19, -104, -10, -110}, 143)), ClickAreaType.TYPE_PICTURE);
                    final TextView tvADMark = (TextView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(HexDecryptUtils.decrypt(new byte[]{}, 239)), ClickAreaType.TYPE_ADMARK);
                    final TextView tvADBrand = (TextView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(HexDecryptUtils.decrypt(new byte[]{}, 122)), ClickAreaType.TYPE_BRAND);
                    final TextView tvADSummary = (TextView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(Base64DecryptUtils.decrypt(new byte[]{}, 174)), ClickAreaType.TYPE_SUMMARY);
                    final ViewGroup vgOther = (ViewGroup) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(Base64DecryptUtils.decrypt(new byte[]{}, 61)), ClickAreaType.TYPE_OTHER);
                    final TextView tvAction = (TextView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(Base64DecryptUtils.decrypt(new byte[]{}, 188)), ClickAreaType.TYPE_BUTTON);
                    final SplashSkipCountDownView countDown = (SplashSkipCountDownView) ViewUtils.findChildWithArea(adLayout, ResourceUtils.getIdByName(Base64DecryptUtils.decrypt(new byte[]{}, 79)), ClickAreaType.TYPE_COUNTDOWN);

                    // Looked up without a click area; it gets its own item listener instead of the
                    // shared click listener.
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildView(adLayout, ResourceUtils.getIdByName(HexDecryptUtils.decrypt(new byte[]{}, 167)));

                    if (img != null) {
                        Glide.with(container.getContext()).load(imgLocalPath).into(img);
                    }
                    if (tvADMark != null) {
                        tvADMark.setText(adInfo.getAdMarkSpannable());
                    }
                    if (tvADBrand != null) {
                        tvADBrand.setText(adInfo.getTemplateAppName());
                    }
                    if (tvADSummary != null) {
                        tvADSummary.setText(adInfo.getSummary());
                    }

                    if (null != tvAction) {
                        tvAction.setText(adInfo.getButtonName());
                        // Only the action button gets the bounce animation, and only when the
                        // template contains one.
                        startViewabilityTracking(tvAction);
                    }

                    if (null != countDown) {
                        // Shows the starting value before the first tick, which arrives one second
                        // later.
                        countDown.setCountDown(String.valueOf(countdownSeconds));
                    }


                    if (null != fiveElementsView) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string,
                        // and the catch below would turn that into a render failure.
                        fiveElementsView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 202)));

                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks route their URL to openWebView, which ignores empty
                        // URLs.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String url) {
                                openWebView(url);
                            }

                            @Override
                            public void b(View view, String url) {
                                openWebView(url);
                            }
                        });
                    }

                    // Each call creates a separate listener, and setClickListener skips views that
                    // are null.
                    setClickListener(img, getClickListener());
                    setClickListener(tvADMark, getClickListener());
                    setClickListener(tvADBrand, getClickListener());
                    setClickListener(tvADSummary, getClickListener());
                    setClickListener(vgOther, getClickListener());
                    setClickListener(tvAction, getClickListener());

                    // The skip view bypasses the click permission check: it reports CLOSE and
                    // dismisses directly.
                    setClickListener(countDown, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportAdEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });


                    // Refreshes the skip countdown once per second
                    countDownHelper.schedule(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Trace: ticks at 1 to 5 s show 5, 4, 3, 2, 1. The sixth tick shows 0
                            // and leaves -1, and later ticks clamp -1 to 0, so the display holds
                            // at 0 until the helper is cancelled.
                            if (countdownSeconds <= 0) {
                                countdownSeconds = 0;
                            }
                            if (countDown != null) {
                                countDown.setCountDown(String.valueOf(countdownSeconds));
                            }
                            countdownSeconds--;
                        }
                    });

                    // Fading in also schedules the timeout, so the five seconds count from here
                    // rather than from show.
                    startShowAnimation(container);
                    reportAdEvent(AdEvent.VIEW);
                    // Runs only after the VIEW event has been reported, so onAdShow follows the
                    // view report.
                    handleShown();
                } catch (Exception e) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 9), e);
                    handleLoadFailure(MimoAdError.ERROR_3001);

                    // Render failures notify the listener twice: onAdLoadFailed through
                    // handleLoadFailure, then onAdRenderFailed.
                    if (listener != null) {
                        listener.onAdRenderFailed();
                    }

                }
            }
        });
    }

    /**
     * Returns quietly on an empty URL, a missing container or a dead activity. The ad info is
     * registered under its id, which also goes into the intent. Launching does not dismiss the
     * splash, so the timeout keeps running, and exceptions are logged rather than rethrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (container == null) {
                return;
            }

            final Activity activity = ActivityUtils.getActivity(container);
            if (activity != null && !ActivityUtils.isActivityDead(activity)) {
                ReportHelper.putAdInfo(adInfo.getId(), adInfo);

                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 239), adInfo.getId());
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 28), url);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 35));
                activity.startActivity(intent);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 41));
            }

        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 50), e);
        }
    }

    /**
     * A running animation is cancelled before the view is replayed, so the same animator never
     * plays two views at once.
     */
    public final void startViewabilityTracking(View view) {
        if (view != null) {
            if (viewabilityTracker != null && viewabilityTracker.isRunning()) {
                viewabilityTracker.cancel();
            }
            if (viewabilityTracker == null) {
                viewabilityTracker = new BounceAnimator(false);
            }
            viewabilityTracker.play(view);
            viewabilityTracker.start();
        }
    }

    /**
     * Clears the container at once without a fade and does not notify the listener, unlike
     * dismiss.
     */
    public void destroy() {
        if (adRenderHelper != null) {
            adRenderHelper.release();
        }

        if (container != null) {
            container.removeAllViews();
        }
        cancelTimeout();
        countDownHelper.cancel();
    }

    /**
     * The container is made visible before the alpha animation starts, so the fade from 0 to 1 can
     * be seen.
     */
    public final void startShowAnimation(final View view) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 147));
        scheduleTimeout();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animStart = new AlphaAnimation(0.0F, 1.0F);
        animStart.setDuration(ANIMATION_DURATION);
        view.startAnimation(animStart);
    }

    /**
     * The listener gets onAdClick and then, through dismiss, onAdDismissed.
     */
    public final void handleAdClick() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 102));

        if (listener != null) {
            listener.onAdClick();
        }

        dismiss();
    }

    /**
     * CLICK events carry the view event info recorded by adLayout; other events send only the ad
     * info.
     */
    public final void reportAdEvent(AdEvent event) {
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 93), new Object[]{});
        if (event == AdEvent.CLICK) {
            eventReporter.reportEventWithViewInfo(event, adInfo, this.adLayout.getViewEventInfo());
        } else {
            eventReporter.reportEvent(event, adInfo);
        }
    }

    /**
     * Returns a new listener on every call. A click the controller disallows for that area type is
     * dropped with no report and no dismiss. An allowed click is reported, then handled by the
     * controller, then closes the splash.
     */
    public final View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickArea(v);
                boolean allowClick = adRenderHelper.isClickAllowed(adInfo, type);
                if (!allowClick) {
                    return;
                }
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 254));
                reportAdEvent(AdEvent.CLICK);

                adRenderHelper.handleClick(adInfo, type);
                handleAdClick();
            }
        };
    }

    public final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void scheduleTimeout() {
        SdkGlobals.getMainHandler().postDelayed(timeoutTask, TIMEOUT_DELAY);
    }

    /**
     * Works only because timeoutTask is a single instance shared with scheduleTimeout.
     */
    public final void cancelTimeout() {
        SdkGlobals.getMainHandler().removeCallbacks(timeoutTask);
    }

    /**
     * The listener is notified right after the fade-out starts, before the views are removed.
     */
    public final void dismiss() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 213));
        hideAd();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * The timeout is cancelled first so it cannot dismiss a second time while the fade-out is
     * running. This relies on container having been set by show.
     */
    public final void hideAd() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 110));

        cancelTimeout();
        AlphaAnimation animEnd = new AlphaAnimation(1.0F, 0.0F);
        animEnd.setDuration(ANIMATION_DURATION);
        animEnd.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Views are cleared and the countdown stopped only once the fade finishes, so the ad
            // stays visible while it fades.
            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownHelper.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animEnd);
    }

    /**
     * Analytics is sent only when adInfo is non-null; the message and the listener callback use
     * the error's code and text.
     */
    public final void handleLoadFailure(MimoAdError error) {
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 251) + error.ERROR_CODE + HexDecryptUtils.decrypt(new byte[]{}, 207) + error.ERROR_MSG;
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 47), errorMsg);

        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 76), showTimeMillis, HexDecryptUtils.decrypt(new byte[]{}, 1));
        }

        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Assumes adInfo was set by show, and is called only from the render path after validation.
     */
    public final void handleShown() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 225));

        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 58), showTimeMillis, "");

        if (listener != null) {
            listener.onAdShow();
        }
    }


}
