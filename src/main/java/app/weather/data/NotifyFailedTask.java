/*
 * Delivers one failure report for a WeatherData in two passes, each holding the lock of the
 * collection it walks, so no other thread can change that collection during the loop.
 */
package app.weather.data;

/**
 * Posted to the main thread by WeatherData.notifyFailed: tells every registered callback that
 * updating the data of the flags failed. callbackActive is set meanwhile, so a callback that adds
 * or removes a callback throws instead of changing the set being walked. Then WeatherDataModule's
 * listeners are told the same.
 */
public class NotifyFailedTask implements Runnable {
    public final WeatherData weatherData;
    public final int flags;

    public NotifyFailedTask(WeatherData weatherData, int flags) {
        this.weatherData = weatherData;
        this.flags = flags;
    }

    @Override
    public void run() {
        // The lock on callbacks is held for the whole pass.
        synchronized (weatherData.callbacks) {
            weatherData.callbackActive = true;
            try {
                for (WeatherData.UpdateDataCallback callback : weatherData.callbacks) {
                    callback.onFailed(flags);
                }
            } finally {
                // The flag is cleared in finally even when a callback throws, since leaving it set
                // would make every later add or remove throw.
                weatherData.callbackActive = false;
            }
        }
        // This pass starts only after the callbacks lock is released, so the two locks are never
        // held together here.
        synchronized (WeatherDataModule.listeners) {
            for (WeatherDataModule.CityChangeListener listener : WeatherDataModule.listeners) {
                listener.onCityRemoved(weatherData, flags);
            }
        }
    }
}
