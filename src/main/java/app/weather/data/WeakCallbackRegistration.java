/*
 * Loads the list first and only then reads the weak reference, so a caller collected during the
 * load gets nothing and is not kept alive by this task.
 */
package app.weather.data;

import android.os.Handler;
import android.os.Looper;

import app.lifeindex.cache.CityInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the top-city list into TopCityCache off the main thread, then posts it to the callback if
 * it is still reachable. A reference to null only fills the cache.
 */
public class WeakCallbackRegistration implements Runnable {
    public final WeakReference<WeatherDataModule.TopCityCache.TopCityCallback> callbackRef;

    public WeakCallbackRegistration(WeakReference<WeatherDataModule.TopCityCache.TopCityCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        // This blocks while loading and runs even when the callback is already gone, so the cache
        // is still filled.
        ArrayList<CityInfo> topCities = WeatherDataModule.TopCityCache.getTopCityList2();
        WeatherDataModule.TopCityCache.TopCityCallback callback = callbackRef.get();
        if (callback != null) {
            // Posting through a main-looper handler makes the callback run on the main thread;
            // CallbackRunnable receives null as its second argument.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, null, topCities));
        }
    }
}
