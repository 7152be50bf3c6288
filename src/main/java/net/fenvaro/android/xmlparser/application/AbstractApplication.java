/*
 * Base Application that each app extends to supply its key, data file name, app name, widget
 * configuration activities and ad switch, which the shared code reads through the abstract
 * methods. initAppOpenAd can be called any number of times. It returns at once when a manager
 * already exists or ads are off. Otherwise it asks get for the app-open unit and builds the
 * manager only for a non-empty id, so appOpenAdManager stays null whenever get answers nothing.
 */
package net.fenvaro.android.xmlparser.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import net.fenvaro.android.xmlparser.ads.AppOpenAdManager;

import java.util.List;

/**
 * Base application of the library: the app names its key, data file, widget configuration
 * activities and whether it shows ads; the app-open ad is set up only when ads are enabled and
 * the app-open unit is known.
 */
public abstract class AbstractApplication extends Application {

    /**
     * Null until initAppOpenAd finds an app-open unit.
     */
    public AppOpenAdManager appOpenAdManager;

    /**
     * The library's hidden values (ad unit ids and the like) are kept out of the source and are
     * not decoded here: nothing is answered, so the ad set-up that needs them is skipped.
     */
    public static String get(int key) {
        return null;
    }

    public abstract List<Class<? extends Activity>> getConfigurationActivities();

    public abstract String getApplicationKey();

    public abstract String getDataFileName();

    public abstract boolean isAdEnabled();

    public abstract String getAppName();

    /**
     * True when the installed build is debuggable.
     */
    public boolean isDebugMode() {
        // FLAG_DEBUGGABLE is a single bit of the flags mask, so masking and comparing with zero
        // tests that bit alone.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The widget module's settings file.
     */
    public SharedPreferences getWidgetSetting() {
        // MODE_PRIVATE keeps the widget settings readable only by this app.
        return getSharedPreferences("WeatherRemoteApi", MODE_PRIVATE);
    }

    /**
     * Creates the app-open ad manager once, when ads are enabled and the app-open unit
     * (APP_OPEN_AD_COMMON, 4331) is known.
     */
    public void initAppOpenAd(Context context) {
        // The null check comes first, so a later call never replaces a manager built earlier, and
        // isAdEnabled is not asked again once one exists.
        if (appOpenAdManager != null || !isAdEnabled()) {
            return;
        }
        String unitId = get(4331);
        // TextUtils.isEmpty treats null and "" alike, so an absent unit simply leaves the manager
        // unset.
        if (!TextUtils.isEmpty(unitId)) {
            appOpenAdManager = new AppOpenAdManager(context, unitId);
        }
    }
}
