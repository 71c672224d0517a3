package ads.util.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Removes ad views from their parents and tells whether an activity can still show views. */
public class ActivityStateUtils {

    public static void detachView(View view) {
        // Null views, and views without a ViewGroup parent, are left as they are.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void unregisterView(View view) {
        detachView(view);
    }

    public static boolean isActivityValid(Activity activity) {
        // False for null, or for an activity that is finishing or already destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
