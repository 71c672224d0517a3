/*
 * Turns MiCommplatform payment result codes into a status on the bundle and passes the bundle to
 * handleAdResult. Codes -18004 and -12 give status 2, code 0 gives status 0 plus an order report,
 * and any other code gives status 1. For -102 with retry set, it logs in again and
 * RetryPayCallback replays the same purchase. The final fields keep everything that replay needs.
 */
package com.branefen;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.util.Logger2;
import app.core.carrier.ConfigBundle;

/**
 * 支付结果监听器
 */
public class PayResultListener implements OnPayProcessListener {
    public final ConfigBundle bundle;
    public final MiBuyInfo buyInfo;
    public final Activity activity;
    public final boolean retry;
    public final MiGameSdk sdk;

    public PayResultListener(MiGameSdk sdk, ConfigBundle bundle,
                             boolean retry, Activity activity, MiBuyInfo miBuyInfo) {
        this.sdk = sdk;
        this.bundle = bundle;
        this.retry = retry;
        this.activity = activity;
        this.buyInfo = miBuyInfo;
    }

    @Override
    public void finishPayProcess(int i) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 230),
                HexDecryptUtils.decrypt(new byte[]{}, 119) + i);

        switch (i) {
            case -18004:
            case -12:
                bundle.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                bundle.setStatus(2);
                sdk.handleAdResult(bundle);
                break;
            // On success the result is reported first, then the order is marked delivered to the
            // platform.
            case 0:
                bundle.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 119));
                bundle.setStatus(0);
                sdk.handleAdResult(bundle);
                sdk.reportOrder(bundle.getOrderId(),
                        HexDecryptUtils.decrypt(new byte[]{}, 3), true);
                break;
            case -102:
                // With retry false, a -102 result leaves the bundle unchanged and calls
                // handleAdResult zero times.
                if (retry) {
                    sdk.login(activity, new RetryPayCallback(this));
                }
                break;
            default:
                bundle.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                bundle.setStatus(1);
                sdk.handleAdResult(bundle);
                break;
        }
    }
}
