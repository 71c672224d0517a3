/*
 * Static helpers write to the Android log at error, debug, info and warning levels. Each call
 * builds its message from a fixed prefix, the caller's tag, a fixed separator and the message, all
 * logged under a fixed log tag. The instance methods have empty bodies or delegate to empty
 * methods, so calling them records nothing.
 */
package com.cyretro.unity;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class UnityLog
{
    public static void logError(final String tag, final String message, final Throwable t)
    {
        // t may be null, in which case Log.e logs no stack trace; logErrorMessage depends on this.
        Log.e( Base64DecryptUtils.decrypt(new byte[]{}, 96),  HexDecryptUtils.decrypt(new byte[]{}, 200)  + tag + Base64DecryptUtils.decrypt(new byte[]{}, 9) + message, t );
    }

    private void logSilent(String tag, String message)
    {
    }


    public static void logDebug(final String tag, final String message)
    {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 106),  HexDecryptUtils.decrypt(new byte[]{}, 163)   + tag + HexDecryptUtils.decrypt(new byte[]{}, 148) + message);
    }

    public void traceMessage(String tag, String message)
    {

    }

    public void traceWithThrowable(String tag, String message, Throwable t)
    {

    }

    public void noticeMessage(String tag, String message)
    {


    }

    public void noticeWithThrowable(String tag, String message, Throwable t)
    {

    }



    public void trace(String tag, String message)
    {
        // Passes a null Throwable to an empty method, so this call has no effect; notice below
        // does the same.
        traceWithThrowable(tag, message, null);
    }

    public void notice(String tag, String message)
    {
        noticeWithThrowable(tag, message, null);
    }
    public void fatalMessage(String tag, String message)
    {

    }


    public static void logInfo(final String tag, final String message)
    {
        Log.i( Base64DecryptUtils.decrypt(new byte[]{}, 229),  Base64DecryptUtils.decrypt(new byte[]{}, 108)  + tag + HexDecryptUtils.decrypt(new byte[]{}, 193) + message );
    }
    public static void logErrorMessage(final String tag, final String message)
    {
        // Reuses logError with no Throwable, so the output has the same layout with no stack
        // trace.
        logError( tag, message, null );
    }
    public static void logWarning(final String tag, final String message)
    {
        Log.w( HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 170)  + tag + Base64DecryptUtils.decrypt(new byte[]{}, 183) + message );
    }
}
