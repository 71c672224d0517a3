package com.xiaomi.ad.mediation.interstitialad;

/** Stand-in for the mediation ad SDK's interstitial ad (com.xiaomi.ad.mediation): only onDestroy, which the program calls. */
public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
