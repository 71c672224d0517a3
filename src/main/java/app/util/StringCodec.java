/*
 * Converts between strings and TextCodec's encoded form, using the platform default charset for
 * the string bytes in both directions.
 */
package app.util;

public final class StringCodec {
    public StringCodec() {
    }

    public static String decodeToString(final String strData) {
        byte[] decodedBytes = TextCodec.decodeToBytes(strData);
        // A null result from TextCodec becomes an empty string.
        return decodedBytes != null
                ? new String(decodedBytes)
                : "";
    }

    public static String encodeFromString(final String strData) {
        byte[] bytes = strData.getBytes();
        return TextCodec.encodeToString(bytes);
    }
}
