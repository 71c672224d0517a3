package com.cyretro.unity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad manager of the ad SDK's Unity plugin (com.applovin, here under com.cyretro; it ships in the
 * plugin's jar, not in this tree). There is no ad network: a load makes the ad unit ready, a show of a ready unit
 * answers displayed (rewarded for a rewarded ad) and hidden, and each outcome goes back to the game as a JSON event
 * through the plugin (name, adUnitId, placement). Banners are placeholders that show and hide; placements, extra
 * parameters and tracked events go nowhere.
 */
public class MaxUnityAdManager {
    public interface Listener {
        void onSdkInitializationComplete(AppLovinSdkConfiguration configuration);
    }

    public interface BackgroundCallback {
    }

    public final Set<String> readyUnits = new HashSet<>();
    public final HashMap<String, View> banners = new HashMap<>();

    public static void forwardUnityEvent(JSONObject message) {
        MaxUnityPlugin.forwardUnityEvent(message);
    }

    private static void event(String name, String adUnitId, String placement) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("adUnitId", adUnitId);
            json.put("placement", placement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        forwardUnityEvent(json);
    }

    public void initializeSdkWithCompletionHandler(String sdkKey, Listener listener) {
        listener.onSdkInitializationComplete(new AppLovinSdkConfiguration());
    }

    private void load(String adUnitId) {
        readyUnits.add(adUnitId);
        event("loaded", adUnitId, "");
    }

    private void show(String adUnitId, String placement, boolean rewarded) {
        if (!readyUnits.remove(adUnitId)) {
            event("displayFailed", adUnitId, placement);
            return;
        }
        event("displayed", adUnitId, placement);
        if (rewarded) {
            event("rewarded", adUnitId, placement);
        }
        event("hidden", adUnitId, placement);
    }

    public void loadInterstitial(String adUnitId) {
        load(adUnitId);
    }

    public void showInterstitial(String adUnitId, String placement) {
        show(adUnitId, placement, false);
    }

    public boolean isInterstitialReady(String adUnitId) {
        return readyUnits.contains(adUnitId);
    }

    public void loadRewardedAd(String adUnitId) {
        load(adUnitId);
    }

    public void showRewardedAd(String adUnitId, String placement) {
        show(adUnitId, placement, true);
    }

    public boolean isRewardedAdReady(String adUnitId) {
        return readyUnits.contains(adUnitId);
    }

    public void loadAppOpenAd(String adUnitId) {
        load(adUnitId);
    }

    public void showAppOpenAd(String adUnitId, String placement, String customData) {
        show(adUnitId, placement, false);
    }

    public void createBanner(final String adUnitId, final String position) {
        final Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            event("loadFailed", adUnitId, position);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setText("AD");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.GRAY);
                view.setGravity(Gravity.CENTER);
                view.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, position != null && position.startsWith("top")
                        ? Gravity.TOP : Gravity.BOTTOM);
                activity.addContentView(view, params);
                banners.put(adUnitId, view);
                event("loaded", adUnitId, position);
            }
        });
    }

    private void setBannerVisibility(String adUnitId, int visibility) {
        View view = banners.get(adUnitId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showBanner(String adUnitId) {
        setBannerVisibility(adUnitId, View.VISIBLE);
    }

    public void hideBanner(String adUnitId) {
        setBannerVisibility(adUnitId, View.GONE);
    }

    public void destroyBanner(String adUnitId) {
        View view = banners.remove(adUnitId);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setBannerPlacement(String adUnitId, String placement) {
    }

    public void setBannerBackgroundColor(String adUnitId, String hexColorCode) {
        View view = banners.get(adUnitId);
        if (view != null) {
            try {
                view.setBackgroundColor(Color.parseColor(hexColorCode));
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    public void setBannerExtraParameter(String adUnitId, String key, String value) {
    }

    public void setInterstitialExtraParameter(String adUnitId, String key, String value) {
    }

    public void setRewardedAdExtraParameter(String adUnitId, String key, String value) {
    }

    public void loadVariables() {
        event("variablesUpdated", "", "");
    }

    public void trackEvent(String event, String parameters) {
    }
}
