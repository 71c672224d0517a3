package app.sdk.util;

import android.view.View;
import android.view.ViewTreeObserver;

import app.util.Logger2;

/** Watches a view until its first layout and logs the width it was laid out with. */
public class ViewWidthHelper {

    public static void observeLayoutWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because global layout fires on every layout pass; this way the
                // width is logged once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Logger2.logDebug("ViewWidthHelper", "laid out width " + view.getWidth());
            }
        });
    }
}
