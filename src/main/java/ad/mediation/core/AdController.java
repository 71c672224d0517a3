package ad.mediation.core;

import android.app.Activity;

import com.app.ads.AdNetworkAdapter;

import java.util.HashSet;
import java.util.Set;

import app.core.SdkBridge;
import app.util.Logger2;
import app.util.MainThread2;

/**
 * The game's ad controller: it owns the network adapter, hands the game's requests to it and passes
 * each request's results back to the game through {@link #resultListener}.
 */
public class AdController {
    public static final String TAG = "AdController";
    private static AdController instance;

    /** Told of every result; the host (the game's native side) hands it in. */
    public interface ResultListener {
        void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message);
    }

    public BaseAdAdapter adapter;
    public ResultListener resultListener;
    /**
     * Holds the names of positions whose ad has loaded but not yet been shown. A LOAD result adds
     * the name and a SHOW result removes it.
     */
    private final Set<String> readyNames = new HashSet<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /** Creates the network adapter once. */
    public void init() {
        // Only the first call builds the adapter, using the activity current at that moment. Later
        // calls reuse it, so every load, show and close reaches the same adapter.
        if (adapter == null) {
            Activity activity = SdkBridge.getSdk().getCurrentActivity();
            AdNetworkAdapter networkAdapter = new AdNetworkAdapter();
            networkAdapter.init(activity);
            adapter = networkAdapter;
        }
    }

    /** Shows the request (or the stored one of the JSON's id, else the one the JSON describes) on the main thread. */
    public void scheduleAdShow(final int adType, String json, AdRequest request) {
        // Without a request, only the first request the JSON resolves to is shown, and the rest of
        // an array are ignored. Empty or unparseable JSON shows nothing.
        if (request == null) {
            java.util.List<AdRequest> parsed = AdManager2.getManager().resolve(json);
            if (parsed.isEmpty()) {
                Logger2.logInfo(TAG, "no ad request for type " + adType);
                return;
            }
            request = parsed.get(0);
        }
        final AdRequest target = request;
        // The show touches views, so it is posted to the main thread. The request is copied into a
        // final local so the runnable can capture it.
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                showAd(target);
            }
        });
    }

    public void loadAd(AdRequest request) {
        init();
        request.setState(AdRequest.STATE_LOADING);
        adapter.loadAD(request);
    }

    public void showAd(AdRequest request) {
        init();
        // A show also marks the request as loading. It goes back to idle when the result handler
        // calls release().
        request.setState(AdRequest.STATE_LOADING);
        adapter.openAD(request, AdManager2.getManager().createClickHandler(request));
    }

    public void closeAd(AdRequest request) {
        init();
        adapter.closeAD(request);
    }

    /** The game's status for an ad type (read back by {@link AdManager2#getAdPrice}). */
    public void dispatchAdStatus(int adType, int status) {
        AdManager2.getManager().adStatus.put(adType, status);
    }

    /** The ad with this key is over: it leaves the request store. */
    public void reportKey(String key) {
        AdManager2.getManager().removeAds(key);
    }

    /** Whether an ad of this position's name is loaded and not shown yet. */
    public boolean isReady(String name) {
        return readyNames.contains(name);
    }

    public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
        Logger2.logTrace(TAG, kind + " " + (request != null ? request.getAdId() : -1) + " " + code + " " + message);
        // Results without a request, such as a splash with no request, leave the ready names
        // untouched but still reach the listener.
        if (request != null && kind == AdRequest.AdKind.LOAD) {
            readyNames.add(request.getAdName());
        } else if (request != null && kind == AdRequest.AdKind.SHOW) {
            readyNames.remove(request.getAdName());
        }
        // Only SHOW and ERROR results are counted as events.
        if (kind == AdRequest.AdKind.SHOW || kind == AdRequest.AdKind.ERROR) {
            EventReporter.getInstance3().logEvent(kind.name());
        }
        // Without a listener, results are only logged.
        if (resultListener != null) {
            resultListener.onAdResult(request, kind, code, message);
        }
    }
}
