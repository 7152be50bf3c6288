/*
 * Drives the top page of the weather screen from a WeatherData model. The constructor wires a
 * horizontal list to HourlyAdapter and adds click handlers that open the current weather, hourly,
 * air quality and alert fragments. bind stores the model and runs four updates: the hourly list,
 * the current conditions with the first day's text, air quality, and the current alert. Each
 * update compares the new value with the last one it drew and touches views only when that value
 * changed, unless forceRefresh is set during bind. onRefreshFlags and onPendingFlags rerun only
 * the updates selected by flag bits.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.SettingsStore;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherParam;
import app.ui.pager.PageItemHolder;
import app.ui.binding.WeatherDetailBinding;
import app.air.dashboard.util.AirQualityHelper;
import common.util.text.log.LogBuilder;

import com.fenvaro.air.ui.BaseAqiFragment;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.CurrentWeatherFragment;
import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.Objects;

import weather.util.WeatherUtils;
import weather.solar.weatherchannel.live.R;

public class HourlyTopSection extends AbstractPagePresenter<WeatherDetailBinding> {

    public static final String LOG_TAG = "p";

    public final HourlyAdapter adapter;
    public boolean forceRefresh = false;
    public WeatherData model;
    /**
     * Each last* field starts as a fresh Object, so a null first value still counts as a change
     * and hides or blanks its views.
     */
    public Object lastCurrent = new Object();
    public Object lastAlert = new Object();
    public Object lastAirQuality = new Object();
    public Object lastUv = new Object();

    public HourlyTopSection(WeatherDetailBinding view, MainActivity activity) {
        super(view, activity);

        LinearLayoutManager m = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(m);
        binding.recyclerView.setItemAnimator(null);
        adapter = new HourlyAdapter(binding.recyclerView, activity);
        binding.recyclerView.setAdapter(adapter);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Reads the city from the currently bound model. The fragment gets its cityId
                // argument and is initialised with initNow before it is started.
                int cityId = model.cityData.cityId;
                BaseLoadingFragment<WeatherActivityBase> fragment = new CurrentWeatherFragment();
                BaseLoadingFragment.ArgumentBuilder arguments = BaseLoadingFragment.argumentBuilder();
                arguments.bundle.putInt("cityId", cityId);
                fragment.initNow(activity, arguments.bundle);
                activity.startFragmentWithAd(fragment);
            }
        };
        view.layoutHeader.setOnClickListener(listener);
        view.textSix.setOnClickListener(listener);
        view.textSeven.setOnClickListener(listener);

        view.layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Opens the hourly fragment at the timestamp of the last drawn current hour. It
                // passes 0 when lastCurrent is still the placeholder or null.
                activity.startFragmentWithAd(activity.createHourlyWeatherFragment(
                        model.cityData.cityId,
                        lastCurrent instanceof HourlyWeather ? ((HourlyWeather) lastCurrent).timestamp : 0L
                ));
            }
        });
        view.layoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                if (model != null) {
                    activity.startFragmentWithAd(BaseAqiFragment.createFragment(model.cityData.cityId));
                }
            }
        });
        view.layoutMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                if (model != null) {
                    // Passes the id of the alert last drawn in the middle block, or null when none
                    // is held.
                    activity.startFragmentWithAd(activity.createWeatherAlertFragment(
                            model.cityData.cityId,
                            lastUv instanceof WeatherAlert ? ((WeatherAlert) lastUv).id : null
                    ));
                }
            }
        });

        // Any layout change of the animation view, such as a new height, recomputes its vertical
        // offset.
        binding.animView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                adjustChartTranslation();
            }
        });
    }

    @Override
    public void bind(PageItemHolder.ItemType itemType, int index, WeatherData model) {
        this.model = model;
        binding.animView.setDebugMsg(getDebugInfo());
        // Only updateHourlyList and updateCurrentWeather read forceRefresh, and it is true only
        // during this bind. Resetting it afterwards lets later flag-driven updates skip unchanged
        // values.
        forceRefresh = syncGeneration();

        updateHourlyList();
        updateCurrentWeather();
        updateAirQuality();
        updateUvIndex();

        forceRefresh = false;
        Log.d(LOG_TAG, LogBuilder.start("onAttachToUi: ").append(getDebugInfo()).toString());
    }

    @Override
    public void setAttached(boolean attached) {
        Log.d(LOG_TAG, LogBuilder.start("onDetachFromUi: ").append(getDebugInfo()).toString());
    }

    @Override
    public void onRefreshFlags(int flags) {
        // Bit 8 reruns both hourly-based updates, bit 0x40 reruns air quality and bit 0x20 reruns
        // the alert block. Bits combine, so 0x48 runs three updates.
        if ((flags & 8) != 0) {
            updateHourlyList();
            updateCurrentWeather();
        }
        if ((flags & 0x40) != 0) {
            updateAirQuality();
        }
        if ((flags & 0x20) != 0) {
            updateUvIndex();
        }
    }

    @Override
    public void onPendingFlags(int flags) {
        // Uses the same bit mapping as onRefreshFlags, and also runs with forceRefresh false.
        if ((flags & 8) != 0) {
            updateHourlyList();
            updateCurrentWeather();
        }
        if ((flags & 0x40) != 0) {
            updateAirQuality();
        }
        if ((flags & 0x20) != 0) {
            updateUvIndex();
        }
    }

    // Shifts the weather animation down so its focus point stays above the temperature text.
    public final void adjustChartTranslation() {
        // Example: a textSeven top of 400 gives transY 200. A 300px view without precipitation
        // gives a value of 120, so the view moves down 80px. With precipitation the value is 150
        // and it moves 50px. Once the value reaches transY, the offset is reset to 0.
        float transY = binding.textSeven.getTop() / 2F;
        float value = binding.animView.isPrecipitationAnim() ? binding.animView.getHeight() * 0.5F : binding.animView.getHeight() * 0.4F;
        if (value < transY) {
            binding.animView.setTranslationY(transY - value);
        } else {
            binding.animView.setTranslationY(0F);
        }
    }

    public final String getDebugInfo() {
        // Dereferences model, so it can only run after bind has set one.
        return model.cityData.cityName;
    }

    @SuppressLint("SetTextI18n")
    public final void updateAirQuality() {
        AirQuality airQuality = model.getAirQuality();
        if (!Objects.equals(lastAirQuality, airQuality)) {
            lastAirQuality = airQuality;
            if (airQuality == null) {
                binding.layoutBottom.setVisibility(View.GONE);
            } else {
                binding.layoutBottom.setVisibility(View.VISIBLE);
                // The AQI is truncated to int both for picking the level colour resource and for
                // the shown number, so 57.9 shows as 57.
                int color = AirQualityHelper.getLevelColorRes((int) airQuality.aqi, 0);
                binding.imageTwo.setImageTintList(ColorStateList.valueOf(itemView.getResources().getColor(color)));
                binding.textTwo.setText("" + (int) airQuality.aqi);
            }
        }
    }

    public final void updateHourlyList() {
        ArrayList<HourlyWeather> items = model.selector.getValidHourly(24);
        // When no valid hours remain, the list comes from fillWithPrevious over all stored hourly
        // entries with a limit of 24. The progress bar then replaces groupB.
        if (items.isEmpty()) {
            items = model.selector.fillWithPrevious(model.selector.weatherData.getHourlyWeathers(), 24);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.groupB.setVisibility(View.GONE);
        } else {
            binding.progressBar.setVisibility(View.GONE);
            binding.groupB.setVisibility(View.VISIBLE);
        }
        // The time zone and pattern are set before the items reach the adapter, so the binds that
        // follow format times in the city's zone with the current setting.
        adapter.timeFormat.setTimeZone(model.cityData.timeZone);
        adapter.timeFormat.applyPattern(SettingsStore.UnitSettings.getShortTimePattern());
        // A forced refresh replaces the whole list through replaceAll; otherwise the new list goes
        // to submitItems.
        if (forceRefresh) {
            adapter.replaceAll(items);
        } else {
            adapter.submitItems(items, false);
        }
        binding.recyclerView.setHasFixedSize(!items.isEmpty());
    }

    @SuppressLint("SetTextI18n")
    public final void updateCurrentWeather() {
        HourlyWeather currentWeather = model.selector.getFirstHourlyWeather();
        // Redraws when the first hourly entry differs from the one last drawn, or during a forced
        // bind. A null entry blanks the readings with dashes, shows the updating message and stops
        // the animation.
        if (!Objects.equals(currentWeather, lastCurrent) || forceRefresh) {
            lastCurrent = currentWeather;
            if (currentWeather == null) {
                binding.textSeven.setText("--");
                binding.textThree.setText("--");
                binding.textFour.setText("--");
                binding.textSix.setText(R.string.w_common_updating_weather);
                binding.animView.stopPlay();
            } else {
                binding.textSeven.setText(WeatherUtils.formatRoundedTemp(currentWeather.temperature));
                binding.textSix.setText(currentWeather.text);
                WeatherParam param = currentWeather.getItem(21);
                // A missing parameter leaves that text as it was, so it can still show a value
                // from an earlier hour.
                if (param != null) {
                    binding.textThree.setText(WeatherUtils.formatItemValue(param));
                }
                param = currentWeather.getItem(13);
                if (param != null) {
                    binding.textFour.setText(WeatherUtils.formatItemValue(param));
                }
                binding.animView.startPlay(currentWeather.weatherType, currentWeather.isDay);
                // The offset depends on isPrecipitationAnim, so it is recomputed after startPlay.
                adjustChartTranslation();
            }

        }
        DailyWeather dailyWeather = model.selector.getFirstDailyWeather();
        // lastAlert holds the first DailyWeather. groupA is shown only when that day exists and
        // has non-empty text.
        if (!Objects.equals(lastAlert, dailyWeather) || forceRefresh) {
            lastAlert = dailyWeather;
            if (dailyWeather != null && !TextUtils.isEmpty(dailyWeather.text)) {
                binding.groupA.setVisibility(View.VISIBLE);
                binding.textFive.setText(dailyWeather.text);
            } else {
                binding.groupA.setVisibility(View.GONE);
            }
        }
    }

    public final void updateUvIndex() {
        WeatherAlert uv = model.selector.getCurrentAlert();
        if (!Objects.equals(uv, lastUv)) {
            lastUv = uv;
            if (uv == null) {
                binding.layoutMiddle.setVisibility(View.GONE);
            } else {
                binding.layoutMiddle.setVisibility(View.VISIBLE);
                // A colour of 0 clears the filter instead of being applied as a tint.
                if (uv.color != 0) {
                    binding.imageOne.setColorFilter(uv.color);
                } else {
                    binding.imageOne.clearColorFilter();
                }
                binding.textOne.setText(uv.title);
            }
        }
    }

    @Override
    public int getCityIndex() {
        return 104;
    }
}
