/*
 * Keeps one string flag in a PrefsStore that is created on first use. setFlag writes one of two
 * decoded values under a decoded key, and isConfigured compares the stored value with a decoded
 * constant. Either method can create the store, and PrefsStore reads SdkGlobals' context, so
 * SdkGlobals.init must have run first.
 */
package app.ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ConfigFlags {
    public static PrefsStore prefs;

    public static boolean isConfigured() {
        if (prefs == null) {
            prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        }
        return TextUtils.equals(prefs.getStringValue(Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 123)), HexDecryptUtils.decrypt(new byte[]{}, 216));
    }

    /**
     * A true argument returns true at once and never reads preferences; only false falls through
     * to isConfigured.
     */
    public static boolean isEnabledOr(boolean value) {
        if (value) {
            return true;
        }
        return isConfigured();
    }

    public static void setFlag(boolean flag) {
        if (prefs == null) {
            prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 160));
        }
        prefs.putStringValue(HexDecryptUtils.decrypt(new byte[]{}, 120), flag ? HexDecryptUtils.decrypt(new byte[]{}, 229) : HexDecryptUtils.decrypt(new byte[]{}, 228));
    }
}
