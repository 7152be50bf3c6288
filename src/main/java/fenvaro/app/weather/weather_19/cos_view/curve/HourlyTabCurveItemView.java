package fenvaro.app.weather.weather_19.cos_view.curve;

import weather.util.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import curve.helper.CurveHelper;
import app.lifeindex.cache.HourlyWeather;

import fenvaro.lib.weather.ui_component.cos_view.curve.CurveItemViewImp;

/**
 * Overlays two CurveItemViewImp layers: a temperature curve on top and a translucent white
 * feels-like curve beneath it. setCurveHelper gives each layer its own helper. setPosition formats
 * both hourly values and tells each layer whether its value is the higher one.
 */
public class HourlyTabCurveItemView extends FrameLayout {
    private CurveItemViewImp tempView;
    private CurveItemViewImp feelLikeView;

    public HourlyTabCurveItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public HourlyTabCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourlyTabCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HourlyTabCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        tempView = new CurveItemViewImp(getContext());
        feelLikeView = new CurveItemViewImp(getContext());
        // 70% opacity sets the feels-like layer back behind the temperature curve.
        feelLikeView.setAlpha(0.7f);
        FrameLayout.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams lp1 = generateDefaultLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The feels-like line gets a path effect, so its stroke differs from the temperature line.
        feelLikeView.setPathEffect();

        final int COLOR_5633 = 0xFFF2BA00;
        final int TEXT_COLOR_E0 = 0xFFFFFFFF;
        tempView.setColor(COLOR_5633, COLOR_5633, TEXT_COLOR_E0);
        feelLikeView.setColor(TEXT_COLOR_E0, TEXT_COLOR_E0, TEXT_COLOR_E0);

        // Feels-like at index 0 draws first, and the temperature curve at index 1 draws over it.
        attachViewToParent(feelLikeView, 0, lp);
        attachViewToParent(tempView, 1, lp1);
    }

    public void setCurveHelper(CurveHelper<?> maxCurveHelper, CurveHelper<?> minCurveHelper) {
        // The first helper drives the temperature curve and the second the feels-like curve.
        tempView.setCurveHelper(maxCurveHelper);
        feelLikeView.setCurveHelper(minCurveHelper);
    }

    public void setPosition(int position, HourlyWeather hourlyWeather) {
        // Ties count as temperature, so exactly one layer gets true; for example, 20 against 18
        // flags tempView and not feelLikeView.
        boolean isTemperature = hourlyWeather.temperature >= hourlyWeather.apparentTemperature;//temperature比feelsLike高
        String temperatureStr = WeatherUtils.formatTempUnit(hourlyWeather.temperature, false);
        String feelsLikeStr = WeatherUtils.formatTempUnit(hourlyWeather.apparentTemperature, false);
        tempView.setPosition(position, temperatureStr, isTemperature);
        feelLikeView.setPosition(position, feelsLikeStr, !isTemperature);
    }

}
