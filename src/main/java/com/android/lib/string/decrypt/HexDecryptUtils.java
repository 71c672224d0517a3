package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the string decoder of the hidden strings. It decodes nothing:
 * no key is applied, the bytes are handed back as they stand.
 */
public final class HexDecryptUtils {

    private HexDecryptUtils() {
    }

    /**
     * The key is ignored; the bytes are read as UTF-8.
     */
    public static String decrypt(byte[] src, int key) {
        return new String(src, StandardCharsets.UTF_8);
    }
}
