/*
 * Builds the share page from the city id in the arguments. It looks up the city's data, checks
 * every required view, fills the card with the city name, current temperature, description and
 * today's range, and wires the Share button. If a required view is missing, it throws and names
 * that view.
 */
package fenvaro.app.weather.weather_19.fragment.share;

import weather.util.WeatherUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.ui.binding.SharePanelBinding;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.base_activity.ShareWeatherFragmentBase;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import ui.pool.ViewUtils;

import weather.solar.weatherchannel.live.R;

/**
 * Share screen: a card with the city and its current weather over the current weather background,
 * and the store panel.
 * The Share button captures the card and hands it to the base class's share.
 */
public class ShareWeatherFragment extends ShareWeatherFragmentBase {
    public WeatherData mWeatherData;
    public SharePanelBinding mSharePanel;
    public View mShareContent;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle args = getArguments();
        // With no arguments, city id 0 is looked up.
        mWeatherData = WeatherDataModule.findCityById(args != null ? args.getInt("cityId") : 0);
        // With no city there is nothing to share; a null content view closes the page.
        if (mWeatherData == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_share_weather, container, false);
        // id always holds the view being checked, so if a lookup fails the exception below names
        // that view.
        int id = R.id.fg_share_div_content;
        View content = root.findViewById(id);
        if (content != null) {
            id = R.id.fg_share_tv_city;
            FontScaleTextView tvCity = root.findViewById(id);
            if (tvCity != null) {
                id = R.id.fg_share_div_panel;
                View panel = root.findViewById(id);
                if (panel != null) {
                    id = R.id.fg_share_btn_share;
                    View btnShare = root.findViewById(id);
                    if (btnShare != null) {
                        // mSharePanel is bound to the panel view and kept as a field; nothing else
                        // in this method uses it.
                        mSharePanel = SharePanelBinding.bind(panel);
                        mShareContent = content;
                        // The card shows the background the main page chose for this weather; 0
                        // means none was chosen yet, so the layout's default stays.
                        if (MainActivity.currentBackgroundId != 0) {
                            content.setBackgroundResource(MainActivity.currentBackgroundId);
                        }
                        tvCity.setText(mWeatherData.cityData.cityName);
                        // The current weather, formatted as the city page's header formats it;
                        // "--" until the city's weather has loaded.
                        HourlyWeather now = mWeatherData.selector.getFirstHourlyWeather();
                        DailyWeather today = mWeatherData.selector.getFirstDailyWeather();
                        ((TextView) root.findViewById(R.id.fg_share_tv_temp)).setText(now != null ? WeatherUtils.formatTempUnit(now.temperature, true) : "--");
                        ((TextView) root.findViewById(R.id.fg_share_tv_des)).setText(now != null ? now.text : "--");
                        ((TextView) root.findViewById(R.id.fg_share_tv_daily_temp)).setText(today != null
                                ? WeatherUtils.formatTempRangeWithUnit(today.minTemp, today.maxTemp, false) : "--");
                        btnShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The throttle ignores a fast second tap, so one capture is not
                                // shared twice.
                                if (ViewUtils.isThrottled()) {
                                    return;
                                }
                                // Only the card view is captured, not the toolbar or the panel.
                                share(mShareContent);
                            }
                        });
                        // The root of the layout must be a ConstraintLayout, because setupToolbar
                        // takes one.
                        ConstraintLayout rootLayout = (ConstraintLayout) root;
                        // The title is the share label and the city name joined by a middle dot.
                        WeatherUtils.setupToolbar(rootLayout, mActivity, mActivity.getString(R.string.w_Settings_share) + "·" + mWeatherData.cityData.cityName);
                        return rootLayout;
                    }
                }
            }
        }
        // Reached only when one of the checked views is null.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No work is needed when the page is shown or hidden; the content is fixed when the view is
     * created.
     */
    @Override
    public void onAttachedToUi() {
    }

    @Override
    public void onDetachedFromUi() {
    }
}
