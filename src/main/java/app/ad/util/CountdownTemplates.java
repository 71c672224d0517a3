/*
 * Decides whether an ad uses a countdown template, in two independent ways: by the enum type that
 * InterstitialTemplateType derives from the ad, or by the raw template name string. Both return
 * false for a null ad, and the name check also returns false for a null or empty name.
 */
package app.ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class CountdownTemplates {

    public static boolean isCountdownTemplateType(BaseAdInfo ad) {
        if (ad == null) {
            return false;
        }
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(ad);
        if (type == null) {
            return false;
        }
        // Only these four enum constants count as countdown templates; any other type returns
        // false.
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCountdownTemplateName(BaseAdInfo ad) {
        if (ad == null) {
            return false;
        }
        String templateType = ad.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // The index stays -1 when no known name matches, which falls to the default branch and
        // returns false.
        int i = -1;
        templateType.hashCode();
        // Matches the name against the known countdown template names by hash first
        int hash = templateType.hashCode();
        // The switch on the hash picks one candidate name cheaply, and the equals call then
        // confirms it, because different strings can share a hash.
        switch (hash) {
            case -791633789:
                if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                    i = 0;
                }
                break;
            case -791633788:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    i = 1;
                }
                break;
            case -791633787:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                    i = 2;
                }
                break;
            case -791633786:
                if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
                    i = 3;
                }
                break;
            default:
                // Reached only when the hash is outside the first group of four, so the second
                // group of four values is checked here.
                switch (hash) {
                    case 1733928085:
                        if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                            i = 4;
                        }
                        break;
                    case 1733928086:
                        if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                            i = 5;
                        }
                        break;
                    case 1733928087:
                        if (templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                            i = 6;
                        }
                        break;
                    case 1733928088:
                        if (templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                            i = 7;
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
        // Any index from 0 to 7 means a known name matched; the index values are not used for
        // anything else.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
