package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.Placeholder;

import java.util.Collections;
import java.util.List;

/** Stand-in for the mediation ad SDK's banner loader (com.xiaomi.ad.mediation): one placeholder banner per load. */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final Activity activity;
    private final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (tagId == null || tagId.isEmpty()) {
                    listener.onBannerAdLoadError(new MMAdError(MMAdError.NO_SLOT, "no slot id"));
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config)));
                }
            }
        });
    }
}
