package app.aqi.network;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    public static Retrofit retrofit;
    public static final Object lock = new Object();
    public OkHttpClient client;

    /**
     * Each instance replaces the shared static retrofit. If building throws, the error is printed
     * and retrofit keeps its previous value, which is null on first use. The base URL is the
     * setting "weather.data.baseUrl" when it is set (the stand-in weather server sets it).
     */
    public ApiClient() {
        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("weather.data.baseUrl", "https://api.waqi.info/"))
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
            // NONE turns off request and response logging.
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
            Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
            mHttpLoggingInterceptor.setLevel(level);
            final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.addInterceptor(mHttpLoggingInterceptor);
            httpClientBuilder.addInterceptor(new RetryInterceptor(3));
            httpClientBuilder.addNetworkInterceptor(new DefaultErrorInterceptor());
            // Connect, read and write timeouts are 6 seconds each.
            httpClientBuilder.connectTimeout(6, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(6, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(6, TimeUnit.SECONDS);
            client = httpClientBuilder.build();
        }

        return client;
    }


}
