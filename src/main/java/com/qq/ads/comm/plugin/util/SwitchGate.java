/*
 * Static helpers that read switches from the SdkContext ConfigManager. reportAndRecord runs only
 * while its switch is non-zero (default 1) and the key is non-empty. In that case it initializes
 * a_2 with the context and a raw config string, then sends a GET request to the URL obtained for
 * the key.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.tencent.ams.a.a.a.a_2;

public class SwitchGate {
    public SwitchGate() {
    }

    public static void reportAndRecord(String key) {
        int enabled = SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 2), 1);
        String configKey = HexDecryptUtils.decrypt(new byte[]{}, 143);
        String url;
        if (enabled != 0 && !TextUtils.isEmpty(key)) {
            // The a_2 initialization runs on every call, before the URL for the key is requested.
            a_2.a().b(SdkContext.getInstance().getContext(), SdkContext.getInstance().getConfigManager().getRawString(configKey));
            url = a_2.a().a(key);
            HttpRequestUtil.sendGet(url);
        }
    }

    public static boolean isSwitchAOff() {
        // These three switches default to 0, so each reports off unless its config value is set to
        // something other than 0.
        return SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 227), 0) == 0;
    }

    public static boolean isSwitchBOff() {
        return SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 181), 0) == 0;
    }

    public static boolean isSwitchCOff() {
        return SdkContext.getInstance().getConfigManager().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 69), 0) == 0;
    }
}
