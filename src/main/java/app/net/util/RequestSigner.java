/*
 * Computes a request signature as a lowercase hex digest of one string. That string joins the base
 * URL, the logic ID, the request parameters (deduplicated and sorted by key), and finally the
 * secret. Each parameter is URL-encoded as a key and value, and the pairs are joined by a fixed
 * separator.
 */
package app.net.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.HashUtils;
import app.net.http.api.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数签名器
 */
public final class RequestSigner {

    public static String buildSignedParams(String baseUrl, String logicId, List<StringPair> requestParams, String secrect) {

        StringBuilder sb = new StringBuilder();

        StringBuilder sbParams = new StringBuilder();

        // When requestParams is null, the URL and logic ID are skipped too, so the digest covers
        // only the closing separator and the secret.
        if (requestParams != null) {

            //加入链接
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 174)).append(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            sb.append(baseUrl);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            sb.append(logicId).append(Base64DecryptUtils.decrypt(new byte[]{}, 14));

            //去重排序

            Map<String, StringPair> map = new HashMap<String, StringPair>();

            List<String> keys = new ArrayList<String>();

            for (StringPair pair : requestParams) {

                // Drops null pairs, empty keys and null values, so they never affect the
                // signature.
                if (pair == null || TextUtils.isEmpty(pair.getFirst()) || pair.getSecond() == null)
                    continue;

                String key = pair.getFirst();

                // A repeated key keeps its first place in keys, but map.put overwrites the value,
                // so the last value wins. For example, ("a","1") then ("a","2") signs a once, with
                // value 2.
                if (!map.containsKey(key))
                    keys.add(key);

                map.put(key, pair);
            }

            // Uses case-sensitive String ordering, so "B" sorts before "a".
            Collections.sort(keys);

            for (String key : keys) {
                if (sbParams.length() > 0)
                    sbParams.append(HexDecryptUtils.decrypt(new byte[]{-61}, 229));
                // The one-argument URLEncoder.encode uses the platform's default charset.
                sbParams.append(URLEncoder.encode(key)).append(Base64DecryptUtils.decrypt(new byte[]{}, 127)).append(URLEncoder.encode(map.get(key).getSecond()));
            }
        }

        sb.append(sbParams).append(Base64DecryptUtils.decrypt(new byte[]{}, 62)).append(secrect);

        return HashUtils.digestHexLower(sb.toString());
    }

}
