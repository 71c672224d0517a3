package app.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours named by hidden strings: a hidden string whose bytes are not in this source is empty, and
 * Color.parseColor("") throws; such a colour falls back to the one the caller gives.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int parseColor(String color, int fallback) {
        // Only null or empty text falls back. Non-empty text that is not a colour still throws
        // from Color.parseColor.
        return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
    }
}
