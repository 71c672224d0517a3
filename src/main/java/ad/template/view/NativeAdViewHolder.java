/*
 * Declares the accessors an ad template layout exposes so shared rendering code can reach each UI
 * element without knowing the layout: the root and event-recording container, video and image
 * parts, app info, the bottom area, score, mark, the close button and the DSP label.
 */
package ad.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.video.VideoTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * 广告模版需要实现的UI元素的持有者
 * screenOrientation 屏幕朝向
 */
public interface NativeAdViewHolder {
    ViewGroup get();
    EventRecordRelativeLayout getAdContainer();
    /**
     * The only setter here; each implementation decides how the int orientation changes its
     * layout.
     */
    void setScreenOrientation(int screenOrientation);
    ImageView getVideoBackgroundView();
    VideoTemplateView getVideoView();
    ImageView getVolumeBtnView();
    ProgressBar getVideoProgressView();
    InterstitialSkipCountDownView getSkipCountDownView();
    FrameLayout getImageVideoContainer();
    ImageView getImageView();

    MimoTemplateAppInfoView getAppInfoView();
    //通用底部容器
    ViewGroup getBottomContentView();
    //底部视图元素
    ViewFlipper getAppIconView();
    TextView getSummaryView();
    TextView getBrandView();
    TextView getDownloadView();
    //评分
    MimoTemplateScoreView getScoreView();

    MimoTemplateFiveElementsView getFiveElementsView();
    //mark标签
    MimoTemplateMarkView getMarkView();
    ImageView getCloseBtnView();
    TextView getDspView();

    /**
     * A plain int rather than a view.
     */
    int getAppIconRoundingRadius();
}
