/*
 * Loads and shows rewarded video ads through the mediation SDK, with each loaded ad stored under
 * its AdRequest's ad id. loadAd builds an MMAdConfig in portrait or landscape from SplashConfig's
 * display mode and puts the loaded MMRewardVideoAd into ads. showAd looks the ad up under the same
 * id, so the load must have succeeded first. The shared rewarded flag is cleared when a show
 * starts, set by the completion or reward callbacks, and read in handleClose to choose between
 * onRewarded and a failure report. destroyAd and handleClose both drop the request's entry, but
 * only destroyAd calls destroy on the ad.
 */
package ad.reward.video;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.core.SdkBridge;
import app.config.remote.SplashConfig;
import app.ad.util.Logger2;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import i1III11i.iII11I11.i1111II.ii1i1111.adstats.AdStatsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    /**
     * One flag for the whole manager: showAd resets it when it finds an ad, onAdVideoComplete and
     * onAdReward set it, and handleClose reads it.
     */
    public boolean rewarded;
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 83);
    /**
     * Keyed by AdRequest.getAdId(). Entries are added in onRewardVideoAdLoaded and removed by
     * destroyAd or handleClose; a second load under the same id replaces the earlier entry.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    public void loadAd(final AdRequest request) {

        Activity activity = SdkBridge.getInstance().getActivity();

        // Without a host activity no SDK loader can be built, so the request is failed at once and
        // no load is started.
        if (activity == null) {
            String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 111);
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 141), msg);
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 22), "", "");

            return;
        }

        // Built with the application context and the request's slot id; the activity itself is
        // passed to the config further down.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), request.getSlotId());
        String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 8);
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 239), msg);

        MMAdConfig adConfig = new MMAdConfig();
        // Portrait defaults; both orientation branches below overwrite the image size again.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{}, 141);
        // Reward name and count are only handed to the SDK; handleClose decides the outcome from
        // the rewarded flag alone.
        adConfig.rewardCount = 5;
        adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 16);

        // 显示模式为 0 时按横屏加载
        boolean is_landscape = SplashConfig.getInstance().getDisplayMode() == 0;

        // Display mode 0 gives an image and view 1920 wide by 1080 high. Any other mode gives 1080
        // wide by 1920 high.
        if (is_landscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The activity in which the SDK plays the video.
        adConfig.setRewardVideoActivity(activity);

        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmAd) {

                String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 232);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 18), msg);

                // The ad is stored before markLoaded, so it is already in the map when the request
                // is reported as loaded.
                ads.put(request.getAdId(), mmAd);

                request.markLoaded();
                request.release();

            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // The log text joins the SDK error code, the external error code and the message.
                String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 238) + mmAdError.errorCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 228) + mmAdError.externalErrorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 170) + mmAdError.errorMessage;

                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 39), msg);

                // The SDK error code becomes the failure's code as a string. The external code and
                // message are joined into the detail field.
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 124), "", mmAdError.errorCode + "",
                        Base64DecryptUtils.decrypt(new byte[]{}, 131) + mmAdError.externalErrorCode
                                + Base64DecryptUtils.decrypt(new byte[]{}, 185) + mmAdError.errorMessage);
            }
        });

    }

    /**
     * 始终视为可展示
     */
    public boolean isAvailable(String... adKey) {
        // Ignores its keys and the map entirely. A missing ad is only found out later, in showAd's
        // else branch.
        return true;
    }

    public void showAd(final AdRequest request, AdContainer container) {

        MMRewardVideoAd ad = ads.get(request.getAdId());

        // Uses getCurrentActivity, while loadAd uses getActivity; playback is started on this one.
        Activity activity = SdkBridge.getInstance().getCurrentActivity();

        if (activity == null) {
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 8);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 233), msg);

            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 246), "", "");

            return;
        }

        if (ad != null) {

            // Cleared before the listener is attached, so a completion from an earlier show does
            // not carry over into this one.
            rewarded = false;

            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd adInstance) {

                    String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 199);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 255), msg);

                    // The request is marked shown before the stats report is sent for it.
                    request.markShown();

                    AdStatsHelper.reportAdInfo(request);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd adInstance) {
                    String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 64);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 126), msg);
                    request.reportClick();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd adInstance) {

                    String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 166);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 245), msg);

                    // Playing the video to the end counts as rewarded, even if onAdReward never
                    // fires.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd adInstance) {

                    // Skipping leaves rewarded unchanged; if nothing set it, handleClose reports a
                    // failure.
                    String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 227);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 155), msg);
                }

                @Override
                public void onAdReward(MMRewardVideoAd adInstance, MMAdReward rewardItem) {

                    String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 183);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 32), msg);

                    rewarded = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd adInstance) {
                    String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 34);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 137), msg);

                    // Closing is the only path that gives the request its final result.
                    handleClose(request);
                }

                @Override
                public void onAdError(MMRewardVideoAd adInstance, MMAdError mmAdError) {
                    String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 122) + mmAdError.errorCode
                            + HexDecryptUtils.decrypt(new byte[]{}, 80) + mmAdError.externalErrorCode
                            + Base64DecryptUtils.decrypt(new byte[]{}, 160) + mmAdError.errorMessage;
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 81), msg);

                    request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 191), "", mmAdError.errorCode + "",
                            HexDecryptUtils.decrypt(new byte[]{}, 252) + mmAdError.externalErrorCode
                                    + HexDecryptUtils.decrypt(new byte[]{}, 28) + mmAdError.errorMessage);
                }
            });
            ad.showAd(activity);
        } else {

            // There is no entry for this id: the load failed, never ran, or the entry was already
            // removed by destroyAd or handleClose.
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 66);
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 105), msg);

            request.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 99), "", "");
        }
    }

    /**
     * Removes the ad from the map and then destroys it; any exception is swallowed, so callers get
     * no error signal.
     */
    public void destroyAd(AdRequest request) {
        try {
            int adId = request.getAdId();

            MMRewardVideoAd ad = ads.get(adId);

            if (ad != null) {
                ads.remove(adId);
                ad.destroy();
            }
        } catch (Exception ignored) {

        }
    }

    public void handleClose(AdRequest adRequest) {
        if (adRequest != null) {
            // Exactly one outcome is reported per close, onRewarded or a failure, chosen by the
            // shared flag.
            if (rewarded) {
                adRequest.onRewarded();
            } else {
                adRequest.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 201), "", "");
            }

            String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 26) + rewarded;
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 130), msg);

            // The close notice is sent only after the reward or failure has been reported.
            adRequest.notifyClosed();

            if (ads != null && ads.size() > 0) {
                // Removal goes through the iterator so the map can change during the loop. The
                // entry is dropped but destroy is not called.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    // The Integer key is unboxed against the int id, so keys match by value rather
                    // than by identity.
                    if (entry.getKey() == adRequest.getAdId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
