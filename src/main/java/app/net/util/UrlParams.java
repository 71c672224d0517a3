/*
 * Rewrites parameter values inside URL strings, joins parameter pairs into an encoded query
 * string, and tests whether a URL carries any of a given list of query parameters. replaceParams
 * calls replaceParamValue once per map entry, in the map's iteration order, and each call works on
 * the previous result. joinParams and hasAnyParam stand alone.
 */
package app.net.util;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;
import app.net.http.api.StringPair;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * url参数处理
 *
 */
public class UrlParams {

    public static String replaceParamValue(String url, String key, String value) {

        // If the key trims to empty, the original untrimmed url is returned unchanged. Only a real
        // replacement attempt returns the trimmed form.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {

            String clearUrl = url.trim();
            String clearKey = key.trim();

            if (!TextUtils.isEmpty(clearUrl) && !TextUtils.isEmpty(clearKey)) {

                // replaceAll reads its first argument as a regular expression, so characters such
                // as "." or "[" in the key change what matches. In the replacement, "$" and "\"
                // inside value are read specially.
                url = clearUrl.replaceAll(
                        HexDecryptUtils.decrypt(new byte[]{}, 103) + clearKey + Base64DecryptUtils.decrypt(new byte[]{}, 135),
                        clearKey + Base64DecryptUtils.decrypt(new byte[]{}, 117) + value);
            }
        }
        return url;
    }

    public static String replaceParams(String url, Map<String, String> params) {

        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {

            for (Map.Entry<String, String> entry : params.entrySet()) {

                if (entry == null)
                    continue;

                url = replaceParamValue(url, entry.getKey(), entry.getValue());
            }
        }

        return url;
    }

    public static String joinParams(List<StringPair> requestParams) {

        StringBuffer params = new StringBuffer();

        if (requestParams != null) {
            for (StringPair pair : requestParams) {

                try {

                    if (pair.getSecond() == null)
                        continue;

                    // Encodes each pair with the same charset and adds the separator after it. The
                    // step after the loop strips the final one.
                    params.append(URLEncoder.encode(pair.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 240)))
                            .append(HexDecryptUtils.decrypt(new byte[]{}, 27))
                            .append(
                                    URLEncoder.encode(pair.getSecond(), HexDecryptUtils.decrypt(new byte[]{}, 240)))
                            .append(HexDecryptUtils.decrypt(new byte[]{}, 115));

                } catch (Exception e) {
                    // Any exception stops the whole join: the error and the pair are logged, and
                    // null is returned instead of a partial string.
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 207) + e.toString());
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 231) + pair.toString());
                    return null;
                }
            }
        }

        // 去除末尾的分隔符
        if (params.length() > 0) {
            params.deleteCharAt(params.length() - 1);
        }

        // Empty input, or input where every value is null, gives an empty string.
        return params.toString();
    }

    /**
     * 是否包含其中某一项参数
     */
    public static boolean hasAnyParam(String url, List<String> neededParams) {

        boolean hasAnyParams = false;

        // 参数不存在，直接返回
        if (TextUtils.isEmpty(url) || neededParams == null || neededParams.isEmpty()) {
            return false;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        // A URL without a query, or one that cannot be parsed, counts as having none of the
        // parameters.
        if (uri == null) {
            return false;
        }

        // These names come back decoded, so each needed name must be given decoded for the
        // exact-match check below.
        Set<String> paramNames = uri.getQueryParameterNames();

        if (paramNames == null || paramNames.isEmpty()) {
            return false;
        }

        // Compares names exactly, case included, and stops at the first one found.
        for (String key : neededParams) {
            // 找到存在项
            if (paramNames.contains(key)) {
                hasAnyParams = true;
                break;
            }
        }

        return hasAnyParams;
    }
}
