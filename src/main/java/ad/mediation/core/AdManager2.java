package ad.mediation.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.SdkBridge;

/** Ad layouts: a named FrameLayout placed over the content of the current activity. */
public class AdManager2 {
    private static AdManager2 manager;

    public static synchronized AdManager2 getManager() {
        if (manager == null) {
            manager = new AdManager2();
        }
        return manager;
    }

    /** The layout of the given name in the current activity, created on first use; null without an activity. */
    public FrameLayout getAdLayout(String name) {
        Activity activity = SdkBridge.getSdk().getTopActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        FrameLayout layout = content.findViewWithTag(name);
        if (layout == null) {
            layout = new FrameLayout(activity);
            layout.setTag(name);
            content.addView(layout, new ViewGroup.LayoutParams(-1, -2));
        }
        return layout;
    }
}
