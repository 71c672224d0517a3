package celb.utils;

import app.util.Logger2;

/**
 * Log helper of the game-side ad layer: goes to the program's log.
 */
public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String msg) {
        // Passes tag and message unchanged, at info level.
        Logger2.logInfo(tag, msg);
    }
}
