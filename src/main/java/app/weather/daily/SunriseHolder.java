/*
 * Shows sunrise, sunset, moonrise and moonset times for one forecast day, along with an animated
 * sun and moon view. bind records the page's day offset and weather data and calls applyList,
 * which picks that day's entry and hands it to bindSunrise. Refresh and pending callbacks with bit
 * 8 set repeat this path. bindSunrise formats the times in the city's time zone, fills the four
 * labels and restarts the shared animator, whose frames feed onAnimationFrame.
 */
package app.weather.daily;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import app.lifeindex.cache.DailyWeather;
import app.settings.SettingsStore;
import app.ui.binding.SunMoonBinding;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

/**
 * 日出日落数据
 */
public class SunriseHolder extends BaseCardHolder<SunMoonBinding> {
    public int dayIndex = -1;
    /**
     * A fresh Object equals no day, so the first applyList that finds a valid day binds it.
     */
    public Object lastDay = new Object();
    public WeatherData weather;

    @SuppressLint("SetTextI18n")
    public SunriseHolder(SunMoonBinding binding, MainActivity activity) {
        super(binding, activity);
        this.binding.header.iconImage.setImageResource(R.drawable.ic_ac_main_timeline_icon_sunrise);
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

    @Override
    public void onAnimationFrame(ValueAnimator animator) {
        // Cosine ease-in-out of the animator fraction: 0 maps to 0, 0.5 to 0.5 and 1 to 1, and the
        // motion is slowest at both ends.
        float percentage = (float) (Math.cos((animator.getAnimatedFraction() + 1
        ) * Math.PI) / 2.0f) + 0.5f;
        this.binding.sunMoonView.setAnimSch(percentage);
    }

    @Override
    public void setAttached(boolean larged) {

    }

    @SuppressLint("SetTextI18n")
    public final void bindSunrise(DailyWeather dailyWeatherData) {
        if (dailyWeatherData != null) {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat(SettingsStore.UnitSettings.getLongTimePattern(), Locale.US);
            dateFormat.setTimeZone(this.weather.cityData.timeZone);
            this.binding.sunMoonView.setData(dailyWeatherData, dateFormat);
            // getText returns sunrise, sunset, moonrise, moonset. The binding received the text
            // views in moonrise, moonset, sunrise, sunset order into fields named for the other
            // order, so moonriseText is the sunrise view and so on.
            String[] strings = this.binding.sunMoonView.getText();
            this.binding.moonriseText.setText(strings[0]);
            this.binding.moonsetText.setText(strings[1]);
            this.binding.sunriseText.setText(strings[2]);
            this.binding.sunsetText.setText(strings[3]);

            this.animator.cancel();
            this.animator.setDuration(1000);
            this.animator.start();

            this.binding.header.progressBar.setVisibility(View.GONE);
            this.binding.header.iconImage.setVisibility(View.VISIBLE);
        } else {
            // A missing day shows the header's progress bar and leaves the previous times in
            // place.
            this.binding.header.progressBar.setVisibility(View.VISIBLE);
            this.binding.header.iconImage.setVisibility(View.INVISIBLE);
        }
    }

    public final void applyList() {
        // Days up to dayIndex + 1 are requested. The check below catches a list that is too short
        // as well as the unset dayIndex of -1, which still calls getValidDaily(0) first.
        ArrayList<DailyWeather> dailyWeatherDataList = this.weather.selector.getValidDaily(1 + this.dayIndex);
        if (this.dayIndex < 0 || this.dayIndex >= dailyWeatherDataList.size()) {
            this.bindSunrise(null);
            return;
        }

        DailyWeather model = dailyWeatherDataList.get(this.dayIndex);
        // An unchanged day is not rebound unless syncGeneration() returns true.
        if (Objects.equals(model, this.lastDay) && !syncGeneration()) {
            return;
        }
        this.lastDay = model;
        this.bindSunrise(model);
    }

    @Override
    public int getCityIndex() {
        return 8;
    }

}
