/*
 * Static facade that sends game ad requests to an ad manager and to an optional AdProvider, using
 * a main-looper Handler keyed by integer message codes. init must run first: it stores the
 * Activity, builds the Handler, and queues a hide of every slot 500 ms later. Scheduling methods
 * remove any pending message with the same code before posting, so repeated requests collapse into
 * one delayed action. Reward video results go back through the stored RewardListener, which the
 * notify methods clear after calling it. A refresh message re-posts itself every seven days
 * through refreshAds and scheduleBannerTick.
 */
package dorbelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;

import dorbelix.container.SecondaryProvider;
import dorbelix.slot.AdProvider;
import dorbelix.slot.AdSlot;
import dorbelix.slot.AdToken;
import dorbelix.slot.RewardListener;

public class DorbeLixApi {
    /**
     * Set by showRewardVideo and reset to null by the notify methods, so a listener receives at
     * most one result.
     */
    public static RewardListener rewardListener;
    public static Activity activity;
    /**
     * Bound to the Activity's main looper, so every handled message runs on the UI thread; it
     * stays null until init, and most schedulers check for that before posting.
     */
    public static Handler handler;

    public static AdToken sessionToken;

    /**
     * Appended to "gameapi-" as the tag for handler-driven ad shows; showRewardVideo,
     * showPostInterAd and schedulePostInter overwrite it.
     */
    public static String posTag = "";
    /**
     * Position shown when message 115 fires; the post-interstitial schedulers overwrite it before
     * posting.
     */
    public static String interPosName = "intervalmainmenu";
    public static int adCtr = 1048044;
    /**
     * Optional backend; every use checks for null, so without one the show and hide calls do
     * nothing and readiness reports false.
     */
    public static AdProvider adProvider;
    public static SecondaryProvider secondaryProvider;

    /**
     * Returns 0 for every id.
     */
    public static int itemIdToType(String gemId) {
        return 0;
    }

    /**
     * True when nothing is cached under Constants.Keys, which is the case again once the
     * five-second entry written by saveRewardFlag expires.
     */
    public static boolean isKeyMissing() {
        String key = CacheDiskUtils.getInstance().getString(Constants.Keys);
        return StringUtils.isEmpty(key);
    }

