package app.core;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Analytics2Test {
    private HttpServer server;
    private final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
    private int status = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            posted.add(exchange.getRequestMethod() + " " + out.toString("UTF-8"));
            byte[] answer = "{\"cfg\":1}".getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        Analytics2.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String fetch(String json) throws Exception {
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        Analytics2.fetchRemoteConfig(json, new Analytics2.Callback() {
            @Override
            public void onResult(String result) {
                answers.add(result);
            }
        });
        return answers.poll(5, TimeUnit.SECONDS);
    }

    // The request JSON is posted to the config URL and the answer is handed to the callback
    @Test
    public void postsJsonAndHandsAnswerToCallback() throws Exception {
        assertEquals("{\"cfg\":1}", fetch("{\"app\":\"x\"}"));
        assertEquals("POST {\"app\":\"x\"}", posted.poll(1, TimeUnit.SECONDS));
    }

    // A failed request gives the callback an empty answer
    @Test
    public void failedRequestGivesEmptyAnswer() throws Exception {
        status = 500;
        assertEquals("", fetch("{}"));
    }
}
