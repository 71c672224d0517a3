package com.tracker.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /**
     * Entry 0 is the method name, 1 the event id, 2 the parameter map. Returns the first match or
     * null.
     */
    static Object[] find(String method, String eventId) {
        for (Object[] call : MobclickAgent.calls) {
            if (call[0].equals(method) && eventId.equals(call[1])) {
                return call;
            }
        }
        return null;
    }

    // The start loads the tracker plugins; an event of the program reaches the analytics SDK with its parameters.
    @Test
    public void programEventReachesTrackerWithParams() {
        // Clears the static log so find sees only this test's calls.
        MobclickAgent.calls.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        Analytics2.track("level_start", params);

        Object[] call = find("onEventObject", "level_start");
        assertNotNull(call);
        assertEquals("3", ((Map<?, ?>) call[2]).get("level"));
    }
}
