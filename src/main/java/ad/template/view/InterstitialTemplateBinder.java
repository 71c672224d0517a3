/*
 * Binds an interstitial ad's data to the views of a template holder, drives the template's video,
 * and switches to a static end card when the video is over. The setters must supply ad info and
 * the holder before bindViews, which does nothing without them. After that, player callbacks
 * record the playback position and duration, which checkCanSkip reads to decide whether the skip
 * control skips or counts as an ad click. Finishing or skipping a countdown video goes through
 * finishAd, stopVideo and showEndCard. The same path hides the video controls, stops the icon
 * flipping and shows the close button, score and cover.
 */
package ad.template.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.video.VideoTemplateView;
import ads.media.player.core.internal.widget.AdVideoBaseView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppIconView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.animation.BounceAnimator;
import app.ad.sdk.core.internal.report.AdEventReporter;
import app.ad.util.BitmapBlur;
import app.ad.util.CountdownTemplates;
import app.ad.util.SdkGlobals;
import app.net.util.BitmapUtils;

/**
 * 将插屏广告数据和视频播放状态绑定到模板视图
 */
public class InterstitialTemplateBinder implements AdVideoBaseView.VideoPlayerListener, VideoTemplateView.TemplateVideoListener {
    /**
     * Receives clicks, close requests and video lifecycle events. Every use is null-checked, so
     * the binder runs without it but reports nothing.
     */
    public VideoAdEventListener adCallback;
    public BaseAdInfo adInfo;
    public NativeAdViewHolder templateView;
    /**
     * Set in bindViews from the countdown-template check. It decides whether the video loops,
     * whether close and score start hidden, whether skipping is possible, and whether stopVideo
     * acts at all.
     */
    public boolean isVideoAd;
    /**
     * Set in bindViews; showGuideHint and loadCoverBitmap read it, so both must run after it is
     * assigned.
     */
    public InterstitialTemplateType templateType;

    public ViewGroup imageVideoContainer;
    public ViewGroup adContainer;
    public ViewGroup bottomContentView;
    public TextView downloadView;
    public ImageView closeBtnView;
    public ImageView videoBackgroundView;
    public ImageView volumeBtnView;
    public ProgressBar videoProgressBar;
    public VideoTemplateView videoView;
    public InterstitialSkipCountDownView skipCountDownView;
    public MimoTemplateScoreView scoreView;
    public ViewFlipper appIconFlipper;

    /**
     * Cache for the cover image, either preset through setCoverBitmap or filled lazily by
     * loadCoverBitmap.
     */
    public Bitmap coverBitmap;
    /**
     * Bounce animation on the download button; showEndCard cancels it and drops the reference.
     */
    public BounceAnimator guideHelper;
    /**
     * Milliseconds played, written by onVideoProgress and reset to 0 by onVideoStart; checkCanSkip
     * reads it together with totalDuration.
     */
    public long currentPosition;
    public long totalDuration;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setTemplateView(NativeAdViewHolder templateView) {
        this.templateView = templateView;
    }

