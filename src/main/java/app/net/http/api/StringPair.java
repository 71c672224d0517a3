/*
 * A pair of two strings that rejects null members.
 */
package app.net.http.api;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class StringPair extends Pair<String, String> {
    /**
     * The checks run after super and throw IllegalArgumentException for a null first or second
     * value. Empty strings are accepted.
     */
    public StringPair(String first, String second) {
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[0], 196));
        } else if (second == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[0], 84));
        }
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
