/*
 * Reads ad display data from JSON. getColorFromConfig picks a color from a JSON array in the SDK
 * config, using the ad item's color key, and falls back to a built-in default. parseAdDetail
 * builds an AdDetail and rejects objects without a name and id. hasValidInfo checks the same two
 * fields on an item's detail.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdDetail;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginConfigUtil {
    public static int getColorFromConfig(AdItem adItem) {
        // This default is returned when adItem is null, the config cannot be parsed, or no entry
        // has a value for the key.
        int color = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 133));
        if (adItem != null) {
            String colorConfig = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            String str = HexDecryptUtils.decrypt(new byte[]{}, 119) + colorConfig;
            GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 40), str);
            if (TextUtils.isEmpty(colorConfig)) {
                // An empty config string is replaced with a built-in JSON array before parsing.
                colorConfig = HexDecryptUtils.decrypt(new byte[]{}, 155);
            }
            // Items of type 25 use a fixed key instead of their own one
            String colorKey = adItem.getType() != 25 ? adItem.getColorKey() : Base64DecryptUtils.decrypt(new byte[]{}, 104);
            try {
                JSONArray jSONArray = new JSONArray(colorConfig);
                int length = jSONArray.length();
                // Every object is scanned and each non-empty match overwrites the last, so the
                // last match wins; e.g. [{key:"#FF0000"},{key:"#00FF00"}] yields green.
                for (int i = 0; i < length; i++) {
                    String value = jSONArray.getJSONObject(i).optString(colorKey);
                    if (!TextUtils.isEmpty(value)) {
                        color = Color.parseColor(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Returns null when name or id is empty; the object itself must be non-null.
     */
    public static AdDetail parseAdDetail(JSONObject jSONObject) {
        AdDetail detail = new AdDetail();
        detail.name = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 64));
        detail.id = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        if (TextUtils.isEmpty(detail.name) || TextUtils.isEmpty(detail.id)) {
            return null;
        }
        JSONArray array = jSONObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        // A missing or empty array leaves items unassigned; each element is read with optString,
        // so non-string values become their string form.
        if (array != null && array.length() > 0) {
            String[] strArr = new String[array.length()];
            detail.items = strArr;
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                detail.items[i] = array.optString(i);
            }
        }
        detail.text = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        detail.extraText = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        String buttonText = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 26));
        detail.buttonText = buttonText;
        // With no button text in the JSON, one of two built-in labels is chosen by
        // AdDataParser.isDownloadType.
        if (TextUtils.isEmpty(buttonText)) {
            detail.buttonText = AdDataParser.isDownloadType(jSONObject) ? Base64DecryptUtils.decrypt(new byte[]{}, 255) : Base64DecryptUtils.decrypt(new byte[]{}, 77);
        }
        GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 195) + detail.toString());
        return detail;
    }

    /**
     * A null item, a null detail, or an empty name or id gives false, matching what parseAdDetail
     * rejects.
     */
    public static boolean hasValidInfo(AdItem adItem) {
        return (adItem == null || adItem.getAdDetail() == null || TextUtils.isEmpty(adItem.getAdDetail().name) || TextUtils.isEmpty(adItem.getAdDetail().id)) ? false : true;
    }
}
