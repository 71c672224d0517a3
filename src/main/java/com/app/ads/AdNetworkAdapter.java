/*
 * Adapts one ad network to the BaseAdAdapter contract by passing each call to the TaskManager
 * singleton, so the adapter keeps almost no state of its own. loadAdSource prepares a config: it
 * hands the primary source to TaskManager, sets the shared static isAcBackOpen flag from a raw
 * config value, and resets the daily ad stats. The load, open, close, timeout and splash calls
 * then pass their AdRequest or string arguments through unchanged.
 */
package com.app.ads;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;

import ad.reward.video.TaskManager;
import ad.mediation.core.AdRequest;
import ad.mediation.core.AdContainer;
import app.core.SdkBridge;
import ad.mediation.core.BaseAdAdapter;
import ad.mediation.core.RemoteConfig;
import app.util.Logger2;
import i1III11i.iII11I11.i1111II.ii1i1111.adstats.AdStatsHelper;

public class AdNetworkAdapter extends BaseAdAdapter {
    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 20);
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 200);
    /**
     * Static, so every adapter instance and any other reader sees the value written by the most
     * recent loadAdSource call.
     */
    public static boolean isAcBackOpen;
    public boolean isinitBH = false;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        return true;
    }

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 96);
    }

    @Override
    public void loadAdSource(RemoteConfig config) {
        TaskManager.getInstance().fetchFirst(config.getPrimary());
        // equals is called on the readRawValue result, so a null there throws at this point, after
        // fetchFirst has already run and before the daily stats are reset.
        isAcBackOpen = ConfigReader.readRawValue(HexDecryptUtils.decrypt(new byte[]{}, 225)).equals(HexDecryptUtils.decrypt(new byte[]{}, 0));
        AdStatsHelper.resetDailyStats();
    }

    @Override
    public void loadAD(AdRequest tracker) {
        TaskManager.getInstance().processItem(tracker);
    }

    @Override
    public void openAD(AdRequest tracker, AdContainer adContainer) {
        TaskManager.getInstance().dispatchToHandler(tracker, adContainer);
    }

    public void openSplash(AdRequest tracker, String adId) {
        TaskManager.getInstance().selectItem(tracker, adId);
    }

    @Override
    public void closeAD(AdRequest tracker) {
        TaskManager.getInstance().routeByType(tracker);
    }

    @Override
    public void checkAD(AdRequest tracker) {

    }

    @Override
    public void clearTimeOutAd(AdRequest tracker) {
        TaskManager.getInstance().registerItem(tracker);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 193));
    }

    @Override
    public void onDestroy() {
        // TaskManager receives the SDK's current activity before super.onDestroy runs, so that
        // step happens while the base adapter has not yet been torn down.
        TaskManager.getInstance().onActivityReady(SdkBridge.getSdk().getCurrentActivity());
        super.onDestroy();
    }


    /**
     * The four-string overload of openSplash differs from the two-argument version: it reports the
     * call through TaskManager.trackEvent instead of selecting an item.
     */
    @Override
    public void openSplash(String processType, String poolName, String adId, String extra) {
        TaskManager.getInstance().trackEvent(processType, poolName, adId, extra);
    }
}
