package app.ad.util;

/**
 * Null-tolerant string helpers; neither method ever throws on null.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNotEmpty(String s) {
        // Both null and "" count as empty; a string of spaces does not.
        return s != null && s.length() > 0;
    }
}
