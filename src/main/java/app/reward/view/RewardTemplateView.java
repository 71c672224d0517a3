/*
 * Declares the widgets that a reward ad template page must expose, such as the container, app icon
 * flipper, texts, mark, score, close button, video background, and a recycler list with its pager
 * indicator, so callers can fill any layout that implements it. setScreenOrientation is its only
 * setter.
 */
package app.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardTemplateView {

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    /**
     * Returned as a plain int; no unit is fixed here.
     */
    int getAppIconRoundingRadius();

    ViewGroup getContentInfoView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    TextView getDownloadView();

    ImageView getCloseBtnView();

    void setScreenOrientation(int orientation);

    ImageView getVideoBackgroundView();

    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    MimoTemplateScoreView getScoreView();
}
