/*
 * Shows one city's air quality as an animated arc plus a three-column grid of six pollutant
 * readings, all read from WeatherUtils.appConfigStore. loadData binds the data when a city id is
 * set, when the view is attached, and when the registered SelectionListener reports a deselection
 * for the same city. airQualityData keeps the last bound object so that equal data is not bound
 * twice, and getUiAqiValue reads the same field. Until a city is set, cityId stays -1 and the arc
 * and grid show the empty placeholder state.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.adapter.AqiDashAdapter;
import app.aqi.model.AqiEntry;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.ArcDashCollapseListener;
import app.aqi.ui.ArcDashExpandListener;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import com.fenvaro.air.widget.GradualAqiArcView;

import shared.view.bridge.ViewDataCallback;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A holder of Arc view and dash items which show AQI details.
 */
public class AqiArcDashHolder extends FrameLayout {
    /**
     * -1 means no city has been set yet; loadData returns early while it holds this value.
     */
    public int cityId = -1;
    /*ui*/
    public View holder_aqi_loading_view;
    public View holder_aqi_layout;
    public View holder_aqi_info_iv;
    public AppCompatTextView holder_aqi_desc_tv;
    public AppCompatTextView holder_aqi_content_tv;
    public GradualAqiArcView holder_aqi_arc_view;
    public ProgressBar holder_aqi_progress_bar;
    public RecyclerView holder_aqi_elements_rv;
    public AqiDashAdapter adapterMainHolderAqi;
    /**
     * Compared with each fresh store result to skip duplicate refreshes, and read by
     * getUiAqiValue.
     */
    public AirQuality airQualityData;//the data to be updated to UI
    /**
     * Read by init, packageAqiElementsData and showInfoButton; it is still false while the
     * constructor runs, so the info icon starts hidden.
     */
    public boolean showInfoBtn;

    public AqiArcDashHolder(Context context) {
        this(context, null);
    }

