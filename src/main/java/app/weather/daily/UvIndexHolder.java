/*
 * Shows the UV index for one forecast day on a gauge driven by UvLevelController. bind records the
 * day offset and weather data and calls applyList, which refresh and pending callbacks with bit 8
 * set also rerun. applyList picks the day and calls bindUvIndex. Unlike the sunrise and details
 * cards, this card never rebinds a day that equals the last bound one.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.view.View;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.WeatherParam;
import app.radar.uv.UvLevelController;
import app.ui.binding.DetailBinding;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;
import fenvaro.lib.weather.base.WeatherAppBase;

import java.util.ArrayList;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class UvIndexHolder extends BaseCardHolder<DetailBinding> {
    public final UvLevelController uvGauge;
    public WeatherData weather;
    public int dayIndex = -1;
    public Object lastDay = new Object();

    @SuppressLint("SetTextI18n")
    public UvIndexHolder(DetailBinding binding, MainActivity activity) {
        super(binding, activity);
        this.uvGauge = new UvLevelController(activity, binding.chartView);
        this.binding.header.iconImage.setImageResource(R.drawable.ic_ac_main_timeline_icon_uv_index);
    }

    @Override
    public void bind(PageItemHolder.ItemType itemType, int pos, WeatherData weatherData) {
        WeatherPagerFragment.PageHolderItem holderItem = (WeatherPagerFragment.PageHolderItem) itemType;
        this.dayIndex = holderItem.pageIndex;
        this.weather = weatherData;
        this.applyList();
        this.applyCardStyle(holderItem);

    }

    @Override
    public void onRefreshFlags(int refreshFlags) {
        if ((refreshFlags & 8) == 0) {
            return;
        }

        this.applyList();
    }

    @Override
    public void onPendingFlags(int pendingFlags) {
        if ((pendingFlags & 8) == 0) {
            return;
        }

        this.applyList();
    }

    public final void bindUvIndex(DailyWeather oneDayWeatherData) {
        if (oneDayWeatherData == null) {
            // A missing day resets the gauge to 0 and shows the header's progress bar.
            this.uvGauge.showUvIndex(0);
            this.binding.header.progressBar.setVisibility(View.VISIBLE);
            this.binding.header.iconImage.setVisibility(View.INVISIBLE);
        } else {
            // Item 32 holds the day's UV index
            WeatherParam param = oneDayWeatherData.itemsByType.get(32);
            // uvIndex stays 0 when the item is absent or belongs to another group, while debug
            // builds throw instead of showing 0.
            int uvIndex = 0;
            if (param == null) {
                if (WeatherAppBase.isDebug) {
                    throw new NullPointerException("itemWeatherData值为null");
                }
            } else if (param.group == 6) {
                // The value string is parsed as a double and truncated, so "7.8" shows as 7. A
                // string that cannot be parsed throws NumberFormatException.
                uvIndex = (int) Double.parseDouble(param.value);
            } else if (WeatherAppBase.isDebug) {
                throw new IllegalArgumentException("itemWeatherData的类型不是TYPE_INDEX：" +
                        "id-type-value=" + param.type + "-" + param.group + "-" + param.value);
            }

            this.uvGauge.showUvIndex(uvIndex);
            this.binding.header.progressBar.setVisibility(View.GONE);
            this.binding.header.iconImage.setVisibility(View.VISIBLE);
        }
    }

    public final void applyList() {
        ArrayList<DailyWeather> dailyWeatherDataList = this.weather.selector.getValidDaily(1 + this.dayIndex);
        // Days up to dayIndex + 1 are requested. An unset index of -1, or a list that is too
        // short, falls back to the empty state.
        if (this.dayIndex < 0 || this.dayIndex >= dailyWeatherDataList.size()) {
            this.bindUvIndex(null);
            return;
        }

        DailyWeather model = dailyWeatherDataList.get(this.dayIndex);
        // With no syncGeneration() check here, new data for the same day appears only when the new
        // entry is not equal to the last one.
        if (!Objects.equals(model, this.lastDay)) {
            this.lastDay = model;
            this.bindUvIndex(model);
        }
    }

    @Override
    public int getCityIndex() {
        return 8;
    }

    @Override
    public void setAttached(boolean larged) {

    }
}
