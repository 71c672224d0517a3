/*
 * Produces hex strings of message digests. digestHex hashes a string and converts the result with
 * toHex, which maps each byte to two entries of the HEX_DIGITS table through byteToHex.
 * digestHexLower uses its own digest algorithm and formats bytes with Integer.toHexString instead
 * of the table.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class HashUtils {
    public HashUtils() {
    }

    /**
     * byteToHex indexes this table from 0 to 15, so it must hold exactly sixteen entries.
     */
    public static final String HEX_DIGITS[] = {
            Base64DecryptUtils.decrypt(new byte[]{},218), Base64DecryptUtils.decrypt(new byte[]{},140), HexDecryptUtils.decrypt(new byte[]{35},17), HexDecryptUtils.decrypt(new byte[]{115},64),
            Base64DecryptUtils.decrypt(new byte[]{},149), Base64DecryptUtils.decrypt(new byte[]{},164), HexDecryptUtils.decrypt(new byte[]{32},22), HexDecryptUtils.decrypt(new byte[]{-14},197),
            Base64DecryptUtils.decrypt(new byte[]{},207), Base64DecryptUtils.decrypt(new byte[]{},61), Base64DecryptUtils.decrypt(new byte[]{},84), Base64DecryptUtils.decrypt(new byte[]{},234),
            Base64DecryptUtils.decrypt(new byte[]{},41), Base64DecryptUtils.decrypt(new byte[]{},196), HexDecryptUtils.decrypt(new byte[]{20},113), HexDecryptUtils.decrypt(new byte[]{-24},142)
    };


    public static String digestHex(String source) {
        String result = null;
        try {
            // result is set before hashing, so a failure after this point returns an unhashed copy
            // of source; a null source fails here and null is returned.
            result = new String(source);
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{},200));
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            result = toHex(md.digest(result.getBytes()));
        } catch (Exception ignored) {

        }
        return result;
    }

    public static String toHex(byte[] bytes) {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }
        return buffer.toString();
    }

    public static String byteToHex(byte b) {
        // Maps the signed byte to 0–255 and splits it into high and low nibbles: byte -1 becomes
        // 255, giving d1 = 15 and d2 = 15, and byte 26 gives d1 = 1 and d2 = 10.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String digestHexLower(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{43, 98, 50, 73,10},180));
            byte[] bytes = messageDigest.digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0xFFFFFF00 forces eight hex digits and substring(6) keeps the last
                // two, so 0x0A prints as "0a" rather than "a".
                stringBuilder.append(Integer.toHexString(b & 0xFF | 0xFFFFFF00).substring(6));
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, including a null input, gives an empty string.
            return "";
        }
    }
}
