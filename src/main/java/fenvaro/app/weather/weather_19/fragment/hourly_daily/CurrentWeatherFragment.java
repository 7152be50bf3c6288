/*
 * Builds the current-weather page for one city. It looks up the city's WeatherData by the cityId
 * argument, binds every required view of the layout, and fills the views from the first hourly and
 * first daily entries. Below that it shows a three-column grid of up to six hourly parameters and
 * a horizontal precipitation curve over the next hourly entries, with dates and times formatted in
 * the city's own time zone. The chart view gets the city id last, through a message posted to the
 * main looper.
 */
package fenvaro.app.weather.weather_19.fragment.hourly_daily;

import weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;
import app.settings.SettingsStore;
import app.ui.popup.list.BaseListAdapter;
import app.ui.binding.AqiDetailBinding;
import app.ui.binding.ToolbarBinding;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.weather.detail.item.WeatherDataAdapter;
import pelterio.DateAxisFormatter;
import curve.helper.CurveDecoration;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;

import com.fenvaro.air.ui.AqiArcDescHolder;

import fenvaro.lib.weather.base.base_activity.CurrentWeatherFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import weather.solar.weatherchannel.live.R;

public class CurrentWeatherFragment extends CurrentWeatherFragmentBase {
    private AqiDetailBinding mViewBinding;
    private WeatherData mWeatherData;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle arguments = getArguments();
        // A missing arguments bundle falls back to city id 0. If no city is found, or the city
        // lacks a first hourly or daily entry, null is returned before anything is inflated.
        mWeatherData = WeatherDataModule.findCityById(arguments != null ? arguments.getInt("cityId") : 0);
        if (mWeatherData == null) {
            return null;
        }
        HourlyWeather currentHourlyWeather = mWeatherData.selector.getFirstHourlyWeather();
        DailyWeather currentDailyWeather = mWeatherData.selector.getFirstDailyWeather();
        if (currentHourlyWeather == null || currentDailyWeather == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_current_weather, container, false);

