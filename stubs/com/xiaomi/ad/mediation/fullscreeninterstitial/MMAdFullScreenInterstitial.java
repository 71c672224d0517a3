package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

/** Stand-in for the mediation ad SDK's full-screen interstitial loader (com.xiaomi.ad.mediation). */
public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (tagId == null || tagId.isEmpty()) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.NO_SLOT, "no slot id"));
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }
}
