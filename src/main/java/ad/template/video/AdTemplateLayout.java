/*
 * Abstract RelativeLayout base for a native ad template showing an image or a video: subclasses
 * return the child views and the container widths, and this class sizes and shapes them. After
 * inflation initViews binds the children, then on API 21 and above the ad container and app icon
 * are clipped to rounded outlines. Each measure pass gives the media container a fixed aspect
 * ratio of its measured width. getImageView and getVideoView each build their media view on first
 * call and make it the only child of the media container. setScreenOrientation stores the
 * orientation, picks the container width from the subclass and reshapes the background image.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.info.DeviceUtils;
import app.ad.util.ResourceIds;
import app.ad.util.RoundOutlineProvider;
import ad.template.view.NativeAdViewHolder;

public abstract class AdTemplateLayout extends RelativeLayout implements NativeAdViewHolder {
    /**
     * Built by the first getVideoView call that finds a media container, then returned on later
     * calls.
     */
    public VideoTemplateView videoView;
    /**
     * Built by the first getImageView call that finds a media container, then returned on later
     * calls.
     */
    public ImageView imageView;
    /**
     * Set by setScreenOrientation and 0 until then; a video view takes this value when it is
     * built.
     */
    public int screenOrientation;

    public AdTemplateLayout(Context context) {
        super(context);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The returned value is written straight into LayoutParams.width, so it is pixels or a
     * MATCH_PARENT or WRAP_CONTENT constant.
     */
    public abstract int getPortraitAdContainerWidth(); // 获取竖版视频广告容器宽度

    public abstract int getLandscapeAdContainerWidth(); // 获取横版视频广告容器宽度

    public abstract void initViews();

    /**
     * Default false gives the tall 9:16 media shape in adjustImageVideoSize; subclasses return
     * true for 16:9. It is independent of screenOrientation.
     */
    public boolean isLandscape() {
        return false;
    }

    // Sizes the media container to 9:16 or 16:9 of its measured width
    public void adjustImageVideoSize() {
        final ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams containerLayoutParams = imageVideoContainer.getLayoutParams();
        if (containerLayoutParams == null) {
            containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Example: a measured width of 900 px gives 900 × 16 / 9 = 1600 px in portrait shape or
        // 900 × 9 / 16 = 506 px in landscape, since integer division drops the .25; a width of 0
        // before measuring gives height 0.
        int width = imageVideoContainer.getMeasuredWidth();
        final boolean landscape = isLandscape();
        int height = landscape ? width * 9 / 16 : width * 16 / 9;
        containerLayoutParams.width = width;
        containerLayoutParams.height = height;
        imageVideoContainer.setLayoutParams(containerLayoutParams);
    }

    public void applyAppIconOutline() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        final ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Container corners use a fixed 6.54 dp radius, separate from the icon radius.
            adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceUtils.dp2px(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline clipping exists only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the container's measured width comes from this pass; the
        // new params take effect on the next layout.
        adjustImageVideoSize();
    }

    @Override
    public ViewGroup get() {
        // This layout is the root view handed out through NativeAdViewHolder.
        return this;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public ImageView getImageView() {
        final ViewGroup contentView = getImageVideoContainer();
        // Without a media container nothing is built, so the field stays null and a later call can
        // still build it.
        if (contentView == null) {
            return null;
        }
        if (imageView == null) {
            // The image is center-cropped and tagged with the picture click-area tag under an id
            // resolved through ResourceIds.
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 34)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the container first leaves the image as its only child, removing any video
            // view added earlier.
            contentView.removeAllViews();
            contentView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoTemplateView getVideoView() {
        final ViewGroup contentView = getImageVideoContainer();
        if (contentView == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The video view gets the orientation stored at build time; later setScreenOrientation
            // calls on this layout do not pass on to it.
            videoView.setScreenOrientation(getScreenOrientation());
            contentView.removeAllViews();
            contentView.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public int getAppIconRoundingRadius() {
        // Icon corners here use 13.1 dp.
        return DeviceUtils.dp2px(getContext(), 13.1f);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Stored before the null return, so getScreenOrientation holds the value even without an
        // ad container.
        screenOrientation = orientation;
        final ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams adContainerLayoutParams = adContainer.getLayoutParams();
        if (adContainerLayoutParams == null) {
            adContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Only portrait selects the portrait width; landscape and any other value use the
        // landscape width.
        adContainerLayoutParams.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(adContainerLayoutParams);
        final ImageView backgroundImg = getVideoBackgroundView();
        if (backgroundImg != null) {
            // No fallback params are built here, so the background view must already have params;
            // this check tests for landscape, so an undefined orientation gets the landscape
            // container width but portrait background sizing.
            final ViewGroup.LayoutParams backgroundViewLayoutParams = backgroundImg.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            backgroundImg.setLayoutParams(backgroundViewLayoutParams);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
