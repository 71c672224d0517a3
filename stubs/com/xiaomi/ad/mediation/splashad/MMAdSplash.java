package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

/**
 * Stand-in for the mediation ad SDK's splash ad (com.xiaomi.ad.mediation): load shows the placeholder
 * in the config's splash container, which dismisses itself after {@link #SHOW_MILLIS}; its button
 * ("Skip") skips it, a tap is a click.
 */
public class MMAdSplash {
    public static long SHOW_MILLIS = 5000;

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onAdShow();
    }

    private final Activity activity;
    private final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (tagId == null || tagId.isEmpty()) {
                    listener.onError(new MMAdError(MMAdError.NO_SLOT, "no slot id"));
                } else if (config.splashContainer == null) {
                    listener.onError(new MMAdError(MMAdError.NO_ACTIVITY, "no splash container"));
                } else {
                    show(config, listener);
                }
            }
        });
    }

    private void show(MMAdConfig config, final SplashAdInteractionListener listener) {
        final View[] panel = new View[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Placeholder.remove(panel[0]);
                listener.onAdDismissed();
            }
        };
        panel[0] = Placeholder.create(activity, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Placeholder.MAIN.removeCallbacks(timeout);
                Placeholder.remove(panel[0]);
                listener.onAdSkip();
            }
        });
        config.splashContainer.addView(panel[0], new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShow();
        Placeholder.MAIN.postDelayed(timeout, SHOW_MILLIS);
    }
}
