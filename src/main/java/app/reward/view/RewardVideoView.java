/*
 * Declares the widgets of a reward video page so callers can bind an ad to any layout that
 * implements it. These include the video layout and its progress bar, volume button, skip
 * countdown, hand guide, bottom content, five-elements and app-info views, and an animation view.
 * The page after playback is reached through getEndPageView as a RewardTemplateView, so its
 * widgets are bound through that other interface.
 */
package app.reward.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.reward.TemplateVideoLayout;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardVideoView {

    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    ImageView getVolumeBtnView();

    TemplateVideoLayout getVideoView();

    ProgressBar getVideoProgressView();

    FrameLayout getImageVideoContainer();

    ViewGroup getBottomContentView();

    RewardSkipCountDownView getSkipCountDownView();

    HandGuideBtn getHandGuideView();

    ViewGroup getMainPageView();

    /**
     * The end page has its own getters and its own setScreenOrientation, separate from this
     * page's.
     */
    RewardTemplateView getEndPageView();

    RelativeLayout getAnimView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateAppInfoView getAppInfoView();

    /**
     * Sets orientation for this page only; the end page exposes a separate setter.
     */
    void setScreenOrientation(int screenOrientation);
}
