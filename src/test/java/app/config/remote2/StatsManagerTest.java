package app.config.remote2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.Analytics2;
import app.database.ReportUploader;
import app.network.ConfigStore;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private HttpServer server;
    private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    private int status = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            uploads.add(out.toString("UTF-8"));
            byte[] ok = "{}".getBytes();
            exchange.sendResponseHeaders(status, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        ReportUploader.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
        ReportUploader.instance = null;
        ConfigStore.instance = null; // a new run: no params yet
        StatsManager.getInstance().init(RuntimeEnvironment.getApplication());
        MmkvStore.clear(); // the stats keys are hidden strings (""), so init's values collide; start from none
        // Event lists of the remote config, arriving after the start: level_start still reported, ad_click blocked
        ConfigStore.getInstance().parseAndSaveParams("{\"shadowList\":[\"level_start\"],\"blockList\":[[\"ad_click\"]]}");
    }

    @After
    public void tearDown() {
        server.stop(0);
        ReportUploader.uploadUrl = "";
    }

    private static HashMap<String, Object> params() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("level", "3");
        return p;
    }

    // Events of the program queue locally; the 30th record sends the queue to the server
    @Test
    public void thirtyQueuedEventsAreUploaded() throws Exception {
        HashMap<String, String> level = new HashMap<>();
        level.put("level", "3");
        for (int i = 0; i < 29; i++) {
            Analytics2.track("level_start", level);
        }
        assertEquals(29, ReportUploader.getInstance().countRecords());
        assertTrue(uploads.isEmpty());

        Analytics2.track("level_start", level);

        String body = uploads.poll(5, TimeUnit.SECONDS);
        JSONArray events = new JSONObject(body).getJSONArray("events");
        assertEquals(30, events.length());
        assertEquals("level_start", events.getJSONObject(0).getString("name"));
        assertEquals("3", events.getJSONObject(0).getJSONObject("data").getString("level"));
        waitForUploader();
        assertEquals(0, ReportUploader.getInstance().countRecords());
    }

    // A failed upload keeps the records for the next try
    @Test
    public void failedUploadKeepsQueue() throws Exception {
        status = 500;
        for (int i = 0; i < 30; i++) {
            StatsManager.getInstance().trackEvent("level_start", params());
        }
        uploads.poll(5, TimeUnit.SECONDS);
        waitForUploader();
        assertEquals(30, ReportUploader.getInstance().countRecords());
    }

    private static void waitForUploader() throws Exception {
        ReportUploader.getInstance().worker.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
    }

    // A blocked event is dropped, not queued
    @Test
    public void blockedEventIsDropped() {
        StatsManager.getInstance().trackEvent("ad_click", params());

        assertEquals(0, ReportUploader.getInstance().countRecords());
    }

    // The report timer uploads what is queued, also when it starts again after a flush stopped it
    @Test
    public void timerUploadsQueue() throws Exception {
        StatsManager.getInstance().trackEvent("level_start", params());
        MmkvStore.putInt("", 1); // the interval key is a hidden string ("") here: 1 s
        StatsManager.getInstance().flushQueue();
        ReportTimer.getInstance().startReporting();
        try {
            String body = uploads.poll(6, TimeUnit.SECONDS);
            assertEquals(1, new JSONObject(body).getJSONArray("events").length());
        } finally {
            ReportTimer.getInstance().stopReporting();
        }
    }
}
