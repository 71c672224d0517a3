/*
 * Holds one cached config row as plain public fields, which EntryQueryTask fills from a database
 * cursor, and renders all five fields in one readable string.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheEntry {
    public String key;
    public JSONObject extras;
    public long timestamp;
    public String value;
    public long expireTime;

    @Override
    public String toString() {
        // Labels each field in the order key, timestamp, expireTime, value, extras; the key, value
        // and extras texts are each followed by a single quote, and the text ends with a brace.
        return HexDecryptUtils.decrypt(new byte[] {}, 45) + key + "'"
            + HexDecryptUtils.decrypt(new byte[] {}, 48)
            + timestamp + Base64DecryptUtils.decrypt(new byte[] {}, 238) + expireTime
            + Base64DecryptUtils.decrypt(new byte[] {}, 4) + value + "'"
            + HexDecryptUtils.decrypt(new byte[] {}, 24) + extras + "'}";
    }
}
