package app.sdk.facade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game's operations server, which the tree does not hold (accounts of the game system, cash-out,
 * pvp, invites, surveys, ranks, notices, order and CDKey services, switches the server hands out). SdkFacade hands
 * each such request here: it is kept in {@link #requests} (in order) for runs and tests, and answered with what
 * {@link #answers} holds for that request's name (nothing unless a run or a test puts it there).
 */
public final class GameServer {
    public static final List<String> requests = new ArrayList<String>();
    public static final HashMap<String, String> answers = new HashMap<String, String>();

    private GameServer() {
    }

    public static String request(String name, Object... args) {
        synchronized (requests) {
            requests.add(name + Arrays.deepToString(args));
        }
        String answer = answers.get(name);
        return answer == null ? "" : answer;
    }

    public static int requestInt(String name, Object... args) {
        try {
            return Integer.parseInt(request(name, args).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean requestBool(String name, Object... args) {
        return Boolean.parseBoolean(request(name, args).trim());
    }
}
