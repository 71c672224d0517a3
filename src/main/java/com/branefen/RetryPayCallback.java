/*
 * After a re-login, repeats the stored purchase with retry false, so a second -102 does not log in
 * again. A failed login ends the payment with status 1.
 */
package com.branefen;

import com.android.lib.string.decrypt.HexDecryptUtils;

// 重新登录后重试支付
public class RetryPayCallback implements MiGameSdk.LoginCallback {
    public final PayResultListener outer;

    public RetryPayCallback(PayResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        outer.sdk.startPay(outer.activity, outer.bundle, outer.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String message) {
        outer.bundle.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 59));
        outer.bundle.setStatus(1);
        outer.sdk.handleAdResult(outer.bundle);
    }
}
