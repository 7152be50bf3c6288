/*
 * Hosts the weather screens and manages the window background. Factory methods create each
 * fragment, pass it arguments such as cityId, dataId or timestamp through a BaseLoadingFragment
 * argument bundle, and call initNow before returning it. Background changes flow from
 * setBackgroundRes or applyWeatherBackground into applyBackground. That method cross-fades from
 * currentBackground to the new drawable when the window has focus, then later swaps the transition
 * for a plain drawable. A temporary background set through setTempBackground holds off
 * resource-based changes, which are still recorded, until restoreBackground clears the flag and
 * reapplies the recorded resource. The chosen resource is saved under "wbg" and reapplied on
 * restore.
 */
package fenvaro.app.weather.weather_19;

import weather.util.WeatherUtils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.weather.daily.WizardSettingsDialog;
import app.resources.drawable.DrawableLoader;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.DailyWeather;

import fenvaro.app.weather.weather_19.fragment.alert.WeatherAlertFragment;
import fenvaro.app.weather.weather_19.fragment.city_management.CityManagementFragment;
import fenvaro.app.weather.weather_19.fragment.city_management.LocationWizardFragment;
import fenvaro.app.weather.weather_19.fragment.city_search.CitySearchActivity;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.CurrentWeatherFragment;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.DailyWeatherFragment;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.HourlyWeatherFragment;
import fenvaro.app.weather.weather_19.fragment.life_index.LifeIndexFragment;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;
import fenvaro.app.weather.weather_19.fragment.settings.RemoteViewThemeFragment;
import fenvaro.app.weather.weather_19.fragment.settings.SettingsFragment;
import fenvaro.app.weather.weather_19.fragment.share.ShareWeatherFragment;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.CityManagementFragmentBase;
import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;
import fenvaro.lib.weather.base.base_activity.CurrentWeatherFragmentBase;
import fenvaro.lib.weather.base.base_activity.HourlyWeatherFragmentBase;
import fenvaro.lib.weather.base.base_activity.LifeIndexFragmentBase;
import fenvaro.lib.weather.base.base_activity.LocationWizardFragmentBase;
import fenvaro.lib.weather.base.base_activity.RemoteThemeFragmentBase;
import fenvaro.lib.weather.base.base_activity.SettingsFragmentBase;
import fenvaro.lib.weather.base.base_activity.ShareWeatherFragmentBase;
import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;
import fenvaro.lib.weather.base.base_activity.WeatherAlertFragmentBase;
import fenvaro.lib.weather.base.base_activity.WeatherPagerFragmentBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import weather.solar.weatherchannel.live.R;

public class MainActivity extends WeatherActivityBase {
    public static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * Static copy of the last resource passed to setBackgroundRes; it is written before any early
     * return, so it can differ from backgroundResId when the window is gone or finishing.
     */
    public static int currentBackgroundId;

    /**
     * Resource of the intended background; 0 means none has been chosen, which
     * onMainFragmentShown, restoreBackground and onRestoreInstanceState all test for.
     */
    public int backgroundResId;
    /**
     * Drawable last put on the window and the starting layer of the next cross-fade; after a fade
     * it is the TransitionDrawable until restoreBackgroundTask replaces it.
     */
    public Drawable currentBackground;

    @Override
    public Class<? extends CitySearchActivityBase> getCitySearchActivityClass() {
        return CitySearchActivity.class;
    }

    @Override
    public void onMainFragmentShown() {
        // Called once the first page after the splash attaches. Zero means no background has been
        // chosen yet, so sunny day is only a fallback.
        if (backgroundResId == 0) {
            setBackgroundRes(R.drawable.bg_main_sunny_day);
        }
    }

