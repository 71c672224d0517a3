/*
 * Abstract reward-video layout that declares the child views its subclasses must return and adapts
 * their geometry to the screen orientation. setScreenOrientation first runs the BaseTemplateLayout
 * handling. It then resizes the bottom content panel and gives it a new background, sets the
 * height and side margins of the five-elements view's parent, and sets the top margin of the
 * volume button and the skip countdown. Each step is skipped when the subclass returns null for
 * the view it needs, and every branch tests for portrait, so any other value gets the landscape
 * sizes.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.info.DeviceUtils;
import app.ad.util.ResourceIds;
import app.reward.view.RewardTemplateView;

import java.util.Arrays;
import java.util.List;

public abstract class RewardTemplateLayout extends BaseTemplateLayout {
    public RewardTemplateLayout(Context context) {
        super(context);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // Default of no hand-guide view; subclasses that have one override this.
        return null;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract RewardTemplateView getEndPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The base class handling runs before the changes below, so for any property both touch,
        // the values set here are the ones that remain.
        super.setScreenOrientation(screenOrientation);
        final ViewGroup bottomLayout = getBottomContentView();
        if (bottomLayout != null) {
            // The cast requires the bottom panel to sit in a RelativeLayout; params of another
            // type throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (layoutParams == null) {
                // Fallback for a view without params; its width is overwritten in both branches
                // below.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable banner = null;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width minus 14.5 dp on each side, e.g. a 1080 px
                // wide screen at density 3 gives 1080 − 2 × 44 = 992 px if dp2px rounds 43.5 up.
                layoutParams.width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 50.9f);
                // The banner drawable is resolved by name through ResourceIds, with a different
                // name per orientation, and replaces any background the panel had.
                banner = getResources().getDrawable(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 105)));
            } else {
                // Landscape uses a fixed 436.4 dp width instead of a screen-relative one, and a
                // smaller bottom margin than portrait's 50.9 dp.
                layoutParams.width = DeviceUtils.dp2px(getContext(), 436.4f);
                layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 16.7f);
                banner = getResources().getDrawable(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 137)));
            }
            bottomLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackground(banner);
        }

        final LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The params are applied to the parent of the five-elements view, not the view itself;
            // that parent must be a ViewGroup laid out in a RelativeLayout or the casts throw.
            final ViewGroup fiveElementsLayout = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams fiveElementsViewLayoutParams = (RelativeLayout.LayoutParams) fiveElementsLayout.getLayoutParams();
            if (fiveElementsViewLayoutParams == null) {
                fiveElementsViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The right margin copies the left one, giving symmetric insets of 14.5 dp in portrait
            // and 21.8 dp in landscape.
            final int margin;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // The row is 41.45 dp tall in portrait and 29.1 dp in landscape.
                fiveElementsViewLayoutParams.height = DeviceUtils.dp2px(getContext(), 41.45f);
                fiveElementsViewLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 14.5f);
                margin = DeviceUtils.dp2px(getContext(), 14.5f);
            } else {
                fiveElementsViewLayoutParams.height = DeviceUtils.dp2px(getContext(), 29.1f);
                fiveElementsViewLayoutParams.leftMargin = DeviceUtils.dp2px(getContext(), 21.8f);
                margin = DeviceUtils.dp2px(getContext(), 21.8f);
            }
            fiveElementsViewLayoutParams.rightMargin = margin;
            fiveElementsLayout.setLayoutParams(fiveElementsViewLayoutParams);
        }

        // Arrays.asList accepts null elements, so a missing volume button or countdown is skipped
        // in the loop instead of failing here.
        final List<View> views = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (final View view : views) {
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (viewLayoutParams == null) {
                viewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Only the top margin changes, 29.8 dp in portrait and 21.8 dp otherwise; rules
                // already in existing params are kept.
                viewLayoutParams.topMargin = DeviceUtils.dp2px(getContext(), 29.8f);
            } else {
                viewLayoutParams.topMargin = DeviceUtils.dp2px(getContext(), 21.8f);
            }
            view.setLayoutParams(viewLayoutParams);
        }
    }
}
