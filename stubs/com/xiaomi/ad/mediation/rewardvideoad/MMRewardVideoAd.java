package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.FullScreenPanel;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.Placeholder;

/**
 * Stand-in for the mediation ad SDK's loaded reward video (com.xiaomi.ad.mediation): showAd puts the
 * placeholder over the activity; the "video" ends after {@link #VIDEO_MILLIS} with complete + reward;
 * closing before that skips it (no reward).
 */
public class MMRewardVideoAd {
    public static long VIDEO_MILLIS = 3000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private View panel;
    private boolean complete;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            complete = true;
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
        }
    };

    public void showAd(Activity activity) {
        complete = false;
        panel = FullScreenPanel.show(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Placeholder.MAIN.removeCallbacks(end);
                if (!complete) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        listener.onAdShown(this);
        Placeholder.MAIN.postDelayed(end, VIDEO_MILLIS);
    }

    public void destroy() {
        Placeholder.MAIN.removeCallbacks(end);
        Placeholder.remove(panel);
    }
}
