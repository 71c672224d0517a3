package com.telvirix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game's native side of com.telvirix.SdkBridge (the host, see GUIDE.md).
 * The bridge's result methods that the Java code calls keep their names but hand their
 * arguments here instead of to native code; each call is kept in order so that a run or a
 * test can see what the game was handed.
 */
public final class GameHost {
    public static final List<Call> calls = new ArrayList<Call>();

    public static final class Call {
        public final String method;
        public final Integer agentId;
        public final HashMap<String, String> params;

        Call(String method, Integer agentId, HashMap<String, String> params) {
            this.method = method;
            this.agentId = agentId;
            this.params = params;
        }
    }

    static void record(String method, Integer agentId, HashMap<String, String> params) {
        calls.add(new Call(method, agentId, params));
    }
}
