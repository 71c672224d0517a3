/*
 * Computes message digests and renders them as hex text. Each digest call builds a fresh
 * MessageDigest through getMessageDigest from one of three algorithm names, so no digest state is
 * shared between calls or threads. String inputs are first encoded with a named charset by
 * getBytesWithCharset. toHexString and encodeHex write two characters per byte, whereas
 * hexHashOfBytes formats the digest as a non-negative BigInteger and lowercases it.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * These tables are indexed by a nibble value from 0 to 15, so each byte maps to two entries.
     */
    private static final char[] lowerHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String hexText = HexDecryptUtils.decrypt(new byte[]{}, 168);

    private static MessageDigest createPrimaryDigest() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 43));
    }

    private static MessageDigest createSecondaryDigest() {
        return getMessageDigest(HexDecryptUtils.decrypt(new byte[]{}, 185));
    }

    private static MessageDigest createSecondaryDigest2() {
        return getMessageDigest(Base64DecryptUtils.decrypt(new byte[]{}, 228));
    }

    /**
     * Returns null both for a null input and for an unsupported charset name, so callers cannot
     * tell the two cases apart.
     */
    private static byte[] getBytesWithCharset(String input, String charsetName) {
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] primaryDigestOfString(String input) {
        return primaryDigest(getBytesWithCharset(input, HexDecryptUtils.decrypt(new byte[]{}, 14)));
    }

    public static String primaryDigestHexString(String input) {
        return toHexString(primaryDigestOfString(input), true);
    }

    public static String digestHex(byte[] inputBytes) {
        return toHexString(secondaryDigest(inputBytes), true);
    }

    /**
     * Rethrows NoSuchAlgorithmException as an unchecked RuntimeException that carries only the
     * message and drops the original cause.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String digestHexString(String input) {
        return toHexString(digestBytes(input), true);
    }

    public static String secondaryDigestHexString(String input) {
        return toHexString(secondaryDigestOfString(input), true);
    }

    public static byte[] secondaryDigestOfString(String input) {
        return secondaryDigest(getBytesWithCharset(input, HexDecryptUtils.decrypt(new byte[]{}, 168)));
    }

    public static byte[] digestBytes(String input) {
        return createSecondaryDigest2().digest(getBytesWithCharset(input, HexDecryptUtils.decrypt(new byte[]{}, 38)));
    }

    public static byte[] secondaryDigest(byte[] content) {
        return createSecondaryDigest().digest(content);
    }

    /**
     * Returns the empty string for null input or any caught exception; otherwise it returns the
     * formatted digest.
     */
    public static String hexHashOfBytes(byte[] inputBytes) {
        String hex;
        if (inputBytes != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 222));
                instance.update(inputBytes);
                // Signum 1 makes the digest read as non-negative even when its first byte has the
                // high bit set.
                BigInteger integer = new BigInteger(1, instance.digest());
                hex = String.format(HexDecryptUtils.decrypt(new byte[]{}, 49), integer);
            } catch (Exception e) {
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                        HexDecryptUtils.decrypt(new byte[]{}, 83) + e);
                hex = "";
            }
        } else {
            hex = "";
        }
        // Lowercasing makes the output case independent of the format pattern.
        return hex.toLowerCase();
    }

    public static String hexDigestBytes(byte[] inputBytes) {
        return toHexString(primaryDigest(inputBytes), true);
    }

    /**
     * TextUtils.isEmpty covers both null and "", so neither reaches hexHashOfBytes. Other strings
     * are encoded with the platform default charset.
     */
    public static String hashStringHex(String sourceString) {
        return TextUtils.isEmpty(sourceString) ? "" : hexHashOfBytes(sourceString.getBytes());
    }

    public static byte[] primaryDigest(byte[] content) {
        return createPrimaryDigest().digest(content);
    }

    /**
     * A true flag gives lowercase digits and false gives uppercase.
     */
    public static String toHexString(byte[] inputBytes, boolean flag) {
        return new String(encodeHex(inputBytes, flag ? lowerHexDigits : upperHexDigits));
    }

    /**
     * The output array is twice the input length, with the high nibble written first. A null array
     * throws NullPointerException at bytes.length.
     */
    private static char[] encodeHex(byte[] bytes, char[] hexChars) {
        int length = bytes.length;
        char[] result = new char[length << 1];
        int i = 0;
        int out = 0;
        while (i < length) {
            int next = out + 1;
            // For example, byte 0xA5 (-91) gives (b & 240)>>>4 = 10, which is 'a', and b & 15 = 5,
            // so the pair written is "a5".
            result[out] = hexChars[(bytes[i] & 240) >>> 4];
            out = next + 1;
            result[next] = hexChars[bytes[i] & 15];
            i++;
        }
        return result;
    }
}
