/*
 * Renders one banner ad inside a FrameLayout and reports its lifecycle to a BannerViewListener.
 * bindAdInfo picks a template from the ad info, inflates it into this view, finds and fills the
 * child views, then loads the ad image on the main thread and finally makes the view visible and
 * reports it shown. For the flipper template the image goes into a ViewFlipper and the download
 * button gets a repeating animation; release stops both. Touches are sampled in
 * onInterceptTouchEvent into a ClickEventData that every click callback passes on, and the
 * permission and privacy items open a web page activity.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation.BaseAnimator;
import app.animation.BounceAnimator;
import app.ad.sdk.core.common.model.ClickEventData;
import app.ad.sdk.core.common.report.ReportHelper;
import app.ad.sdk.core.common.util.ActivityUtils;
import app.device.info.DeviceUtils;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.ResourceUtils;
import app.ad.util.RoundOutlineProvider;
import app.ad.util.ThreadPools;
import app.ad.util.ViewUtils;

public final class BannerAdView2 extends FrameLayout {
    /**
     * Milliseconds each picture stays on screen before the flipper advances; used only by the
     * flipper template.
     */
    private static final int FLIP_INTERVAL_MILLIS = 3000;
    public Context context;
    public Activity activity;
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public ViewGroup templateRoot;
    public TextView summaryView;
    public TextView downloadView;
    public ViewFlipper pictureFlipper;
    public ImageView pictureImage;
    public TextView adMarkView;
    public ViewGroup bannerRoot;
    public ImageView closeView;
    public MimoTemplateFiveElementsView fiveElementsView;

    /**
     * Receives failure, close, click and show events; every callback checks it for null, so a view
     * with no listener just ignores them.
     */
    public BannerViewListener viewListener;

    /**
     * Animator for the download button; startTimer creates it lazily and release sets it back to
     * null, so the next start builds a fresh one.
     */
    public BaseAnimator flipTimer;
    public ImageView forwardView;

    /**
     * -1 marks the slop as not yet read; the first intercepted touch fills it in from
     * ViewConfiguration and later touches reuse it.
     */
    public int touchSlop = -1;
    public long clickDownTime;
    /**
     * Replaced with a new object on each ACTION_DOWN, so the click callbacks, which read this
     * field when they run, hand out data for the latest gesture only.
     */
    public ClickEventData touchInfo = new ClickEventData();

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setViewListener(BannerViewListener listener) {
        viewListener = listener;
    }

    /**
     * Each call builds a new listener, but every instance forwards to viewListener with the
     * touchInfo current at click time, so all click areas report the same gesture data.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * The work is queued on the background pool and then posted back to the main thread, so the
     * images are set and show is called after bindAdInfo has returned, never during it.
     */
    private void setImage(final String imgLocalPath) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flipper template fills the flipper with two full-size copies of the
                        // image and animates the download button; every other template loads the
                        // image straight into pictureImage.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            pictureFlipper.setOnClickListener(getBannerViewClickListener());
                            pictureFlipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView img = new ImageView(getContext());
                                Glide.with(getContext()).load(imgLocalPath).centerCrop()
                                        .error(ResourceUtils.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 32)))
                                        .placeholder(ResourceUtils.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 51)))
                                        .into(img);
                                // -1 for both sizes is MATCH_PARENT, so each image fills the
                                // flipper.
                                pictureFlipper.addView(img, new FrameLayout.LayoutParams(-1, -1));
                            }
                            // Outline clipping needs API 21, so older devices keep square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                pictureFlipper.setOutlineProvider(new RoundOutlineProvider(DeviceUtils.dp2px(getContext(), 2.18f)));
                                pictureFlipper.setClipToOutline(true);
                            }
                            pictureFlipper.setFlipInterval(FLIP_INTERVAL_MILLIS);
                            pictureFlipper.startFlipping();
                            startTimer();
                        } else {
                            Glide.with(getContext()).load(imgLocalPath).into(pictureImage);
                            pictureImage.setOnClickListener(getBannerViewClickListener());
                        }
                        // Reached for both templates, so the view is made visible and reported
                        // shown once the image request is issued, not when Glide finishes loading.
                        show();
                    }
                });
            }
        });
    }


    /**
     * Does nothing when the template has no download view. A running animator is cancelled before
     * replaying so two runs never overlap, and an existing animator is reused rather than rebuilt.
     */
    public final void startTimer() {
        if (downloadView == null) {
            return;
        }
        if (flipTimer != null && flipTimer.isRunning()) {
            flipTimer.cancel();
        }
        if (flipTimer == null) {
            flipTimer = new BounceAnimator(false);
        }
        flipTimer.play(downloadView);
        flipTimer.start();
    }

    /**
     * adInfo must be stored before bindViews, which reads its texts and app fields; templateRoot
     * must exist first too, because every lookup searches under it.
     */
    public void bindAdInfo(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;

        templateType = BannerAdTemplateType.typeOf(adInfo);
        templateRoot = (ViewGroup) ViewUtils.inflateViewInto(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();

        String imgLocalPath = adInfo.getImgLocalPath();
        // Without a local image path the ad is reported failed and show is never called, though
        // the views stay inflated and bound.
        if (TextUtils.isEmpty(imgLocalPath)) {
            this.notifyAdFailed();
            return;
        }
        setImage(imgLocalPath);
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Skips silently when the URL is empty or the activity is no longer alive. Any exception from
     * starting the activity is caught and logged, so a failed launch never reaches the caller.
     */
    public final void openLandingPage(String landingPage) {
        try {
            if (!TextUtils.isEmpty(landingPage) && !ActivityUtils.isActivityDead(this.activity)) {
                // The ad info is stored under its id before the activity starts, and the same id
                // goes in as an extra.
                ReportHelper.putAdInfo(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 56), adInfo.getId());
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 105), landingPage);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 206));
                activity.startActivity(intent);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 196), e);
        }
    }

    /**
     * Stops the flipper, the button animation and the animator; each step is null-checked, so it
     * can run before bindAdInfo or twice in a row.
     */
    public void release() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 193));
        if (pictureFlipper != null) {
            pictureFlipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (flipTimer != null) {
            flipTimer.cancel();
            flipTimer = null;
        }
    }

    /**
     * Each lookup may return null when the chosen template lacks that view, which is why bindClick
     * and the text setters all check for null. Every view except the close button is looked up
     * together with a click-area type.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 140)), ClickAreaType.TYPE_SUMMARY);
        pictureFlipper = (ViewFlipper) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 167)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 248)), ClickAreaType.TYPE_BUTTON);
        pictureImage = (ImageView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 231)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 120)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 230)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findChildView(templateRoot, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
        forwardView = (ImageView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 93)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildWithArea(templateRoot, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 161)), ClickAreaType.TYPE_OTHER);
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close button reports onClose instead of a click, so closing is never counted as an
        // ad click.
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        // Present only in templates that carry app details; its two item callbacks each pass a URL
        // on to openLandingPage.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View v, String permissionUrl) {
                    openLandingPage(permissionUrl);
                }

                @Override
                public void b(View v, String privacyUrl) {
                    openLandingPage(privacyUrl);
                }
            });
        }
    }

    /**
     * Called when bindAdInfo finds no image path; logs the failure and notifies the listener if
     * one is set.
     */
    public void notifyAdFailed() {
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        if (this.viewListener != null) {
            this.viewListener.onAdFailed();
        }
    }

    /**
     * Makes this view visible and hands it to the listener; setImage calls it once per bind.
     */
    public void show() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 20));
        setVisibility(View.VISIBLE);
        if (this.viewListener != null) {
            this.viewListener.onAdShow2(this);
        }
    }

    /**
     * onAdFailed fires when there is no image path, onClose from the close button, onAdClick from
     * any click area with the latest touch data, and onAdShow2 after the image is bound.
     */
    public interface BannerViewListener {
        void onAdFailed();

        void onClose();

        void onAdClick(View view, ClickEventData touchInfo);

        void onAdShow2(BannerAdView2 adView);
    }

    /**
     * Null before bindAdInfo or when the template has no such view; the same holds for
     * getDownLoadView.
     */
    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // ACTION_DOWN starts a fresh record with the press position, relative to this view and
        // truncated to int.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickDownTime = System.currentTimeMillis();
            touchInfo = new ClickEventData();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The release point and current size are filled in here, before children get the up
            // event, so the click that follows already sees them.
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            touchInfo.viewWidth = getWidth();
            touchInfo.viewHeight = getHeight();

            float mx = Math.abs(touchInfo.upX - touchInfo.downX);
            float my = Math.abs(touchInfo.upY - touchInfo.downY);

            // Example: with a touch slop of 24 px, a press at (100, 50) released at (110, 55)
            // moves 10 and 5 px, both under the slop; if it also lasted less than the tap timeout,
            // the screen position is stored. A drag or long press leaves screenX and screenY
            // unset.
            float time = Math.abs(System.currentTimeMillis() - clickDownTime);
            // A short touch that barely moved counts as a tap; record where the view sits on screen
            if (mx < touchSlop && my < touchSlop && time < ViewConfiguration.getTapTimeout()) {
                int location[] = new int[2];
                getLocationOnScreen(location);
                touchInfo.screenX = location[0];
                touchInfo.screenY = location[1];
            }
        }
        // Returns the FrameLayout default, so this method only observes touches and the children
        // still handle them.
        return super.onInterceptTouchEvent(ev);
    }
}
