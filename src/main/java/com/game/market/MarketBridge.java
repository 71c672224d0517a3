/*
 * Static bridge between the game's native code and the shared PaySdkManager instance. Two static
 * callbacks, set through their setters, receive pay events: initCallbacks installs a channel
 * callback on PaySdkManager that first hands each order or channel event to a native method and
 * then to resultCallback, plus a certification callback that only calls a native. notifyPayFailure
 * and dispatchResult send results to the stored callbacks directly. Most other methods are
 * one-line forwards to PaySdkManager, and the Java wrappers at the end call the declared natives.
 */
package com.game.market;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.wm.rc.AdProvider;

import app.util.UiHandler;
import app.core.SdkBridge;
import app.core.carrier.ConfigBundle;
import app.core.carrier.PaySdkManager;
import sdk.lib.pay.carrier.AppFlagUtil;

import java.util.HashMap;

public class MarketBridge {

    /**
     * Receives orders and channel events after the natives, and a code -1 bundle from
     * notifyPayFailure; while null those events reach only the natives.
     */
    public static PaySdkManager.ChannelCallback resultCallback;
    /**
     * Gets onFail on failure and onOrder for every bundle passed to dispatchResult.
     */
    public static PaySdkManager.PayResultCallback failCallback;

    public static void notifyPayFailure() {
        if (failCallback != null) {
            failCallback.onFail();
        }
        if (resultCallback != null) {
            ConfigBundle bundle = new ConfigBundle();
            // resultCallback sees a fresh bundle whose only field set here is code -1.
            bundle.setCode(-1);
            resultCallback.onOrder(bundle);
        }
    }

    public static boolean hasMoreGame() {
        return PaySdkManager.getSharedInstance().isMoreGame();
    }

    public static void openMoreGamePage() {
        PaySdkManager.getSharedInstance().openMoreGame();
    }

    public static boolean canExit() {
        return PaySdkManager.getSharedInstance().isExitGame();
    }

    public static void openExitPage() {
        PaySdkManager.getSharedInstance().openExitGame();
    }

    public static int getDefaultPayType2() {
        return PaySdkManager.getSharedInstance().getDefaultPayType();
    }

    public static void selectPayType(int i) {
        PaySdkManager.getSharedInstance().setPayCode(i);
    }

    public static void setLevel(int i) {
        PaySdkManager.getSharedInstance().setPayType(i);
    }

    public static int getMarketType2() {
        return PaySdkManager.getSharedInstance().getMarketType();
    }

    public static void dispatchResult(HashMap<String, String> map) {
        ConfigBundle bundle = new ConfigBundle(map);
        if (failCallback != null) {
            // failCallback gets the bundle before PaySdkManager processes it; processOrder runs
            // even with no callback set.
            failCallback.onOrder(bundle);
        }
        PaySdkManager.getSharedInstance().processOrder(bundle);
    }

    public static int getAppFlag() {
        return AppFlagUtil.getFlag(SdkBridge.getSdk().getApplication());
    }

    public static boolean tryOpenAppraise() {
        return PaySdkManager.getSharedInstance().openAppraise();
    }

    public static void setFailCallback(PaySdkManager.PayResultCallback payResultCallback) {
        failCallback = payResultCallback;
    }

    public static boolean openMarket(String s) {
        return PaySdkManager.getSharedInstance().openMarket(s);
    }

