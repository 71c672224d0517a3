package com.game.market;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game's native side of MarketBridge (the host, see GUIDE.md). MarketBridge's
 * `native` methods stay as written; under Robolectric (this project's host) this shadow takes
 * their calls, so each call completes and is kept in order with what was handed over.
 * Used through @Config(shadows = GameNativeSide.class).
 */
@Implements(MarketBridge.class)
public class GameNativeSide {
    /**
     * Each entry is the shadowed method's name followed by its arguments in call order. The list
     * is static, so callers take the last matching entry rather than assume it holds only their
     * own calls.
     */
    public static final List<Object[]> calls = new ArrayList<Object[]>();

    /**
     * Keeps the order of the calls. Gives an empty list, not null, when the method was never
     * called.
     */
    public static List<Object[]> callsOf(String method) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * Robolectric matches this body to MarketBridge's native method by name and parameter types,
     * so both must stay identical to MarketBridge's declaration.
     */
    @Implementation
    protected static void VGikC(String str) {
        calls.add(new Object[]{"VGikC", str});
    }

    @Implementation
    protected static void hIicAeFIChiUc(HashMap<String, String> hashMap) {
        calls.add(new Object[]{"hIicAeFIChiUc", hashMap});
    }

    @Implementation
    protected static void qDLrlBTxPzyMRJO(int i, int i2, int i3, String str, String str2) {
        calls.add(new Object[]{"qDLrlBTxPzyMRJO", i, i2, i3, str, str2});
    }

    @Implementation
    protected static void dvkVSbfp(int i, String str) {
        calls.add(new Object[]{"dvkVSbfp", i, str});
    }

    @Implementation
    protected static void xfHIfhxdRsEcWrd(HashMap<String, String> hashMap) {
        calls.add(new Object[]{"xfHIfhxdRsEcWrd", hashMap});
    }

    @Implementation
    protected static void twtdyAmSsvQFXUfppVO() {
        calls.add(new Object[]{"twtdyAmSsvQFXUfppVO"});
    }
}
