/*
 * Shows one city's air quality as an arc with the AQI number below it, a level description and a
 * detail text, all read from WeatherUtils.appConfigStore. loadData binds the data when a city id
 * is set, when the view is attached, and when the registered SelectionListener reports a
 * deselection for this city. airQualityData keeps the last bound object so that equal data is
 * skipped, and getUiAqiValue reads it.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import com.fenvaro.air.widget.GradualAqiArcView;

import shared.view.bridge.ViewDataCallback;

import java.util.Objects;

/**
 * A holder Arc view which show AQI details.
 */
public class AqiArcDescHolder extends FrameLayout {
    /**
     * -1 means no city; loadData does nothing until setCityId supplies one.
     */
    public int cityId = -1;
    /*ui*/
    public View holder_aqi_loading_view;
    public View holder_aqi_layout;

    public AppCompatTextView holder_aqi_desc_tv;
    public AppCompatTextView holder_aqi_content_tv;
    public GradualAqiArcView holder_aqi_arc_view;
    public ProgressBar holder_aqi_progress_bar;

    public AirQuality airQualityData;//the data to be updated to UI

    public AqiArcDescHolder(Context context) {
        this(context, null);
    }

    public AqiArcDescHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcDescHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflated with attachToRoot false and added by hand; there is no pollutant grid and no
     * initial empty-state bind, so the views keep their layout defaults until data loads.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_arc_desc, this, false);
        addView(v);
        holder_aqi_loading_view = v.findViewById(IdRes.holder_aqi_loading_view) ;
        holder_aqi_layout = v.findViewById(IdRes.holder_aqi_layout);
        holder_aqi_desc_tv = v.findViewById(IdRes.holder_aqi_desc_tv);
        holder_aqi_content_tv = v.findViewById(IdRes.holder_aqi_content_tv);
        holder_aqi_arc_view = v.findViewById(IdRes.holder_aqi_arc_view);
        holder_aqi_progress_bar = v.findViewById(IdRes.holder_aqi_progress_bar);

        // Places the AQI number below the arc.
        holder_aqi_arc_view.setTextAqiBottom(true);
    }

    /**
     * Reads and binds the city's data, doing nothing when no city is set or the data equals the
     * last bound object.
     */
    private void loadData() {
        if (cityId == -1) return;
        // The global config store must implement ViewDataCallback, or this cast throws
        // ClassCastException.
        AirQuality airQuality=WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (Objects.equals(airQualityData, airQuality)) return;//duplicate data
        airQualityData = airQuality;
        // Hidden for every new result, including null, so the loading placeholder goes away even
        // when the store has nothing.
        holder_aqi_loading_view.setVisibility(GONE);
        if (airQualityData != null) {
            holder_aqi_progress_bar.setVisibility(GONE);
            // Truncated, e.g. 42.9 gives 42; a negative value marks missing data.
            int aqi = (int) airQualityData.aqi;
            // A negative AQI gets no level name, so the description is hidden, while the detail
            // text below is still resolved from the same value.
            if (aqi < 0) {
                holder_aqi_desc_tv.setVisibility(GONE);
            } else {
                int levelNameResId = AirQualityHelper.getLevelTextRes(aqi, 0);
                String descStr = getResources().getString(levelNameResId);
                holder_aqi_desc_tv.setVisibility(VISIBLE);
                holder_aqi_desc_tv.setText(descStr);
            }

            int detailNameResId = AirQualityHelper.getDetailTextRes(aqi);
            String contentStr = getResources().getString(detailNameResId);
            holder_aqi_content_tv.setText(contentStr);
            holder_aqi_content_tv.setVisibility(VISIBLE);
            // Set without animation, unlike the 1200 ms transition in the dash holder.
            holder_aqi_arc_view.setValuesWithoutAnim(aqi);
        } else {
            // Uses the same -1 detail string as a negative AQI, so both kinds of missing data show
            // the same content text.
            holder_aqi_arc_view.setValuesWithoutAnim(-1);//empty arc view
            holder_aqi_desc_tv.setVisibility(GONE);
            int detailNameResId = AirQualityHelper.getDetailTextRes(-1);
            String contentStr = getResources().getString(detailNameResId);
            holder_aqi_content_tv.setText(contentStr);
        }
    }


    /**
     * Returns the truncated AQI of the cached data, or -1 when the store has nothing. An object
     * fetched here is cached without updating any view, so a later loadData treats it as a
     * duplicate and skips binding.
     */
    public int getUiAqiValue() {
        int szAqi=-1;
        if (airQualityData==null){//空气质量信息不存在，尝试深度加载，如果有
            AirQuality airQuality=WeatherUtils.appConfigStore.getAirQuality(cityId);
            if (airQuality != null) this.airQualityData=airQuality;
        }
        if (airQualityData != null){
            return (int)airQualityData.aqi;
        }else return szAqi;

    }
    /**
     * Binds current data before subscribing for later changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
        ObserverRegistry.register(refreshListener);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObserverRegistry.listeners.remove(refreshListener);

    }

    /**
     * Reloads only for notifications about this holder's city.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiArcDescHolder.this.cityId != cityId) return;//not care of this
            loadData();

        }

    };



    /**
     * Stores the city and loads at once, attached or not.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

}
