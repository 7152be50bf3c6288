/*
 * Shows a scrolling, day-by-day trend of one pollutant for the city in cityId and lets the user
 * switch among the three pollutant keys. setCityId or attaching the view calls loadData, which
 * looks up the city's cached air quality and city data and hides the card if either is missing.
 * Otherwise it runs on BackgroundExecutor: it finds the city's local midnight, trims the day list
 * with filtrateData, and turns it into one AqiTrend per key through packetData and createCurve.
 * The result is stored in packetData, and a DailyAdapterRefreshTask is posted back to the view's
 * thread. The buttons then hand the chosen AqiTrend to the adapter and re-highlight through
 * setButtonBackground, and the registered SelectionListener reloads when the deselected key
 * matches cityId.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.DrawableRes;
import app.aqi.res.IdRes;
import app.aqi.adapter.AqiDailyAdapter;
import app.aqi.model.AqiTrend;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.DailyAdapterRefreshTask;
import app.aqi.ui.DailyCurveToggleListener;
import app.air.dashboard.util.AirQualityHelper;
import app.aqi.util.BackgroundExecutor;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Card showing the daily trend of one pollutant at a time. Curves are keyed 0 (PM2.5), 1 (PM10)
 * and 4 (O3), and the same keys drive the adapter's valueType and the button highlighting.
 */
public class AqiDailyHolder extends FrameLayout {

    public RecyclerView aqi_daily_rv;
    public AqiDailyAdapter adapterAqiDaily;

    public TextView aqi_daily_sub_menu_tv;
    public View aqi_daily_sub_menu_iv;
    public View aqi_daily_pm25_btn;
    public View aqi_daily_pm10_btn;
    public View aqi_daily_o3_btn;

    /**
     * A value of -1 means no city is set, and loadData then hides the card.
     */
    public int cityId = -1;
    /**
     * Null until the first background load finishes; it is filled on the executor thread and read
     * by the button handlers, which ignore clicks while it is null.
     */
    public HashMap<Integer, AqiTrend> packetData;
    public boolean isRTL;

    /**
     * Reloads only when the deselected key equals this card's cityId; it is registered on attach
     * and removed on detach.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int key) {
            if (cityId != key) return;
            loadData();
        }
    };

    public AqiDailyHolder(Context context) {
        this(context, null);
    }

    public AqiDailyHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiDailyHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the layout becomes the only
        // child of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_daily, this, false);
        addView(view);

        isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        aqi_daily_sub_menu_tv = view.findViewById(IdRes.aqi_daily_sub_menu_tv);
        aqi_daily_sub_menu_iv = view.findViewById(IdRes.aqi_daily_sub_menu_iv);
        aqi_daily_pm25_btn = view.findViewById(IdRes.aqi_daily_pm25_btn);
        aqi_daily_pm10_btn = view.findViewById(IdRes.aqi_daily_pm10_btn);
        aqi_daily_o3_btn = view.findViewById(IdRes.aqi_daily_o3_btn);

        // Read once from the default locale at init, so a later locale change does not re-rotate
        // the icon.
        if (isRTL) {
            aqi_daily_sub_menu_iv.setRotation(90f);
        }

        aqi_daily_rv = view.findViewById(IdRes.aqi_daily_rv);
        // Horizontal and not reversed, so the day items run along one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        aqi_daily_rv.setLayoutManager(layoutManager);

        adapterAqiDaily = new AqiDailyAdapter();
        aqi_daily_rv.setAdapter(adapterAqiDaily);

        // This reads adapterAqiDaily.valueType, so it must run after the adapter is created.
        setButtonBackground();
        initListener();
    }

    private void initListener() {
        aqi_daily_sub_menu_tv.setOnClickListener(new DailyCurveToggleListener(this));
        // Each button passes its key and the matching AqiTrend to the adapter, then re-highlights
        // from the adapter's valueType; a key missing from the map passes null.
        aqi_daily_pm25_btn.setOnClickListener(v -> {
            if (packetData == null) return;
            adapterAqiDaily.update(0, packetData.get(0));
            setButtonBackground();
        });
        aqi_daily_pm10_btn.setOnClickListener(v -> {
            if (packetData == null) return;
            adapterAqiDaily.update(1, packetData.get(1));
            setButtonBackground();
        });
        aqi_daily_o3_btn.setOnClickListener(v -> {
            if (packetData == null) return;
            adapterAqiDaily.update(4, packetData.get(4));
            setButtonBackground();
        });
    }

    /**
     * Returns early, with the card hidden, when no city is set or the cached air quality or city
     * data is absent; the list and path work runs off the UI thread.
     */
    public void loadData() {
        if (cityId == -1) {
            setVisibility(GONE);
            return;
        }

        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);
        CityData cityData = WeatherUtils.appConfigStore.getCityData(cityId);

