package app.monitor;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Form parameters in key order ("k=v&k=v") and their HMAC-SHA1 signature with the app key. */
public class ParamSigner {

    public static String buildParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Sorted by key, so the text and the signature don't depend on map order: {b=2, a=1} gives
        // "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Null values become "k=". Values are not encoded.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA1"));
        byte[] digest = mac.doFinal(buildParamString(params).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masked to 0..255 to give two lowercase hex digits per byte, 40 characters for a
            // SHA-1 digest.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
