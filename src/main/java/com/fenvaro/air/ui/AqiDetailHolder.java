/*
 * Shows air quality for one city as an arc gauge, a level description, a detail text and a row of
 * six pollutant items. Setting the city id or attaching to a window reads the stored AirQuality
 * from WeatherUtils.appConfigStore, and the view is redrawn only when that object differs from the
 * one last held. While attached, a listener registered with ObserverRegistry reloads when a
 * deselect event names this holder's city. On construction the gauge gets -1 and every pollutant
 * item shows "--" and cannot be clicked.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.model.AqiEntry;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.DetailItemClickListener;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import com.fenvaro.air.widget.GradualAqiArcView;


import java.util.Objects;

public class AqiDetailHolder extends FrameLayout {
    /**
     * -1 means no city is set yet, and loadData returns at once until setCityId supplies another
     * value.
     */
    public int cityId = -1;
    /**
     * Last data drawn, compared in loadData to skip redraws, and reused by getUiAqiValue without
     * another store lookup.
     */
    public AirQuality airQualityData;
    public View holder_aqi_info_iv;
    public View holder_aqi_loading_view;
    public View holder_aqi_layout;
    public AppCompatTextView holder_aqi_desc_tv;
    public AppCompatTextView holder_aqi_content_tv;
    public GradualAqiArcView holder_aqi_arc_view;
    public ProgressBar holder_aqi_progress_bar;
    public LinearLayout holder_aqi_elements_layout;
    public boolean showInfoBtn;

    /**
     * Events for other cities are ignored, so one holder per city only refreshes for its own id.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiDetailHolder.this.cityId != cityId) return;

            loadData();
        }
    };

    public AqiDetailHolder(Context context) {
        this(context, null);
    }

    public AqiDetailHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiDetailHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // FrameLayout's child.
        View root = inflater.inflate(AqiLayoutIds.layout_aqi_detail, this, false);
        addView(root);

        holder_aqi_loading_view = root.findViewById(IdRes.holder_aqi_loading_view);
        holder_aqi_layout = root.findViewById(IdRes.holder_aqi_layout);
        holder_aqi_info_iv = root.findViewById(IdRes.holder_aqi_info_iv);
        holder_aqi_desc_tv = root.findViewById(IdRes.holder_aqi_desc_tv);
        holder_aqi_content_tv = root.findViewById(IdRes.holder_aqi_content_tv);
        holder_aqi_arc_view = root.findViewById(IdRes.holder_aqi_arc_view);
        holder_aqi_progress_bar = root.findViewById(IdRes.holder_aqi_progress_bar);
        holder_aqi_elements_layout = root.findViewById(IdRes.holder_aqi_elements_rv);

        // Same -1 value loadData passes when no data is stored, so a fresh holder starts in the
        // no-data gauge state.
        holder_aqi_arc_view.setValuesWithAnim(-1, 1200L);

        packageAqiElementsEmpty();
    }

    private void loadData() {
        if (cityId == -1) return;

        AirQuality data = WeatherUtils.appConfigStore.getAirQuality(cityId);

        // An equal object, or null again while null is held, leaves the view untouched, so the arc
        // animation is not restarted on every attach or repeated event.
        if (Objects.equals(airQualityData, data)) return;

        airQualityData = data;

        if (data != null) {
            holder_aqi_progress_bar.setVisibility(View.GONE);
            holder_aqi_loading_view.setVisibility(View.GONE);

            // The cast drops any fraction, so an aqi of 87.9 becomes 87, and that integer picks
            // the level text, detail text and gauge value.
            int curAqi = (int) data.aqi;
            String desc = getResources().getString(AirQualityHelper.getLevelTextRes(curAqi, 0));
            holder_aqi_desc_tv.setText(desc);

            String content = getResources().getString(AirQualityHelper.getDetailTextRes(curAqi));
            holder_aqi_content_tv.setText(content);

            holder_aqi_arc_view.setValuesWithAnim(curAqi, 1200L);

            packageAqiElementsData(data);
        } else {
            holder_aqi_arc_view.setValuesWithAnim(-1, 1200L);

            packageAqiElementsEmpty();
        }
    }

    /**
     * Clears the row first so repeated loads do not stack items; the third argument, 0 to 5, is
     * the code that addFeedItem combines with the level to pick each line background.
     */
    private void packageAqiElementsData(AirQuality data) {
        holder_aqi_elements_layout.removeAllViews();

        AqiEntry dash_pm25 = new AqiEntry("PM2.5", (int) data.pm25, 0);
        addFeedItem(holder_aqi_elements_layout, dash_pm25);

        AqiEntry dash_pm10 = new AqiEntry("PM10", (int) data.pm10, 1);
        addFeedItem(holder_aqi_elements_layout, dash_pm10);

        AqiEntry dash_so2 = new AqiEntry("SO2", (int) data.so2, 2);
        addFeedItem(holder_aqi_elements_layout, dash_so2);

        AqiEntry dash_no2 = new AqiEntry("NO2", (int) data.no2, 3);
        addFeedItem(holder_aqi_elements_layout, dash_no2);

        AqiEntry dash_o3 = new AqiEntry("O3", (int) data.o3, 4);
        addFeedItem(holder_aqi_elements_layout, dash_o3);

        AqiEntry dash_co = new AqiEntry("CO", (int) data.co, 5);
        addFeedItem(holder_aqi_elements_layout, dash_co);

        holder_aqi_elements_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Same six entries with level -1, which addFeedItem shows as "--" with the item disabled.
     */
    private void packageAqiElementsEmpty() {
        holder_aqi_elements_layout.removeAllViews();

        AqiEntry dash_pm25 = new AqiEntry("PM2.5", -1, 0);
        addFeedItem(holder_aqi_elements_layout, dash_pm25);

        AqiEntry dash_pm10 = new AqiEntry("PM10", -1, 1);
        addFeedItem(holder_aqi_elements_layout, dash_pm10);

        AqiEntry dash_so2 = new AqiEntry("SO2", -1, 2);
        addFeedItem(holder_aqi_elements_layout, dash_so2);

        AqiEntry dash_no2 = new AqiEntry("NO2", -1, 3);
        addFeedItem(holder_aqi_elements_layout, dash_no2);

        AqiEntry dash_o3 = new AqiEntry("O3", -1, 4);
        addFeedItem(holder_aqi_elements_layout, dash_o3);

        AqiEntry dash_co = new AqiEntry("CO", -1, 5);
        addFeedItem(holder_aqi_elements_layout, dash_co);

        holder_aqi_elements_layout.setVisibility(View.VISIBLE);
    }

    private void addFeedItem(LinearLayout layout, AqiEntry dash) {
        // The inflated item itself is added and later gets the click listener, so the whole row is
        // the click target.
        View root = LayoutInflater.from(layout.getContext()).inflate(AqiLayoutIds.layout_aqi_dash_item_style_line, layout, false);
        layout.addView(root);

        View item_dash = root.findViewById(IdRes.item_dash);
        TextView item_name = root.findViewById(IdRes.item_name);
        TextView item_value = root.findViewById(IdRes.item_value);

        // Background is chosen even for level -1, so empty items still get a line style per code.
        item_dash.setBackgroundResource(AirQualityHelper.getLineBackgroundRes(dash.level, dash.code));
        item_name.setText(dash.name);

        // A negative level means there is no value for this element
        if (dash.level >= 0) {
            item_value.setText(String.valueOf(dash.level));
            root.setEnabled(true);
            root.setClickable(true);
            // The listener receives this holder and the entry, so a click knows both the pollutant
            // and its value.
            root.setOnClickListener(new DetailItemClickListener(this, dash));
        } else {
            item_value.setText("--");
            root.setEnabled(false);
            root.setClickable(false);
        }
    }

    /**
     * Returns -1 when no air quality is stored for the city; fetches the data without keeping it
     * if nothing has been loaded yet.
     */
    public int getUiAqiValue() {
        // Works before attach or setCityId too: with cityId -1 the lookup is still made and its
        // result decides between the aqi and -1.
        AirQuality data = airQualityData;
        if (data == null) {
            data = WeatherUtils.appConfigStore.getAirQuality(cityId);
        }

        // For example a stored aqi of 42.6 yields 42, and no stored data yields -1.
        return data != null ? (int) data.aqi : -1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        loadData();
        // Paired with the removal in onDetachedFromWindow, so the listener reacts only while the
        // view is attached.
        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ObserverRegistry.listeners.remove(refreshListener);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        // Reloads at once; if the new city's data equals the object already held, nothing is
        // redrawn.
        loadData();
    }
}
