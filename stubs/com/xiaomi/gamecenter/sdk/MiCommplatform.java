package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

/**
 * Stand-in for the game-center pay/login SDK (com.xiaomi.gamecenter.sdk): no account service and no
 * billing. It answers "not signed in" (-102) to a login and does not take payments: a pay attempt
 * answers -102 without an account and -18003 (failed) with one. Only a test's own call signs an
 * account in (signInForTest) or lets exactly one payment through (payOnceForTest). Exit answers 10001.
 * It counts the login requests and keeps the last delivery report, so that a run can see them.
 */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private MiAccountInfo account;
    private boolean payOnce;
    public MiReportOrder lastReportedOrder;
    public int loginRequests;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void signInForTest(MiAccountInfo account) {
        instance.account = account;
    }

    public static void payOnceForTest() {
        instance.payOnce = true;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        loginRequests++;
        if (account != null) {
            listener.finishLoginProcess(0, account);
        } else {
            listener.finishLoginProcess(-102, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        if (account == null) {
            listener.finishPayProcess(-102);
        } else if (payOnce) {
            payOnce = false;
            listener.finishPayProcess(0);
        } else {
            listener.finishPayProcess(-18003);
        }
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void miReportOrder(MiReportOrder order) {
        lastReportedOrder = order;
    }
}
