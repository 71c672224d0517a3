/*
 * Resolves channel identifiers from the app's manifest meta-data through SystemUtils.getMetaData,
 * which returns an empty string rather than null when a key is missing. Each method tries one key,
 * then a second key built by withPrefix. getChannel and getBuildChannel finally fall back to a
 * fixed default, while getFallbackChannel can return an empty string.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ChannelUtils {
    public static String withPrefix(String value) {
        return StringConstants.prefix + value;
    }

    public static String getChannel(Context context) {
        String value=SystemUtils.getMetaData(context,Base64DecryptUtils.decrypt(new byte[]{},195));
        // TextUtils.isEmpty treats both null and "" as missing, so the prefixed key is only
        // consulted when the first lookup found nothing.
        if (TextUtils.isEmpty(value)){
            value=SystemUtils.getMetaData(context,withPrefix( Base64DecryptUtils.decrypt(new byte[]{},163)));
        }
        if (TextUtils.isEmpty(value)){
            value=Base64DecryptUtils.decrypt(new byte[]{},72);
        }
        return value;
    }

    public static String getFallbackChannel(Context context) {
        String value=SystemUtils.getMetaData(context,Base64DecryptUtils.decrypt(new byte[]{},10));
        if (TextUtils.isEmpty(value)){
            value=SystemUtils.getMetaData(context,withPrefix(HexDecryptUtils.decrypt(new byte[]{},248)));
        }
        return value;
    }

    public static String getBuildChannel(Context context) {
        String value = SystemUtils.getMetaData(context,Base64DecryptUtils.decrypt(new byte[]{},255));
        if (TextUtils.isEmpty(value)){
            value=SystemUtils.getMetaData(context,withPrefix( Base64DecryptUtils.decrypt(new byte[]{},196)));
        }
        if (TextUtils.isEmpty(value)){
            value=HexDecryptUtils.decrypt(new byte[]{},186);
        }
        return value;
    }
}
