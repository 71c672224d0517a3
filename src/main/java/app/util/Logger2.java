package app.util;

import app.log.LogDispatcher;

public final class Logger2 {
    public static void logDebug( final String tag, final String log) {
        LogDispatcher.getInstance().log(3, tag, log, null);
    }

    public static void logInfo( final String tag, final String log) {
        LogDispatcher.getInstance().log(3, tag, log, null);
    }

    public static void logDebugWithThrowable( final String tag, final String log, final Throwable tr) {
        LogDispatcher.getInstance().log(3, tag, log, tr);
    }

    public static void logTrace( final String tag, final String log) {
        LogDispatcher.getInstance().log(3, tag, log, null);
    }
}
