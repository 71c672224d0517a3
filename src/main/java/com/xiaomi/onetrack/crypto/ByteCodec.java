package com.xiaomi.onetrack.crypto;

import android.util.Base64;

/**
 * Base64 text form of the keys and payloads the event-tracking store exchanges.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] decode(String text) {
        // DEFAULT tolerates line breaks. Malformed input throws IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
