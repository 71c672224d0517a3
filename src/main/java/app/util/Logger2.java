/*
 * Static shortcuts onto the app.log.Logger2 singleton.
 */
package app.util;

public final class Logger2 {
    /**
     * All four methods pass the same level, 3, so they differ only in whether a Throwable is
     * forwarded, and only logDebugWithThrowable forwards one.
     */
    public static void logDebug( final String tag, final String log) {
        app.log.Logger2.getInstance().log(3, tag, log, null);
    }

    public static void logInfo( final String tag, final String log) {
        app.log.Logger2.getInstance().log(3, tag, log, null);
    }

    public static void logDebugWithThrowable( final String tag, final String log, final Throwable tr) {
        app.log.Logger2.getInstance().log(3, tag, log, tr);
    }

    public static void logTrace( final String tag, final String log) {
        app.log.Logger2.getInstance().log(3, tag, log, null);
    }
}
