/*
 * Resolves the class names of the ad activities and the download service, each from its own
 * CustomPkgConstants getter with a built-in fallback. Every method follows the same pattern: ask
 * CustomPkgConstants first and, only when that returns null, substitute a decoded constant string.
 * A configured empty string is returned as it is and does not trigger the fallback. The class
 * holds no state, so the methods can be called in any order.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ActivityNameProvider {

    public static String getAdActivityName() {
        String name = CustomPkgConstants.getADActivityName();
        // Only null selects the built-in name here and in the sibling getters, so a host value
        // always takes priority over the default.
        if (name == null) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        }

        return name;
    }

    public static String getLandscapeAdActivityName() {
        String name = CustomPkgConstants.getLandscapeADActivityName();
        if (name == null) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 37);
        }

        return name;
    }

    public static String getRewardvideoPortraitAdActivityName() {
        String name = CustomPkgConstants.getRewardvideoPortraitADActivityName();
        if (name == null) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 208);
        }

        return name;
    }

    public static String getRewardvideoLandscapeAdActivityName() {
        String name = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
        if (name == null) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        }

        return name;
    }

    public static String getDownloadServiceName() {
        String name = CustomPkgConstants.getDownLoadServiceName();
        if (name == null) {
            // Unlike the activity getters, this fallback is decoded with HexDecryptUtils rather
            // than Base64DecryptUtils.
            name = HexDecryptUtils.decrypt(new byte[]{}, 132);
        }

        return name;
    }

    public static String getPortraitAdActivityName() {
        String name = CustomPkgConstants.getPortraitADActivityName();
        if (name == null) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        }

        return name;
    }

}
