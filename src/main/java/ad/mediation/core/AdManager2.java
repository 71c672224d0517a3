package ad.mediation.core;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.SdkBridge;
import app.util.Logger2;

/**
 * The game's ad requests by id, the ad layouts (named FrameLayouts over the current activity) and the
 * game's calls that load, show and close ads through {@link AdController}.
 */
public class AdManager2 {
    public static final String TAG = "AdManager2";
    private static AdManager2 manager;

    /**
     * Requests are keyed by their numeric id. An id that does not parse as an int reads as 0, so
     * all such requests share key 0.
     */
    public final SparseArray<AdRequest> ads = new SparseArray<>();
    public final SparseIntArray adStatus = new SparseIntArray();
    /**
     * Keeps every layout this class creates, so that showAdLayouts and hideAdLayouts reach all of
     * them.
     */
    public final List<FrameLayout> layouts = new ArrayList<>();
    public boolean layoutsVisible = true;

    public static synchronized AdManager2 getManager() {
        if (manager == null) {
            manager = new AdManager2();
        }
        return manager;
    }

    /** The layout of the given name in the current activity, created on first use; null without an activity. */
    public FrameLayout getAdLayout(String name) {
        Activity activity = SdkBridge.getSdk().getTopActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        // The name is also the view's tag, so each content view holds one layout per name. A
        // layout created while layouts are hidden starts GONE so it matches the rest.
        FrameLayout layout = content.findViewWithTag(name);
        if (layout == null) {
            layout = new FrameLayout(activity);
            layout.setTag(name);
            layout.setVisibility(layoutsVisible ? View.VISIBLE : View.GONE);
            // Full width, height wrapping its content (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
            content.addView(layout, new ViewGroup.LayoutParams(-1, -2));
            layouts.add(layout);
        }
        return layout;
    }

    /** The container an ad of this request is shown in. */
    public AdContainer createClickHandler(AdRequest request) {
        return new ActivityAdContainer();
    }

    // ---- requests ----

    /** The requests of a JSON array (or of one JSON object) of the game. */
    public List<AdRequest> parseAds(String json) {
        List<AdRequest> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            String text = json.trim();
            // Only text starting with '[' or '{' is parsed; anything else gives an empty list. If
            // one element of an array fails, the requests before it are kept and the error is only
            // logged.
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(AdRequest.fromJson(array.getJSONObject(i)));
                }
            } else if (text.startsWith("{")) {
                list.add(AdRequest.fromJson(new JSONObject(text)));
            }
        } catch (JSONException e) {
            Logger2.logInfo(TAG, "bad ad json " + e.getMessage());
        }
        return list;
    }

    /** The loaded native ad (the model the native views show) of this request, from the network adapter. */
    public Object getAdResult(AdRequest request) {
        BaseAdAdapter adapter = AdController.getInstance().adapter;
        return adapter == null ? null : adapter.getNativeAd(request);
    }

    public AdRequest getAd(int id) {
        return ads.get(id);
    }

    public void putAd(AdRequest request) {
        ads.put(request.getAdId(), request);
    }

    /** The stored request of this ad position's name, else a new one of that name (then stored). */
    public AdRequest getAdByName(String name) {
        // SparseArray values are in ascending id order, so the match with the lowest id wins.
        for (int i = 0; i < ads.size(); i++) {
            if (name.equals(ads.valueAt(i).getAdName())) {
                return ads.valueAt(i);
            }
        }
        // The new request has no id in its params, so the constructor gives it the next counter
        // value.
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_NAME, name);
        AdRequest request = new AdRequest(params);
        putAd(request);
        return request;
    }

    /** Stores the requests the game sends. */
    public void addAd(String json) {
        for (AdRequest request : parseAds(json)) {
            putAd(request);
        }
    }

    public void removeAds(String key) {
        // Walks backwards so that removeAt does not shift entries not yet visited. A request
        // without a key reads its key as "", so it matches an empty key.
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.valueAt(i).getAdKey().equals(key)) {
                ads.removeAt(i);
            }
        }
    }

    /** The stored request of the JSON's id, else the JSON's own request (then stored). */
    List<AdRequest> resolve(String json) {
        List<AdRequest> list = new ArrayList<>();
        for (AdRequest parsed : parseAds(json)) {
            // A stored request wins over the fields in the JSON. A JSON request without an id gets
            // a counter id in AdRequest's constructor before this lookup.
            AdRequest stored = getAd(parsed.getAdId());
            if (stored == null) {
                putAd(parsed);
                stored = parsed;
            }
            list.add(stored);
        }
        return list;
    }

    private List<AdRequest> ofType(String adType) {
        List<AdRequest> list = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (ads.valueAt(i).getAdType().equals(adType)) {
                list.add(ads.valueAt(i));
            }
        }
        return list;
    }

    /** Starts the network SDK with the game's config. */
    public boolean requestAd(RemoteConfig config) {
        AdController controller = AdController.getInstance();
        controller.init();
        // Returns true whatever the adapter does with the config.
        controller.adapter.loadAdSource(config);
        return true;
    }

    public void onAdLoaded(String json) {
        for (AdRequest request : resolve(json)) {
            AdController.getInstance().loadAd(request);
        }
    }

    public void onAdResponse(String json) {
        for (AdRequest request : resolve(json)) {
            AdController.getInstance().showAd(request);
        }
    }

    public void onAdClosed(String json) {
        for (AdRequest request : resolve(json)) {
            AdController.getInstance().closeAd(request);
        }
    }

    /** Asks the network whether ads of this type are ready. */
    public void onAdReady(String adType) {
        AdController controller = AdController.getInstance();
        controller.init();
        // The type is matched as a string against each request's "type" value.
        for (AdRequest request : ofType(adType)) {
            controller.adapter.checkAD(request);
        }
    }

    /** Drops the timed-out ads of this type. */
    public void onAdError(String adType) {
        AdController controller = AdController.getInstance();
        controller.init();
        for (AdRequest request : ofType(adType)) {
            controller.adapter.clearTimeOutAd(request);
            // Removing inside this loop does not disturb it, because ofType returned a separate
            // list.
            ads.remove(request.getAdId());
        }
    }

    /** Sets the state of the requests with this key. */
    public void onAdEvent(String key, int state) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.valueAt(i).getAdKey().equals(key)) {
                ads.valueAt(i).setState(state);
            }
        }
    }

    /** The status the game last gave for this ad type (0 when none). */
    public int getAdPrice(int adType) {
        return adStatus.get(adType, 0);
    }

    // ---- layouts ----

    public int getVisibility() {
        return layoutsVisible ? View.VISIBLE : View.GONE;
    }

    public void showAdLayouts() {
        setLayoutsVisible(true);
    }

    public void hideAdLayouts() {
        setLayoutsVisible(false);
    }

    private void setLayoutsVisible(boolean visible) {
        // The flag is stored first, so layouts created later by getAdLayout start with the same
        // visibility.
        layoutsVisible = visible;
        for (FrameLayout layout : layouts) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the named layout; mode 0 hides it as GONE, else INVISIBLE. */
    public void updateAdState(String name, boolean visible, int mode) {
        // Creates the layout if it does not exist yet, so hiding an unknown name still adds an
        // empty layout.
        FrameLayout layout = getAdLayout(name);
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : (mode == 0 ? View.GONE : View.INVISIBLE));
        }
    }
}
