/*
 * Holds one city's weather data (hourly and daily forecasts, air quality, alerts, life indexes and
 * a cloud-map set) and keeps it current. update() turns each requested bit flag into an
 * UpdateHelper.run task on WeatherDataHolder.executor. Each helper validates its kind with the
 * matching loader in dataSources, fills in missing city keys through loadFromSources and
 * CityKeyUpdater, then refreshes or reads the cache via applyResult and stores the result through
 * the setters. Outcomes go to notifySucceed or notifyFailed, which batch flags arriving within 300
 * ms into one task posted on the main thread, while each helper's LiveData state tracks its
 * progress. DataSelector gives screens filtered views of the stored lists.
 */
package app.weather.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.weather.cache.CacheSet;
import app.weather.data.remote.WeatherFetcher;
import app.weather.data.holder.ValueHolder;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CacheEntry;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherAlertSet;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class WeatherData {
    /**
     * Each data kind is a distinct bit, so kinds can be OR-ed into one flags int: hourly/daily
     * plus air quality is 8 | 64 = 72. hasData, applyResult and getStateLiveData accept only a
     * single bit.
     */
    private static final int DATA_HOURLY_DAILY_WEATHER = 8;
    private static final int DATA_LIFE_INDEX = 16;
    private static final int DATA_WEATHER_ALERT = 32;
    private static final int DATA_AIR_QUALITY = 64;
    private static final int DATA_CLOUD_MAP = 128;

    /**
     * Values posted to each UpdateHelper.state; 2 is not used, and stateName maps each value to
     * its constant name.
     */
    private static final int UPDATE_STATE_IDLE = 0;
    private static final int UPDATE_STATE_UPDATING = 1;
    private static final int UPDATE_STATE_CURRENTLY_SUCCEED = 3;
    private static final int UPDATE_STATE_CURRENTLY_FAILED = 4;
    private static final int UPDATE_STATE_UP_TO_DATE = 5;

    /**
     * Zero while the object is live; markRemoved stores the removal time, after which update()
     * reads only caches.
     */
    public long removeTime = 0;
    public final ArrayList<HourlyWeather> hourlyWeathers = new ArrayList<>();
    public final ArrayList<DailyWeather> dailyWeathers = new ArrayList<>();
    public final ValueHolder<AirQuality> airQualityHolder = new ValueHolder<>();
    public final ArrayList<WeatherAlert> alerts = new ArrayList<>();
    public final ArrayList<LifeIndexCacheEntry> lifeIndexes = new ArrayList<>();
    public final ValueHolder<WeatherAlertSet> cloudMapHolder = new ValueHolder<>();
    /**
     * Timestamp paired with the alerts list; setAlerts writes it and hasData reads it under the
     * alerts monitor, so the two match.
     */
    public long updateTime;

    public CityData cityData;
    public final WeatherFetcher weatherFetcher;
    public final CacheSet dataSources;

    /**
     * Read under the callbacks monitor; while it is true, addCallback and removeCallback throw
     * instead of changing the set.
     */
    public boolean callbackActive = false;
    public final HashSet<UpdateDataCallback> callbacks = new HashSet<>();
    /**
     * Posts callback tasks to the main thread; its monitor also guards pendingFlags and
     * failedFlags.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Success flags gathered by notifySucceed until the thread holding updateLock drains them;
     * updateLock lets only one caller wait and post at a time.
     */
    public int pendingFlags = 0;
    public final ReentrantLock updateLock = new ReentrantLock();

    /**
     * Same batching as pendingFlags, for failures, with failLock as the drain lock.
     */
    public int failedFlags = 0;
    public final ReentrantLock failLock = new ReentrantLock();
    /**
     * Serialises loadFromSources, so only one helper at a time collects and applies city keys.
     */
    public final Object dataLock = new Object();

    /**
     * One helper per data kind, each with its own lock, so kinds update in parallel but one kind
     * never runs twice at once.
     */
    public final UpdateHelper dailyHelper = new UpdateHelper(this, DATA_HOURLY_DAILY_WEATHER);
    public final UpdateHelper airQualityHelper = new UpdateHelper(this, DATA_AIR_QUALITY);
    public final UpdateHelper lifeIndexHelper = new UpdateHelper(this, DATA_LIFE_INDEX);
    public final UpdateHelper alertHelper = new UpdateHelper(this, DATA_WEATHER_ALERT);
    public final UpdateHelper cloudMapHelper = new UpdateHelper(this, DATA_CLOUD_MAP);
    public final CityKeyUpdater cityKeyUpdater = new CityKeyUpdater(this);
    public final DataSelector dataSelector = new DataSelector(this);
    // The screens and widgets name the selector "selector".
    public final DataSelector selector = dataSelector;
    public final StateLiveData stateLiveData = new StateLiveData(this);

    public WeatherData(CityData cityData, WeatherFetcher fetcher, CacheSet dataSources, boolean refresh) {
        // The check applies only when WeatherDataHolder.initialized is set; construction runs the
        // hourly/daily helper synchronously below and can sleep for seconds.
        if (WeatherDataHolder.initialized && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("不能在主线程中实例化WeatherData, cityData=" + cityData.cityName);
        }
        this.cityData = cityData;
        this.dataSources = dataSources;
        this.weatherFetcher = fetcher;
        // Runs on the constructing thread, so the object returns with hourly/daily data loaded or
        // a failure already notified; refresh picks a network refresh over a cache read.
        UpdateHelper.run(dailyHelper, refresh);
    }

    /**
     * Names the set bits in a fixed order that does not follow bit value, e.g. 72 gives
     * "DATA_HOURLY_DAILY_WEATHER, DATA_AIR_QUALITY" and 0 gives an empty string.
     */
    public static String flagsToString(int flags) {
        StringBuilder builder = new StringBuilder();
        int rest = flags;
        if ((rest & DATA_HOURLY_DAILY_WEATHER) != 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("DATA_HOURLY_DAILY_WEATHER");
            // Clearing each known bit leaves only unknown bits in rest, e.g. flags 9 leaves 1.
            rest &= ~DATA_HOURLY_DAILY_WEATHER;
        }
        if ((rest & DATA_AIR_QUALITY) != 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("DATA_AIR_QUALITY");
            rest &= ~DATA_AIR_QUALITY;
        }
        if ((rest & DATA_WEATHER_ALERT) != 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("DATA_WEATHER_ALERT");
            rest &= ~DATA_WEATHER_ALERT;
        }
        if ((rest & DATA_LIFE_INDEX) != 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("DATA_LIFE_INDEX");
            rest &= ~DATA_LIFE_INDEX;
        }
        if ((rest & DATA_CLOUD_MAP) != 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("DATA_CLOUD_MAP");
            rest &= ~DATA_CLOUD_MAP;
        }
        // Unknown bits throw only once WeatherDataHolder.initialized is set; otherwise they are
        // dropped from the text.
        if (rest != 0 && WeatherDataHolder.initialized) {
            throw new IllegalArgumentException("flags 中含有不正确的值:" + rest + ", srcFlags=" + flags);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || WeatherData.class != obj.getClass()) return false;
        WeatherData other = (WeatherData) obj;
        // Identity rests on cityData alone, and hashCode hashes the same field; cityData is
        // replaced by applyCityKeys and setCityType, so both follow whichever CityData is current.
        return cityData.equals(other.cityData);
    }

    /**
     * Callbacks receive the batched flags through NotifySucceedTask or NotifyFailedTask, which are
     * posted to the main-thread handler.
     */
    public interface UpdateDataCallback {
        void onSucceed(int flags);

        void onFailed(int flags);
    }

    public void addCallback(UpdateDataCallback callback) {
        // Null is ignored; adding a callback already in the set has no effect because callbacks is
        // a HashSet.
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (callbackActive) {
                throw new ConcurrentModificationException("不允许在UpdateDataCallback回调中添加或删除UpdateDataCallback");
            }
            callbacks.add(callback);
        }
    }


    /**
     * Returns the held object itself, not a copy, and null until an air-quality result has been
     * stored.
     */
    public AirQuality getAirQuality() {
        synchronized (airQualityHolder) {
            return airQualityHolder.value;
        }
    }

    /**
     * Returns a copy taken under the list's monitor, so callers can iterate while a setter
     * replaces the contents.
     */
    public ArrayList<DailyWeather> getDailyWeathers() {
        synchronized (dailyWeathers) {
            return new ArrayList<>(dailyWeathers);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityData);
    }

    /**
     * Requests are the OR of the arguments, or with none the four kinds other than the cloud map.
     * Returns the requested bits whose data fails validation, e.g. no arguments and only air
     * quality invalid gives 64.
     */
    public int missingFlags(int... flags) {
        int updateFlags;
        if (flags.length > 0) {
            updateFlags = 0;
            for (int flag : flags) {
                updateFlags |= flag;
            }
        } else {
            updateFlags = DATA_HOURLY_DAILY_WEATHER | DATA_AIR_QUALITY | DATA_WEATHER_ALERT | DATA_LIFE_INDEX;
        }
        int retValue = 0;
        // Each hasData call validates one kind on its own, so the result is built bit by bit.
        if ((updateFlags & DATA_HOURLY_DAILY_WEATHER) != 0 && !hasData(DATA_HOURLY_DAILY_WEATHER)) {
            retValue |= DATA_HOURLY_DAILY_WEATHER;
        }
        if ((updateFlags & DATA_AIR_QUALITY) != 0 && !hasData(DATA_AIR_QUALITY)) {
            retValue |= DATA_AIR_QUALITY;
        }
        if ((updateFlags & DATA_LIFE_INDEX) != 0 && !hasData(DATA_LIFE_INDEX)) {
            retValue |= DATA_LIFE_INDEX;
        }
        if ((updateFlags & DATA_WEATHER_ALERT) != 0 && !hasData(DATA_WEATHER_ALERT)) {
            retValue |= DATA_WEATHER_ALERT;
        }
        if ((updateFlags & DATA_CLOUD_MAP) != 0 && !hasData(DATA_CLOUD_MAP)) {
            retValue |= DATA_CLOUD_MAP;
        }
        return retValue;
    }

    @SuppressWarnings("unused")
    public ArrayList<HourlyWeather> getHourlyWeathers() {
        synchronized (hourlyWeathers) {
            return new ArrayList<>(hourlyWeathers);
        }
    }

    /**
     * @return 生活指数信息的列表
     */
    public ArrayList<LifeIndexCacheEntry> getLifeIndexes() {
        synchronized (lifeIndexes) {
            return new ArrayList<>(lifeIndexes);
        }
    }

    @SuppressWarnings("unused")
    public ArrayList<WeatherAlert> getAlerts() {
        synchronized (alerts) {
            return new ArrayList<>(alerts);
        }
    }

    /**
     * flags must be exactly one kind bit; a combined value such as 72 falls to default and returns
     * false. Each case hands a snapshot to the kind's loader in dataSources for validation.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public final boolean hasData(int flags) {
        boolean hasData;
        switch (flags) {
            case DATA_HOURLY_DAILY_WEATHER: {
                // Pair order is (hourlyWeathers, dailyWeathers). In applyResult, primary's first
                // element is stored into hourlyWeathers and its second into dailyWeathers, so
                // validation sees the same order the source produced.
                hasData = dataSources.primary.isValid(cityData, new Pair<>(getHourlyWeathers(), getDailyWeathers()));
                break;
            }
            case DATA_AIR_QUALITY: {
                hasData = dataSources.airQuality.isValid(cityData, getAirQuality());
                break;
            }
            case DATA_LIFE_INDEX: {
                hasData = dataSources.indices.isValid(cityData, getLifeIndexes());
                break;
            }
            case DATA_WEATHER_ALERT: {
                long updateTime;
                ArrayList<WeatherAlert> alerts;
                // Copies the list and its timestamp in one critical section, matching setAlerts,
                // so validation never sees a list paired with another update's time.
                synchronized (this.alerts) {
                    updateTime = this.updateTime;
                    alerts = new ArrayList<>(this.alerts);
                }
                hasData = dataSources.alerts.isValid(cityData, new Pair<>(alerts, updateTime));
                break;
            }
            case DATA_CLOUD_MAP: {
                WeatherAlertSet value;
                synchronized (cloudMapHolder) {
                    value = cloudMapHolder.value;
                }
                hasData = dataSources.summary.isValid(cityData, value);
                break;
            }
            default:
                hasData = false;
                break;
        }
        return hasData;
    }

    public void removeCallback(UpdateDataCallback callback) {
        // Null is ignored; the same rule as addCallback applies while callbacks run.
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (callbackActive) {
                throw new ConcurrentModificationException("不允许在UpdateDataCallback回调中添加或删除UpdateDataCallback");
            }
            callbacks.remove(callback);
        }
    }

    /**
     * Stamps removeTime, then 10 s later on the main thread reports any callbacks still registered
     * with a toast and an error log. The delayed check is scheduled only when
     * WeatherDataHolder.initialized is set.
     */
    public void markRemoved() {
        removeTime = System.currentTimeMillis();
        if (WeatherDataHolder.initialized) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!callbacks.isEmpty()) {
                        Toast.makeText(WeatherDataHolder.application, "WeatherData已泄漏：" + cityData.cityName, Toast.LENGTH_LONG).show();
                        Log.e("WeatherData", "run: ", new IllegalStateException("WeatherData(" + cityData.cityName + ")对象已经被移除、" +
                                "UI层应当移除注册的监听。removeTime=" + new Date(removeTime) + ", mUpdateDataCallback=" + callbacks));
                    }
                }
            }, 10 * 1000);
        }
    }

    /**
     * Every caller ORs its flags into failedFlags, but only the caller that wins failLock.tryLock
     * sleeps 300 ms, then takes all flags gathered meanwhile and posts one NotifyFailedTask. E.g.
     * air quality fails at 0 ms and alerts at 100 ms: the first caller posts one task with 64 | 32
     * = 96, and the second returns at once.
     */
    public static void notifyFailed(WeatherData weatherData, int flags) {
        //在主线程中执行callback
        synchronized (weatherData.handler) {
            weatherData.failedFlags |= flags;
            if (WeatherDataHolder.initialized) {
                Log.d("WeatherData", "onUpdateFailed:" + weatherData.cityData.cityName + " " + flagsToString(flags));
            }
        }
        if (weatherData.failLock.tryLock()) {
            try {
                //等待失败数据
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            } finally {
                // Draining, posting and unlocking happen under the handler monitor, the same one
                // callers hold while OR-ing, so a flag added after the drain finds the lock free
                // and starts its own batch instead of being lost.
                synchronized (weatherData.handler) {
                    final int f = weatherData.failedFlags;
                    weatherData.failedFlags = 0;
                    weatherData.handler.post(new NotifyFailedTask(weatherData, f));
                    weatherData.failLock.unlock();
                }
            }
        }
    }

    /**
     * Same batching as notifyFailed, using pendingFlags and updateLock and posting
     * NotifySucceedTask.
     */
    public static void notifySucceed(WeatherData weatherData, int flags) {
        //在主线程中执行callback
        synchronized (weatherData.handler) {
            weatherData.pendingFlags |= flags;
            if (WeatherDataHolder.initialized) {
                Log.d("WeatherData", "onUpdateSucceed:" + weatherData.cityData.cityName + " " + flagsToString(flags));
            }
        }
        if (weatherData.updateLock.tryLock()) {
            try {
                //等待更新数据
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            } finally {
                synchronized (weatherData.handler) {
                    int f = weatherData.pendingFlags;
                    weatherData.pendingFlags = 0;
                    weatherData.handler.post(new NotifySucceedTask(weatherData, f));
                    weatherData.updateLock.unlock();
                }
            }
        }
    }

    /**
     * 从各数据源收集城市key并写入cityData
     */
    public static boolean loadFromSources(WeatherData weatherData) {
        // Returns true at once when no loader needs an update. Otherwise every loader in
        // dataSources.caches adds its params for the city, the collected map is applied as new
        // keys, and the result depends on whether any loader still needs an update.
        synchronized (weatherData.dataLock) {
            boolean needLoadWeb;
            if (weatherData.dataSources.needsAnyUpdate(weatherData.cityData)) {
                CacheSet dataSources = weatherData.dataSources;
                CityData cityData = weatherData.cityData;
                HashMap<String, String> params = new HashMap<>();
                for (CacheSet.CacheLoader<?> source : dataSources.caches) {
                    source.appendParams(cityData, params);
                }
                // applyCityKeys replaces cityData, which is why the re-check below reads
                // weatherData.cityData again instead of the local copy. The sources can load once
                // no key is missing any more.
                CityKeyUpdater.applyCityKeys(weatherData.cityKeyUpdater, params);
                needLoadWeb = !weatherData.dataSources.needsAnyUpdate(weatherData.cityData);
            } else needLoadWeb = true;
            return needLoadWeb;
        }
    }

    /**
     * ORs otherFlags into flags and schedules one executor task per set bit, e.g. update(8, 64)
     * schedules the hourly/daily and air-quality helpers. A helper already running for its kind
     * returns at once without notifying.
     */
    public void update(int flags, int... otherFlags) {
        // A removed instance still updates, but the call is reported with a toast and a debug log.
        if (removeTime != 0 && WeatherDataHolder.initialized) {
            Throwable e = new IllegalStateException("在已经移除的WeatherData(" + cityData.cityName + ")实例上调用updateWeatherData(), removeTime=" +
                    new Date(removeTime));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WeatherDataHolder.application, "正在更新失效WeatherData的数据：" + cityData.cityName, Toast.LENGTH_LONG).show();
                }
            });
            Log.d("WeatherData", "updateWeatherData: ", e);
        }
        if (otherFlags.length > 0) {
            for (int flag : otherFlags) {
                flags |= flag;
            }
        }
        if (WeatherDataHolder.initialized) {
            Log.d("WeatherData", "updateWeatherData: " + cityData.cityName + ':' + flagsToString(flags));
        }
        // Captured once for all tasks: a removed instance makes every helper read caches instead
        // of refreshing.
        boolean refresh = removeTime == 0;
        if ((flags & DATA_HOURLY_DAILY_WEATHER) != 0) {
            WeatherDataHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateHelper.run(dailyHelper, refresh);
                }
            });
        }
        if ((flags & DATA_AIR_QUALITY) != 0) {
            WeatherDataHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateHelper.run(airQualityHelper, refresh);
                }
            });
        }
        if ((flags & DATA_WEATHER_ALERT) != 0) {
            WeatherDataHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateHelper.run(alertHelper, refresh);
                }
            });
        }
        if ((flags & DATA_LIFE_INDEX) != 0) {
            WeatherDataHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateHelper.run(lifeIndexHelper, refresh);
                }
            });
        }
        if ((flags & DATA_CLOUD_MAP) != 0) {
            WeatherDataHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateHelper.run(cloudMapHelper, refresh);
                }
            });
        }
    }

    @Override
    public String toString() {
        return cityData.cityId + "-" + cityData.cityName;
    }

    /**
     * Runs the update of one data kind; lock keeps the kind from running twice at once, and state
     * reports progress to observers.
     */
    public static class UpdateHelper {
        public final WeatherData owner;
        public final int flags;
        public final ReentrantLock lock = new ReentrantLock();
        public final MutableLiveData<Integer> state = new MutableLiveData<>();
        public final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Returns state to idle; run posts it 2 s after every finished attempt and cancels it when
         * a new attempt starts.
         */
        public final Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                state.postValue(UPDATE_STATE_IDLE);
            }
        };

        public UpdateHelper(WeatherData owner, int flags) {
            this.owner = owner;
            this.flags = flags;
            // postValue is used, so the helper can be constructed off the main thread, as the
            // WeatherData constructor requires.
            state.postValue(UPDATE_STATE_IDLE);
        }

        /**
         * If another thread holds lock, the call returns with no state change or notification.
         * Otherwise valid data gives UP_TO_DATE after 1 s, a false loadFromSources gives
         * CURRENTLY_FAILED, and otherwise applyResult runs and a re-check gives CURRENTLY_SUCCEED
         * or, after an optional wait, CURRENTLY_FAILED.
         */
        public static void run(UpdateHelper updateHelper, boolean refresh) {
            if (updateHelper.lock.tryLock()) {
                try {
                    // Cancels a reset left from the previous attempt, so IDLE cannot arrive in the
                    // middle of this one.
                    updateHelper.handler.removeCallbacks(updateHelper.resetTask);
                    updateHelper.state.postValue(UPDATE_STATE_UPDATING);
                    if (updateHelper.owner.hasData(updateHelper.flags)) {
                        try {
                            // postValue delivers only the latest value once the main thread runs,
                            // so this pause lets observers see UPDATING before UP_TO_DATE replaces
                            // it.
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        updateHelper.state.postValue(UPDATE_STATE_UP_TO_DATE);
                        WeatherData.notifySucceed(updateHelper.owner, updateHelper.flags);
                        return;
                    }

                    // loadFromSources returns false when a city key the sources need is still
                    // missing after the lookup. That is reported as a failure without fetching
                    // anything.
                    boolean noUpdate = !WeatherData.loadFromSources(updateHelper.owner);

                    if (noUpdate) {
                        updateHelper.state.postValue(UPDATE_STATE_CURRENTLY_FAILED);
                        WeatherData.notifyFailed(updateHelper.owner, updateHelper.flags);
                        return;
                    } else {
                        updateHelper.applyResult(refresh);
                        // Validity is judged on what is stored after applyResult; most setters
                        // skip null or empty results, so an empty refresh leaves older data to be
                        // validated.
                        if (updateHelper.owner.hasData(updateHelper.flags)) {
                            updateHelper.state.postValue(UPDATE_STATE_CURRENTLY_SUCCEED);
                            WeatherData.notifySucceed(updateHelper.owner, updateHelper.flags);
                            return;
                        } else {
                            if ((updateHelper.flags & DATA_HOURLY_DAILY_WEATHER) != 0) {
                                // Only the hourly/daily helper schedules CleanupHolder.cleanupTask
                                // when its data stays invalid.
                                WeatherDataHolder.executor.execute(CleanupHolder.cleanupTask);
                            }
                            //刷新后仍无有效数据时，等待一段时间再通知失败
                            if (refresh) {
                                // With the clock past 10000 ms, as a current epoch time is, the
                                // wait is the full 10 s before failure is reported; a cache read
                                // (refresh false) fails without waiting.
                                long now = System.currentTimeMillis();
                                long waitTime;
                                int netErrorWait = 10000;
                                if (now < netErrorWait) {
                                    waitTime = Math.min(netErrorWait, netErrorWait - now);
                                } else {
                                    waitTime = netErrorWait;
                                }
                                try {
                                    Thread.sleep(waitTime);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        }
                    }
                    updateHelper.state.postValue(UPDATE_STATE_CURRENTLY_FAILED);
                    WeatherData.notifyFailed(updateHelper.owner, updateHelper.flags);
                } finally {
                    updateHelper.handler.removeCallbacks(updateHelper.resetTask);
                    // Runs on every exit path, including the early returns, so state returns to
                    // IDLE 2 s after the last outcome.
                    updateHelper.handler.postDelayed(updateHelper.resetTask, 2000);
                    updateHelper.lock.unlock();
                }
            }
        }

        /**
         * flags must be one kind bit; refresh calls the loader's refresh, otherwise readCache, and
         * the result goes to the matching setter. Unknown flags throw only when
         * WeatherDataHolder.initialized is set.
         */
        @SuppressWarnings("unchecked")
        public final void applyResult(boolean refresh) {
            switch (flags) {
                case DATA_CLOUD_MAP: {
                    WeatherAlertSet value;
                    if (refresh) {
                        value = owner.dataSources.summary.refresh(owner.cityData);
                    } else {
                        value = owner.dataSources.summary.readCache(owner.cityData);
                    }
                    WeatherData.setCloudMap(owner, value);
                    break;
                }
                case DATA_WEATHER_ALERT: {
                    Pair<ArrayList<WeatherAlert>, Long> value;
                    if (refresh) {
                        value = owner.dataSources.alerts.refresh(owner.cityData);
                    } else {
                        value = owner.dataSources.alerts.readCache(owner.cityData);
                    }
                    // A missing timestamp is stored as 0.
                    WeatherData.setAlerts(owner, value.first, value.second == null ? 0L : value.second);
                    break;
                }
                case DATA_AIR_QUALITY: {
                    AirQuality value;
                    if (refresh) {
                        value = owner.dataSources.airQuality.refresh(owner.cityData);
                    } else {
                        value = owner.dataSources.airQuality.readCache(owner.cityData);
                    }
                    owner.setAirQuality(value);
                    break;
                }
                case DATA_HOURLY_DAILY_WEATHER: {
                    Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> value;
                    if (refresh) {
                        value = owner.dataSources.primary.refresh(owner.cityData);
                    } else {
                        value = owner.dataSources.primary.readCache(owner.cityData);
                    }
                    // Each setter ignores null or empty input on its own, so one list may update
                    // while the other keeps its old contents.
                    owner.setHourlyWeathers(value.first);
                    owner.setDailyWeathers(value.second);
                    break;
                }
                case DATA_LIFE_INDEX: {
                    ArrayList<LifeIndexCacheEntry> lifeIndexes;
                    if (refresh) {
                        lifeIndexes = owner.dataSources.indices.refresh(owner.cityData);
                    } else {
                        lifeIndexes = owner.dataSources.indices.readCache(owner.cityData);
                    }
                    owner.setLifeIndexes(lifeIndexes);
                    break;
                }
                default: {
                    if (WeatherDataHolder.initialized) {
                        throw new IllegalArgumentException("WeatherData.UpdateHelper 传入了不合法的flag:" + flags + ", parse=" + flagsToString(flags));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Null leaves the previous value in place.
     */
    private void setAirQuality(AirQuality value) {
        if (value != null) {
            synchronized (airQualityHolder) {
                airQualityHolder.value = value;
            }
        }
    }

    /**
     * Null or empty input keeps the previous list, so an empty fetch result never clears stored
     * data; the same holds for setDailyWeathers and setLifeIndexes.
     */
    private void setHourlyWeathers(ArrayList<HourlyWeather> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        synchronized (hourlyWeathers) {
            hourlyWeathers.clear();
            hourlyWeathers.addAll(data);
        }
    }

    private void setDailyWeathers(ArrayList<DailyWeather> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        synchronized (dailyWeathers) {
            dailyWeathers.clear();
            dailyWeathers.addAll(data);
        }
    }

    /**
     * 设置生活指数列表。
     *
     * @param indexes 生活指数
     */
    private void setLifeIndexes(ArrayList<LifeIndexCacheEntry> indexes) {
        if (indexes == null || indexes.isEmpty()) {
            return;
        }
        synchronized (lifeIndexes) {
            lifeIndexes.clear();
            lifeIndexes.addAll(indexes);
        }
    }

    /**
     * Unlike the other setters, null or empty input clears the alerts, and updateTime is written
     * in every case.
     */
    public static void setAlerts(WeatherData weatherData, ArrayList<WeatherAlert> alerts, long updateTime) {
        synchronized (weatherData.alerts) {
            weatherData.alerts.clear();
            if (alerts != null) {
                weatherData.alerts.addAll(alerts);
            }
            weatherData.updateTime = updateTime;
        }
    }

    public static void setCloudMap(WeatherData weatherData, WeatherAlertSet cloudMap) {
        // Null leaves the previous set in place.
        if (cloudMap != null) {
            synchronized (weatherData.cloudMapHolder) {
                weatherData.cloudMapHolder.value = cloudMap;
            }
        }
    }

    public static class StateLiveData {
        public final WeatherData weatherData;

        public StateLiveData(WeatherData weatherData) {
            this.weatherData = weatherData;
        }

        /**
         * Only single kind bits map to a helper's state; combined or unknown flags return null.
         */
        public LiveData<Integer> getStateLiveData(int flags) {
            switch (flags) {
                case DATA_AIR_QUALITY:
                    return weatherData.airQualityHelper.state;
                case DATA_HOURLY_DAILY_WEATHER:
                    return weatherData.dailyHelper.state;
                case DATA_LIFE_INDEX:
                    return weatherData.lifeIndexHelper.state;
                case DATA_WEATHER_ALERT:
                    return weatherData.alertHelper.state;
                case DATA_CLOUD_MAP:
                    return weatherData.cloudMapHelper.state;
                default:
                    return null;
            }
        }

        /**
         * The switch unboxes state, so it must not be null; unknown values give an empty string.
         */
        public static String stateName(Integer state) {
            switch (state) {
                case UPDATE_STATE_CURRENTLY_FAILED:
                    return "UPDATE_STATE_CURRENTLY_FAILED";
                case UPDATE_STATE_CURRENTLY_SUCCEED:
                    return "UPDATE_STATE_CURRENTLY_SUCCEED";
                case UPDATE_STATE_IDLE:
                    return "UPDATE_STATE_IDLE";
                case UPDATE_STATE_UP_TO_DATE:
                    return "UPDATE_STATE_UP_TO_DATE";
                case UPDATE_STATE_UPDATING:
                    return "UPDATE_STATE_UPDATING";
                default:
                    return "";
            }
        }
    }

    public static class DataSelector {
        public final WeatherData weatherData;

        public DataSelector(WeatherData weatherData) {
            this.weatherData = weatherData;
        }

        @Nullable
        public HourlyWeather getFirstHourlyWeather() {
            // Passing 1 stops filterValid after the first unexpired entry; getFirstDailyWeather
            // works the same way on the daily list.
            ArrayList<HourlyWeather> hourly = getValidHourly(1);
            return hourly.isEmpty() ? null : hourly.get(0);
        }

        /**
         * Checks in three passes over the stored order: first any alert whose expireTime is still
         * ahead, then any whose endTime is ahead, then any published within the last 6 hours
         * (21,600,000 ms). Returns null when no pass matches.
         */
        @Nullable
        public WeatherAlert getCurrentAlert() {
            final long currentTime = System.currentTimeMillis();
            ArrayList<WeatherAlert> weatherAlerts = weatherData.getAlerts();
            for (int i = 0; i < weatherAlerts.size(); i++) {
                WeatherAlert alert = weatherAlerts.get(i);
                if (alert.expireTime > currentTime) {
                    return alert;
                }
            }

            for (int i = 0; i < weatherAlerts.size(); i++) {
                WeatherAlert alert = weatherAlerts.get(i);
                if (alert.endTime > currentTime) {
                    return alert;
                }
            }

            for (int i = 0; i < weatherAlerts.size(); i++) {
                WeatherAlert alert = weatherAlerts.get(i);
                if (alert.publishTime + 6 * 3600 * 1000L > currentTime) {
                    return alert;
                }
            }
            return null;
        }

        @NonNull
        public ArrayList<DailyWeather> getValidDaily(int... minCount) {
            // Without an argument count is 0, which puts no limit on the result.
            int count = minCount.length == 0 ? 0 : minCount[0];
            return filterValid(weatherData.getDailyWeathers(), count);
        }

        /**
         * Treats the list as ordered by time: an empty list or an expired last entry yields an
         * empty list. Otherwise keeps unexpired entries in order, stopping once minCount are
         * collected; with minCount 0 the size never matches after the first add, so all are kept.
         * E.g. [A expired, B, C, D] with minCount 2 gives [B, C].
         */
        public final <T extends CacheEntry> ArrayList<T> filterValid(ArrayList<T> entries, int minCount) {
            if (entries.isEmpty() || entries.get(entries.size() - 1).isExpired()) {
                //没有数据，或者最后的数据已经过期
                return new ArrayList<>(0);
            }
            ArrayList<T> ret = new ArrayList<>(0);
            ArrayList<T> list = null;
            for (int i = 0; i < entries.size(); i++) {
                T el = entries.get(i);
                if (!el.isExpired()) {
                    if (list == null) {
                        list = new ArrayList<>(entries.size() - i);
                    }
                    list.add(el);
                    if (list.size() == minCount) {
                        break;
                    }
                }
            }
            return list == null ? ret : list;
        }

        /**
         * Starts from filterValid and, when it returns fewer than minCount, prepends entries that
         * come before the first valid one, nearest first, until minCount is reached. E.g. [A, B,
         * C, D] with A and B expired and minCount 3: filterValid gives [C, D], startIndex is 2,
         * and B is added to give [B, C, D].
         */
        public final <T extends CacheEntry> ArrayList<T> fillWithPrevious(ArrayList<T> entries, int minCount) {
            if (entries.isEmpty()) {
                return new ArrayList<>(0);
            }
            ArrayList<T> ret = filterValid(entries, minCount);
            if (ret.size() >= minCount) {
                //有效数据已足够
                return ret;
            }
            int startIndex;
            if (ret.isEmpty()) {
                // With no valid entries the walk starts from the end, so the result is the last
                // minCount entries in stored order, e.g. four expired entries [A, B, C, D] and
                // minCount 2 give [C, D].
                startIndex = entries.size();
            } else {
                // indexOf matches by equals, so the walk starts at the first entry equal to the
                // first valid one.
                startIndex = entries.indexOf(ret.get(0));
            }
            List<T> list = new LinkedList<>(ret);
            for (int i = --startIndex; i >= 0; i--) {
                if (i < entries.size() && list.size() < minCount) {
                    list.add(0, entries.get(i));
                }
            }
            return new ArrayList<>(list);
        }


        @Nullable
        public DailyWeather getFirstDailyWeather() {
            ArrayList<DailyWeather> dailies = getValidDaily(1);
            return dailies.isEmpty() ? null : dailies.get(0);
        }

        @NonNull
        public ArrayList<HourlyWeather> getValidHourly(int... minCount) {
            int count = minCount.length == 0 ? 0 : minCount[0];
            return filterValid(weatherData.getHourlyWeathers(), count);
        }
    }

    /**
     * Replaces the owner's cityData with updated copies under lock, then hands the current value
     * to weatherFetcher.updateCity on the executor.
     */
    public static class CityKeyUpdater {
        public final WeatherData weatherData;
        public final Object lock = new Object();

        public CityKeyUpdater(WeatherData weatherData) {
            this.weatherData = weatherData;
        }

        /**
         * @param cityKeys 城市key
         */
        public static void applyCityKeys(CityKeyUpdater updater, HashMap<String, String> cityKeys) {
            // An empty map changes nothing and does not notify the fetcher.
            if (cityKeys.isEmpty()) {
                return;
            }
            synchronized (updater.lock) {
                CityData cityData = updater.weatherData.cityData;
                // Copies every field except the three key entries, which take the map's value
                // whenever the map has that entry, even if the value is null.
                updater.weatherData.cityData = new CityData(
                        cityData.cityId, cityData.regionId,
                        cityData.cityName, cityData.isFavorite, cityData.timezoneOffset, cityData.province,
                        cityData.country, cityData.district,
                        cityData.latitude, cityData.longitude,
                        cityData.cityKey,
                        cityKeys.containsKey("_Accu_CityKey") ? cityKeys.get("_Accu_CityKey") : cityData.accuCityKey,
                        cityKeys.containsKey("_WorldWeatherOnline_CityKey") ? cityKeys.get("_WorldWeatherOnline_CityKey") : cityData.worldWeatherOnlineCityKey,
                        cityKeys.containsKey("_WeatherBit_CityKey") ? cityKeys.get("_WeatherBit_CityKey") : cityData.weatherBitCityKey,
                        cityData.getExtras()
                );
            }
            updater.postUpdate();
        }

        public final void postUpdate() {
            // The task reads weatherData.cityData when it runs, so the fetcher gets the newest
            // copy even if another replacement happened after this call.
            WeatherDataHolder.executor.execute(postUpdateTask);
        }

        public final Runnable postUpdateTask = new Runnable() {
            @Override
            public synchronized void run() {
                weatherData.weatherFetcher.updateCity(weatherData.cityData);
            }
        };

        /**
         * type is passed in the position that applyCityKeys fills with regionId; all other fields
         * are copied unchanged.
         */
        public void setCityType(int type) {
            synchronized (lock) {
                CityData cityData = weatherData.cityData;
                weatherData.cityData = new CityData(
                        cityData.cityId, type,
                        cityData.cityName, cityData.isFavorite, cityData.timezoneOffset, cityData.province,
                        cityData.country, cityData.district,
                        cityData.latitude, cityData.longitude,
                        cityData.cityKey,
                        cityData.accuCityKey,
                        cityData.worldWeatherOnlineCityKey,
                        cityData.weatherBitCityKey,
                        cityData.getExtras()
                );
            }
            postUpdate();
        }
    }
}
