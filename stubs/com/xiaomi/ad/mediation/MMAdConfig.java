package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation, an ad service; see README): the load
 * settings of one ad. Only the members the program sets; the containers and activities are kept for
 * the stand-in ads to show their placeholder in.
 */
public class MMAdConfig {
    public enum Orientation {ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL}

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public String rewardName;
    public int rewardCount;
    public String userId;
    public Orientation videoOrientation;
    public int splashAdTimeOut;
    public int sloganColor;
    public ViewGroup bannerContainer;
    public ViewGroup splashContainer;
    public Activity activity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }
}