    public static void showToast(String toastText) {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkBridge.getSdk().getSafeContext(), toastText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setResultCallback(PaySdkManager.ChannelCallback channelCallback) {
        resultCallback = channelCallback;
    }

    public static void initCallbacks() {
        // With no application nothing is registered, so neither natives nor resultCallback get
        // channel events until this is called again later.
        if (SdkBridge.getSdk().getApplication() == null) return;
        PaySdkManager.getSharedInstance().setChannelCallback(new PaySdkManager.ChannelCallback() {
            @Override
            public void onOrder(ConfigBundle bundle) {
                // The native gets the map form of the bundle; resultCallback gets the bundle
                // itself.
                MarketBridge.xfHIfhxdRsEcWrd(ConfigBundle.toMap(bundle));
                if (resultCallback != null) resultCallback.onOrder(bundle);
            }

            @Override
            public void onChannel(AdProvider adProvider) {
                String info = adProvider.getSessionKey();
                // The native is called only when a session key exists; resultCallback is told
                // either way.
                if (info != null) {
                    MarketBridge.dvkVSbfp(adProvider.getAdType(), info);
                }
                if (resultCallback != null) resultCallback.onChannel(adProvider);
            }
        });
        PaySdkManager.getSharedInstance().setOpenCertificationCallback(new Runnable() {
            @Override
            public void run() {
                MarketBridge.twtdyAmSsvQFXUfppVO();
            }
        });
    }

    public static void warmUp() {
        PaySdkManager.getSharedInstance().showProgressDialog();
    }

    public static void refreshIfNeeded(boolean shouldRefresh) {
        // false does nothing; true sets charge state 1.
        if (shouldRefresh) {
            PaySdkManager.getSharedInstance().setChargeState(1);
        }
    }

    public static void postSetCode(int iCode) {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // resolvePayType runs on the UI thread via UiHandler, using the code captured at
                // call time.
                PaySdkManager.getSharedInstance().resolvePayType(iCode);
            }
        });
    }

    public static void refreshState() {
        PaySdkManager.getSharedInstance().dismissProgressDialog();
    }

    /** Splits a separator-joined parameter string into the nine charge fields. */
    public static void parseAndCharge(String chargeParams) {
        // null or strings of nine characters or fewer are ignored without any call.
        if (chargeParams != null && chargeParams.length() > 9) {
            // Limit -1 keeps trailing empty fields, so a string ending in the separator still
            // counts its empty last field toward the nine; without it trailing empties would be
            // dropped and parts.length could fall below 9.
            String[] parts = chargeParams.split(Base64DecryptUtils.decrypt(new byte[]{}, 104), -1);
            // Parts beyond the ninth are ignored.
            if (parts.length >= 9) {
                try {
                    // Fields 2, 6 and 7 must be integers; chargeOrder receives the parts in order
                    // with those three replaced by their parsed values.
                    int iType = Integer.parseInt(parts[2]);
                    int iLevel = Integer.parseInt(parts[6]);
                    int iPayType = Integer.parseInt(parts[7]);
                    // Any exception, from parsing or from chargeOrder, is swallowed, so bad input
                    // drops the charge with no report.
                    chargeOrder(parts[0], parts[1], iType, parts[3], parts[4], parts[5], iLevel, iPayType, parts[8]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void chargeOrder(String str, String str2, int iType, String str3, String str4, String str5, int iLevel, int iPayType, String str6) {
        // Arguments are passed to PaySdkManager in the same order.
        PaySdkManager.getSharedInstance().dispatchPayParams(str, str2, iType, str3, str4, str5, iLevel, iPayType, str6);
    }

    // The Java side's names for the game's natives below.
    public static void startPay(int i, int i2, int i3, String str, String str2) {
        qDLrlBTxPzyMRJO(i, i2, i3, str, str2);
    }

    public static void sendOrderJson(String str) {
        VGikC(str);
    }

    public static void sendRecord(HashMap<String, String> hashMap) {
        hIicAeFIChiUc(hashMap);
    }

    public static void sendAdType(int i, String str) {
        // Calls the same native that the channel callback uses for session keys.
        dvkVSbfp(i, str);
    }

    /**
     * Each native must be registered by the loaded native library before first use, or the JVM
     * throws UnsatisfiedLinkError at the call.
     */
    public static native void VGikC(String str);

    public static native void hIicAeFIChiUc(HashMap<String, String> hashMap);

    public static native void qDLrlBTxPzyMRJO(int i, int i2, int i3, String str, String str2);

    public static native void dvkVSbfp(int i, String str);

    public static native void xfHIfhxdRsEcWrd(HashMap<String, String> hashMap);

    public static native void twtdyAmSsvQFXUfppVO();
}
