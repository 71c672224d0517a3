/*
 * Renders a banner ad from a BaseAdInfo inside this FrameLayout and reports its lifecycle to a
 * BannerListener. setAdInfo drives the work: it maps the ad's template type to a layout id,
 * inflates that layout into this view, binds child views and click handlers, and then either
 * reports a failure or decodes the local image on a background pool. The decoded image fills the
 * views on the main thread, and notifyShown runs after that. The layout id kept in templateType
 * chooses between a picture-only branch and a flipper-with-text branch. The shared click listener
 * reads the touchInfo recorded by onInterceptTouchEvent.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.click.ClickEventData;
import app.ad.util.ThreadPools;
import app.ad.util.ScreenSizeHelper;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;
import app.ad.util.ViewUtils;
import app.ad.util.Logger2;
import app.ad.util.ResourceUtils;
import app.net.util.BitmapUtils;
import app.device.info.DeviceUtils;

public final class BannerAdView extends FrameLayout {
    /**
     * Wall-clock time of the last ACTION_DOWN, in milliseconds, compared with the tap timeout when
     * the finger lifts.
     */
    public long touchDownTime;
    public BaseAdInfo adInfo;
    public BannerListener viewListener;
    /**
     * Holds the value returned by ScreenSizeHelper.getWidthForKey, which is used both as the
     * layout id to inflate and as the value the is...Layout checks compare against resource ids;
     * it stays 0 until setAdInfo runs.
     */
    public int templateType = 0;
    public ViewGroup contentView;
    public Context context;
    public TextView actionButton;
    public ImageView actionIcon;
    public ViewFlipper flipper;
    public TextView adMarkView;
    public ImageView pictureView;
    public TextView summaryView;
    public ImageView closeButton;
    public ImageView forwardIcon;
    public ViewGroup bannerRoot;
    /**
     * A value of -1 means the slop has not been read yet; it is filled lazily from
     * ViewConfiguration on the first intercepted touch event.
     */
    public int touchSlop = -1;
    /**
     * Replaced with a fresh object on every ACTION_DOWN, so a click reports the coordinates of the
     * gesture that produced it.
     */
    public ClickEventData touchInfo = new ClickEventData();

    /**
     * onBannerSkipped comes only from the close button, and onBannerClick comes from every other
     * wired area together with the current touch data.
     */
    public interface BannerListener {
        void onBannerShown(BannerAdView banner);
        void onBannerClick(View clickedView, ClickEventData clickInfo);
        void onBannerSkipped();
        void onLoadFailed();
    }

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Requires contentView to be inflated first. The picture layout binds only the picture view as
     * its main clickable area, while other layouts bind the summary, flipper, action button and
     * icon. Both paths then wire the root, ad mark and forward icon to the same click listener,
     * and the close button to a skip.
     */
    public final void bindViews() {
        View simpleView;
        if (isPictureLayout()) {
            ImageView imageView = (ImageView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 79)), ClickAreaType.TYPE_PICTURE);
            this.pictureView = imageView;
            simpleView = imageView;
        } else {
            this.summaryView = (TextView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 208)), ClickAreaType.TYPE_SUMMARY);
            this.flipper = (ViewFlipper) ViewUtils.findChildView(this.contentView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 47)));
            TextView findChildWithArea = (TextView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 233)), ClickAreaType.TYPE_BUTTON);
            this.actionButton = findChildWithArea;
            simpleView = findChildWithArea;
            this.actionIcon = (ImageView) ViewUtils.findChildView(this.contentView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 177)));
            // Glide is given a drawable resource id, not a URL, as the icon image.
            Glide.with(this.context).load(Integer.valueOf(ResourceUtils.getResourceIdFour(HexDecryptUtils.decrypt(new byte[]{}, 193)))).into(this.actionIcon);
            bindClick(this.summaryView, getBannerViewClickListener());
        }
        // simpleView is the picture view in the picture layout and the action button otherwise.
        bindClick(simpleView, getBannerViewClickListener());
        this.bannerRoot = (ViewGroup) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 109)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 22)), ClickAreaType.TYPE_ADMARK);
        this.closeButton = (ImageView) ViewUtils.findChildView(this.contentView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 126)));
        this.forwardIcon = (ImageView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 191)), ClickAreaType.TYPE_FORWARD);
        bindClick(this.bannerRoot, getBannerViewClickListener());
        bindClick(this.adMarkView, getBannerViewClickListener());
        bindClick(this.forwardIcon, getBannerViewClickListener());
        // The close button reports a skip rather than a click, so no touch data is sent.
        bindClick(this.closeButton, new OnClickListener() {
            public void onClick(View view) {
                if (BannerAdView.this.viewListener != null) {
                    BannerAdView.this.viewListener.onBannerSkipped();
                }
            }
        });
    }

    /**
     * Compares the inflated layout id with a layout resource looked up by name; isButtonLayout and
     * isTextLayout do the same for their own layouts.
     */
    public final boolean isPictureLayout() {
        return this.templateType == ResourceUtils.getResourceIdSix(Base64DecryptUtils.decrypt(new byte[]{}, 241));
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    /**
     * Unlike the layout checks, this compares the ad's raw template type string, so adInfo must
     * already be set.
     */
    public final boolean hasTemplateType() {
        return this.adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 240));
    }

    /**
     * 8 is View.GONE, so the icon frees its space while the button plays an animation loaded from
     * resources.
     */
    public final void hideIconWithAnimation() {
        if (hasTemplateType()) {
            this.actionIcon.setVisibility(8);
            this.actionButton.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtils.getResourceIdOne(HexDecryptUtils.decrypt(new byte[]{}, 164))));
        }
    }

    /**
     * Called synchronously from setAdInfo when the ad has no local image path, so a listener set
     * afterwards misses it.
     */
    public void notifyLoadFailed() {
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 149));
        BannerListener bannerListener = this.viewListener;
        if (bannerListener != null) {
            bannerListener.onLoadFailed();
        }
    }

    /**
     * The null check lets a layout that lacks a given child simply skip that binding.
     */
    public final void bindClick(View view, OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 0 is View.VISIBLE; the view is made visible before the listener hears about it.
     */
    public void notifyShown() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 191));
        setVisibility(0);
        BannerListener bannerListener = this.viewListener;
        if (bannerListener != null) {
            bannerListener.onBannerShown(this);
        }
    }

    /**
     * Each call builds a new listener, but every listener reads touchInfo at click time, not when
     * it was created.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            public void onClick(View view) {
                if (BannerAdView.this.viewListener != null) {
                    BannerAdView.this.viewListener.onBannerClick(view, BannerAdView.this.touchInfo);
                }
            }
        };
    }

    /**
     * Looks the button up again by resource name, gives it the banner text and click handling, and
     * ellipsizes it once it is laid out; nothing happens if the layout has no such child.
     */
    public final void showActionButton() {
        TextView textView = (TextView) ViewUtils.findChildWithArea(this.contentView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 91)), ClickAreaType.TYPE_BUTTON);
        if (textView != null) {
            textView.setText(this.adInfo.getBannerText());
            textView.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(textView);
        }
    }

    /**
     * Decoding runs on ThreadPools.scheduler and all view work is posted back to the main thread,
     * so views are touched only there.
     */
    private void setImage(final String str) {
        // Decode off the main thread, then bind the bitmap on the main thread
        ThreadPools.scheduler.submit(new Runnable() {
            public void run() {
                final Bitmap decodeFile = BitmapFactory.decodeFile(str, BitmapUtils.getDecodeOptions());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        if (!BannerAdView.this.isPictureLayout()) {
                            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 172));
                            // Clearing first keeps pages from building up if the image is set
                            // again.
                            BannerAdView.this.flipper.removeAllViews();
                            // Two pages showing the same bitmap give the flipper something to
                            // alternate between, switching every 3000 ms once flipping starts.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewUtils.inflateViewWithArea(BannerAdView.this.context, ResourceUtils.getResourceIdSix(HexDecryptUtils.decrypt(new byte[]{}, 158)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(decodeFile);
                                imageView.setOnClickListener(BannerAdView.this.getBannerViewClickListener());
                                BannerAdView.this.flipper.addView(imageView);
                            }
                            BannerAdView.this.flipper.setFlipInterval(3000);
                            BannerAdView.this.flipper.startFlipping();
                            BannerAdView.this.adMarkView.setText(BannerAdView.this.adInfo.getAdMark());
                            // The summary colour resource is chosen by name depending on whether
                            // the device is in dark mode.
                            BannerAdView.this.summaryView.setTextColor(BannerAdView.this.getResources().getColor(ResourceUtils.getResourceIdTwo(DeviceUtils.isDarkMode(BannerAdView.this.getContext()) ? Base64DecryptUtils.decrypt(new byte[]{}, 129) : HexDecryptUtils.decrypt(new byte[]{}, 224))));
                            BannerAdView.this.summaryView.setText(BannerAdView.this.adInfo.getSummary());
                            // Each of these three steps applies only to its own layout or template
                            // type, so at most the matching ones change anything.
                            BannerAdView.this.refreshTextLayout();
                            BannerAdView.this.showDelayedButton();
                            BannerAdView.this.hideIconWithAnimation();
                        } else {
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 76));
                            BannerAdView.this.pictureView.setImageBitmap(decodeFile);
                            BannerAdView.this.adMarkView.setText(BannerAdView.this.adInfo.getAdMark());
                        }
                        // Reached in both branches, after the views have been filled.
                        BannerAdView.this.notifyShown();
                    }
                });
            }
        });
    }

    public final void refreshTextLayout() {
        if (isTextLayout()) {
            showActionButton();
        }
    }

    /**
     * The button is shown at once, and 1000 ms later it is restyled with white text (-1 is
     * 0xFFFFFFFF) and a drawable background. The delayed step styles the actionButton field, not
     * the view that showActionButton looked up.
     */
    public final void showDelayedButton() {
        if (isButtonLayout()) {
            showActionButton();
            SdkGlobals.getMainHandler().postDelayed((Runnable) new Runnable() {
                public void run() {
                    BannerAdView.this.actionButton.setTextColor(-1);
                    BannerAdView.this.actionButton.setBackgroundResource(ResourceUtils.getResourceIdFour(HexDecryptUtils.decrypt(new byte[]{}, 186)));
                }
            }, 1000);
        }
    }

    public final boolean isButtonLayout() {
        return this.templateType == ResourceUtils.getResourceIdSix(HexDecryptUtils.decrypt(new byte[]{}, 128));
    }

    /**
     * Only records the gesture and never consumes it; action 0 is ACTION_DOWN and 1 is ACTION_UP,
     * and other actions are ignored.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (motionEvent.getAction() == 0) {
            this.touchDownTime = System.currentTimeMillis();
            this.touchInfo = new ClickEventData();
            this.touchInfo.downX = (int) motionEvent.getX();
            this.touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            this.touchInfo.upX = (int) motionEvent.getX();
            this.touchInfo.upY = (int) motionEvent.getY();
            this.touchInfo.width = getWidth();
            this.touchInfo.height = getHeight();
            // Record the view's screen position only when the gesture was a tap
            if ((Math.abs(this.touchInfo.upX - this.touchInfo.downX) < ((float) this.touchSlop) && Math.abs(this.touchInfo.upY - this.touchInfo.downY) < ((float) this.touchSlop)) && Math.abs(System.currentTimeMillis() - this.touchDownTime) < ((float) ViewConfiguration.getTapTimeout())) {
                // Example: with a slop of 24 px, a down at (10,10) and an up at (30,12) give dx 20
                // and dy 2, both below 24, so the screen position is stored if the lift came
                // within the tap timeout. An up at (40,12) gives dx 30 and leaves screenX and
                // screenY as the fresh ClickEventData had them.
                int[] iArr = new int[2];
                getLocationOnScreen(iArr);
                this.touchInfo.screenX = iArr[0];
                this.touchInfo.screenY = iArr[1];
            }
        }
        // Defers to FrameLayout, so children still receive the events.
        return super.onInterceptTouchEvent(motionEvent);
    }

    public final boolean isTextLayout() {
        return this.templateType == ResourceUtils.getResourceIdSix(Base64DecryptUtils.decrypt(new byte[]{}, 185));
    }

    /**
     * Order matters: the layout must be inflated and its views bound before the image step fills
     * them. An empty or null image path fails at once instead of decoding.
     */
    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.templateType = ScreenSizeHelper.getWidthForKey(baseAdInfo.getTemplateType());
        this.contentView = (ViewGroup) ViewUtils.inflateViewInto(this.context, this.templateType, this);
        bindViews();
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyLoadFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(BannerListener bannerListener) {
        this.viewListener = bannerListener;
    }

    /**
     * The null checks let this run before any views are bound.
     */
    public void stopAnimations() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 14));
        ViewFlipper viewFlipper = this.flipper;
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
        if (this.actionButton != null) {
            this.actionButton.clearAnimation();
        }
    }
}
