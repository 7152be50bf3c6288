/*
 * Resends a request through the chain as long as the response is not 2xx.
 */
package app.aqi.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public RetryInterceptor(int count) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        Response response = chain.proceed(request);
        Log.i("Retry", "num:"+retryCount);

        // Repeat the request while it fails, at most three times in total
        while (!response.isSuccessful() && retryCount < 3) {
            response.close();
            // retryCount goes 1, 2, 3, so a request that keeps failing is sent four times and the
            // fourth response is returned. Exceptions thrown by proceed are not caught here.
            retryCount++;
            Log.i("Retry", "num:"+retryCount);
            response = chain.proceed(request);
        }

        return response;
    }

}
