/*
 * Keeps the app's user settings in the SharedPreferences instance held by AppConfig, grouped into
 * notification, display and unit settings. Most display and unit values are stored as a name
 * string, parsed once into a small int code and kept in a static cache field, so later reads of
 * that setting skip the preferences. Most setters compare against the current value, update the
 * cache, write the name with apply() and then post a coalesced notification to the main thread:
 * TextScaleBroadcaster for display settings and UnitSettings.notifyRunnable for units.
 * Notification settings instead call pushListeners directly on the caller's thread. getPrefs makes
 * background threads wait while AppConfig's preferences are still null.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.resources.drawable.AppConfig;
import app.ui.textscale.TextScaleBroadcaster;

import java.util.HashSet;

/**
 * Holds no instance state; every value lives in static fields of the nested classes or in
 * AppConfig.
 */
public final class SettingsStore {

    /**
     * Tag used by every debug log line the setters write.
     */
    public static final String LOG_TAG = "a";

    /**
     * 非主线程中等待初始化完成
     */
    public static SharedPreferences getPrefs() {
        // On the main thread, or once preferences exist, this returns at once, possibly null on
        // the main thread. A background thread that sees null takes the AppConfig.class lock and
        // checks again, because another thread may set the field between the first check and the
        // lock.
        if (AppConfig.sharedPreferences == null && Looper.getMainLooper() != Looper.myLooper()) {
            synchronized (AppConfig.class) {
                if (AppConfig.sharedPreferences == null) {
                    try {
                        // Debug builds cap the wait at 5000 ms; a timeout of 0 makes Object.wait
                        // block with no limit until notify or notifyAll is called on
                        // AppConfig.class.
                        long timeout = AppConfig.DEBUG ? 5000L : 0L;
                        // wait releases the AppConfig.class lock while blocked, so another thread
                        // can take the same lock to set the field and wake this one.
                        AppConfig.class.wait(timeout);
                    } catch (InterruptedException e) {
                    }
                    // An interrupt or a debug timeout lands here; only debug builds throw, while
                    // release builds go on to return whatever the field holds.
                    if (AppConfig.DEBUG && AppConfig.sharedPreferences == null) {
                        throw new IllegalStateException("\u4f7f\u7528WeatherUiComponent\u5fc5\u987b\u5148\u5728Application\u4e2d\u8c03\u7528:WeatherUiComponent.init()!!!!!");
                    }
                }
            }
        }
        return AppConfig.sharedPreferences;
    }

    /**
     * 杂项设置
     */
    public static final class NotificationSettings {
        /**
         * Both callbacks have empty bodies, so a subclass overrides only the event it needs;
         * instances are called through pushListeners.
         */
        public static class NotificationListener {
            public void onCityIdChanged(int newCityId) {

            }

            public void onDailyPushChanged(String dailyPush) {

            }
        }

        /**
         * 偏好设置监听
         */
        public interface NotificationSettingsListener {
            /**
             * 偏好设置改变
             */
            void onNotificationSettingsChange();
        }

        /**
         * Iterated without a lock on the caller's thread by setDailyPush and setCityId, right
         * after the new value is written.
         */
        public static final HashSet<NotificationListener> pushListeners = new HashSet<>();

        public static String getDailyPush() {
            // Returns null while no daily push city has been stored.
            return getPrefs().getString("push.daily", null);
        }

        /**
         * 定时推送天气的城市
         */
        public static void setDailyPush(String cityFomattedName) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so listeners called next already see the new value through getDailyPush.
            getPrefs().edit().putString("push.daily", cityFomattedName).apply();
            for (NotificationListener listener : pushListeners) {
                listener.onDailyPushChanged(cityFomattedName);
            }
        }


        /**
         * Null until the first getCityId or setCityId; after that getCityId never reads the
         * preferences again.
         */
        public static Integer cachedCityId;

        /**
         * 显示在通知中的城市
         */
        public static int getCityId() {
            if (cachedCityId == null) {
                // -1 stands for no stored city and is cached like any other id.
                int cityId = getPrefs().getInt("noti.cityId", -1);
                cachedCityId = cityId;
            }
            return cachedCityId;
        }

