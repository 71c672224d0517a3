package app.sdk.facade;

import java.util.Arrays;

import app.util.Logger2;

/**
 * Stand-in for the game's operations server, which the tree does not hold (accounts of the game system, cash-out,
 * pvp, invites, surveys, ranks, notices, order and CDKey services, switches the server hands out). SdkFacade hands
 * each such request here; with no server to reach it is only logged, and answered with nothing (empty, 0, false).
 * Where the game waits for a result, SdkFacade posts it as a failure: FAILED where a status goes, the empty answer.
 */
public final class GameServer {
    private static final String TAG = "GameServer";

    /** The status of a request that reached no server. */
    public static final int FAILED = -1;

    private GameServer() {
    }

    public static String request(String name, Object... args) {
        Logger2.logDebug(TAG, name + Arrays.deepToString(args));
        return "";
    }

    public static int requestInt(String name, Object... args) {
        request(name, args);
        return 0;
    }

    public static boolean requestBool(String name, Object... args) {
        request(name, args);
        return false;
    }
}
