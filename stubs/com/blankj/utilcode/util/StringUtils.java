package com.blankj.utilcode.util;

/**
 * Stand-in for the string helper of the utility library com.blankj:utilcode (an AAR): only the member the code calls.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
