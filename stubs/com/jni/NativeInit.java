package com.jni;

/**
 * Stand-in for the game's native library loader (the host, see GUIDE.md).
 * Nothing is loaded on the JVM; init() only notes that it ran.
 */
public final class NativeInit {
    public static boolean initialized;

    private NativeInit() {
    }

    public static void init() {
        initialized = true;
    }
}
