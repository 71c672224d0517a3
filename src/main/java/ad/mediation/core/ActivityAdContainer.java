package ad.mediation.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.core.SdkBridge;

/**
 * The program's container for an ad: the current activity, into whose content the ad view is bound
 * (over the game screen, placed by the view's own layout params).
 */
public class ActivityAdContainer implements AdContainer {
    @Override
    public Activity getActivity() {
        return SdkBridge.getSdk().getCurrentActivity();
    }

    @Override
    public void bindView(View adView, String adPositionId) {
        Activity activity = getActivity();
        if (activity == null || adView == null) {
            return;
        }
        // A view can have only one parent, so an ad bound a second time is first detached from its
        // old parent; otherwise addView would throw IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Layout params the ad view already carries decide its place over the game screen. Without
        // them it fills the whole content view (-1 is MATCH_PARENT).
        if (adView.getLayoutParams() != null) {
            content.addView(adView);
        } else {
            content.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        }
    }
}
