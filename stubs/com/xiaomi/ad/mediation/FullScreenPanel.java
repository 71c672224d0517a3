package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a placeholder over the
 * whole activity, as the full-screen and reward-video ads show it.
 */
public final class FullScreenPanel {
    private FullScreenPanel() {
    }

    public static View show(Activity activity, View.OnClickListener onClick, final Runnable onClose) {
        final View[] panel = new View[1];
        panel[0] = Placeholder.create(activity, "Close", onClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Placeholder.remove(panel[0]);
                onClose.run();
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(panel[0], new ViewGroup.LayoutParams(-1, -1));
        return panel[0];
    }
}
