package app.aqi.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {

    /** The AQI client asks again after a failed answer and hands on the answer that succeeds. */
    @Test
    public void failedAnswerIsAskedAgain() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int call = calls.incrementAndGet();
            byte[] body = ("{\"status\":\"" + (call == 1 ? "error" : "ok") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(call == 1 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/feed";
            try (Response response = new ApiClient().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertEquals("{\"status\":\"ok\"}", response.body().string());
            }
            assertEquals(2, calls.get());
        } finally {
            // the client built here keeps the address it started with
            ApiClient.retrofit = null;
            server.stop(0);
        }
    }
}
