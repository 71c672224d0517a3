/*
 * Abstract base for a reward template layout that is itself the ad container: subclasses return
 * each child view through the abstract getters and look those views up in initViews. initViews
 * runs from onFinishInflate, once the inflated children exist. On API 21 and above the app icon
 * flipper is then clipped to a rounded outline. setScreenOrientation records the orientation and
 * reshapes the video background image so it fills the height in landscape and the width in any
 * other orientation.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.info.DeviceUtils;
import app.ad.util.RoundOutlineProvider;
import app.reward.view.RewardTemplateView;

public abstract class RecyclerTemplateLayout extends EventRecordRelativeLayout implements RewardTemplateView {
    /**
     * Last value passed to setScreenOrientation, compared against Configuration constants; it
     * stays 0 until that method is first called.
     */
    public int orientation;

    public RecyclerTemplateLayout(Context context) {
        super(context);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once from onFinishInflate after super has attached the inflated children, so
     * subclasses can find their views here and store them for the getters.
     */
    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so on older devices the
        // icon keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    /**
     * Does nothing when the subclass returns no icon view; the radius comes from
     * getAppIconRoundingRadius, so subclasses can override the corner size.
     */
    public void applyAppIconOutline() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted to pixels, e.g. about 31 px on a density-2 screen, depending on how
        // dp2px rounds 30.6.
        return DeviceUtils.dp2px(getContext(), 15.3f);
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public void setScreenOrientation(int orientation) {
        // Stored before the null check, so getOrientation reflects the call even when the template
        // has no background view.
        this.orientation = orientation;
        final ImageView backgroundView = getVideoBackgroundView();
        if (backgroundView != null) {
            // The params are changed in place and set again so the view is laid out anew; unlike
            // other layouts here no fallback is built, so the background view must already have
            // layout params.
            final ViewGroup.LayoutParams backgroundViewLayoutParams = backgroundView.getLayoutParams();
            // Only landscape takes this branch; portrait and any other value, including undefined,
            // get full width and wrapped height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            backgroundView.setLayoutParams(backgroundViewLayoutParams);
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
