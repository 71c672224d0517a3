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
    private String url;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Method, URI and body are kept as one line, which the test compares exactly.
            posted.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + out.toString("UTF-8"));
            byte[] answer = "{\"cfg\":1}".getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The query string is part of the URL so the test can check it reaches the server
        // unchanged.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config?app=x";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String fetch() throws Exception {
        // The callback may run on another thread, and the blocking queue hands its answer back;
        // poll gives null after 5 s if it never runs.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        Analytics2.fetchRemoteConfig(url, new Analytics2.Callback() {
            @Override
            public void onResult(String result) {
                answers.add(result);
            }
        });
        return answers.poll(5, TimeUnit.SECONDS);
    }

    // The config URL the caller hands over is requested and the answer is handed to the callback
    @Test
    public void requestsCallersUrlAndHandsAnswerToCallback() throws Exception {
        assertEquals("{\"cfg\":1}", fetch());
        // The trailing space means the POST was sent with an empty body.
        assertEquals("POST /config?app=x ", posted.poll(1, TimeUnit.SECONDS));
    }

    // A failed request gives the callback an empty answer
    @Test
    public void failedRequestGivesEmptyAnswer() throws Exception {
        status = 500;
        // On a failed request the callback still runs, with an empty string, not null.
        assertEquals("", fetch());
    }
}