        /**
         * 显示在通知中的城市
         */
        public static void setCityId(int newCityId) {
            // The cache is set before persisting, so the getCityId call below returns newCityId
            // from the cache; e.g. setCityId(42) hands 42 to every push listener.
            cachedCityId = newCityId;
            getPrefs().edit().putInt("noti.cityId", newCityId).apply();
            newCityId = getCityId();
            for (NotificationListener listener : pushListeners) {
                listener.onCityIdChanged(newCityId);
            }
        }


        public static final HashSet<NotificationSettingsListener> listeners = new HashSet<>();

        /**
         * 当显示Alert Dialog
         */
        public static void setAlertDialogEnabled(boolean isEnabled) {
            getPrefs().edit().putBoolean("noti.alert.dialog?", isEnabled).apply();
        }

        /**
         * 温度阈值:升温,降温
         */
        public static int[] getTempThresholds() {
            // No cache: each call reads both keys, each defaulting to 0, and returns a fresh
            // two-element array with warmer at index 0 and colder at index 1.
            int warmer = getPrefs().getInt("noti.temp.warmer", 0);
            int colder = getPrefs().getInt("noti.temp.colder", 0);
            return new int[]{warmer, colder};
        }

        /**
         * 温度阈值:升温,降温
         */
        public static void setTempThresholds(int warmer, int colder) {
            // Each threshold goes through its own edit and apply(), so one call makes two
            // preference writes.
            getPrefs().edit().putInt("noti.temp.warmer", warmer).apply();
            getPrefs().edit().putInt("noti.temp.colder", colder).apply();
        }

