/*
 * Static entry points that forward each call to one of a few shared objects: the AdManager2
 * manager, the AdController instance, the SdkBridge SDK or the AdDisplayChecker kept in SdkHolder.
 * The class keeps no state of its own, so call order is whatever those objects require. Methods
 * returning int report success as 1 and failure as 0, except queryStatus and getCount, which pass
 * the manager's numbers through. onCallbackResult has the most logic of its own: it cleans the
 * callback JSON, tries to find a stored AdRequest by a numeric field, and schedules the show with
 * either the request's JSON or the cleaned text.
 */
package com.game.bridge;

import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.proxy.ProxyActivity;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.mediation.core.RemoteConfig;
import app.util.Logger2;
import app.util.MainThread2;
import app.util.IntPair;
import app.util.DeviceInfo;
import app.sdk.core.lib.plugin.SdkHolder;
import app.sdk.core.lib.plugin.AdDisplayChecker;
import app.core.SdkBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameBridge {

    public static void onTick(int value) {}

    public static void logPair(String key, String value) {}

    /**
     * Cleans the callback JSON, looks up a matching ad request and
     * hands both to the ad controller.
     */
    public static void onCallbackResult(int adType, String callbackJson) {
        // Strip two patterns from the callback JSON before parsing
        callbackJson = callbackJson.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 64), "");
        // replaceAll treats each decoded pattern as a regular expression, and the second pass runs
        // on the output of the first, so changing either pattern can change what the other
        // matches.
        callbackJson = callbackJson.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 161), "");
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 128) + adType + HexDecryptUtils.decrypt(new byte[]{}, 212) + callbackJson);

        // Look up cached AdRequest from AdManager
        AdRequest adRequest = null;
        try {
            JSONObject json = new JSONObject(callbackJson);
            // A present field whose value is not an integer string makes Integer.valueOf throw
            // NumberFormatException, which this catch does not cover, so it leaves the method.
            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                adRequest = AdManager2.getManager().getAd(
                        Integer.valueOf(json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 214))));
            }
        } catch (JSONException e) {
            // On malformed JSON the trace is printed, adRequest stays null and the cleaned
            // callback text is what gets scheduled.
            e.printStackTrace();
        }

        // If a request was found, send its own JSON instead of the callback JSON
        String jsonToSend = callbackJson;
        if (adRequest != null) {
            jsonToSend = adRequest.toJsonString();
        }

        // Delegate to AdController
        AdController.getInstance().scheduleAdShow(adType, jsonToSend, adRequest);
    }

    public static void notifyProgress(int adType, int status) {
        AdController.getInstance().dispatchAdStatus(adType, status);
    }

    public static int queryStatus(int adType) {
        // Returns the manager's ad price for this type, not a status code.
        return AdManager2.getManager().getAdPrice(adType);
    }

    public static void initSdk() {
        AdController.getInstance().init();
    }

    public static void bindSlot(String key, int state) {
        AdManager2.getManager().onAdEvent(key, state);
    }

    public static HashMap<String, String> collectInfo() {
        // The screen size pair is stored as decimal strings, first value under one key and second
        // under the other.
        IntPair pair = DeviceInfo.getScreenSize(SdkBridge.getSdk().getSafeContext());
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), String.valueOf(pair.getFirst()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), String.valueOf(pair.getSecond()));
        return map;
    }

    public static void submitData(String response) {
        AdManager2.getManager().addAd(response);
    }

    public static int submitRequest(String json) {
        RemoteConfig config = new RemoteConfig();
        if (config.parseConfig(json)) {
            // Gives 1 only when the config parses and requestAd accepts it; a parse failure
            // returns 0 without reaching the manager.
            return AdManager2.getManager().requestAd(config) ? 1 : 0;
        }
        return 0;
    }

    public static void setUserId(String response) {
        AdManager2.getManager().onAdClosed(response);
    }

    public static void removeItem(String adType) {
        AdManager2.getManager().onAdReady(adType);
    }

    public static void postDelayedCall(String message) {
        int delay = 0;
        // The delay is 100 ms when the message contains the decoded marker, otherwise 0, but
        // either way onAdResponse is handed to MainThread2.postDelayed2 rather than called on the
        // current thread.
        if (message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 126))) {
            delay = 100;
        }
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                AdManager2.getManager().onAdResponse(message);
            }
        }, delay);
    }

    public static boolean isMainThread() {
        // True only when the calling thread is the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void notifyAdLoaded(String msg) {
        AdManager2.getManager().onAdLoaded(msg);
    }

    public static int getCount() {
        return AdManager2.getManager().getVisibility();
    }

    public static int verifySignature(String title, String body) {
        AdDisplayChecker checker = SdkHolder.adEventListener;
        if (checker != null) {
            // The isAllowed result for the title is passed to checkAd with the title and body; the
            // method gives 0 when no checker is set or checkAd returns false.
            boolean result = checker.isAllowed(title);
            return SdkHolder.adEventListener.checkAd(result, title, body) ? 1 : 0;
        }
        return 0;
    }

    public static void clearCache() {
        AdManager2.getManager().showAdLayouts();
    }

    public static void setFlag(String key, boolean value) {
        // Same as setFlagWithMode with mode 0.
        AdManager2.getManager().updateAdState(key, value, 0);
    }

    public static void removeKey(String adType) {
        AdManager2.getManager().onAdError(adType);
    }

    public static void launchActivity(String config) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 248) + config);
        Intent intent = new Intent(SdkBridge.getSdk().getSafeContext(), ProxyActivity.class);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 119), config);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the intent start when the context
        // is not an activity.
        intent.addFlags(268435456);
        // The intent is built with the safe context but started from the current activity.
        SdkBridge.getSdk().getCurrentActivity().startActivity(intent);
    }

    public static void setFlagWithMode(String key, boolean value, int mode) {
        AdManager2.getManager().updateAdState(key, value, mode);
    }

    public static void flush() {
        AdManager2.getManager().hideAdLayouts();
    }
}
