package app.util;

public class StringConstants {

    // Undoes the chained XOR: each byte is XORed with its predecessor, the first with the seed.
    public static byte[] decode(byte[] data, Integer seed) {
        if (data.length == 0) {
            return data; // a hidden string whose bytes are not in this source: stays empty, as HexDecryptUtils does
        }
        int i = data.length - 1;
        while (i > 0) {
            data[i] = (byte)(data[i] ^ data[i - 1]);
            i--;
        }
        data[0] = (byte)(data[0] ^ seed.intValue());
        return data;
    }

    public static final String keyA = new String(decode(new byte[]{},0));

    public static final String keyB = new String(decode(new byte[]{},38));

    public static final String keyC = new String(decode(new byte[]{},159));

    public static final String prefix = new String(decode(new byte[]{},112));

    public static final String keyD = new String(decode(new byte[]{},46));

    public static final String keyE = new String(decode(new byte[]{},143));

    public static final String keyF = new String(decode(new byte[]{},84));
}
