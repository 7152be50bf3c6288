/*
 * Sets up a weather app process: onCreate fills static configuration in several library modules,
 * moves legacy unit preferences from the "SettingsModule" file into SettingsStore, creates helpers
 * for this package's widget providers, and subscribes to city and refresh events so widget caches
 * stay current. Subclasses supply the widget callback, the service class and the app key;
 * createCallback and getServiceClass are called inside onCreate, so they must work before the rest
 * of startup has run. The static instance and isDebug fields are only valid once onCreate has
 * started, and Analytics.track and isAppInForeground depend on them.
 */
package fenvaro.lib.weather.base;

import weather.util.WeatherUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import analytics.lib.core.events.EventTracker;

import shared.view.bridge.ViewDataCallback;

import app.weather.data.ApiLogger;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.WeatherAlert;
import weather.lib.core.remote.WeatherRemoteApi;
import weather.lib.core.remote.WidgetUpdateHandler;
import weather.forecast.model.WeatherSummary;
import c.b.a.b.widget.base.CacheManager;
import c.b.a.b.widget.base.BaseWidget5x2StylesHelper;
import weather.lib.core.remote.widget.base.WidgetAutoHelper;
import app.resources.drawable.AppConfig;
import weather.lib.core.ui.UiComponentCallback;
import ui.pool.AsyncExecutor;
import app.settings.SettingsStore;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fenvaro.lib.weather.base.base_service.WeatherServiceBase;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;
import fenvaro.lib.weather.remote_view.ui.configuration._Widget5x2StyleConfigurationActivity;
import fenvaro.lib.weather.remote_view.ui.configuration._WidgetAutoConfigurationActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public abstract class WeatherAppBase extends AbstractApplication {
    public static final String TAG = WeatherAppBase.class.getSimpleName();
    public static final long startNanos = System.nanoTime();
    /**
     * Assigned as the very first step of onCreate and null before that, so the static helpers that
     * dereference it throw a NullPointerException if called earlier.
     */
    public static WeatherAppBase instance;
    /**
     * False until onCreate copies isDebugMode() into it; every module configured in onCreate gets
     * this same value.
     */
    public static boolean isDebug;
    /**
     * The package name is appended during onCreate, so only the value read after startup is
     * complete.
     */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";
    public static int loadingTimeout = 4000;
    public static final AsyncExecutor logger = new AsyncExecutor(0, "WeatherAppBase");

    public static class Analytics {
        public static int sequence;

        /**
         * In debug builds only events whose category is exactly "Test" are sent; release builds
         * send everything. For example, with isDebug true, track("Widget", "add", "5x2") is
         * dropped. The category must be non-null in debug builds because equals is called on it.
         * Action and label travel together as a single Pair.
         */
        public static void track(String category, String action, String label) {
            if (isDebug && !category.equals("Test")) {
                return;
            }
            EventTracker.logEvent(instance, category, new Pair<>(action, label));

        }
    }

    /**
     * Returns true only when a running process named exactly like the package reports
     * IMPORTANCE_FOREGROUND; a missing ActivityManager, a null process list or no match gives
     * false. Secondary processes whose names carry a suffix never match.
     */
    public static boolean isAppInForeground() {
        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
            if (tasks != null) {
                for (ActivityManager.RunningAppProcessInfo task : tasks) {
                    if (instance.getPackageName().equals(task.processName)
                            && task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<Class<? extends Activity>> getConfigurationActivities() {
        // A new list is built on each call, with the 5x2 style configuration first and the auto
        // configuration second.
        List<Class<? extends Activity>> configActivities = new ArrayList<>();
        configActivities.add(_Widget5x2StyleConfigurationActivity.class);
        configActivities.add(_WidgetAutoConfigurationActivity.class);
        return configActivities;
    }

    @Override
    public String getApplicationKey() {
        // Delegates to the abstract getAppKey that subclasses implement.
        return getAppKey();
    }

    /**
     * Called once during onCreate; a null result aborts startup through Objects.requireNonNull.
     */
    public abstract AbstractWidgetCallback createCallback();


    public abstract int[] getWidgetIds();

    /**
     * Stored in WeatherServiceBase.serviceClass during onCreate; a null or abstract class makes
     * onCreate throw IllegalArgumentException.
     */
    public abstract Class<? extends WeatherServiceBase> getServiceClass();

    /**
     * Supplies default city rotation and widget data taken from WeatherDataModule's city list,
     * which subclasses can override.
     */
    public static abstract class AbstractWidgetCallback implements WeatherRemoteApi.Callback {
        /**
         * 某些小部件要求自己定制数据更新
         * 例如需要定时改变城市
         * 所以需要外部提供下一次需要更新的城市ID
         */
        public int nextCityId(int currentCityId) {
            // Cycles through the city list: the id after the current one is returned, and both the
            // last city and an unknown id wrap to the first. With ids [3, 7, 9], 7 gives 9, 9
            // gives 3 and 5 gives 3. An empty list gives -1, and a one-city list always returns
            // that city's id.
            List<WeatherData> cityList = WeatherDataModule.getCityList();
            if (cityList.isEmpty()) {
                return -1;
            }
            // The loop stops one short of the end so that i + 1 stays in range; a match on the
            // last city falls through to the wrap-around return.
            for (int i = 0; i < cityList.size() - 1; i++) {
                if (cityList.get(i).cityData.cityId == currentCityId) {
                    return cityList.get(i + 1).cityData.cityId;
                }
            }
            return cityList.get(0).cityData.cityId;
        }

        /**
         * @return weather data displayed in widget
         */
        public WeatherSummary buildWidgetInfo(int widgetId) {
            // The widget id is used directly as the city id in the lookup; a miss returns null,
            // which callers must handle.
            WeatherData weatherData = WeatherDataModule.findCityById(widgetId);
            if (weatherData == null) {
                return null;
            }
            WeatherAlert alert = weatherData.selector.getCurrentAlert();
            // The alert list holds at most the one current alert and is empty, not null, when
            // there is none.
            ArrayList<WeatherAlert> alerts = new ArrayList<>(1);
            if (alert != null) {
                alerts.add(alert);
            }
            return new WeatherSummary(weatherData.cityData, weatherData.selector.getValidDaily(), weatherData.selector.getValidHourly(), alerts);
        }
    }

    public abstract String getAppKey();

    @Override
    public String getDataFileName() {
        return "Weather.txt";
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything reached from the superclass's startup that reads
        // instance finds it already assigned.
        instance = this;
        super.onCreate();

        // The timer starts after super.onCreate, so the duration logged at the end leaves out the
        // superclass's own startup.
        final long startTime = System.nanoTime();

        isDebug = isDebugMode();
        weather.lib.core.remote.AppConfig.widgetSetting = getWidgetSetting();
        storeUrl += instance.getPackageName();

        // Stored first and validated later in onCreate, where the same static is read back and
        // checked.
        WeatherServiceBase.serviceClass = getServiceClass();
        // Filled only when no application has been registered yet, so an earlier initialization is
        // kept. notifyAll inside the lock wakes any thread waiting on AppConfig.class for these
        // fields.
        if (AppConfig.application == null) {
            synchronized (AppConfig.class) {
                AppConfig.application = this;
                AppConfig.DEBUG = isDebug;
                AppConfig.sharedPreferences = getSharedPreferences("_WeatherUiComponentSettings2021", MODE_PRIVATE);
                AppConfig.class.notifyAll();
            }
        }
        // Replaced on every run with an empty anonymous UiComponentCallback that relies on the
        // interface's default behaviour.
        AppConfig.callback = new UiComponentCallback() {
        };

        // 统一单位数据库迁移
        final SharedPreferences settingsPreferences = getSharedPreferences("SettingsModule", MODE_PRIVATE);
        // Each legacy key is read, removed with apply(), then translated into SettingsStore, so
        // each key migrates at most once. Values outside the known cases are discarded, but the
        // key is still removed. When two legacy keys feed the same setting, the later block wins;
        // for example, if both "Utp" and "tempC" exist, "tempC" decides Celsius.
        int value;
        String strValue;
        // getBoolean throws ClassCastException if the stored value is not a boolean; contains()
        // only proves that the key exists.
        if (settingsPreferences.contains("Utp")) {
            boolean value1 = settingsPreferences.getBoolean("Utp", true);
            settingsPreferences.edit().remove("Utp").apply();
            SettingsStore.UnitSettings.setTempCelsius(value1);
        }
        if (settingsPreferences.contains("tempC")) {
            boolean value1 = settingsPreferences.getBoolean("tempC", true);
            settingsPreferences.edit().remove("tempC").apply();
            SettingsStore.UnitSettings.setTempCelsius(value1);
        }
        // Rotates the old indices (0→1, 1→2, 2→0); the "Usp" block after it copies values
        // unchanged and overrides this one when both keys are present.
        if (settingsPreferences.contains("u.wsp")) {
            value = settingsPreferences.getInt("u.wsp", 0);
            settingsPreferences.edit().remove("u.wsp").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setSpeedUnit(1);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setSpeedUnit(2);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setSpeedUnit(0);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Usp")) {
            value = settingsPreferences.getInt("Usp", 0);
            settingsPreferences.edit().remove("Usp").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setSpeedUnit(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setSpeedUnit(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setSpeedUnit(2);
                    break;
                case 3:
                    SettingsStore.UnitSettings.setSpeedUnit(3);
                    break;
                default:
                    break;
            }
        }
        // Uses the same rotation as the speed key (0→1, 1→2, 2→0); a later "Upc" value passes
        // through unchanged and wins.
        if (settingsPreferences.contains("u.prec")) {
            value = settingsPreferences.getInt("u.prec", 0);
            settingsPreferences.edit().remove("u.prec").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setPrecipitationUnit(1);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setPrecipitationUnit(2);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setPrecipitationUnit(0);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Upc")) {
            value = settingsPreferences.getInt("Upc", 0);
            settingsPreferences.edit().remove("Upc").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setPrecipitationUnit(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setPrecipitationUnit(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setPrecipitationUnit(2);
                    break;
                default:
                    break;
            }
        }
        // Swaps 0 and 1; "Uds" below keeps 0 to 2 unchanged and overrides it.
        if (settingsPreferences.contains("u.vi")) {
            value = settingsPreferences.getInt("u.vi", 0);
            settingsPreferences.edit().remove("u.vi").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setDistanceUnit(1);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setDistanceUnit(0);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Uds")) {
            value = settingsPreferences.getInt("Uds", 0);
            settingsPreferences.edit().remove("Uds").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setDistanceUnit(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setDistanceUnit(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setDistanceUnit(2);
                    break;
                default:
                    break;
            }
        }
        // Swaps 0 and 1; this is the only legacy source for altitude.
        if (settingsPreferences.contains("u.al")) {
            value = settingsPreferences.getInt("u.al", 0);
            settingsPreferences.edit().remove("u.al").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setAltitudeUnit(1);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setAltitudeUnit(0);
                    break;
                default:
                    break;
            }
        }
        // Reverses the order (0→3, 1→2, 2→1). "Ups" below runs afterwards and folds six old values
        // into four: 0 and 1 become 1, 2 and 3 become 0, 4 becomes 2 and 5 becomes 3.
        if (settingsPreferences.contains("u.pa")) {
            value = settingsPreferences.getInt("u.pa", 0);
            settingsPreferences.edit().remove("u.pa").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setPressureUnit(3);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setPressureUnit(2);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setPressureUnit(1);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Ups")) {
            value = settingsPreferences.getInt("Ups", 0);
            settingsPreferences.edit().remove("Ups").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setPressureUnit(1);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setPressureUnit(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setPressureUnit(0);
                    break;
                case 3:
                    SettingsStore.UnitSettings.setPressureUnit(0);
                    break;
                case 4:
                    SettingsStore.UnitSettings.setPressureUnit(2);
                    break;
                case 5:
                    SettingsStore.UnitSettings.setPressureUnit(3);
                    break;
                default:
                    break;
            }
        }
        // "tfm" and "Tt" map identically, so when both exist the "Tt" value is the one kept.
        if (settingsPreferences.contains("tfm")) {
            value = settingsPreferences.getInt("tfm", 0);
            settingsPreferences.edit().remove("tfm").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setTimeFormat(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setTimeFormat(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setTimeFormat(2);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Tt")) {
            value = settingsPreferences.getInt("Tt", 0);
            settingsPreferences.edit().remove("Tt").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setTimeFormat(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setTimeFormat(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setTimeFormat(2);
                    break;
                default:
                    break;
            }
        }
        // The stored string pattern is turned into an index; any other pattern is dropped. A later
        // "Td" value overrides it.
        if (settingsPreferences.contains("date")) {
            strValue = settingsPreferences.getString("date", "");
            settingsPreferences.edit().remove("date").apply();
            switch (strValue) {
                case "yyyy/MM/dd":
                    SettingsStore.UnitSettings.setDateFormat(0);
                    break;
                case "dd/MM/yyyy":
                    SettingsStore.UnitSettings.setDateFormat(1);
                    break;
                case "MM/dd/yyyy":
                    SettingsStore.UnitSettings.setDateFormat(2);
                    break;
                default:
                    break;
            }
        }
        if (settingsPreferences.contains("Td")) {
            value = settingsPreferences.getInt("Td", 0);
            settingsPreferences.edit().remove("Td").apply();
            switch (value) {
                case 0:
                    SettingsStore.UnitSettings.setDateFormat(0);
                    break;
                case 1:
                    SettingsStore.UnitSettings.setDateFormat(1);
                    break;
                case 2:
                    SettingsStore.UnitSettings.setDateFormat(2);
                    break;
                default:
                    break;
            }
        }
        // Maps 0→0, 1→2, 2→3 and 3→4, so the migration never produces level 1.
        if (settingsPreferences.contains("Dfs")) {
            value = settingsPreferences.getInt("Dfs", 0);
            settingsPreferences.edit().remove("Dfs").apply();
            switch (value) {
                case 0:
                    SettingsStore.DisplaySettings.setFontScaleLevel(0);
                    break;
                case 1:
                    SettingsStore.DisplaySettings.setFontScaleLevel(2);
                    break;
                case 2:
                    SettingsStore.DisplaySettings.setFontScaleLevel(3);
                    break;
                case 3:
                    SettingsStore.DisplaySettings.setFontScaleLevel(4);
                    break;
                default:
                    break;
            }
        }
        // Follows the same once-only guarded pattern as AppConfig. WeatherDataModule.init() runs
        // inside the lock after application and preferences are set, and waiting threads are
        // released only after init has returned.
        if (WeatherDataHolder.application == null) {
            synchronized (WeatherDataHolder.class) {
                WeatherDataHolder.application = this;
                WeatherDataHolder.initialized = isDebug;
                WeatherDataHolder.preferences = getSharedPreferences("_WeatherDataApiSettings2021", MODE_PRIVATE);
                WeatherDataModule.init();
                WeatherDataHolder.class.notifyAll();
            }
        }
        // API log events are routed through Analytics.track, so in debug builds only those with
        // category "Test" are sent.
        WeatherDataHolder.logger = new ApiLogger() {
            @Override
            public void log(String event, String key, String message) {
                Analytics.track(event, key, message);
            }
        };
        // viewCallback is a field initializer, so it already exists when onCreate runs.
        WeatherUtils.appConfigStore = viewCallback;
        WeatherUtils.application = this;
        WeatherUtils.contextRef = new WeakReference<>(getApplicationContext());

        // widgets
        AbstractWidgetCallback widgetCallback = createCallback();
        // The widget module gets the same application, debug flag and Analytics filter as the
        // other modules.
        weather.lib.core.remote.AppConfig.application = this;
        weather.lib.core.remote.AppConfig.debug = isDebug;
        weather.lib.core.remote.AppConfig.callback = widgetCallback;
        weather.lib.core.remote.AppConfig.analytics = new weather.lib.core.remote.AppConfig.Analytics() {
            @Override
            public void logEvent(String category, String action, String label) {
                Analytics.track(category, action, label);
            }
        };
        // Checked after it has been handed to the widget module's AppConfig. A null from
        // createCallback() still aborts startup with a NullPointerException.
        Objects.requireNonNull(widgetCallback);
        // Reads back the class stored at the start of onCreate; an abstract class is rejected
        // because it cannot be instantiated as a service.
        Class<?> serviceClass = WeatherServiceBase.serviceClass;
        if (serviceClass == null || Modifier.isAbstract(serviceClass.getModifiers())) {
            throw new IllegalArgumentException("\u5c0f\u90e8\u4ef6\u5e93\u56de\u8c03\u65b9\u6cd5 WeatherRemoteApi.Callback.getMainServiceClass() \u4e0d\u80fd\u8fd4\u56denull\u6216\u62bd\u8c61\u7c7b");
        }
        // 为本应用声明的桌面小部件创建对应的辅助对象
        Application application = weather.lib.core.remote.AppConfig.application;
        // On API 26 and above only this package's providers are queried; older versions list every
        // installed provider, which the package check below filters down.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(application);
        String packageName = application.getPackageName();
        for (AppWidgetProviderInfo info : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? widgetManager.getInstalledProvidersForPackage(packageName, null) : widgetManager.getInstalledProviders()) {
            if (packageName.equals(info.provider.getPackageName())) {
                String className = info.provider.getClassName();
                try {
                    // A provider extending both base classes gets two helpers, and one extending
                    // neither gets none. A class that cannot be loaded is logged and skipped
                    // without stopping the loop. Helpers are appended to the static
                    // CacheManager.helpers list, which is not cleared here.
                    Class widgetClass = Class.forName(className);
                    if (BaseWidget5x2Styles.class.isAssignableFrom(widgetClass)) {
                        CacheManager.helpers.add(new BaseWidget5x2StylesHelper(widgetClass));
                    }
                    if (BaseWidgetAuto.class.isAssignableFrom(widgetClass)) {
                        CacheManager.helpers.add(new WidgetAutoHelper(widgetClass));
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(CacheManager.TAG, "createWidgetHelper: ", e);
                }
            }
        }
        weather.lib.core.remote.AppConfig.setHandler(new WidgetUpdateHandler());
        // 订阅城市变化监听
        WeatherDataModule.addListener(new WeatherDataModule.CityChangeListener() {
            @Override
            public void onCityAdded(WeatherData data, int type) {
                // type is a bit mask, checked bit by bit, so a value of 0x48 runs both branches.
                // Bit 8 tells CacheManager the city was added (true); bit 0x40 sends an
                // air-quality notification for the city.
                if ((type & 8) != 0) {
                    CacheManager.onCityChanged(data.cityData.cityId, true);
                }
                if ((type & 0x40) != 0) {
                    WeatherUtils.notifyAirQualityChanged(data.cityData.cityId);
                }
            }

            @Override
            public void onCityRemoved(WeatherData data, int type) {
                // Same masks as onCityAdded, but CacheManager receives false for a removed city.
                if ((type & 8) != 0) {
                    CacheManager.onCityChanged(data.cityData.cityId, false);
                }
                if ((type & 0x40) != 0) {
                    WeatherUtils.notifyAirQualityChanged(data.cityData.cityId);
                }
            }
        });
        // Registered with observeForever and never removed, so it stays active for the whole
        // process.
        WeatherDataModule.refreshState.observeForever(new Observer<WeatherDataModule.RefreshEvent>() {
            public WeatherDataModule.RefreshEvent lastEvent;

            @Override
            public void onChanged(WeatherDataModule.RefreshEvent event) {
                // Events of type -1 are ignored, and the same event object delivered again is
                // skipped by the reference comparison. lastEvent starts null, so the first event
                // of another type refreshes all widget caches.
                if (event.type != -1
                        && lastEvent != event) {
                    lastEvent = event;
                    CacheManager.refreshAll();
                }
            }
        });
        // Crashlytics collection is enabled in release builds and disabled in debug builds.
        if (!isDebug) {
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }

        if (isDebug) {
            // The numeric keys are passed to AbstractApplication.get unchanged and only logged,
            // and only in debug builds.
            Log.d(TAG, "App.onCreate:NATIVE_COMMON=" + AbstractApplication.get(4325));
            Log.d(TAG, "App.onCreate:BANNER_COMMON=" + AbstractApplication.get(4319));
            Log.d(TAG, "App.onCreate:BANNER_LARGE_COMMON=" + AbstractApplication.get(4343));
            Log.d(TAG, "App.onCreate:APP_OPEN_AD_COMMON=" + AbstractApplication.get(4331));
            Log.d(TAG, "App.onCreate:INTERSTITIAL_COMMON=" + AbstractApplication.get(4322));
            Log.d(TAG, "App.onCreate:VIDEO_COMMON=" + AbstractApplication.get(4328));
        }
        // Nanoseconds divided by 1E06F give milliseconds as a float; 12,500,000 ns logs 12.5.
        Log.d(TAG, "WeatherAppBase.onCreate: useTime=" + (System.nanoTime() - startTime) / 1E06F);
    }

    /**
     * Handed to WeatherUtils in onCreate; the two lookups return null for an unknown city id.
     */
    public final ViewDataCallback viewCallback = new ViewDataCallback() {
        @Override
        public AirQuality getAirQuality(int cityId) {
            WeatherData weatherData = WeatherDataModule.findCityById(cityId);
            if (weatherData == null) {
                return null;
            }
            return weatherData.getAirQuality();
        }

        @Override
        public CityData getCityData(int cityId) {
            WeatherData weatherData = WeatherDataModule.findCityById(cityId);
            return weatherData == null ? null : weatherData.cityData;
        }

        @Override
        public void requestUpdate(int cityId) {
            // Blocks the calling thread while WeatherDataModule is loading, then looks up the
            // city; an unknown id does nothing.
            WeatherDataModule.waitWhileLoading();
            WeatherData weatherData = WeatherDataModule.findCityById(cityId);
            if (weatherData != null) {
                weatherData.update(64);
            }
        }

        @Override
        public void releaseAdView(View v) {
            // An AdView is destroyed; a GiftSwitchView is stopped and detached, which requires a
            // FrameLayout parent, otherwise the cast or removeView fails. Any other view is left
            // untouched.
            if (v instanceof AdView) {
                ((AdView) v).destroy();
            } else if (v instanceof GiftSwitchView) {
                ((GiftSwitchView) v).stop();
                ((FrameLayout) v.getParent()).removeView(v);
            }
        }

    };
}
