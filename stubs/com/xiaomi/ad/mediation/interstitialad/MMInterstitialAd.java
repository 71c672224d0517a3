package com.xiaomi.ad.mediation.interstitialad;

/** Stand-in for the mediation ad SDK's interstitial ad (com.xiaomi.ad.mediation): only onDestroy, which the program calls. */
public class MMInterstitialAd {
    // Nothing to release: the stand-in holds no ad
    public void onDestroy() {
    }
}
