package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.instance.InstanceRegistry;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {

    @Before
    public void setUp() throws Exception {
        MmkvStore.clear();
        MobclickAgent.calls.clear();
        // The plugin list of the config (its XML tags are hidden strings here, so the name is put in as the parser would)
        Field f = AnalyticsSdk.class.getDeclaredField("pluginClassNames");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<String> names = (List<String>) f.get(null);
        if (!names.contains("com.app.stats.GameStatsTracker")) {
            names.add("com.app.stats.GameStatsTracker");
        }
        // A fresh hub, started as the start does: attach, then init (enable)
        InstanceRegistry.InstanceStore.instances.remove(AnalyticsSdk.class);
        AnalyticsSdk.getInstance().applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        AnalyticsSdk.getInstance().init();
    }

    static boolean called(String method, Object arg) {
        for (Object[] call : MobclickAgent.calls) {
            if (call[0].equals(method) && (arg == null || arg.equals(call[1]))) {
                return true;
            }
        }
        return false;
    }

    // A plugin named in config is loaded at init and gets key events and payments
    @Test
    public void loadedPluginGetsEventsAndPayments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pos", "menu");
        AnalyticsSdk.getInstance().event("level_win", params);
        AnalyticsSdk.getInstance().pay(6.0, "order-1", 1, 6.0, 1);

        assertTrue(called("onEventObject", "level_win"));
        assertTrue(called("pay", 6.0));
    }

    // Counted events: the counters and the watch-list listener answer from what was recorded
    @Test
    public void countersAndWatchListAnswerFromRecordedEvents() {
        final List<String> heard = new ArrayList<>();
        AnalyticsSdk.getInstance().registerMonitorEvent(null); // no list: nothing changes
        AnalyticsSdk.getInstance().registerMonitorEvent(new ArrayList<>(java.util.Collections.singletonList("")));
        AnalyticsSdk.getInstance().setAppointEventListener(new EventRecorder.EventCallback() {
            @Override
            public void onEvent(String eventName, HashMap<String, String> hashMap) {
                heard.add(hashMap.get(""));
            }
        });
        // The counted event and its parameter keys are hidden strings ("") in this build
        HashMap<String, String> params = new HashMap<>();
        params.put("", "banner");
        AnalyticsSdk.getInstance().event("", params);
        int once = AnalyticsSdk.getInstance().queryAdTypeDisPlayIgnoreAdOutsideCount("banner");
        AnalyticsSdk.getInstance().event("", params);
        int twice = AnalyticsSdk.getInstance().queryAdTypeDisPlayIgnoreAdOutsideCount("banner");

        assertTrue(once > 0);
        assertTrue(twice > once);
        assertEquals(2, heard.size());
        assertEquals("banner", heard.get(0));
    }

    // Resuming and pausing the main activity adds the segment to the total and daily play time
    @Test
    public void resumeAndPauseAccumulatePlayTime() {
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        SessionTimer timer = ActivityTracker.getSharedInstance().sessionTimers.get(0);
        assertNotNull(timer);
        long total = timer.totalDuration;
        long daily = timer.dailyDuration;

        AnalyticsSdk.getInstance().activityOnResume(act);
        timer.segmentStartTime -= 5000;
        AnalyticsSdk.getInstance().activityOnPause(act);

        assertEquals(total + 5, timer.totalDuration);
        assertEquals(daily + 5, timer.dailyDuration);
    }
}
