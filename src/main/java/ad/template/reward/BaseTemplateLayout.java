/*
 * Root view of a reward-ad template: it supplies the shared behaviour, and subclasses bind their
 * own child views through the abstract getters. After inflation, onFinishInflate calls the
 * subclass's initViews, then on API 21 and later clips the app icon flipper to a rounded outline
 * sized by getAppIconRoundingRadius. The video layer is built lazily by getVideoView, which puts
 * one TemplateVideoLayout into the container from getImageVideoContainer. The orientation passed
 * to setScreenOrientation is only stored here and read back by getOrientation.
 */
package ad.template.reward;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.info.DeviceUtils;
import app.ad.util.RoundOutlineProvider;
import app.reward.view.RewardTemplateView;
import app.reward.view.RewardVideoView;

public abstract class BaseTemplateLayout extends EventRecordRelativeLayout implements RewardVideoView {

    /**
     * Last value passed to setScreenOrientation; it stays 0 until that is first called.
     */
    public int orientation;
    /**
     * Cached video layer: null until the first getVideoView call, then the same instance is
     * returned every time.
     */
    public TemplateVideoLayout videoView;

    public BaseTemplateLayout(Context context) {
        super(context);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before roundAppIcon so that any view binding it does is in place when
        // getAppIconView is queried.
        initViews();
        // setOutlineProvider and setClipToOutline exist only from Lollipop (API 21), so on older
        // devices the icon is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    /**
     * Subclass hook called from onFinishInflate to bind child views.
     */
    public abstract void initViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract RewardTemplateView getEndPageView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public TemplateVideoLayout getVideoView() {
        // Only the first call creates the view; later calls return the cached one without checking
        // the container again.
        if (videoView == null) {
            videoView = new TemplateVideoLayout(getContext());
            FrameLayout videoContainer = getImageVideoContainer();
            // With no container the video view is still created and returned, but it is not
            // attached anywhere.
            if (videoContainer != null) {
                // Clearing the container first leaves the video as its only child, filling both
                // dimensions and centred.
                videoContainer.removeAllViews();
                videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    /**
     * roundAppIcon has no API check of its own, so callers must be on API 21 or later; if there is
     * no icon view it does nothing.
     */
    public void roundAppIcon() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            RoundOutlineProvider outlineProvider = new RoundOutlineProvider(getAppIconRoundingRadius());
            appIconView.setOutlineProvider(outlineProvider);
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels, e.g. roughly 39 px at density 3.0, depending on how
        // DeviceUtils rounds.
        return DeviceUtils.dp2px(getContext(), 13.1f);
    }
}