    public static void saveRewardFlag() {
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    /**
     * Delay for the self-repeating refresh message: 1000*60*60*24*7 = 604,800,000 ms (seven days),
     * which still fits in an int before it widens to long.
     */
    public static long getRewardCacheMillis() {
        return 1000 * 60 * 60 * 24 * 7;
    }

    public static void init(Activity act) {
        activity = act;
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes 117-121 all hide the slot carried in msg.obj; scheduleAdMessage picks one
                // code per slot, so each slot's pending message is cancelled on its own.
                switch (msg.what) {
                    case 114:
                        AdManager.instance().showPosAds("banneringame", "gameapi-" + posTag);
                        return;
                    case 115:
                        AdManager.instance().showPosAds(interPosName, "gameapi-" + posTag);
                        return;
                    case 116:
                        AdManager.instance().showPosAds("buff_mfzs", "gameapi-" + posTag);
                        // The reward flag is stored after the video request here, whereas
                        // showRewardVideo stores it before.
                        saveRewardFlag();
                        return;
                    case 2114:
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl adTypeImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (adTypeImpl != null) {
                                adTypeImpl.hidden();
                            }

                            // The log line runs whenever the default SKU exists, even if it has no
                            // banner implementation to hide.
                            MLog.info(DorbeLixApi.class.getSimpleName(), "banners hidden is call ");
                        }
                        return;
                    case 1161:
                        showAdRequest(AdSlot.Native);
                        return;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        hideAdsForSlot((AdSlot) msg.obj);
                        return;
                    case 110:
                        onBuyGemRequest((String) msg.obj);
                        return;
                    case 290:
                        onRefreshTick();
                        return;
                    default:
                        return;
                }
            }
        };

        // Example: AdSlot.All maps to code 121, so 500 ms after init the handler calls
        // hideAds(All) and hides all four slots.
        scheduleAdMessage(AdSlot.All, 500);
    }

    public static void showBuyGemDialog(String gemId) {
        if (sessionToken != null) {
            itemIdToType(gemId);
            throw null;
        }

        // Without a session token, a confirm dialog is shown; the negative button has a null
        // listener, so it only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                itemIdToType(gemId);
                throw null;
            }
        });
        builder.create().show();
    }

    /**
     * Stores the listener and tag for the later notify call and handler-driven shows, then
     * requests the buff_mfzs position directly, not through the handler.
     */
    public static void showRewardVideo(RewardListener onVideoReward, String tag) {
        rewardListener = onVideoReward;
        posTag = tag;
        saveRewardFlag();

        AdManager.instance().showPosAds("buff_mfzs", tag);
    }

    public static boolean isBuffVideoReady() {
        boolean ready = AdManager.instance().isVideoReady("buff_mfzs");
        MLog.info(DorbeLixApi.class.getSimpleName(), "isVideoReady for [buff_mfzs], return: " + ready);
        return ready;
    }

    public static void scheduleBannerTick() {
        if (handler == null) {
            return;
        }

        // Removing first keeps a single pending refresh, and each call restarts the seven-day
        // wait.
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getRewardCacheMillis());
    }

    public static void onRefreshTick() {
        refreshAds();
    }

    /**
     * Because onRefreshTick calls this, the refresh repeats every seven days once this method or
     * showAdAt has started it.
     */
    public static void refreshAds() {
        if (adProvider != null) {
            adProvider.refresh();
        }

        scheduleBannerTick();
    }

    public static void runOnUi(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(msg);
            }
        });
    }

    public static void hideAdsForSlot(AdSlot adSlot) {
        hideAds(adSlot);
    }

    /**
     * The banner show at 30,000 ms is queued even when no provider is assigned.
     */
    public static void showAdAt(Activity act, int ctr, boolean missKey) {
        setAdCtr(ctr);

        if (adProvider != null) {
            adProvider.showInterstitialAt(act, ctr, missKey);

            scheduleBannerTick();
        }

        delayBannerShow(30 * 1000);
    }

    public static void hideAds(AdSlot adSlot) {
        if (adProvider == null) {
            return;
        }

        // The provider only receives single slots, so All expands into four separate hide calls.
        if (adSlot == AdSlot.All) {
            adProvider.hideAd(AdSlot.Banner);
            adProvider.hideAd(AdSlot.Inter);
            adProvider.hideAd(AdSlot.Video);
            adProvider.hideAd(AdSlot.Native);
        } else {
            adProvider.hideAd(adSlot);
        }
    }

    public static void delayBannerShow(long delayMillis) {
        if (handler == null) {
            return;
        }

        // Removing first replaces any pending banner show, so only the latest delay counts.
        if (!isBlocked()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, delayMillis);
        }
    }

    public static void onBuyGemRequest(String gemId) {
        showBuyGemDialog(gemId);
    }

    public static void notifyRewardSuccess(final String msg) {
        if (rewardListener != null) {
            if (secondaryProvider != null) {
                secondaryProvider.show(new Integer(0));
                throw null;
            } else {
                // With no secondary provider, the listener gets true and the message, then is
                // cleared below.
                rewardListener.onReward(true, msg);
            }
        }
        rewardListener = null;
    }

    public static void notifyRewardFailed(final String msg) {
        // Needs the activity from init, since runOnUi posts through it without a null check.
        runOnUi(msg);

        if (rewardListener != null) {
            rewardListener.onReward(false, msg);
        }
        rewardListener = null;
    }

    /**
     * The position name is ignored; the main-menu interstitial is always the one rescheduled.
     */
    public static void onMainMenuSwitch(String posName) {
        resetMainMenuInterval();
    }

    /**
     * Returns false, so the guards that call it never stop a request.
     */
    public static boolean isBlocked() {
        return false;
    }

    public static void showPostInterAd(String posName, String posTag) {
        MLog.info("show postInter:", posName);

        if (handler == null) {
            return;
        }

        // Unlike schedulePostInter, this keeps the caller's tag apart from the position name and
        // always waits 500 ms.
        DorbeLixApi.posTag = posTag;
        interPosName = posName;

        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, 500);
    }

    /**
     * Uses posName as both tag and position and waits times milliseconds; expects init to have
     * created the handler, as there is no null check here.
     */
    public static void schedulePostInter(String posName, Integer times) {
        MLog.info("show postInter:", posName);

        posTag = posName;
        interPosName = posName;

        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, times);
    }

    /**
     * False when blocked or when no provider is set; otherwise the provider decides.
     */
    public static boolean isAdReady(AdSlot adSlot) {
        if (isBlocked()) {
            return false;
        }

        if (adProvider != null) {
            return adProvider.isAdReady(adSlot);
        }

        return false;
    }

    /**
     * Separate from init: passes the Application to the provider and does nothing when none is
     * assigned.
     */
    public static void initProvider(Application application) {
        if(adProvider!=null) {
            adProvider.init(application);
        }
    }

    public static void resetMainMenuInterval() {
        // The local name shadows the static posTag, but schedulePostInter still sets the static
        // field, so message 115 shows intervalmainmenu with tag gameapi-intervalmainmenu.
        String posTag = "intervalmainmenu";
        interPosName = posTag;

        schedulePostInter(posTag, 500);
    }

    public static void setAdCtr(int adCtr)
    {
        DorbeLixApi.adCtr = adCtr;
        // Logs every new value at error level under the Holo_Debug tag.
        Log.e("Holo_Debug", "ads_ctr " + adCtr);
    }

    public static void scheduleAdMessage(AdSlot adSlot, long delayMillis) {
        if (handler == null) {
            return;
        }

        if (!isBlocked()) {
            Message msg = new Message();
            msg.what = slotToMessageId(adSlot);
            msg.obj = adSlot;

            // Each slot has its own code, so this cancels only an earlier pending message for the
            // same slot; All uses 121, separate from the others.
            handler.removeMessages(msg.what);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Posts code 2114 after 500 ms, dropping any earlier pending one, to hide the default SKU's
     * banner on the UI thread.
     */
    public static void scheduleDefaultSkuHide() {
        if (handler == null) {
            return;
        }

        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500);
    }

    public static void showAdRequest(AdSlot adSlot) {
        showAd(adSlot);
    }

    public static void showAd(AdSlot adSlot) {
        if (isBlocked()) {
            return;
        }

        if (adProvider == null) {
            new StringBuilder().append("Attemt show Ads ").append(adSlot.toString());
        } else if (isAdReady(adSlot)) {
            adProvider.showAd(adSlot);
        } else {
            adProvider.hideAd(adSlot);

            if (adSlot == AdSlot.Video) {
                notifyRewardFailed("暂无广告，请稍候再试！");
            }
        }
    }

    /**
     * The handler reads these codes back and hides the slot from msg.obj; All and any unlisted
     * value share 121.
     */
    public static int slotToMessageId(AdSlot adSlot) {
        switch (adSlot) {
            case Banner:
                return 117;
            case Inter:
                return 118;
            case Native:
                return 119;
            case Video:
                return 120;

            case All:
            default:
                return 121;
        }
    }

}
