/*
 * Creates an AdActionParams whose base URL is one of two fixed values, chosen by whether
 * SdkGlobals reports tracking as enabled.
 */
package app.ads;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.SdkGlobals;

/**
 * 请求工厂
 */
public class RequestFactory {
    public static AdActionParams create() {
        if (SdkGlobals.isTrackingEnabled()) {
            return new AdActionParams(HexDecryptUtils.decrypt(new byte[]{}, 44));
        } else {
            return new AdActionParams(Base64DecryptUtils.decrypt(new byte[]{}, 149));
        }
    }
}
