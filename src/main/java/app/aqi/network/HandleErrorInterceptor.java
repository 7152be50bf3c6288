/*
 * Reads each response body in full, inflates it when gzip-encoded, decodes it as text, logs it at
 * warning level, and then tries to parse it as a JSONObject. The response passed on is the one
 * received, and its body is still unread for the next consumer.
 */
package app.aqi.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HandleErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (body != null) {
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Loads the entire body into the source's own buffer. The reads below work on clones
            // so that this buffer stays full for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            boolean isGzip = "gzip".equals(response.header("Content-Encoding"));
            if (isGzip) {
                // At the network layer the body still carries its Content-Encoding, so gzip bytes
                // are inflated from a clone into a fresh buffer.
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
            Charset charset = null;
            MediaType contentType = body.contentType();
            // A content type with no charset, or no content type at all, falls back to UTF-8, so
            // charset is never null below.
            if (contentType != null && contentType.charset(StandardCharsets.UTF_8) != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            } else {
                charset = StandardCharsets.UTF_8;
            }
            // contentLength is -1 when the length is unknown, which still passes. Only a declared
            // empty body skips the log and parse.
            if (charset != null && contentLength != 0) {
                String result = buffer.clone().readString(charset);
                android.util.Log.w("HandleErrorInterceptor", "拦截器拦到的返回数据：" + result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    if (json.has("status")) {
                        String code = json.optString("status");
                        if (!"error".equals(code)) {
                            if (json.has("aqi")) {
                                String v = json.optString("aqi");
                                if ("-".equals(v)) {

                                }
                            }
                        }
                    }
                }
            }
        }
        return response;
    }
}
