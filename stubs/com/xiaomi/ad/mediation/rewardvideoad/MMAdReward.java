package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the mediation ad SDK's reward item (com.xiaomi.ad.mediation): the config's reward name and count. */
public class MMAdReward {
    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
