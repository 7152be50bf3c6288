/*
 * Checks the retry behaviour of the OkHttp client that ApiClient builds, using a local JDK
 * HttpServer whose handler counts every call in a shared counter and fails a set number of them.
 * serve must run before any request. stopServer clears ApiClient.retrofit and stops the server
 * after each test.
 */
package app.aqi.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {
    private final AtomicInteger calls = new AtomicInteger();
    private HttpServer server;

    /** Answers 500 to the first failedCalls calls, then 200. */
    private String serve(int failedCalls) throws IOException {
        // Port 0 lets the system pick a free loopback port; the URL returned below reads the real
        // port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The counter rises once per attempt that reaches the server, retries included, so it
            // measures how often the client asked.
            boolean failed = calls.incrementAndGet() <= failedCalls;
            byte[] body = ("{\"status\":\"" + (failed ? "error" : "ok") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(failed ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/feed";
    }

    @After
    public void stopServer() {
        // the client built here keeps the address it started with
        ApiClient.retrofit = null;
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static int code(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }

    /** The AQI client asks again after a failed answer and hands on the answer that succeeds. */
    @Test
    public void failedAnswerIsAskedAgain() throws Exception {
        String url = serve(1);
        try (Response response = new ApiClient().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("{\"status\":\"ok\"}", response.body().string());
        }
        // One failed call plus one successful retry gives two.
        assertEquals(2, calls.get());
    }

    /** Each request has its own three retries, also after an earlier request has used up its own. */
    @Test
    public void laterRequestIsAskedAgainToo() throws Exception {
        String url = serve(5);
        OkHttpClient client = new ApiClient().getClient();

        assertEquals(500, code(client, url));
        // With five failures the first request makes one try and three retries, calls 1 to 4, all
        // answered 500, so that last 500 is what the caller sees.
        assertEquals(4, calls.get());
        assertEquals(200, code(client, url));
        // The second request starts afresh: call 5 still fails, call 6 succeeds, giving 200 and a
        // total of six.
        assertEquals(6, calls.get());
    }
}
