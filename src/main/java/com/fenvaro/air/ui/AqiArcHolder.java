/*
 * Shows one city's AQI with either a gradual arc or a dual arc, plus an update-time line and a
 * detail text. The arc style comes from the boolean preference "isGradualArc", which defaults to
 * true. onGradualArcLongClick and onDualArcLongClick both call switchArcView, which flips the
 * visible arc and writes the new choice back to that preference. loadData passes the city id to
 * both arc layouts and fills the text from WeatherUtils.appConfigStore; it runs on setCityId, on
 * attach, and when the registered SelectionListener reports a deselection for the same city.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.weather.data.StringIds;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.ArcLongClickListener;
import app.aqi.ui.ArcShareLongClickListener;
import app.aqi.ui.DualArcPlayListener;
import app.aqi.ui.GradualArcPlayListener;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import com.fenvaro.air.widget.DualArcLayout;
import com.fenvaro.air.widget.GradualArcLayout;


/**
 * A holder Arc view which show AQI details.
 * 空气质量指数仪表盘Holder
 */
public class AqiArcHolder extends FrameLayout {
    /**
     * -1 means no city; loadData returns early until one is set.
     */
    public int cityId = -1;
    public TextView aqi_updated_tv;
    public TextView aqi_desc_tv;
    public GradualArcLayout aqi_gradual_arc;
    public DualArcLayout aqi_dual_arc;

    public AqiArcHolder(Context context) {
        this(context, null);
    }

    public AqiArcHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiArcHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout, then shows one of the two arcs according to the saved preference; the
     * other is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_arc, this, false);
        addView(v);
        aqi_updated_tv = v.findViewById(IdRes.aqi_updated_tv);
        aqi_desc_tv = v.findViewById(IdRes.aqi_desc_tv);
        aqi_gradual_arc = v.findViewById(IdRes.aqi_gradual_arc);
        aqi_dual_arc = v.findViewById(IdRes.aqi_dual_arc);

        //update layout by user 'selection'as 'isGradualArc'
        if (WeatherUtils.getBoolPref(WeatherUtils.contextRef==null ? WeatherUtils.application : WeatherUtils.contextRef.get(),
                "isGradualArc", true)) { //use gradual arc
            // Gradual arc chosen: the description stays at its layout position (translationY 0).
            aqi_dual_arc.setVisibility(INVISIBLE);
            aqi_gradual_arc.setVisibility(VISIBLE);
            aqi_desc_tv.animate().translationY(0).setDuration(300).start();
        } else { //use dual arc
            // Dual arc chosen: the description moves up 50 pixels over 300 ms; switchArcView
            // applies the same offsets, so the two places must agree.
            aqi_gradual_arc.setVisibility(INVISIBLE);
            aqi_dual_arc.setVisibility(VISIBLE);
            aqi_desc_tv.animate().translationY(-50).setDuration(300).start();
        }

        // Each arc gets its own long-click and click listener, and every listener holds a
        // reference to this holder.
        aqi_gradual_arc.setOnLongClickListener(new ArcLongClickListener(this));
        aqi_dual_arc.setOnLongClickListener(new ArcShareLongClickListener(this));

        aqi_gradual_arc.setOnClickListener(new GradualArcPlayListener(this));

        aqi_dual_arc.setOnClickListener(new DualArcPlayListener(this));
    }

    /**
     * Passes the city to both arcs even when the store has no data yet; the text views change only
     * when data exists, so a null result leaves the previous text in place.
     */
    private void loadData() {
        if (cityId == -1) return;
        aqi_gradual_arc.setCityId(cityId);
        aqi_dual_arc.setCityId(cityId);

        //refresh UI
        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (airQuality==null) return;
        // The update time is appended straight to the label string, and no separator is added
        // here.
        String updateStr = getResources().getString(StringIds.co_updated_on)+airQuality.displayUpdateTime;

        aqi_updated_tv.setText(updateStr);
        int aqi = (int) airQuality.aqi;
        // Truncated AQI; a negative value marks missing data, so the description is hidden instead
        // of showing a detail string.
        if (aqi < 0) {
            aqi_desc_tv.setVisibility(GONE);
        } else {
            aqi_desc_tv.setVisibility(VISIBLE);
            // Passes the string resource id from getDetailTextRes, and the TextView resolves it
            // itself.
            aqi_desc_tv.setText(AirQualityHelper.getDetailTextRes(aqi));
        }

    }

    //切换显示的弧形视图，并保存选择
    private void switchArcView() {
        // Treats the gradual arc's visibility as the current state, so the toggle works only while
        // exactly one arc is VISIBLE; init reads the saved preference, so the choice survives the
        // view being created again.
        if (aqi_gradual_arc.getVisibility() == VISIBLE) {
            aqi_gradual_arc.setVisibility(INVISIBLE);
            aqi_dual_arc.setVisibility(VISIBLE);
            aqi_desc_tv.animate().translationY(-50).setDuration(300).start();
            WeatherUtils.putBoolPref(WeatherUtils.contextRef==null ? WeatherUtils.application : WeatherUtils.contextRef.get(), "isGradualArc", false);

        } else {
            aqi_dual_arc.setVisibility(INVISIBLE);
            aqi_gradual_arc.setVisibility(VISIBLE);
            aqi_desc_tv.animate().translationY(0).setDuration(300).start();
            WeatherUtils.putBoolPref(WeatherUtils.contextRef==null ? WeatherUtils.application : WeatherUtils.contextRef.get(), "isGradualArc", true);
        }
    }

    /**
     * Returns false, so the long click is reported as not consumed.
     */
    public boolean onGradualArcLongClick(View view) {
        switchArcView();
        return false;
    }

    public boolean onDualArcLongClick(View view) {
        switchArcView();
        return false;
    }

    /**
     * Binds current data, then subscribes for later changes.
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
     * Reloads only for this holder's city.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiArcHolder.this.cityId != cityId) return;//not care of this
            loadData();

        }

    };



    /**
     * Stores the city and loads at once, also before the view is attached.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }


}
