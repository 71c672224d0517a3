package com.jni;

/**
 * Stand-in for the game's native library loader (the host, see GUIDE.md).
 * Nothing is loaded on the JVM: init() does nothing.
 */
public final class NativeInit {
    private NativeInit() {
    }

    public static void init() {
    }
}
