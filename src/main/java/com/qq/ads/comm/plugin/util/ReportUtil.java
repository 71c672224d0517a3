/*
 * Sends report requests as HTTP GETs to URLs taken from a response JSON or an ad item, skipping
 * null inputs and empty URLs.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.ad.AdData;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONObject;

public class ReportUtil {
    /**
     * 根据JSON中的地址上报
     * @param adData  {@link AdData}
     * @param rspJson {@link JSONObject}
     */
    public static void reportFromJson(AdData adData, JSONObject rspJson) {
        if (adData == null || rspJson == null) {
            return ;
        }

        // Report mode 1 skips the JSON-based report entirely.
        if (adData.getReportMode() == 1) {
            return ;
        }

        String imprUrl = rspJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 21));
        reportUrl(imprUrl);
    }

    /**
     * 根据Ad上报
     * @param adItem    {@link AdItem}
     */
    public static void reportByAd(AdItem adItem) {
        // Items whose shouldReport is false are not reported.
        if (adItem == null || !adItem.shouldReport()) {
            return ;
        }
        reportUrl(adItem.getReportUrl());
    }

    public static void reportUrl(String url) {
        // A null or empty URL sends nothing.
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        HttpRequestUtil.sendGet(url, true);
    }
}
