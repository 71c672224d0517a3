package com.wm.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.carrier.ConfigBundle;
import app.core.carrier.FeeInfo;
import app.core.carrier.PaySdkManager;

/**
 * Base of the pay channels that PaySdkManager loads by name (OrderPayChannel, MiGameSdk).
 * A channel is open ("closed" for further set-up) once isAdReady has set it up; it hands each
 * pay result back through handleAdResult.
 */
public abstract class AdProvider {
    /**
     * Set by close(). Subclasses decide what isAdReady does with it.
     */
    public boolean closed = false;
    public FeeInfo adSession = null;
    public String sessionKey = null;
    public ResultListener callback = null;

    public abstract int getAdType();

    public abstract int getAdPlatform();

    /** Sets the channel up; true once it is open. */
    public abstract boolean isAdReady(Context context);

    /** Pays the order in the bundle; the result comes back through handleAdResult. */
    public abstract void showAd(Activity activity, ConfigBundle config);

    public String getAdId() {
        return "";
    }

    public String getChannelName() {
        return "";
    }

    /** Loads what the channel needs before it opens; the base channel needs nothing. */
    public boolean loadAd(Context context) {
        // The default says nothing needs loading; channels that need loading override it.
        return true;
    }

    public void close() {
        this.closed = true;
    }

    public boolean isClosed() {
        return this.closed;
    }

    /** True when the channel holds a fee table to hand to the game. */
    public boolean isEnded() {
        // A non-null sessionKey is the only sign of a fee table; adSession is not checked.
        return this.sessionKey != null;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public FeeInfo getAdSession() {
        return this.adSession;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Hands a pay result on: to the listener set for this payment, then to PaySdkManager. A paid
     * order is also kept as unshipped until the game takes it (OrderPayManager.consumeOrderLocked).
     */
    public void handleAdResult(ConfigBundle config) {
        // Result code 0 is the paid case. Only then is the order saved as unshipped.
        if (config.getResultCode() == 0) {
            PaySdkManager.getSharedInstance().saveRecord(config);
        }
        // The listener is cleared before it is called, so it fires at most once per payment. A
        // listener set again inside onResult is kept for the next one.
        ResultListener listener = this.callback;
        this.callback = null;
        if (listener != null) {
            listener.onResult(config);
        }
        // PaySdkManager gets every result, paid or not, and always after the listener.
        PaySdkManager.getSharedInstance().dispatchOrder(config);
    }

    public void reportInfo(String s, String s2, int n, String s3, String s4, String s5, int n2, int n3, String s6) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityShow(Activity activity) {
    }

    public void onAdIntent(Intent intent) {
    }

    public interface ResultListener {
        void onResult(ConfigBundle bundle);
    }
}
