package app.util;

/**
 * Hex text form of bytes, as StringCodec hands payloads to the servers.
 */
public final class TextCodec {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private TextCodec() {
    }

    /**
     * Lowercase, two digits per byte: 0xAB gives "ab". A null array throws.
     */
    public static String encodeToString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: 0xAB shifted right by 4 is negative until masked to
            // 0xa.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] decodeToBytes(String hex) {
        // Null, odd length, or any non-hex digit gives null. Upper and lower case are both
        // accepted, and "" gives an empty array.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
