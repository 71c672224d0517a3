/*
 * Reads a per-placement integer setting whose key is chosen by the ad format. Three groups of
 * formats (interstitial, native/express and banner) each map to one key. Any other format returns
 * 50 at once, and 50 is also the default passed to getIntForPlacement.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdFormat;
import com.qq.e.comm.plugin.sdk.SdkContext;

public class AdConfigUtils {
  /** 按广告格式读取广告位配置值，未覆盖的格式返回 50 */
  public static int getAdLimit(AdFormat adFormat, String posId) {
    String key;
    switch (adFormat) {
      case INTERSTITIAL3:
      case UNIFIED_INTERSTITIAL:
        key = Base64DecryptUtils.decrypt(new byte[] {}, 152);
        break;
      case NATIVEEXPRESSAD:
      case NATIVEUNIFIEDAD:
      case EXPRESS2:
        key = HexDecryptUtils.decrypt(new byte[]{}, 47);
        break;
      case UNIFIED_BANNER:
      case Banner2:
        key = Base64DecryptUtils.decrypt(new byte[] {}, 215);
        break;
      default:
        return 50;
    }
    return SdkContext.getInstance().getSettings().getIntForPlacement(key, posId, 50);
  }
}
