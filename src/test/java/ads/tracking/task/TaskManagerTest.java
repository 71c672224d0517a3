package ads.tracking.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.ConfigStore;
import app.util.MmkvStore;
import tracking.core.model.SessionInfo;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Before
    public void setUp() {
        // The store keeps counters across tests, so each test starts with none.
        MmkvStore.clear();
    }

    // One step of TaskManager.runTasks for an event: check each rule, then fire the task when its rules are met
    private static void step(TaskManager tm, SessionInfo task, String event) {
        for (SessionInfo.SessionNode node : task.getNodes()) {
            tm.processTaskItem(event, new HashMap<String, String>(), node);
        }
        if (tm.hasPendingSubTasks(task)) {
            tm.notifyTaskState(false, task);
        }
    }

    // A rule that the params bring after the first event counts an event and fires its task on the counted occurrence
    @Test
    public void ruleFiresTaskWhenCounterReached() throws Exception {
        // This event runs while no task config is saved yet, so the rule arriving afterwards must
        // still count from later events.
        TaskManager.getInstance().runTasks("level_start", null);
        ConfigStore.getInstance().parseAndSaveParams("{\"tasks\":[{\"title\":\"win_twice\",\"rules\":[{\"group\":\"all\","
                + "\"position\":4,\"name\":\"win\",\"url\":\"r1\",\"target\":\"level_win\",\"order\":2,\"depth\":100,\"size\":4}]}]}");
        SessionInfo task = ConfigManager.getInstance().taskList.get(0);
        final List<String> fired = new ArrayList<>();
        TaskManager tm = new TaskManager();
        tm.reporter = new ErrorListener() {
            @Override
            public void onError(String title) {
                fired.add(title);
            }
        };

        // The first win alone must not fire, the lose in between must not count, and only the
        // second level_win fires the task.
        step(tm, task, "level_win");
        assertTrue(fired.isEmpty());
        step(tm, task, "level_lose");
        assertTrue(fired.isEmpty());
        step(tm, task, "level_win");
        assertEquals(1, fired.size());
        assertEquals("win_twice", fired.get(0));
        // Once fired, nothing is pending, so a later step will not fire the task again.
        assertFalse(tm.hasPendingSubTasks(task));
    }
}