    public void setAdCallback(VideoAdEventListener adCallback) {
        this.adCallback = adCallback;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    /**
     * Rebuilds the flipper with exactly two icon views that show the same local icon. With
     * loopTips it flips every 3000 ms, which is used while the video runs; without it flipping
     * stops, which is used for the end card. Reads adInfo without a check, so ad info must already
     * be set.
     */
    public void setupAppIcons(ViewFlipper appIconFlipper, int radius, boolean loopTips, View.OnClickListener clickListener) {
        if (appIconFlipper != null) {
            appIconFlipper.setOnClickListener(clickListener);
            appIconFlipper.removeAllViews();
            for (int i = 0; i < 2; ++i) {
                MimoTemplateAppIconView appIconView = MimoTemplateAppIconView.a(appIconFlipper);
                appIconView.a(adInfo.getIconLocalPath(), radius);
                appIconFlipper.addView(appIconView);
            }
            if (loopTips) {
                appIconFlipper.setFlipInterval(3000);
                appIconFlipper.startFlipping();
            } else {
                appIconFlipper.stopFlipping();
            }
        }
    }

    public void bindViews() {
        if (adInfo != null && templateView != null) {
            // The template type and video flag are computed first because the visibility choices,
            // cover loading and guide hint below all depend on them.
            templateType = InterstitialTemplateType.typeOf(adInfo);
            isVideoAd = CountdownTemplates.isCountdownTemplateType(adInfo);
            imageVideoContainer = templateView.getImageVideoContainer();
            adContainer = templateView.getAdContainer();
            volumeBtnView = templateView.getVolumeBtnView();
            if (volumeBtnView != null) {
                volumeBtnView.setVisibility(View.VISIBLE);
            }
            videoProgressBar = templateView.getVideoProgressView();
            if (videoProgressBar != null) {
                videoProgressBar.setVisibility(View.VISIBLE);
            }
            videoView = templateView.getVideoView();
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setTemplateVideoListener(this);
                videoView.setOnVideoAdListener(this);
                // Countdown templates play the video once so its end can finish the ad; other
                // templates loop it.
                videoView.setLooping(!isVideoAd);
                videoView.setAdInfo(adInfo);
            }

            skipCountDownView = templateView.getSkipCountDownView();
            if (skipCountDownView != null) {
                // Hidden until the first onVideoProgress call shows it with a countdown.
                skipCountDownView.setVisibility(View.GONE);
                // The first callback counts as an ad click. The second skips and reports a SKIP
                // event only when checkCanSkip allows it; otherwise it is forwarded as a click
                // too.
                skipCountDownView.setOnItemClickListener(new InterstitialSkipCountDownView.c_2() {
                    @Override
                    public void a(View view) {
                        createClickListener().onClick(view);
                    }

                    @Override
                    public void b(View view) {
                        if (checkCanSkip()) {
                            skipVideo();
                            eventReporter.trackEvent(AdEvent.SKIP, adInfo);
                        } else {
                            if (adCallback != null) {
                                adCallback.onViewClicked(view);
                            }
                        }
                    }
                });
            }
            closeBtnView = templateView.getCloseBtnView();
            if (closeBtnView != null) {
                // During a countdown video there is no close button; showEndCard makes it visible
                // later.
                closeBtnView.setVisibility(isVideoAd? View.GONE: View.VISIBLE);
            }
            scoreView = templateView.getScoreView();
            if (scoreView != null) {
                scoreView.a(adInfo.getAppRatingScore(), adInfo.getAppCommentNum());
                scoreView.setVisibility(isVideoAd? View.GONE: View.VISIBLE);
            }
            videoBackgroundView = templateView.getVideoBackgroundView();
            if (videoBackgroundView != null) {
                // The bitmap may be null when decoding failed or the template caches no cover; the
                // background then stays without an image.
                Glide.with(videoBackgroundView.getContext())
                        .load(loadCoverBitmap())
                        .into(videoBackgroundView);
                // INVISIBLE rather than GONE keeps the background's layout space while the video
                // covers it.
                videoBackgroundView.setVisibility(isVideoAd? View.INVISIBLE: View.VISIBLE);
            }
            bottomContentView = templateView.getBottomContentView();
            if (bottomContentView != null) {
                // Stays hidden until onVideoProgress slides it in after the first second of
                // playback.
                bottomContentView.setVisibility(View.GONE);
            }

            appIconFlipper = templateView.getAppIconView();
            if (appIconFlipper != null) {
                setupAppIcons(appIconFlipper, templateView.getAppIconRoundingRadius(),  true, createClickListener());
            }
            downloadView = templateView.getDownloadView();
            if (downloadView != null) {
                downloadView.setText(adInfo.getButtonName());
                showGuideHint(downloadView);
            }

            TextView brandView = templateView.getBrandView();
            if (brandView != null) {
                brandView.setVisibility(android.text.TextUtils.isEmpty(adInfo.getTemplateAppName())? View.GONE: View.VISIBLE);
                brandView.setText(adInfo.getTemplateAppName());
            }

            TextView summaryView = templateView.getSummaryView();
            if (summaryView != null) {
                summaryView.setVisibility(android.text.TextUtils.isEmpty(adInfo.getSummary())? View.GONE: View.VISIBLE);
                summaryView.setText(adInfo.getSummary());
            }

            MimoTemplateAppInfoView appInfoView = templateView.getAppInfoView();
            if (appInfoView != null) {
                appInfoView.a(adInfo.getTotalDownloadNum(), adInfo.getApkSize());
            }

            MimoTemplateMarkView markView = templateView.getMarkView();
            if (markView != null) {
                markView.setMark(adInfo.getAppTags());
            }

            // Same view as scoreView, filled again here: for TEMPLATE_8_HORIZONTAL the comment
            // count is passed as null, replacing the values set above.
            MimoTemplateScoreView ratingView = templateView.getScoreView();
            if (ratingView != null) {
                double score = adInfo.getAppRatingScore();
                String comment = templateType == InterstitialTemplateType.TEMPLATE_8_HORIZONTAL? null: adInfo.getAppCommentNum();
                ratingView.a(score, comment);
            }

            TextView dspView = templateView.getDspView();
            if (dspView != null) {
                dspView.setText(adInfo.getAdMarkSpannable());
            }

            MimoTemplateFiveElementsView fiveElementsView = templateView.getFiveElementsView();
            if (fiveElementsView != null) {
                fiveElementsView.setVisibility(adInfo.isUseAppElements()? View.VISIBLE: View.GONE);
                String developer = adInfo.getAppDeveloper();
                String version = adInfo.getAppVersion();
                String privacy = adInfo.getAppPrivacy();
                String permission = adInfo.getAppPermission();
                // The last two flags are true for TEMPLATE_GH and, for the shadow layer, depend on
                // whether the ad is not vertical.
                fiveElementsView.a(null, developer, version, privacy, permission, templateType == InterstitialTemplateType.TEMPLATE_GH,
                        templateType.isFiveElementsHasShadowLayer(!adInfo.isVerticalAd()));
                fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                    @Override
                    public void a(View view, String type) {
                        if (adCallback != null) {
                            adCallback.onViewEvent(view, type);
                        }
                    }

                    @Override
                    public void b(View view, String type) {
                        if (adCallback != null) {
                            adCallback.onViewError(view, type);
                        }
                    }
                });
            }