    public AqiArcDashHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcDashHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot false, adds the view by hand and looks up every child, then puts
     * the arc and grid into the empty state before any data exists.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_arc_dash, this, false);
        addView(v);
        holder_aqi_loading_view = v.findViewById(IdRes.holder_aqi_loading_view) ;

        holder_aqi_layout = v.findViewById(IdRes.holder_aqi_layout);
        holder_aqi_info_iv = v.findViewById(IdRes.holder_aqi_info_iv);
        holder_aqi_desc_tv = v.findViewById(IdRes.holder_aqi_desc_tv);
        holder_aqi_content_tv = v.findViewById(IdRes.holder_aqi_content_tv);
        holder_aqi_arc_view = v.findViewById(IdRes.holder_aqi_arc_view);
        holder_aqi_progress_bar = v.findViewById(IdRes.holder_aqi_progress_bar);
        holder_aqi_elements_rv = v.findViewById(IdRes.holder_aqi_elements_rv);
        // Three columns, so the six pollutant entries fill two rows.
        holder_aqi_elements_rv.setLayoutManager(new GridLayoutManager(v.getContext(), 3, LinearLayoutManager.VERTICAL, false));
        adapterMainHolderAqi = new AqiDashAdapter(1);
        holder_aqi_elements_rv.setAdapter(adapterMainHolderAqi);
        holder_aqi_arc_view.setValuesWithAnim(-1, 1200);//empty ui
        packageAqiElementsEmpty();
        // This runs inside the constructor, before showInfoButton can be called, so here it always
        // hides the icon.
        holder_aqi_info_iv.setVisibility(showInfoBtn ? VISIBLE : GONE);
        holder_aqi_info_iv.setOnClickListener(new ArcDashExpandListener(this));
        holder_aqi_content_tv.setOnClickListener(new ArcDashCollapseListener(this));
    }

    /**
     * Reads the city's AirQuality and binds it; the views are left alone when no city is set or
     * the result equals what is already shown.
     */
    private void loadData() {
        if (cityId == -1) return;
        // The global config store must implement ViewDataCallback, or this cast throws
        // ClassCastException.
        AirQuality airQuality=WeatherUtils.appConfigStore.getAirQuality(cityId);
         // Relies on AirQuality.equals; two nulls also count as a duplicate, so repeated store
         // misses leave the placeholders as they are.
         if (Objects.equals(airQualityData, airQuality)) return;//duplicate data
        airQualityData = airQuality;
        if (airQualityData != null) {
            holder_aqi_progress_bar.setVisibility(GONE);
            holder_aqi_loading_view.setVisibility(GONE);
            // The double AQI is truncated, e.g. 57.8 becomes 57, before it picks the level and
            // detail strings and the arc position.
            int levelNameResId = AirQualityHelper.getLevelTextRes((int) airQualityData.aqi, 0);
            String descStr = getResources().getString(levelNameResId);
            holder_aqi_desc_tv.setText(descStr);

            int detailNameResId = AirQualityHelper.getDetailTextRes((int) airQualityData.aqi);
            String contentStr = getResources().getString(detailNameResId);
            holder_aqi_content_tv.setText(contentStr);
            holder_aqi_arc_view.setValuesWithAnim((int) airQualityData.aqi, 1200);
            // Has to run after the text setters, because it hides the description and content
            // views again and leaves only the arc and grid visible.
            packageAqiElementsData(airQualityData);
        } else {
            // The loading views are not touched on this path, so they keep whatever visibility
            // they already had.
            holder_aqi_arc_view.setValuesWithAnim(-1, 1200);//empty arc view
            packageAqiElementsEmpty();
        }
    }

    //calculate when data changed
    private void packageAqiElementsData(AirQuality airQuality) {
        ArrayList<AqiEntry> aqiEntries = new ArrayList<>();
        aqiEntries.add(new AqiEntry("PM2.5", (int) airQuality.pm25, 0));
        aqiEntries.add(new AqiEntry("PM10", (int) airQuality.pm10, 1));
        aqiEntries.add(new AqiEntry("SO2", (int) airQuality.so2, 2));
        aqiEntries.add(new AqiEntry("NO2", (int) airQuality.no2, 3));
        aqiEntries.add(new AqiEntry("O3", (int) airQuality.o3, 4));
        aqiEntries.add(new AqiEntry("CO", (int) airQuality.co, 5));
        adapterMainHolderAqi.setItems(aqiEntries);
        // The icon appears only when it is enabled and the AQI is non-negative; a negative AQI
        // marks missing data.
        if (showInfoBtn && airQuality.aqi >= 0.0) holder_aqi_info_iv.setVisibility(VISIBLE);
        else holder_aqi_info_iv.setVisibility(GONE);
        holder_aqi_content_tv.setVisibility(GONE);
        holder_aqi_desc_tv.setVisibility(GONE);
        holder_aqi_elements_rv.setVisibility(VISIBLE);
    }

    /**
     * Uses the same six labels and indexes as packageAqiElementsData, but every value is -1, the
     * same marker loadData passes to the arc for no data.
     */
    private void packageAqiElementsEmpty() {
        ArrayList<AqiEntry> aqiEntries = new ArrayList<>();
        aqiEntries.add(new AqiEntry("PM2.5", -1, 0));
        aqiEntries.add(new AqiEntry("PM10", -1, 1));
        aqiEntries.add(new AqiEntry("SO2", -1, 2));
        aqiEntries.add(new AqiEntry("NO2", -1, 3));
        aqiEntries.add(new AqiEntry("O3", -1, 4));
        aqiEntries.add(new AqiEntry("CO", -1, 5));
        adapterMainHolderAqi.setItems(aqiEntries);
        holder_aqi_content_tv.setVisibility(GONE);
        holder_aqi_desc_tv.setVisibility(GONE);
        holder_aqi_info_iv.setVisibility(GONE);
        holder_aqi_elements_rv.setVisibility(VISIBLE);
    }

    /**
     * Returns the truncated AQI of the cached data, or -1 when the store has nothing. An object
     * fetched here is cached without updating any view, so a later loadData sees it as a duplicate
     * and skips binding.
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
     * Binds current data first, so a view that was detached during updates shows fresh values,
     * then subscribes for later changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
        ObserverRegistry.register(refreshListener);

    }

    /**
     * Takes the listener straight out of the registry's list, so a detached view stops reloading.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
         ObserverRegistry.listeners.remove(refreshListener);

    }

    /**
     * Reloads only when the notification is about this holder's city; all other cities are
     * ignored.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiArcDashHolder.this.cityId != cityId) return;//not care of this
            loadData();

        }

    };



    /**
     * Loads at once, even before the view is attached, so data can be bound while the view is off
     * screen.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

    /**
     * The null check covers calls made before init has assigned the icon; every data bind applies
     * the flag again.
     */
    public void showInfoButton(boolean showInfo) {
        this.showInfoBtn = showInfo;
        if (holder_aqi_info_iv != null) {
            holder_aqi_info_iv.setVisibility(showInfo ? VISIBLE : GONE);
        }
    }


}
