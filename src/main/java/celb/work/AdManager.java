package celb.work;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import celb.utils.MLog;
import dorbelix.DorbeLixApi;

/**
 * The game-side ad layer behind DorbeLixApi: shows the ad of a named position through the ad controller and hands
 * the results back (a rewarded position's close or failure settles DorbeLixApi's reward).
 */
public class AdManager {
    public static final String REWARD_POSITION = "buff_mfzs";
    private static AdManager instance;

    public final Set<String> readyPositions = new HashSet<>();
    public final Adpos defaultSKU = new Adpos(null);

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
        final AdController.ResultListener previous = controller.resultListener;
        controller.resultListener = new AdController.ResultListener() {
            @Override
            public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                onResult(request, kind, message);
                if (previous != null) {
                    previous.onAdResult(request, kind, code, message);
                }
            }
        };
    }

    public void onResult(AdRequest request, AdRequest.AdKind kind, String message) {
        String name = request != null ? request.getAdName() : "";
        if (kind == AdRequest.AdKind.LOAD) {
            readyPositions.add(name);
        } else if (kind == AdRequest.AdKind.SHOW) {
            readyPositions.remove(name);
        } else if (REWARD_POSITION.equals(name) && kind == AdRequest.AdKind.REWARD) {
            DorbeLixApi.notifyRewardSuccess(message);
        } else if (REWARD_POSITION.equals(name) && kind == AdRequest.AdKind.ERROR) {
            DorbeLixApi.notifyRewardFailed(message);
        }
    }

    private AdRequest request(String posName) {
        SparseArray<AdRequest> ads = AdManager2.getManager().ads;
        for (int i = 0; i < ads.size(); i++) {
            if (posName.equals(ads.valueAt(i).getAdName())) {
                return ads.valueAt(i);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_NAME, posName);
        AdRequest request = new AdRequest(params);
        AdManager2.getManager().putAd(request);
        return request;
    }

    // The tag names where in the game the ad was asked for (log only)
    public void showPosAds(String posName, String tag) {
        MLog.info(posName, tag);
        AdController.getInstance().showAd(request(posName));
    }

    public boolean isVideoReady(String posName) {
        return readyPositions.contains(posName);
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }
}
