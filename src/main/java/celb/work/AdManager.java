package celb.work;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import celb.utils.MLog;
import dorbelix.DorbeLixApi;

/**
 * The game-side ad layer behind DorbeLixApi: shows the ad of a named position through the ad controller and hands
 * the results back (a rewarded position's reward or failure settles DorbeLixApi's reward).
 */
public class AdManager {
    public static final String REWARD_POSITION = "buff_mfzs";
    private static AdManager instance;

    /**
     * Unnamed, so hiding one of its formats hides every ad layout.
     */
    public final Adpos defaultSKU = new Adpos(null);

    /**
     * listen runs only when the instance is first made, so the controller's listener is wrapped
     * once.
     */
    public static synchronized AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
            instance.listen();
        }
        return instance;
    }

    // Results of the ad controller; an earlier listener (the game screen's) still gets them
    private void listen() {
        final AdController controller = AdController.getInstance();
        // Captured once. A listener set on the controller afterwards replaces this chain.
        final AdController.ResultListener previous = controller.resultListener;
        controller.resultListener = new AdController.ResultListener() {
            @Override
            public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                // This layer handles a result before the earlier listener sees it.
                onResult(request, kind, message);
                if (previous != null) {
                    previous.onAdResult(request, kind, code, message);
                }
            }
        };
    }

    public void onResult(AdRequest request, AdRequest.AdKind kind, String message) {
        // A null request gets an empty name, so it matches no position.
        String name = request != null ? request.getAdName() : "";
        // Only the reward position's REWARD and ERROR results settle the reward; every other
        // result is ignored here.
        if (REWARD_POSITION.equals(name) && kind == AdRequest.AdKind.REWARD) {
            DorbeLixApi.notifyRewardSuccess(message);
        } else if (REWARD_POSITION.equals(name) && kind == AdRequest.AdKind.ERROR) {
            DorbeLixApi.notifyRewardFailed(message);
        }
    }

    // The tag names where in the game the ad was asked for (log only)
    public void showPosAds(String posName, String tag) {
        // The position name is used as the log tag, and the tag as the message.
        MLog.info(posName, tag);
        AdController.getInstance().showAd(AdManager2.getManager().getAdByName(posName));
    }

    public boolean isVideoReady(String posName) {
        return AdController.getInstance().isReady(posName);
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }
}
