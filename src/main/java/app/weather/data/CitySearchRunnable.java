/*
 * Runs a keyword city search off the main thread. It starts a remote lookup and a local top-city
 * match in parallel on the shared executor, then merges them, with local matches first and remote
 * entries deduplicated against what is already there. The merged list goes to the main looper
 * through CallbackRunnable, but only while the weakly referenced callback is still reachable.
 */
package app.weather.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ui.pool.AsyncExecutor;
import app.lifeindex.cache.CityInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class CitySearchRunnable implements Runnable {
    public final String query;
    public final WeakReference callbackRef;
    public final WeatherDataModule.TopCityCache.TopCityCallback callback;

    public CitySearchRunnable(String q, WeakReference cb,
            WeatherDataModule.TopCityCache.TopCityCallback callback) {
        this.query = q;
        this.callbackRef = cb;
        this.callback = callback;
    }

    @Override
    public void run() {
        String q = query;
        // Once the holder is initialized, running on the main looper is rejected, because the two
        // Future.get() calls below block until both tasks finish.
        if (WeatherDataHolder.initialized && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalThreadStateException("不得在主线程调用 searchCityByKeyword()");
        }

        AsyncExecutor executor = WeatherDataHolder.executor;
        // Both tasks are submitted before either is awaited, so the network request and the local
        // scan overlap.
        Future httpFuture = executor.threadPool.submit(new SearchCityTask(q));

        Future topFuture = executor.threadPool.submit(new LocalCityMatchTask(q));

        ArrayList<CityInfo> results = new ArrayList<>();
        // A failed or interrupted local match is only logged, and the remote results are still
        // merged.
        try {
            ArrayList<CityInfo> topResults = (ArrayList<CityInfo>) topFuture.get();
            if (topResults != null) {
                results.addAll(topResults);
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.e("WeatherDataModule", "searchCityByKeyword.topResults.get: ", e);
        }
        try {
            ArrayList<CityInfo> citys = (ArrayList<CityInfo>) httpFuture.get();
            if (citys != null) {
                // A remote city is dropped when an entry already in results has the same nameEn
                // and timeZoneId. Because results grows as remote cities are added, duplicates
                // inside the remote list are dropped too. For example, with local
                // [London/Europe/London] and remote [London/Europe/London,
                // London/America/Toronto], only the Toronto entry is appended.
                for (int i = 0; i < citys.size(); i++) {
                    CityInfo city = citys.get(i);
                    boolean contains = false;
                    for (int j = 0; j < results.size(); j++) {
                        CityInfo oldCity = results.get(j);
                        if (city.nameEn.equals(oldCity.nameEn)
                                && city.timeZoneId.equals(oldCity.timeZoneId)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        results.add(city);
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            Log.e("WeatherDataModule", "searchCityByKeyword.httpResults.get: ", e);
        }

        // The weak reference only decides whether to post; if its target has been collected,
        // nothing is posted.
        WeatherDataModule.TopCityCache.TopCityCallback callback =
                (WeatherDataModule.TopCityCache.TopCityCallback) callbackRef.get();
        if (callback != null) {
            new Handler(Looper.getMainLooper())
                    .post(new CallbackRunnable(this.callback, q, results));
        }
    }
}
