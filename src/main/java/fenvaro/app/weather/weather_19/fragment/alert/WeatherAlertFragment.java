/*
 * Inflates the severe-weather alert screen, binds its toolbar, scene container and banner slot,
 * and passes the scene container and two text colors to the base class's setupDataView. When
 * computed weather data arrives, the toolbar title becomes the localized alerts heading joined to
 * the city name by a middle dot, and updateTitle overwrites that title directly. Both of those
 * methods read mViewBinding, so onCreateContentView must have succeeded first.
 */
package fenvaro.app.weather.weather_19.fragment.alert;

import weather.util.WeatherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.FrameBannerBinding;
import app.ui.binding.ToolbarBinding;

import app.weather.data.WeatherData;
import app.lifeindex.cache.WeatherAlert;

import fenvaro.lib.weather.base.base_activity.WeatherAlertFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;

import java.util.ArrayList;

import weather.solar.weatherchannel.live.R;

public class WeatherAlertFragment extends WeatherAlertFragmentBase {
    /**
     * Null until onCreateContentView finds all three required views; onComputedWeatherData and
     * updateTitle both dereference it.
     */
    public FrameBannerBinding mViewBinding;

    @Override
    public void onComputedWeatherData(WeatherData weatherData, ArrayList<WeatherAlert> alertList) {
        WeatherUtils.setupToolbar(mViewBinding.rootView, mActivity, mActivity.getString(R.string.w_Alert_SevereWeatherAlerts) + "·" + weatherData.cityData.cityName);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_weather_alert, container, false);
        // i holds the ID whose lookup failed, so the exception below names the missing view; it
        // stays div_toolbar when the toolbar itself is absent.
        int i = R.id.div_toolbar;
        View div_toolbar = root.findViewById(R.id.div_toolbar);
        if (div_toolbar != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(div_toolbar);

            FrameLayout fg_alert_scene = root.findViewById(R.id.fg_alert_scene);
            if (fg_alert_scene != null) {
                BannerAdsLayout layout_banner_ads = root.findViewById(R.id.layout_banner_ads);
                if (layout_banner_ads != null) {
                    mViewBinding = new FrameBannerBinding((ConstraintLayout) root, toolbarBinding, fg_alert_scene, layout_banner_ads);
                    try {
                        // If the base class throws DataNotAvailableException, this method returns
                        // null in place of the inflated layout, even though mViewBinding has
                        // already been assigned.
                        setupDataView(fg_alert_scene, mActivity.getResources().getColor(R.color.text_color_main_white), mActivity.getResources().getColor(R.color.text_color_sub));
                    } catch (DataNotAvailableException e) {
                        return null;
                    }
                    return mViewBinding.rootView;
                }
                i = R.id.layout_banner_ads;
            } else {
                i = R.id.fg_alert_scene;
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void updateTitle(String title) {
        mViewBinding.toolbar.titleText.setText(title);
    }

}
