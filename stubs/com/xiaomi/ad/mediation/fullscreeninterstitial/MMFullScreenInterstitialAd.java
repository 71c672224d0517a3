package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.FullScreenPanel;
import com.xiaomi.ad.mediation.Placeholder;

/**
 * Stand-in for the mediation ad SDK's loaded full-screen interstitial (com.xiaomi.ad.mediation):
 * showAd puts the placeholder over the activity; a tap is a click, its close button closes it.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private View panel;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMFullScreenInterstitialAd self = this;
        panel = FullScreenPanel.show(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(self);
            }
        });
        listener.onAdShown(this);
    }

    public void onDestroy() {
        Placeholder.remove(panel);
    }
}
