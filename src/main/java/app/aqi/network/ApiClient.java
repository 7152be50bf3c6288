package app.aqi.network;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    public static Retrofit retrofit;
    public static final Object lock = new Object();
    public OkHttpClient client;

    /**
     * Each instance replaces the shared static retrofit. If building throws, the error is printed
     * and retrofit keeps its previous value, which is null on first use.
     */
    public ApiClient() {
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl("https://api.waqi.info/")
                    .client(getClient());
            Gson gson = new Gson();
            retrofit = retrofitBuilder
                    .addConverterFactory(new GsonConverterFactory(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built once per instance and reused by later calls.
     */
    public final OkHttpClient getClient() {
        if (client == null) {
            HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("RetrofitLog", "retrofitBack = " + message);
                }
            });
            // BODY logs full request and response bodies, not just the request line and headers.
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
            mHttpLoggingInterceptor.level = level;
            final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.d.add(mHttpLoggingInterceptor);
            httpClientBuilder.d.add(new RetryInterceptor(3));
            httpClientBuilder.e.add(new DefaultErrorInterceptor());
            // checkDuration converts to milliseconds, so each of these three fields holds 6000.
            httpClientBuilder.s = Util.checkDuration("timeout", 6, TimeUnit.SECONDS);
            httpClientBuilder.t = Util.checkDuration("timeout", 6, TimeUnit.SECONDS);
            httpClientBuilder.u = Util.checkDuration("timeout", 6, TimeUnit.SECONDS);
            client = new OkHttpClient(httpClientBuilder);
        }

        return client;
    }


}