        public static boolean isPrivacyAgreed() {
            // An unset key reads as false; there is no cache, so every call reads the preferences.
            return getPrefs().getBoolean("privacy.agreed?", false);
        }
    }

    /**
     * Holds the daily forecast layout and the font scale level; changing either posts
     * TextScaleBroadcaster.notifyRunnable, so both kinds of change reach TextScaleListener
     * instances.
     */
    public static final class DisplaySettings {
        /**
         * Int codes returned by getDailyForecastType and accepted by its setter; the preferences
         * hold the matching name string, not the code.
         */
        private static final int ITEM_CHART_DEFAULT = 0;
        private static final int ITEM_CHART_CURVE = 1;
        private static final int ITEM_CHART_BAR = 2;
        private static final int ITEM_LIST = 3;

        /**
         * 长期预报的展示方式
         */
        public static int getDailyForecastType() {
            // Parses the stored name only once; any unknown string ends up as ITEM_CHART_DEFAULT,
            // because the default label shares that case.
            if (dailyForecastTypeCache == null) {
                String typeName = getPrefs().getString("s.dailyType", "DAILY_FORECAST_TYPE_CHART_DEFAULT");
                int type;
                switch (typeName) {
                    default:
                    case "DAILY_FORECAST_TYPE_CHART_DEFAULT":
                        type = ITEM_CHART_DEFAULT;
                        break;
                    case "DAILY_FORECAST_TYPE_CHART_CURVE":
                        type = ITEM_CHART_CURVE;
                        break;
                    case "DAILY_FORECAST_TYPE_CHART_BAR":
                        type = ITEM_CHART_BAR;
                        break;
                    case "DAILY_FORECAST_TYPE_LIST":
                        type = ITEM_LIST;
                        break;

                }
                dailyForecastTypeCache = type;
            }
            return dailyForecastTypeCache;
        }

        /**
         * Null until the first read or set; setDailyForecastType writes it before persisting.
         */
        public static Integer dailyForecastTypeCache;

        /**
         * 长期预报的展示方式
         */
        public static int setDailyForecastType(int type) {
            // Going through the getter fills the cache before the comparison; an equal value
            // returns early with no write and no notification.
            int oldType = getDailyForecastType();
            if (oldType == type) {
                return oldType;
            }
            dailyForecastTypeCache = type;
            boolean debug = AppConfig.DEBUG;
            String typeName;
            switch (type) {
                // Codes outside 0..3 are stored as the default chart name.
                default:
                case ITEM_CHART_DEFAULT:
                    typeName = "DAILY_FORECAST_TYPE_CHART_DEFAULT";
                    break;
                case ITEM_CHART_CURVE:
                    typeName = "DAILY_FORECAST_TYPE_CHART_CURVE";
                    break;
                case ITEM_CHART_BAR:
                    typeName = "DAILY_FORECAST_TYPE_CHART_BAR";
                    break;
                case ITEM_LIST:
                    typeName = "DAILY_FORECAST_TYPE_LIST";
                    break;
            }
            if (debug) {
                // Logs the raw stored string before it is overwritten, or the literal null when
                // the key is absent.
                String oldTypeName = getPrefs().getString("s.dailyType", "null");
                Log.d(LOG_TAG, "SettingsModule.setDailyForecastType: " + oldTypeName + "->" + typeName);
            }
            getPrefs().edit().putString("s.dailyType", typeName).apply();

            // Removing any pending post before posting again turns several changes in one
            // main-loop pass into a single run of the listeners.
            TextScaleBroadcaster.handler.removeCallbacks(TextScaleBroadcaster.notifyRunnable);
            TextScaleBroadcaster.handler.post(TextScaleBroadcaster.notifyRunnable);
            // Returns the previous code; e.g. switching from list (3) to bar (2) returns 3.
            return oldType;
        }

        /**
         * Codes for getFontScaleLevel and setFontScaleLevel; 0 means follow the system scale.
         */
        private static final int ITEM_SCALE_SYSTEM = 0;
        private static final int ITEM_SCALE_N = 1;
        private static final int ITEM_SCALE_L = 2;
        private static final int ITEM_SCALE_XL = 3;
        private static final int ITEM_SCALE_XXL = 4;

        /**
         * 字号大小
         */
        public static int getFontScaleLevel() {
            // Unknown stored names fall to ITEM_SCALE_SYSTEM, whose case shares the default label.
            if (fontScaleLevelCache == null) {
                String levelName = getPrefs().getString("s.fontScale", "TEXT_SCALE_LEVEL_SYSTEM");
                int level;
                switch (levelName) {
                    case "TEXT_SCALE_LEVEL_N":
                        level = ITEM_SCALE_N;
                        break;
                    case "TEXT_SCALE_LEVEL_L":
                        level = ITEM_SCALE_L;
                        break;
                    case "TEXT_SCALE_LEVEL_XL":
                        level = ITEM_SCALE_XL;
                        break;
                    case "TEXT_SCALE_LEVEL_XXL":
                        level = ITEM_SCALE_XXL;
                        break;
                    default:
                    case "TEXT_SCALE_LEVEL_SYSTEM":
                        level = ITEM_SCALE_SYSTEM;
                        break;

                }
                fontScaleLevelCache = level;
            }
            return fontScaleLevelCache;
        }

        /**
         * Null until the first read or set.
         */
        public static Integer fontScaleLevelCache;

        /**
         * 字号大小
         */
        public static int setFontScaleLevel(int scaleLevel) {
            // Same flow as setDailyForecastType: early return when nothing changes, then cache,
            // map the code to a name, log in debug builds, apply and post one notification.
            int oldScaleLevel = getFontScaleLevel();
            if (oldScaleLevel == scaleLevel) {
                return oldScaleLevel;
            }
            fontScaleLevelCache = scaleLevel;
            boolean debug = AppConfig.DEBUG;
            String levelName;
            switch (scaleLevel) {
                case ITEM_SCALE_N:
                    levelName = "TEXT_SCALE_LEVEL_N";
                    break;
                case ITEM_SCALE_L:
                    levelName = "TEXT_SCALE_LEVEL_L";
                    break;
                case ITEM_SCALE_XL:
                    levelName = "TEXT_SCALE_LEVEL_XL";
                    break;
                case ITEM_SCALE_XXL:
                    levelName = "TEXT_SCALE_LEVEL_XXL";
                    break;
                // A code outside 0..4 is stored as the system level name.
                default:
                case ITEM_SCALE_SYSTEM:
                    levelName = "TEXT_SCALE_LEVEL_SYSTEM";
                    break;
            }
            if (debug) {
                String oldLevelName = getPrefs().getString("s.fontScale", "null");
                Log.d(LOG_TAG, "SettingsModule.setFontScaleLevel: " + oldLevelName + "->" + levelName);
            }
            getPrefs().edit().putString("s.fontScale", levelName).apply();
            TextScaleBroadcaster.handler.removeCallbacks(TextScaleBroadcaster.notifyRunnable);
            TextScaleBroadcaster.handler.post(TextScaleBroadcaster.notifyRunnable);
            // E.g. moving from system (0) to XL (3) stores TEXT_SCALE_LEVEL_XL and returns 0.
            return oldScaleLevel;
        }
    }

    /**
     * 单位设置
     */
    public static final class UnitSettings {
        /**
         * Guarded by synchronizing on the set itself, both in addListener and removeListener and
         * while notifyRunnable iterates.
         */
        public static final HashSet<UnitSettingsListener> listeners = new HashSet<>();
        /**
         * Bound to the main looper, so notifyRunnable, and with it every onUnitSettingsChange
         * call, runs on the main thread.
         */
        public static final Handler handler = new Handler(Looper.getMainLooper());
        public static final Runnable notifyRunnable = new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken before any listener runs, so listeners in this round
                // already read the time of this notification.
                lastChangeTime = System.currentTimeMillis();
                synchronized (listeners) {
                    for (UnitSettingsListener listener : listeners) {
                        listener.onUnitSettingsChange();
                    }
                }
            }
        };

        /**
         * Zero until the first notification runs; within this class only notifyRunnable writes it.
         */
        public static long lastChangeTime;

        /**
         * Like every other unit cache below, this is null until its getter first parses the stored
         * name or its setter stores a code.
         */
        public static Integer speedUnitCache = null;

        /**
         * The code order differs from the case order in the switches: 1 is stored as
         * SPEED_UNIT_MPH and 2 as SPEED_UNIT_MS.
         */
        private static final int ITEM_SPEED_KMH = 0;
        private static final int ITEM_SPEED_MPH = 1;
        private static final int ITEM_SPEED_MSH = 2;
        private static final int ITEM_SPEED_KT = 3;

        public static int getSpeedUnit() {
            if (speedUnitCache == null) {
                // The default name SPEED_UNIT_KMH and any unknown name both map to code 0.
                String speedUnitName = getPrefs().getString("s.spUn", "SPEED_UNIT_KMH");
                int speedUnit;
                switch (speedUnitName) {
                    default:
                    case "SPEED_UNIT_KMH":
                        speedUnit = ITEM_SPEED_KMH;
                        break;
                    case "SPEED_UNIT_MS":
                        speedUnit = ITEM_SPEED_MSH;
                        break;
                    case "SPEED_UNIT_MPH":
                        speedUnit = ITEM_SPEED_MPH;
                        break;
                    case "SPEED_UNIT_KT":
                        speedUnit = ITEM_SPEED_KT;
                        break;

                }
                speedUnitCache = speedUnit;
            }
            return speedUnitCache;

        }

        public static int setSpeedUnit(int speedUnit) {
            // E.g. setSpeedUnit(3) while the unit is kmh: the old code 0 differs from 3, the cache
            // becomes 3, SPEED_UNIT_KT is stored, one notification is posted and 0 is returned.
            int oldSpeedUnit = getSpeedUnit();
            if (oldSpeedUnit == speedUnit) {
                return oldSpeedUnit;
            }
            speedUnitCache = speedUnit;

            boolean debug = AppConfig.DEBUG;
            String speedUnitName;
            switch (speedUnit) {
                // Codes outside 0..3 are stored as SPEED_UNIT_KMH.
                default:
                case ITEM_SPEED_KMH:
                    speedUnitName = "SPEED_UNIT_KMH";
                    break;
                case ITEM_SPEED_MSH:
                    speedUnitName = "SPEED_UNIT_MS";
                    break;
                case ITEM_SPEED_MPH:
                    speedUnitName = "SPEED_UNIT_MPH";
                    break;
                case ITEM_SPEED_KT:
                    speedUnitName = "SPEED_UNIT_KT";
                    break;
            }
            if (debug) {
                String oldSpeedUnitName = getPrefs().getString("s.spUn", "null");
                Log.d(LOG_TAG, "SettingsModule.setSpeedUnit: " + oldSpeedUnitName + "->" + speedUnitName);
            }
            getPrefs().edit().putString("s.spUn", speedUnitName).apply();
            // Merges with any notification still pending from another unit setter in the same
            // main-loop pass.
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldSpeedUnit;
        }

        /**
         * Null until the first isTempCelsius or setTempCelsius.
         */
        public static Boolean celsiusCache;

        public static boolean isTempCelsius() {
            if (celsiusCache == null) {
                // Anything other than exactly F counts as Celsius, including the default C for a
                // missing key and any unexpected string.
                celsiusCache = !"F".equals(getPrefs().getString("s.tmpUnit", "C"));
            }
            return celsiusCache;
        }

        /**
         * 温度
         * 单位是摄氏度吗?
         */
        public static boolean setTempCelsius(boolean celsius) {
            // There is no equality check, so setting the current value still writes the preference
            // and posts a notification.
            boolean oldValue = isTempCelsius();
            celsiusCache = celsius;

            boolean debug = AppConfig.DEBUG;
            String unitName = celsius ? "C" : "F";
            if (debug) {
                String oldValueName = getPrefs().getString("s.tmpUnit", "null");
                Log.d(LOG_TAG, "SettingsModule.setTempC: " + oldValueName + "->" + unitName);
            }
            getPrefs().edit().putString("s.tmpUnit", unitName).apply();

            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);

            // Returns the previous value; e.g. switching to Fahrenheit while in Celsius returns
            // true.
            return oldValue;
        }

        /**
         * Null until the first read or set.
         */
        public static Integer timeFormatCache;

        /**
         * 0 follows the device setting, 1 forces 24-hour time and 2 forces 12-hour time, as
         * resolved by is24HourFormat.
         */
        private static final int ITEM_TIME_AUTO = 0;
        private static final int ITEM_TIME_24 = 1;
        private static final int ITEM_TIME_12 = 2;

        /**
         * 时间格式
         */
        public static int getTimeFormat() {
            if (timeFormatCache == null) {
                // Unknown names map to ITEM_TIME_AUTO.
                String timeFormatName = getPrefs().getString("s.timeFm", "TIME_FORMAT_SYSTEM");
                int timeFormat;
                switch (timeFormatName) {
                    default:
                    case "TIME_FORMAT_SYSTEM":
                        timeFormat = ITEM_TIME_AUTO;
                        break;
                    case "TIME_FORMAT_24":
                        timeFormat = ITEM_TIME_24;
                        break;
                    case "TIME_FORMAT_12":
                        timeFormat = ITEM_TIME_12;
                        break;

                }
                timeFormatCache = timeFormat;
            }
            return timeFormatCache;
        }

        public static String getShortTimePattern() {
            // Both patterns depend only on is24HourFormat. The 12-hour short form drops the
            // minutes: in an English locale 15:05 reads 3 PM here and 3:05PM in the long form,
            // while the 24-hour forms give 15:05 for both.
            return is24HourFormat() ? "HH:mm" : "h a";
        }

        public static String getLongTimePattern() {
            return is24HourFormat() ? "HH:mm" : "h:mma";
        }


        public static int setTimeFormat(int timeFormat) {
            // Same early return, cache, persist and notify flow as setSpeedUnit.
            int oldTimeFormat = getTimeFormat();
            if (oldTimeFormat == timeFormat) {
                return oldTimeFormat;
            }
            timeFormatCache = timeFormat;

            boolean debug = AppConfig.DEBUG;
            String timeFormatName;
            switch (timeFormat) {
                // Codes outside 0..2 are stored as TIME_FORMAT_SYSTEM.
                default:
                case ITEM_TIME_AUTO:
                    timeFormatName = "TIME_FORMAT_SYSTEM";
                    break;
                case ITEM_TIME_24:
                    timeFormatName = "TIME_FORMAT_24";
                    break;
                case ITEM_TIME_12:
                    timeFormatName = "TIME_FORMAT_12";
                    break;
            }
            if (debug) {
                String oldTimeFormatName = getPrefs().getString("s.timeFm", "null");
                Log.d(LOG_TAG, "SettingsModule.setTimeFormat: " + oldTimeFormatName + "->" + timeFormatName);
            }
            getPrefs().edit().putString("s.timeFm", timeFormatName).apply();
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldTimeFormat;

        }

        /**
         * 是否24小时制
         */
        public static boolean is24HourFormat() {
            // The cached code decides the result; the device setting, read through
            // AppConfig.application, is used for auto and for any code outside 0..2.
            int timeFormat = getTimeFormat();
            switch (timeFormat) {
                case ITEM_TIME_AUTO:
                    return android.text.format.DateFormat.is24HourFormat(AppConfig.application);
                case ITEM_TIME_12:
                    return false;
                case ITEM_TIME_24:
                    return true;
            }
            return android.text.format.DateFormat.is24HourFormat(AppConfig.application);
        }

        /**
         * Null until the first read or set.
         */
        public static Integer dateFormatCache;

        /**
         * Only DD_MM_YY changes the short pattern built by getShortDatePattern.
         */
        private static final int ITEM_DATE_YY_MM_DD = 0;
        private static final int ITEM_DATE_DD_MM_YY = 1;
        private static final int ITEM_DATE_MM_DD_YY = 2;

        /**
         * 日期格式
         */
        public static int getDateFormat() {
            if (dateFormatCache == null) {
                // Unknown names map to code 0.
                String dateFormatName = getPrefs().getString("s.dateFm", "DATE_FORMAT_YY_MM_DD");
                int dateFormat;
                switch (dateFormatName) {
                    default:
                    case "DATE_FORMAT_YY_MM_DD":
                        dateFormat = ITEM_DATE_YY_MM_DD;
                        break;
                    case "DATE_FORMAT_DD_MM_YY":
                        dateFormat = ITEM_DATE_DD_MM_YY;
                        break;
                    case "DATE_FORMAT_MM_DD_YY":
                        dateFormat = ITEM_DATE_MM_DD_YY;
                        break;

                }
                dateFormatCache = dateFormat;
            }
            return dateFormatCache;
        }

        public static String getShortDatePattern() {
            int format = getDateFormat();
            // YY_MM_DD and MM_DD_YY share the month-first pattern; e.g. 9 March gives 03/09 for
            // those and 09/03 for DD_MM_YY, and codes outside 0..2 also get month-first.
            switch (format) {
                default:
                case ITEM_DATE_MM_DD_YY:
                case ITEM_DATE_YY_MM_DD:
                    return "MM/dd";
                case ITEM_DATE_DD_MM_YY:
                    return "dd/MM";
            }
        }

        public static int setDateFormat(int dateFormat) {
            int oldDateFormat = getDateFormat();
            if (oldDateFormat == dateFormat) {
                return oldDateFormat;
            }
            dateFormatCache = dateFormat;

            boolean debug = AppConfig.DEBUG;
            String dateFormatName;
            switch (dateFormat) {
                // Codes outside 0..2 are stored as DATE_FORMAT_YY_MM_DD.
                default:
                case ITEM_DATE_YY_MM_DD:
                    dateFormatName = "DATE_FORMAT_YY_MM_DD";
                    break;
                case ITEM_DATE_DD_MM_YY:
                    dateFormatName = "DATE_FORMAT_DD_MM_YY";
                    break;
                case ITEM_DATE_MM_DD_YY:
                    dateFormatName = "DATE_FORMAT_MM_DD_YY";
                    break;
            }
            if (debug) {
                String oldDateFormatName = getPrefs().getString("s.dateFm", "null");
                Log.d(LOG_TAG, "SettingsModule.setDateFormat: " + oldDateFormatName + "->" + dateFormatName);
            }
            getPrefs().edit().putString("s.dateFm", dateFormatName).apply();

            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldDateFormat;

        }

        /**
         * Null until the first read or set.
         */
        public static Integer distanceUnitCache = null;

        private static final int ITEM_DISTANCE_KM = 0;
        private static final int ITEM_DISTANCE_MILE = 1;
        private static final int ITEM_DISTANCE_NL = 2;

        /**
         * 距离单位
         */
        public static int getDistanceUnit() {
            if (distanceUnitCache == null) {
                // Unknown names map to the kilometre code 0.
                String distanceUnitName = getPrefs().getString("s.dstUn", "DISTANCE_UNIT_KM");
                int distanceUnit;
                switch (distanceUnitName) {
                    default:
                    case "DISTANCE_UNIT_KM":
                        distanceUnit = ITEM_DISTANCE_KM;
                        break;
                    case "DISTANCE_UNIT_MILE":
                        distanceUnit = ITEM_DISTANCE_MILE;
                        break;
                    case "DISTANCE_UNIT_NL":
                        distanceUnit = ITEM_DISTANCE_NL;
                        break;
                }
                distanceUnitCache = distanceUnit;
            }
            return distanceUnitCache;
        }

        public static int setDistanceUnit(int distanceUnit) {
            int oldDistanceUnit = getDistanceUnit();
            if (oldDistanceUnit == distanceUnit) {
                return oldDistanceUnit;
            }
            distanceUnitCache = distanceUnit;

            boolean debug = AppConfig.DEBUG;
            String distanceUnitName;
            switch (distanceUnit) {
                // Codes outside 0..2 are stored as DISTANCE_UNIT_KM.
                default:
                case ITEM_DISTANCE_KM:
                    distanceUnitName = "DISTANCE_UNIT_KM";
                    break;
                case ITEM_DISTANCE_MILE:
                    distanceUnitName = "DISTANCE_UNIT_MILE";
                    break;
                case ITEM_DISTANCE_NL:
                    distanceUnitName = "DISTANCE_UNIT_NL";
                    break;
            }
            if (debug) {
                String oldDistanceUnitName = getPrefs().getString("s.dstUn", "null");
                Log.d(LOG_TAG, "SettingsModule.setDistanceUnit: " + oldDistanceUnitName + "->" + distanceUnitName);
            }
            getPrefs().edit().putString("s.dstUn", distanceUnitName).apply();

            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldDistanceUnit;
        }

        /**
         * Null until the first read or set.
         */
        public static Integer pressureUnitCache = null;

        /**
         * Code 0 is stored under the name PRESSURE_UNIT_MB.
         */
        private static final int ITEM_PRESSURE_HPA = 0;
        private static final int ITEM_PRESSURE_KPA = 1;
        private static final int ITEM_PRESSURE_MMHG = 2;
        private static final int ITEM_PRESSURE_INHG = 3;

        /**
         * 气压单位
         */
        public static int getPressureUnit() {
            if (pressureUnitCache == null) {
                // The default label sits on the PRESSURE_UNIT_MB case, so a missing or unknown
                // name gives code 0 even though that case is not first.
                String uName = getPrefs().getString("s.psUn", "PRESSURE_UNIT_MB");
                int id;
                switch (uName) {
                    case "PRESSURE_UNIT_MM_HG":
                        id = ITEM_PRESSURE_MMHG;
                        break;
                    default:
                    case "PRESSURE_UNIT_MB":
                        id = ITEM_PRESSURE_HPA;
                        break;
                    case "PRESSURE_UNIT_INCH_HG":
                        id = ITEM_PRESSURE_INHG;
                        break;
                    case "PRESSURE_UNIT_KPA":
                        id = ITEM_PRESSURE_KPA;
                        break;

                }
                pressureUnitCache = id;
            }
            return pressureUnitCache;
        }

        public static int setPressureUnit(int id) {
            int oldId = getPressureUnit();
            if (oldId == id) {
                return oldId;
            }
            pressureUnitCache = id;

            boolean debug = AppConfig.DEBUG;
            String uName;
            switch (id) {
                case ITEM_PRESSURE_MMHG:
                    uName = "PRESSURE_UNIT_MM_HG";
                    break;
                // Codes outside 0..3 are stored as PRESSURE_UNIT_MB.
                default:
                case ITEM_PRESSURE_HPA:
                    uName = "PRESSURE_UNIT_MB";
                    break;
                case ITEM_PRESSURE_INHG:
                    uName = "PRESSURE_UNIT_INCH_HG";
                    break;
                case ITEM_PRESSURE_KPA:
                    uName = "PRESSURE_UNIT_KPA";
                    break;
            }
            if (debug) {
                String oldUName = getPrefs().getString("s.psUn", "null");
                Log.d(LOG_TAG, "SettingsModule.setPressureUnit: " + oldUName + "->" + uName);
            }
            getPrefs().edit().putString("s.psUn", uName).apply();

            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldId;
        }

        /**
         * Null until the first read or set.
         */
        public static Integer altitudeUnitCache = null;

        private static final int ITEM_ALTITUDE_M = 0;
        private static final int ITEM_ALTITUDE_FT = 1;

        /**
         * 海拔单位
         */
        public static int getAltitudeUnit() {
            if (altitudeUnitCache == null) {
                // Missing or unknown names map to code 0.
                String uName = getPrefs().getString("s.alUn", "ALTITUDE_UNIT_M");
                int id;
                switch (uName) {
                    case "ALTITUDE_UNIT_FT":
                        id = ITEM_ALTITUDE_FT;
                        break;
                    default:
                    case "ALTITUDE_UNIT_M":
                        id = ITEM_ALTITUDE_M;
                        break;

                }
                altitudeUnitCache = id;
            }
            return altitudeUnitCache;
        }

        public static int setAltitudeUnit(int id) {
            int oldId = getAltitudeUnit();
            if (oldId == id) {
                return oldId;
            }
            altitudeUnitCache = id;

            boolean debug = AppConfig.DEBUG;
            String uName;
            switch (id) {
                case ITEM_ALTITUDE_FT:
                    uName = "ALTITUDE_UNIT_FT";
                    break;
                // Any code other than 1 is stored as ALTITUDE_UNIT_M.
                default:
                case ITEM_ALTITUDE_M:
                    uName = "ALTITUDE_UNIT_M";
                    break;
            }
            if (debug) {
                String oldUName = getPrefs().getString("s.alUn", "null");
                Log.d(LOG_TAG, "SettingsModule.setAltitudeUnit: " + oldUName + "->" + uName);
            }
            getPrefs().edit().putString("s.alUn", uName).apply();
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
            return oldId;
        }

        /**
         * Null until the first read or set.
         */
        public static Integer precipitationUnitCache = null;

        /**
         * Code 1 is stored as the INCH name and 2 as the CM name, matching the switch cases below.
         */
        private static final int ITEM_PRECIPITAION_MM = 0;
        private static final int ITEM_PRECIPITAION_INCH = 1;
        private static final int ITEM_PRECIPITAION_CM = 2;

        /**
         * 降水单位
         */
        public static int getPrecipitationUnit() {
            if (precipitationUnitCache == null) {
                String uName = getPrefs().getString("s.pcUn", "PRECIPITATION_UNIT_MM");
                // Every branch overwrites the initial 0; unknown names get the MM code.
                int id = 0;
                switch (uName) {
                    default:
                    case "PRECIPITATION_UNIT_MM":
                        id = ITEM_PRECIPITAION_MM;
                        break;
                    case "PRECIPITATION_UNIT_CM":
                        id = ITEM_PRECIPITAION_CM;
                        break;
                    case "PRECIPITATION_UNIT_INCH":
                        id = ITEM_PRECIPITAION_INCH;
                        break;
                }
                precipitationUnitCache = id;
            }
            return precipitationUnitCache;
        }

        public static int setPrecipitationUnit(int precipitationUnit) {
            int oldPrecipitationUnit = getPrecipitationUnit();
            if (oldPrecipitationUnit == precipitationUnit) {
                return oldPrecipitationUnit;
            }
            precipitationUnitCache = precipitationUnit;

            boolean debug = AppConfig.DEBUG;
            String uName;
            switch (precipitationUnit) {
                // Codes outside 0..2 are stored as PRECIPITATION_UNIT_MM.
                default:
                case ITEM_PRECIPITAION_MM:
                    uName = "PRECIPITATION_UNIT_MM";
                    break;
                case ITEM_PRECIPITAION_CM:
                    uName = "PRECIPITATION_UNIT_CM";
                    break;
                case ITEM_PRECIPITAION_INCH:
                    uName = "PRECIPITATION_UNIT_INCH";
                    break;

            }
            if (debug) {
                String oldUName = getPrefs().getString("s.pcUn", "null");
                Log.d(LOG_TAG, "SettingsModule.setPrecipitationUnit: " + oldUName + "->" + uName);
            }
            getPrefs().edit().putString("s.pcUn", uName).apply();

            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);

            return oldPrecipitationUnit;
        }


        /**
         * Posts the same coalesced notification the setters use, so listeners can be refreshed
         * without changing any stored value.
         */
        public static void notifyUnitChanged() {
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
        }

        /**
         * HashSet semantics apply: adding a listener that is already present changes nothing, and
         * it is still called once per notification.
         */
        public static void addListener(UnitSettingsListener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        /**
         * Removing a listener that is not in the set does nothing.
         */
        public static void removeListener(UnitSettingsListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }

        }

        /**
         * 偏好设置监听
         */
        public interface UnitSettingsListener {
            /**
             * 偏好设置改变
             */
            void onUnitSettingsChange();
        }
    }
}