    @Override
    public WeatherAlertFragmentBase createWeatherAlertFragment(int cityId, String dataId) {
        WeatherAlertFragment fragment = new WeatherAlertFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        ab.bundle.putString("dataId", dataId);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public CityManagementFragmentBase createCityManagementFragment() {
        CityManagementFragment fragment = new CityManagementFragment();
        fragment.initNow(this);
        return fragment;
    }

    @Override
    public CurrentWeatherFragmentBase createCurrentWeatherFragment(int cityId) {
        CurrentWeatherFragment fragment = new CurrentWeatherFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public HourlyWeatherFragmentBase<DailyWeather> createDailyWeatherFragment(int cityId, long timestamp) {
        DailyWeatherFragment fragment = new DailyWeatherFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        ab.bundle.putLong("timestamp", timestamp);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public HourlyWeatherFragmentBase<HourlyWeather> createHourlyWeatherFragment(int cityId, long timestamp) {
        HourlyWeatherFragment fragment = new HourlyWeatherFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        ab.bundle.putLong("timestamp", timestamp);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public LifeIndexFragmentBase createLifeIndexFragment(int cityId) {
        LifeIndexFragment fragment = new LifeIndexFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public LocationWizardFragmentBase createLocationWizardFragment() {
        LocationWizardFragment fragment = new LocationWizardFragment();
        fragment.initNow(this);
        return fragment;
    }

    @Override
    public WeatherPagerFragmentBase createWeatherPagerFragment() {
        WeatherPagerFragment fragment = new WeatherPagerFragment();
        fragment.initNow(this);
        return fragment;
    }

    @Override
    public RemoteThemeFragmentBase createRemoteThemeFragment(int cityId) {
        RemoteThemeFragmentBase fragment = new RemoteViewThemeFragment();
        // Unlike the other factories, the theme fragment gets cityId directly instead of in a
        // bundle.
        fragment.initNow(this, cityId);
        return fragment;
    }

    @Override
    public SettingsFragmentBase createSettingsFragment() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.initNow(this);
        return fragment;
    }

    @Override
    public ShareWeatherFragmentBase createShareWeatherFragment(int cityId) {
        ShareWeatherFragment fragment = new ShareWeatherFragment();
        final BaseLoadingFragment.ArgumentBuilder ab =
                BaseLoadingFragment.argumentBuilder();
        ab.bundle.putInt("cityId", cityId);
        fragment.initNow(this, ab.bundle);
        return fragment;
    }

    @Override
    public void showWizardSettingsDialog() {
        new WizardSettingsDialog(this).show();
    }

    /**
     * 获取天气背景并应用在界面上。设置临时背景后可通过
     * {@link #restoreBackground()} 恢复至之前的背景。
     * @param weather 当前的天气数据，如果为 {@code null} 则不进行处理。
     */
    public void applyWeatherBackground(HourlyWeather weather) {
        if (weather != null) {
            // The resource is chosen from both the weather type and the day flag, so one weather
            // type can map to different day and night backgrounds.
            final int res = WeatherUtils.getWeatherBgRes(weather.weatherType, weather.isDay);
            setBackgroundRes(res);
        }
    }

    public void restoreBackground() {
        if (WeatherAppBase.isDebug) {
            Log.d(LOG_TAG, "restoreFromTempBackground:hasWindowFocus=" + hasWindowFocus());
        }
        // Clearing the flag first lets applyBackground schedule the final swap to a plain
        // drawable, which it skips while a temporary background is active.
        tempBackgroundActive = false;
        // A resource recorded while the temporary background was showing is shown now; with 0 the
        // temporary drawable stays on the window.
        if (backgroundResId != 0) {
            applyBackground(DrawableLoader.load(backgroundResId));
        }
    }

    public final void setBackgroundRes(int res) {
        currentBackgroundId = res;
        if (WeatherAppBase.isDebug) {
            Log.d(LOG_TAG, "setBackgroundInterval: " + getResources().getResourceName(res)
                    + ", hasWindowFocus=" + hasWindowFocus());
        }
        // Without a window, or while finishing, backgroundResId is left unchanged, so a later call
        // with the same resource is not treated as a duplicate.
        if (getWindow() == null || isFinishing()) {
            return;
        }
        // Repeating the current resource does nothing, which avoids restarting the cross-fade for
        // the same image.
        if (backgroundResId == res) {
            return;
        }
        backgroundResId = res;
        // While a temporary background is active the resource is only recorded, and
        // restoreBackground applies it later.
        if (!tempBackgroundActive) {
            applyBackground(DrawableLoader.load(backgroundResId));
        }
    }

    /**
     * Set by setTempBackground and cleared by restoreBackground; while true, setBackgroundRes only
     * records and applyBackground posts no final swap.
     */
    public boolean tempBackgroundActive = false;
    /**
     * Posts restoreBackgroundTask to the main thread, where it replaces the window background.
     */
    public final Handler backgroundHandler = new Handler(Looper.getMainLooper());
    // 过渡动画结束后直接换成最终背景
    public final Runnable restoreBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // Loads from backgroundResId instead of reusing the faded-in drawable, so the window
            // ends on the latest recorded resource and currentBackground stops being a
            // TransitionDrawable that the next fade would nest inside another.
            final Drawable drawable = DrawableLoader.load(backgroundResId);
            getWindow().setBackgroundDrawable(drawable);
            currentBackground = drawable;
        }
    };

    public final void applyBackground(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cancelling any pending swap stops an earlier task from replacing this drawable, for
        // example a temporary background, with the recorded resource.
        backgroundHandler.removeCallbacks(restoreBackgroundTask);
        // Without window focus the drawable is set at once and becomes currentBackground directly.
        if (!hasWindowFocus()) {
            // 不使用动画
            getWindow().setBackgroundDrawable(drawable);
        } else {
            // On the first focused change there is nothing to fade from, so the launcher drawable
            // serves as the starting layer.
            if (currentBackground == null) {
                currentBackground = DrawableLoader.load(R.drawable.drawable_launcher);
            }
            final TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{currentBackground, drawable});
            getWindow().setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(400);
            // The 900 ms delay outlasts the 400 ms fade, so the swap to a plain drawable happens
            // after the transition has finished.
            if (!tempBackgroundActive) {
                backgroundHandler.postDelayed(restoreBackgroundTask, 900);
            }
            // The transition itself becomes currentBackground, so a change that arrives before the
            // swap uses this transition as the starting layer of the next fade.
            drawable = transitionDrawable;
        }
        currentBackground = drawable;
    }

    public void setTempBackground(Drawable drawable) {
        if (WeatherAppBase.isDebug) {
            Log.d(LOG_TAG, "setTempBackground:hasWindowFocus=" + hasWindowFocus());
        }
        // The flag is set before applying, so applyBackground does not post the swap that would
        // load backgroundResId over this drawable.
        tempBackgroundActive = true;
        applyBackground(drawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, and 0 also means no background was chosen, so
        // only a real resource is reapplied.
        int res = savedInstanceState.getInt("wbg");
        if (res != 0) {
            setBackgroundRes(res);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the recorded resource even while a temporary background is shown; the temporary
        // drawable itself is not saved.
        outState.putInt("wbg", backgroundResId);
    }
}