        // binds the layout's views; the first missing one is reported by its id
        AqiDetailBinding binding = null;
        // missingId is set before each lookup, so leaving the labeled block early keeps it naming
        // the absent view while binding is still null.
        int missingId;
        bind:
        {
            missingId = R.id.div_toolbar;
            View divToolbar = root.findViewById(missingId);
            if (divToolbar == null) {
                break bind;
            }
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(divToolbar);
            missingId = R.id.fg_current_AqiArcDescHolder;
            AqiArcDescHolder aqiArcDescHolder = root.findViewById(missingId);
            if (aqiArcDescHolder == null) {
                break bind;
            }
            missingId = R.id.fg_current_div_aqi;
            ConstraintLayout divAqi = root.findViewById(missingId);
            if (divAqi == null) {
                break bind;
            }
            missingId = R.id.fg_current_div_rains;
            ConstraintLayout divRains = root.findViewById(missingId);
            if (divRains == null) {
                break bind;
            }
            missingId = R.id.fg_current_iv_weather;
            CachedImageView ivWeather = root.findViewById(missingId);
            if (ivWeather == null) {
                break bind;
            }
            missingId = R.id.fg_current_rv_items;
            RecyclerView rvItems = root.findViewById(missingId);
            if (rvItems == null) {
                break bind;
            }
            missingId = R.id.fg_current_rv_rains;
            RecyclerView rvRains = root.findViewById(missingId);
            if (rvRains == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_aqi;
            MarqueeTextView tvAqi = root.findViewById(missingId);
            if (tvAqi == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_daily_temp;
            FontScaleTextView tvDailyTemp = root.findViewById(missingId);
            if (tvDailyTemp == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_des;
            FontScaleTextView tvDes = root.findViewById(missingId);
            if (tvDes == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_LifeIndex;
            FontScaleTextView tvLifeIndex = root.findViewById(missingId);
            if (tvLifeIndex == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_rains;
            MarqueeTextView tvRains = root.findViewById(missingId);
            if (tvRains == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_rains_now;
            FontScaleTextView tvRainsNow = root.findViewById(missingId);
            if (tvRainsNow == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_temp;
            FontScaleTextView tvTemp = root.findViewById(missingId);
            if (tvTemp == null) {
                break bind;
            }
            missingId = R.id.fg_current_tv_time;
            FontScaleTextView tvTime = root.findViewById(missingId);
            if (tvTime == null) {
                break bind;
            }
            missingId = R.id.layout_banner_ads;
            BannerAdsLayout bannerAds = root.findViewById(missingId);
            if (bannerAds == null) {
                break bind;
            }
            // Reached only after every lookup has succeeded. The cast means the layout's root must
            // be a ConstraintLayout.
            binding = new AqiDetailBinding((ConstraintLayout) root, toolbarBinding, aqiArcDescHolder,
                    divAqi, divRains, ivWeather, rvItems, rvRains,
                    tvAqi, tvDailyTemp, tvDes, tvLifeIndex, tvRains,
                    tvRainsNow, tvTemp, tvTime, bannerAds);
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        mViewBinding = binding;
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // The title joins the localized screen title and the city name with a middle dot.
        WeatherUtils.setupToolbar(rootLayout, mActivity, mActivity.getString(R.string.w_CurrentWeather_title) + "·" + mWeatherData.cityData.cityName);

        // The pattern is "EEEE, dd MMMM, " plus the long time pattern when the date-format setting
        // is 1, and "EEEE, MMMM dd, " plus it for any other value; the weekday and month names
        // follow the current locale.
        String date = new StringBuilder("EEEE, ")
                .append(SettingsStore.UnitSettings.getDateFormat() == 1 ? "dd MMMM" : "MMMM dd")
                .append(", ")
                .append(SettingsStore.UnitSettings.getLongTimePattern())
                .toString();
        SimpleDateFormat format = new SimpleDateFormat(date, WeatherUtils.getCurrentLocale());
        // Formatting in the city's time zone shows the city's local time instead of the device's.
        format.setTimeZone(mWeatherData.cityData.timeZone);
        mViewBinding.textSix.setText(format.format(new Date(currentHourlyWeather.timestamp)));
        mViewBinding.textFive.setText(WeatherUtils.formatTempUnit(currentHourlyWeather.temperature, false));
        mViewBinding.textOne.setText(WeatherUtils.formatTempRangeWithUnit(currentDailyWeather.minTemp, currentDailyWeather.maxTemp, false));
        mViewBinding.textTwo.setText(currentHourlyWeather.text);
        mViewBinding.icon.setImageResource(currentHourlyWeather.weatherIcon);
        // Throttled like other taps, this opens the life-index page for the same city through
        // startFragmentWithAd.
        mViewBinding.textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                mActivity.startFragmentWithAd(mActivity.createLifeIndexFragment(mWeatherData.cityData.cityId));
            }
        });

        // Three columns: the at most six items added below fill no more than two rows.
        mViewBinding.recyclerViewA.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        mViewBinding.recyclerViewA.setHasFixedSize(true);
        mViewBinding.recyclerViewA.setItemAnimator(null);

        // displayCount both sizes the inflate pool and caps the list. For example, nine valid
        // items give the first six, and three give all three.
        final int displayCount = 6;
        BaseListAdapter<WeatherParam> adapter = new WeatherDataAdapter(mWeatherData,
                new LayoutInflatePool(R.layout.fragment_hourly_details_page_data_item, mViewBinding.recyclerViewA, displayCount));
        ArrayList<WeatherParam> validItems = currentHourlyWeather.getValidItems();
        ArrayList<WeatherParam> items = new ArrayList<>();
        for (int i = 0; i < validItems.size() && i < displayCount; i++) {
            items.add(validItems.get(i));
        }
        adapter.setItems(items, false);
        mViewBinding.recyclerViewA.setAdapter(adapter);

        mViewBinding.textFour.setText(mActivity.getString(R.string.w_common_now) + " " +
                WeatherUtils.formatPercent(currentHourlyWeather.precipitationProbability));

        // The chart's top value comes from the highest precipitation probability among the entries
        // getValidHourly(12) returns. That peak is rounded down to a ten, raised by 20 and capped
        // at 100, so it stays more than 10 below the top unless capped. A peak of 47 gives (int)
        // 4.7 = 4 and a top of 60. A peak of 95 gives 110, capped to 100. An empty list keeps max
        // at 0 and gives 20.
        ArrayList<HourlyWeather> hourlyList = mWeatherData.selector.getValidHourly(12);
        double max = 0;
        for (int i = 0; i < hourlyList.size(); i++) {
            max = Math.max(hourlyList.get(i).precipitationProbability, max);
        }
        int maxValue = 20 + (int) (max / 10) * 10;
        maxValue = Math.min(100, maxValue);


        // Axis labels use only the long time pattern, again in the city's time zone.
        String dateFormat = SettingsStore.UnitSettings.getLongTimePattern();
        SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormat, WeatherUtils.getCurrentLocale());
        timeFormat.setTimeZone(mWeatherData.cityData.timeZone);
        CurveDecoration curveDecoration = new DateAxisFormatter(mActivity, timeFormat);
        // The decoration is wired to recyclerViewB in order: it is given the list and adds its
        // item decoration, then keeps the horizontal layout manager it creates, then has its
        // adapter attached, and only then receives the hourly data with maxValue and 0.0 as the
        // range.
        curveDecoration.recyclerView = mViewBinding.recyclerViewB;
        curveDecoration.recyclerView.setItemAnimator(null);
        curveDecoration.recyclerView.addItemDecoration(curveDecoration.itemDecoration);
        Context context = curveDecoration.recyclerView.getContext();
        LinearLayoutManager layoutManager = curveDecoration.layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        curveDecoration.recyclerView.setLayoutManager(layoutManager);
        curveDecoration.recyclerView.setAdapter(curveDecoration.adapter);
        curveDecoration.setDataRange(hourlyList, maxValue, 0.0);

        // Posting defers setCityId to a later main-looper message; since fragment views are
        // created on the main thread, it runs after this method has returned the root.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        mViewBinding.chartView.setCityId(mWeatherData.cityData.cityId);
                    }
                });

        return mViewBinding.getRoot();
    }
}
