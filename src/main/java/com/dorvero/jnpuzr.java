/*
 * Routes log messages to a pluggable listener and declares a set of static methods whose bodies
 * are in native code. Callers register a LogListener through setLogListener, and each later OElFFs
 * call passes its level, tag and message to that listener. Until a listener is set, OElFFs writes
 * one error-level entry built from constant arguments instead. The listener lives in a single
 * static field shared by all callers, with no synchronization.
 */
package com.dorvero;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class jnpuzr {

    private static LogListener logListener;

    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void OElFFs(int level, String tag, String msg) {
        if (logListener != null) {
            logListener.onLog(level, tag, msg);
        } else {
            // With no listener, the caller's level, tag and msg are all dropped, and only the
            // constant tag and text reach the Android log.
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 27),
                     HexDecryptUtils.decrypt(new byte[]{}, 232));
        }
    }

    /**
     * Each native method needs its implementation linked before the first call, or the JVM throws
     * UnsatisfiedLinkError.
     */
    public static native void eElvFhGycNEJ(String text);

    public static native void FZrwDECqWnzQWpYHC(String text);

    public static native void AyVkSXorneXCIAhLQNT(String first, String second, float value);

    public static native void yIjbOI();

    public static native void SLpmNuXQgbjzSilg();

    public static native void XWqbMQNdZy(String text, float value);

    public static native void KtIoBgiNBWkctIQmOf();

    public static native void rfJGkI();

    public static native void HUfVeOocPR();

    public static native void dWMtWCguQcVcZtHr(int value);

    public static native void fbpbJsbhNOlQPo();

    public static native void whnGc(String text, int number, float value);

    public static native void vyUBDzBu(String first, String second);

    public static native void nLRmuhfqzflI(String text, int number, float value);

    public static native void OOBYqo(int first, String text, int second);

    public static native void gYeoxuUcdehLxlbOc(String first, String second, String third, String fourth);

    public static native void bvQCArZuivWCNhSx(String first, String second, float value);

    public static native void DtrAWmsqtY(String text, int number, float value);

    public static native void vHKtsSheK(String first, String second, String third, String fourth);


}
