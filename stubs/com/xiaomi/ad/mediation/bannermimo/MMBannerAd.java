package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.Placeholder;

/**
 * Stand-in for the mediation ad SDK's loaded banner (com.xiaomi.ad.mediation): show() puts the
 * placeholder into the config's banner container; a tap is a click, the close button dismisses it.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String message);
    }

    private final Activity activity;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, MMAdConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.bannerContainer == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        final View[] panel = new View[1];
        panel[0] = Placeholder.create(activity, "X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Placeholder.remove(panel[0]);
                listener.onAdDismissed();
            }
        });
        int height = config.viewHeight > 0 ? config.viewHeight : -2;
        config.bannerContainer.addView(panel[0], new FrameLayout.LayoutParams(-1, height));
        listener.onAdShow();
    }
}