        if (airQuality == null || cityData == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Lazily creates the shared executor with double-checked locking on
        // BackgroundExecutor.lock, so after the first creation the lock is skipped.
        if (BackgroundExecutor.instance == null) {
            synchronized (BackgroundExecutor.lock) {
                if (BackgroundExecutor.instance == null) {
                    BackgroundExecutor.instance = new BackgroundExecutor();
                }
            }
        }
        BackgroundExecutor.instance.executor.execute(() -> {
            // Midnight at the start of today in the city's time zone, or in the device zone when
            // the city has none; filtrateData trims the days against this instant.
            Calendar calendar = Calendar.getInstance();
            if (cityData.timeZone != null) {
                calendar.setTimeZone(cityData.timeZone);
            }
            calendar.add(Calendar.DATE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long time = calendar.getTimeInMillis();
            List<AirQuality.AirQualityDay> data = filtrateData(airQuality.days, time);
            packetData = packetData(data);
            // post queues the refresh task, with the city data, on the view's UI thread.
            post(new DailyAdapterRefreshTask(this, cityData));
        });
    }

    /**
     * Builds one AqiTrend for each of the keys 0, 1 and 4 from the same days: a TrendPoint per day
     * (value, high, low and timestamp, each truncated to int), the largest low or high bound as
     * the max, and a curve from createCurve.
     */
    private HashMap<Integer, AqiTrend> packetData(List<AirQuality.AirQualityDay> days) {

        HashMap<Integer, AqiTrend> map = new HashMap<>();

        ArrayList<AqiTrend.TrendPoint> points_pm25 = new ArrayList<>();
        ArrayList<AqiTrend.TrendPoint> points_pm10 = new ArrayList<>();
        ArrayList<AqiTrend.TrendPoint> points_o3 = new ArrayList<>();

        // The maxima track only the low and high bounds, not the daily value; with no days they
        // stay at Integer.MIN_VALUE.
        int maxOfPM25 = Integer.MIN_VALUE;
        int maxOfPM10 = Integer.MIN_VALUE;
        int maxOfO3 = Integer.MIN_VALUE;
        for (AirQuality.AirQualityDay day : days) {
            if (maxOfPM25 < day.pm25Low) maxOfPM25 = (int) day.pm25Low;
            if (maxOfPM25 < day.pm25High) maxOfPM25 = (int) day.pm25High;
            points_pm25.add(new AqiTrend.TrendPoint((int) day.pm25, (int) day.pm25High, (int) day.pm25Low, day.timestamp));

            if (maxOfPM10 < day.pm10Low) maxOfPM10 = (int) day.pm10Low;
            if (maxOfPM10 < day.pm10High) maxOfPM10 = (int) day.pm10High;
            points_pm10.add(new AqiTrend.TrendPoint((int) day.pm10, (int) day.pm10High, (int) day.pm10Low, day.timestamp));

            if (maxOfO3 < day.o3Low) maxOfO3 = (int) day.o3Low;
            if (maxOfO3 < day.o3High) maxOfO3 = (int) day.o3High;
            points_o3.add(new AqiTrend.TrendPoint((int) day.o3, (int) day.o3High, (int) day.o3Low, day.timestamp));
        }
        // Shared column width: createCurve spaces the points by it, and each AqiTrend stores it
        // truncated to int.
        float itemWidth = AirQualityHelper.dpToPx(60);

        AqiTrend.CurveData curveData_pm25 = createCurve(days, itemWidth, 0);
        AqiTrend.CurveData curveData_pm10 = createCurve(days, itemWidth, 1);
        AqiTrend.CurveData curveData_o3 = createCurve(days, itemWidth, 4);

        map.put(0, new AqiTrend(maxOfPM25, points_pm25, curveData_pm25, (int) itemWidth));
        map.put(1, new AqiTrend(maxOfPM10, points_pm10, curveData_pm10, (int) itemWidth));
        map.put(4, new AqiTrend(maxOfO3, points_o3, curveData_o3, (int) itemWidth));
        return map;
    }

    // Builds a smoothed path through the daily values of the pollutant selected by index
    private AqiTrend.CurveData createCurve(List<AirQuality.AirQualityDay> days, final float itemWidth, final int index) {
        // The y of a point is measured up from baseline, and offset_top, half the column width,
        // serves as both the x inset of the first point and a vertical margin.
        final int baseline = (int) AirQualityHelper.dpToPx(70);
        final int offset_top = (int) (itemWidth / 2);

        int maxOfData = -Integer.MAX_VALUE;
        int minOfData = Integer.MAX_VALUE;

        // Key 4 reads o3, key 1 reads pm10 and any other key reads pm25; the second loop below
        // repeats the same choice.
        for (AirQuality.AirQualityDay day : days) {
            int data = (int) day.pm25;
            if (index == 4) {
                data = (int) day.o3;
            } else if (index == 1) {
                data = (int) day.pm10;
            }
            if (data > maxOfData) maxOfData = data;
            if (data < minOfData) minOfData = data;
        }

        float rangeOfData = maxOfData - minOfData;
        // A flat series, with all values equal or a single day, gets range 1, so scaleFactor stays
        // finite and every point sits at the same lowest position.
        rangeOfData = rangeOfData * 1.0f == 0.0f ? 1.0f : rangeOfData;

        // Pixels per data unit: the span between baseline and offset_top divided by the data
        // range.
        float scaleFactor = Math.abs((baseline - offset_top)) / (rangeOfData);

        ArrayList<PointF> pointFS_pf = new ArrayList<>();
        ArrayList<PointF> pointFS_mid = new ArrayList<>();
        ArrayList<PointF> pointFS_mid_mid = new ArrayList<>();
        ArrayList<PointF> control_pointFS = new ArrayList<>();

        for (int i = 0; i < days.size(); i++) {
            AirQuality.AirQualityDay day = days.get(i);

            int data = (int) day.pm25 - minOfData;
            if (index == 4) {
                data = (int) day.o3 - minOfData;
            } else if (index == 1) {
                data = (int) day.pm10 - minOfData;
            }

            // Point i is centred in column i, so x = i*itemWidth + itemWidth/2.
            float x = i * itemWidth + offset_top + 0;
            // Larger values get smaller y, which is higher on the canvas, and the whole rise is
            // divided by 1.6. With baseline 70, offset_top 30 and values from 10 to 50,
            // scaleFactor is 40/40 = 1, so 50 maps to 70 - (40+30)/1.6 = 26 and 10 maps to 70 -
            // 30/1.6 = 51 after truncation.
            int y = (int) (baseline - (data * scaleFactor + offset_top) / 1.6f);
            pointFS_pf.add(new PointF(x, y));
        }

        // For n points this gives the n-1 midpoints of consecutive pairs.
        for (int i = 0; i < pointFS_pf.size(); i++) {
            if (i == pointFS_pf.size() - 1) break;
            PointF midPoint = new PointF();
            midPoint.x = (pointFS_pf.get(i).x + pointFS_pf.get(i + 1).x) / 2;
            midPoint.y = (pointFS_pf.get(i).y + pointFS_pf.get(i + 1).y) / 2;
            pointFS_mid.add(midPoint);
        }

        // These are the n-2 midpoints of those midpoints; entry i-1 lies between the two midpoints
        // on either side of point i.
        for (int i = 0; i < pointFS_mid.size(); i++) {
            if (i == pointFS_mid.size() - 1) break;
            PointF mid_midPoint = new PointF();
            mid_midPoint.x = (pointFS_mid.get(i).x + pointFS_mid.get(i + 1).x) / 2;
            mid_midPoint.y = (pointFS_mid.get(i).y + pointFS_mid.get(i + 1).y) / 2;
            pointFS_mid_mid.add(mid_midPoint);
        }

        // For each interior point i, both neighbouring midpoints are shifted by point i minus
        // mid_mid(i-1), so the pair straddles point i. That yields 2*(n-2) control points, two per
        // interior point in order. Because the columns are evenly spaced, mid_mid.x equals point
        // i's x, so only y shifts.
        if (pointFS_pf.size() > 0) {
            for (int i = 0; i < pointFS_pf.size(); i++) {

                if (i == 0) continue;
                if (i >= pointFS_pf.size() - 1) continue;

                PointF midPoint1 = new PointF();
                midPoint1.x = pointFS_pf.get(i).x - pointFS_mid_mid.get(i - 1).x + pointFS_mid.get(i - 1).x;
                midPoint1.y = pointFS_pf.get(i).y - pointFS_mid_mid.get(i - 1).y + pointFS_mid.get(i - 1).y;

                PointF midPoint2 = new PointF();
                midPoint2.x = pointFS_pf.get(i).x - pointFS_mid_mid.get(i - 1).x + pointFS_mid.get(i).x;
                midPoint2.y = pointFS_pf.get(i).y - pointFS_mid_mid.get(i - 1).y + pointFS_mid.get(i).y;

                control_pointFS.add(midPoint1);
                control_pointFS.add(midPoint2);
            }
        }

        // Segment 0 is a quadratic through the first control point, each middle segment i is a
        // cubic through controls 2i-1 and 2i, and the last segment restarts at its start point as
        // a quadratic through the last control point. With fewer than three points there are no
        // controls and the path stays empty. For three points it draws quad p0 to p1 via control
        // 0, then moveTo p1 and quad to p2 via control 1.
        Path path = new Path();
        for (int i = 0; i < pointFS_pf.size(); i++) {
            if (i == control_pointFS.size()) break;
            if (i == 0) {
                path.moveTo(pointFS_pf.get(i).x, pointFS_pf.get(i).y);
                path.quadTo(control_pointFS.get(i).x, control_pointFS.get(i).y, pointFS_pf.get(i + 1).x, pointFS_pf.get(i + 1).y);
                continue;
            }
            if (i < pointFS_pf.size() - 2) {
                int index_control = i * 2;
                path.cubicTo(
                        control_pointFS.get(index_control - 1).x, control_pointFS.get(index_control - 1).y,
                        control_pointFS.get(index_control).x, control_pointFS.get(index_control).y,
                        pointFS_pf.get(i + 1).x, pointFS_pf.get(i + 1).y
                );
            } else if (i == pointFS_pf.size() - 2) {
                path.moveTo(pointFS_pf.get(i).x, pointFS_pf.get(i).y);
                path.quadTo(control_pointFS.get(control_pointFS.size() - 1).x, control_pointFS.get(control_pointFS.size() - 1).y, pointFS_pf.get(i + 1).x, pointFS_pf.get(i + 1).y);
            }
        }

        // Returns the path together with the plotted points it passes through.
        return new AqiTrend.CurveData(path, pointFS_pf);
    }

    /**
     * Keeps the entries from the last one at or before todayTime onward. With timestamps
     * [yesterday, today midnight, tomorrow], the scan stops at index 2, steps back to 1 and
     * returns [today midnight, tomorrow]. If every entry is at or before todayTime, only the last
     * one remains, and an empty list stays empty. The result is a subList view backed by the input
     * list.
     */
    private List<AirQuality.AirQualityDay> filtrateData(List<AirQuality.AirQualityDay> in, long todayTime) {
        int index = 0;
        for (; index < in.size(); index++) {
            AirQuality.AirQualityDay d = in.get(index);
            if (d.timestamp <= todayTime) continue;
            break;
        }
        if (index > 0) {
            index--;
        }
        return in.subList(index, in.size());
    }

    /**
     * Stores the city and reloads immediately, even while the view is detached.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
        // Registered after the first load, so a reload only comes from later deselection events.
        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener from the registry's list directly, balancing the register call made
        // on attach.
        ObserverRegistry.listeners.remove(refreshListener);
    }

    /**
     * The selected mode's button gets the filled background, a ripple from API 24 on, and the
     * other two get the outline. Any valueType other than 0, 1 or 4 leaves all three unchanged.
     */
    private void setButtonBackground() {
        // Versions below N get the plain filled shape instead of the ripple drawable.
        int version = Build.VERSION.SDK_INT;
        switch (adapterAqiDaily.valueType) {
            case 0:
                if (version < Build.VERSION_CODES.N) {
                    aqi_daily_pm25_btn.setBackgroundResource(DrawableRes.background_rect_round_item);
                } else {
                    aqi_daily_pm25_btn.setBackgroundResource(DrawableRes.ripple_white_selectable_item);
                }
                aqi_daily_pm10_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                aqi_daily_o3_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                break;
            case 1:
                if (version < Build.VERSION_CODES.N) {
                    aqi_daily_pm10_btn.setBackgroundResource(DrawableRes.background_rect_round_item);
                } else {
                    aqi_daily_pm10_btn.setBackgroundResource(DrawableRes.ripple_white_selectable_item);
                }
                aqi_daily_pm25_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                aqi_daily_o3_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                break;
            case 4:
                if (version < Build.VERSION_CODES.N) {
                    aqi_daily_o3_btn.setBackgroundResource(DrawableRes.background_rect_round_item);
                } else {
                    aqi_daily_o3_btn.setBackgroundResource(DrawableRes.ripple_white_selectable_item);
                }
                aqi_daily_pm10_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                aqi_daily_pm25_btn.setBackgroundResource(DrawableRes.background_stroke_rect_round_item);
                break;
        }
    }
}
