package celb.utils;

/**
 * String helper of the game-side ad layer.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text is not empty.
        return s == null || s.length() == 0;
    }
}