            // The video is stopped before the close callback, so playback does not continue behind
            // whatever the callback does.
            bindClick(closeBtnView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        videoView.stop();
                    }
                    if (adCallback != null) {
                        adCallback.onCloseClicked();
                    }
                }
            });
            bindClick(volumeBtnView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the player's current mute flag; setMute2 keeps the player and
                    // the button's selected state in step.
                    if (videoView != null) {
                        setMute2(!videoView.mute);
                    }
                }
            });
            // Each view gets its own listener instance, and all of them forward to
            // adCallback.onViewClicked.
            bindClick(videoBackgroundView, createClickListener());
            bindClick(imageVideoContainer, createClickListener());
            bindClick(adContainer, createClickListener());
            bindClick(templateView.getBottomContentView(), createClickListener());
            bindClick(downloadView, createClickListener());
            bindClick(appIconFlipper, createClickListener());
            bindClick(brandView, createClickListener());
            bindClick(summaryView, createClickListener());
            bindClick(dspView, createClickListener());
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    adCallback.onViewClicked(v);
                }
            }
        };
    }

    @Override
    public void onPlayComplete() {
        // Natural completion takes the full finish path, including the end card for countdown
        // videos.
        finishAd();
    }

    @Override
    public void onViewClicked(View view) {
        if (adCallback != null) {
            adCallback.onViewClicked(view);
        }
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVolumeUnavailable() {
        if (volumeBtnView != null) {
            // Without volume control the mute toggle would have no effect, so the button is
            // hidden.
            volumeBtnView.setVisibility(View.GONE); // 隐藏音量控制按钮
        }
    }

    @Override
    public void onVideoPrepared() {
    }

    /**
     * Example: duration 15000 and position 3400 leave 11600 ms, which rounds to "12" on the
     * countdown. The progress bar gets 3400*100/15000 = 22 by integer division. The remaining time
     * is clamped at 0 so an overshooting position never shows a negative count.
     */
    @Override
    public void onVideoProgress(int currentPosition, int duration) {
        this.currentPosition = currentPosition;
        this.totalDuration = duration;
        long duration1000 = Math.max(duration - currentPosition, 0);
        long countInSecond = Math.round(duration1000 / 1000.0);
        String countDown = String.valueOf(Math.round((double) countInSecond));

        if (skipCountDownView != null) {
            // The skip view's mode is chosen again on every tick, so it changes as soon as
            // checkCanSkip turns true.
            if (checkCanSkip()) {
                skipCountDownView.b();
            } else {
                skipCountDownView.a();
            }
        }
        if (skipCountDownView != null) {
            skipCountDownView.setCountDown(countDown);
            skipCountDownView.setVisibility(View.VISIBLE);
        }
        if (videoProgressBar != null) {
            int progress = currentPosition * 100 / duration;
            videoProgressBar.setProgress(progress);
        }
        // Checking for GONE makes the slide-in run once: animateSlideIn sets VISIBLE, so later
        // ticks skip it.
        if (currentPosition >= 1000) {
            if (bottomContentView != null && bottomContentView.getVisibility() == View.GONE) {
                animateSlideIn(bottomContentView);
            }
        }
    }

    @Override
    public void onVideoStart() {
        // Clears the previous run's position so checkCanSkip never uses a stale value after a
        // restart or loop.
        currentPosition = 0L;
        if (adCallback != null) {
            adCallback.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        // The video's end goes through skipVideo, so the skip mode decides whether the end card
        // appears.
        skipVideo();
    }

    @Override
    public void onVideoPause() {
        if (adCallback != null) {
            adCallback.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (adCallback != null) {
            adCallback.onVideoResume();
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Both mute callbacks route through setMute2 so the button always mirrors the player's
        // state.
        setMute2(mute);
    }

    @Override
    public void onMuteToggled(boolean enableMute) {
        setMute2(enableMute);
    }

    /**
     * Acts only for countdown videos; looping templates keep their video and never switch to the
     * end card here.
     */
    public final void stopVideo() {
        if (videoView != null && isVideoAd) {
            videoView.stop();
            showEndCard();
        }
    }

    /**
     * A nonzero skip mode, or a non-countdown ad, takes the full finish path with the end card.
     * Skip mode 0 on a countdown video just stops and hides the video and reports a close, without
     * showing the end card.
     */
    public final void skipVideo() {
        if (BaseAdInfo.getSkipMode(adInfo, 5) != 0 || !isVideoAd) {
            finishAd();
        } else {
            if (videoView != null) {
                videoView.stop();
                videoView.setVisibility(View.GONE);
            }
            if (adCallback != null) {
                adCallback.onCloseClicked();
            }
        }
    }

    /**
     * False for non-countdown ads or missing ad info. Otherwise the decision is delegated with
     * position, duration, 5 and whether more than 5000 ms have played; for example, at 6000 ms the
     * last argument is true.
     */
    public final boolean checkCanSkip() {
        boolean canSkip = false;
        if (isVideoAd) {
            if (adInfo != null) {
                canSkip = adInfo.isShowSkipButton(currentPosition, totalDuration, 5L, currentPosition > 5000);
            }
        }
        return canSkip;
    }

    /**
     * Order: report the end, fill the bar to 100, then stop the video and show the end card. For
     * auto-skipping rewards a click is then reported with a null view, so the callback must accept
     * null. adInfo must be non-null here.
     */
    public final void finishAd() {
        if (adCallback != null) {
            adCallback.onVideoEnd();
        }
        if (videoProgressBar != null) {
            videoProgressBar.setProgress(100);
        }
        stopVideo();

        if (adInfo.rewardAutoSkip()) {
            if (adCallback != null) {
                adCallback.onViewClicked(null);
            }
        }
    }

    public void setMute2(boolean mute) {
        if (videoView != null) {
            videoView.setMute(mute);
        }
        if (volumeBtnView != null) {
            // Selected means sound on, because it is the inverse of mute.
            volumeBtnView.setSelected(!mute);
        }
    }

    /**
     * A cached or preset bitmap is returned without decoding. Otherwise the decoded image is kept
     * for countdown videos, and replaced by a blurred copy for the two GH templates. For any other
     * template nothing is stored, so null is returned. Decode or blur exceptions are swallowed and
     * leave coverBitmap as it was.
     */
    public final Bitmap loadCoverBitmap() {
        if (coverBitmap == null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(adInfo.getImgLocalPath(), BitmapUtils.getDecodeOptions());
                if (isVideoAd) {
                    // VideoAd的Cover直接是这个cover图
                    coverBitmap = bitmap;
                }
                if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    Bitmap blurBitmap = BitmapBlur.fastBlur(bitmap);
                    coverBitmap = blurBitmap;
                }
            } catch (Exception e) {
            }
        }
        return coverBitmap;
    }

    public final void animateSlideIn(View view) {
        // Moves from one full height of the view below its place up to its place, with no
        // horizontal movement.
        TranslateAnimation leftAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        leftAnim.setDuration(330);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Made visible before starting the animation so the view is drawn while it slides.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(leftAnim);
    }

    /**
     * Needs templateView for the icon radius. Rebuilding the icons with loopTips false stops the
     * flipping, and the bounce hint is dropped. Video, volume and countdown controls are hidden,
     * while close, score and cover are shown. The video container is then detached from the ad
     * container.
     */
    public final void showEndCard() {
        setupAppIcons(appIconFlipper, templateView.getAppIconRoundingRadius(), false, createClickListener());
        if (guideHelper != null) {
            guideHelper.cancel();
            guideHelper = null;
        }
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (volumeBtnView != null) {
            volumeBtnView.setVisibility(View.GONE); // 隐藏音量控制按钮
        }
        if (skipCountDownView != null) {
            skipCountDownView.setVisibility(View.GONE);
        }
        if (closeBtnView != null) {
            closeBtnView.setVisibility(View.VISIBLE);
        }
        if (scoreView != null) {
            scoreView.setVisibility(View.VISIBLE);
        }
        if (videoBackgroundView != null) {
            videoBackgroundView.setVisibility(View.VISIBLE);
        }
        if (adContainer != null && imageVideoContainer != null) {
            adContainer.removeView(imageVideoContainer);
        }
    }

    public final void showGuideHint(View target) {
        // Big-button templates get no bounce hint.
        if (target != null && !templateType.isButtonBigStyle()) {
            // A running animation is cancelled before replay; the existing animator is reused
            // rather than recreated.
            if (guideHelper != null && guideHelper.isRunning()) {
                guideHelper.cancel();
            }
            if (guideHelper == null) {
                guideHelper = new BounceAnimator(false);
            }
            guideHelper.play(target);
            guideHelper.start();
        }
    }

    /**
     * Created when the binder is constructed, with the application context and a name decoded at
     * runtime; used to report SKIP events from the skip control.
     */
    public final AdEventReporter<BaseAdInfo> eventReporter = new AdEventReporter<>(SdkGlobals.getAppContext(), HexDecryptUtils.decrypt(new byte[]{19, 122, 23, 120, 11, 111, 4, 91, 58, 94, 56, 93, 56, 92, 62, 95, 60, 87}, 126));
}
