/*
 * Feeds a horizontal list of daily forecast cells, each with a date, weekday, day and night icons,
 * high and low temperatures, precipitation chance and a curve view. setWeatherData gives the days
 * and one shared temperature range to two curve helpers that every cell's curve view reads, so all
 * cells plot on one scale. A single ValueAnimator drives the bar/curve switch, and boundHolders
 * tracks the cells it and setBarMode update directly.
 */
package app.weather.daily;

import weather.util.WeatherUtils;

import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.lifeindex.cache.DailyWeather;
import app.ui.popup.list.PageViewHolder;
import app.settings.SettingsStore;
import ui.pool.LayoutInflatePool;
import app.weather.data.WeatherData;
import app.ui.popup.list.BaseListAdapter;
import curve.helper.CurveHelper;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.cos_view.curve.DailyCurveItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class DailyAdapter extends BaseListAdapter {
    
    public final int itemWidth;
    public final int itemHeight;
    public final LayoutInflatePool inflatePool;
    public final MainActivity activity;
    /**
     * Supplies each day's high after convertTemp, so curves and the computed range use the
     * converted values.
     */
    public final CurveHelper<DailyWeather> maxTempHelper = new CurveHelper<DailyWeather>() {
        @Override
        public double getValue(DailyWeather data) {
            return WeatherUtils.convertTemp(data.maxTemp);
        }
    };

    public final CurveHelper<DailyWeather> minTempHelper = new CurveHelper<DailyWeather>() {
        @Override
        public double getValue(DailyWeather data) {
            return WeatherUtils.convertTemp(data.minTemp);
        }
    };
    public boolean isBar;
    /**
     * Holders bound and not yet recycled. The animator and setBarMode push state into these
     * without a rebind.
     */
    public final HashSet<PageViewHolder> boundHolders = new HashSet<>();
    public final ValueAnimator curveAnimator = ValueAnimator.ofFloat(0f, 1f);
    
    public WeatherData weatherData;
    
    /**
     * Change markers for setWeatherData. lastPosition holds the list size, not a position, and
     * lastItem holds the last day seen; both are reset when an empty list arrives.
     */
    public Object lastItem = new Object();
    public int lastPosition;
    
    /**
     * The date pattern comes from the unit settings and is reapplied in setWeatherData, while the
     * weekday uses the app's current locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortDatePattern(), Locale.US);
    public final SimpleDateFormat weekFormat = new SimpleDateFormat("EE", WeatherUtils.getCurrentLocale());

    public DailyAdapter(RecyclerView parent, MainActivity activity) {
        this.activity = activity;
        DisplayMetrics dm = activity.getDisplayMetrics2();
        
        float marginUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, activity.getResources().getDisplayMetrics());
        float selfWidth = dm.widthPixels - 2 * marginUnit;
        final float selfLimitHeight = dm.heightPixels * 0.5f;
        
        // 增加列数，直到 item 高度小于屏幕高度的一半
        int n = 5;
        // Starting from 5 columns, cells get narrower until a 1:4.5 cell is shorter than half the
        // screen. Example: 1080x2340 px at density 2.75 gives 8 dp = 22 px, a width of 1036 and a
        // limit of 1170. At n = 5, w = 207.2 and h = 932.4, so cells are 207 by 932. Because h
        // shrinks as n grows, the loop ends.
        while (true) {
            float w = selfWidth / n;
            float h = w * 4.5f;
            if (h < selfLimitHeight) {
                itemWidth = (int) w;
                itemHeight = (int) h;
                break;
            }
            n++;
        }
        inflatePool = new LayoutInflatePool(R.layout.fragment_weather_holder_daily_item, parent, 6);
        
        curveAnimator.setDuration(500);
        // Parks the animator at its end, so cells bound before any toggle show the finished state
        // at fraction 1.
        curveAnimator.setCurrentPlayTime(curveAnimator.getDuration());
        curveAnimator.setInterpolator(new DecelerateInterpolator());
        curveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the interpolated fraction to every bound cell's curve view.
                // Cells bound later read the fraction in onBindViewHolder.
                float time = animation.getAnimatedFraction();
                for (PageViewHolder holder : boundHolders) {
                    DailyCurveItemView itemView = holder.findView(R.id.holder_daily_item_DailyCurveItemView);
                    itemView.setAnimSch(time);
                }
            }
        });
    }
    
    public void setBarMode(boolean isBar, boolean animate) {
        this.isBar = isBar;
        for (PageViewHolder holder : boundHolders) {
            DailyCurveItemView itemView = holder.findView(R.id.holder_daily_item_DailyCurveItemView);
            itemView.setIsBar(isBar);
        }
        if (animate) {
            // Restarts from the mirror of the current progress, so a switch during an animation
            // does not jump. Idle at fraction 1, it replays all 500 ms from 0; at fraction 0.3, it
            // resumes at 350 ms.
            float timeRatio = curveAnimator.getAnimatedFraction();
            curveAnimator.cancel();
            curveAnimator.setCurrentPlayTime((long) (curveAnimator.getDuration() * (1.f - timeRatio)));
            curveAnimator.start();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder h = (PageViewHolder) holder;
        boundHolders.add(h);
        DailyCurveItemView itemView = h.findView(R.id.holder_daily_item_DailyCurveItemView);
        itemView.setPosition(position);
        itemView.setIsBar(isBar);
        itemView.setAnimSch(curveAnimator.getAnimatedFraction());
        // Without weather data only the curve view is set up, and texts and icons keep whatever
        // the reused view last showed.
        if (weatherData != null) {
            DailyWeather daily = (DailyWeather) items.get(position);
            h.item = daily;
            // 设置日期
            String time = dateFormat.format(new Date(daily.timestamp));
            ((AppCompatTextView) h.findView(R.id.holder_daily_item_tv_date)).setText(time);
            // 设置星期
            String week = weekFormat.format(new Date(daily.timestamp));
            ((AppCompatTextView) h.findView(R.id.holder_daily_item_tv_week)).setText(week);
            // 设置Icon
            ((AppCompatImageView) h.findView(R.id.holder_daily_item_iv_icon_day))
                    .setImageResource(daily.dayWeatherIcon);
            ((AppCompatImageView) h.findView(R.id.holder_daily_item_iv_icon_night))
                    .setImageResource(daily.nightWeatherIcon);
            // 设置温度
            ((AppCompatTextView) h.findView(R.id.holder_daily_item_tv_temp_day))
                    .setText(WeatherUtils.formatTempUnit(daily.maxTemp, false));
            ((AppCompatTextView) h.findView(R.id.holder_daily_item_tv_temp_night))
                    .setText(WeatherUtils.formatTempUnit(daily.minTemp, false));
            // 设置降水概率
            AppCompatTextView tvProb = h.findView(R.id.holder_daily_item_tv_prec);
            Group ivProb = h.findView(R.id.holder_daily_item_group_prec);
            // The precipitation group appears only from 10 percent up, so 9.9 hides it. INVISIBLE
            // keeps its space, so the cells stay aligned.
            if (daily.dayPrecipitationProbability >= 10.0) {
                ivProb.setVisibility(View.VISIBLE);
                tvProb.setText(WeatherUtils.formatPercent(daily.dayPrecipitationProbability));
            } else {
                ivProb.setVisibility(View.INVISIBLE);
                tvProb.setText(null);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views come from a pool built for this layout and parent. Each is then forced to the
        // computed cell size, so every column is equal.
        View root = inflatePool.get();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        root.setLayoutParams(lp);
        
        PageViewHolder h = new PageViewHolder(root);
        DailyCurveItemView itemView = h.findView(R.id.holder_daily_item_DailyCurveItemView);
        // All cells share both helpers, so one setDataRange call rescales every curve.
        itemView.setCurveHelper(maxTempHelper, minTempHelper);
        h.setItemClickListener(new DailyItemClickListener(this));
        return h;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        PageViewHolder h = (PageViewHolder) holder;
        boundHolders.remove(h);
    }

    /**
     * weather must not be null. Its city time zone makes the dates and weekdays follow the city's
     * local day.
     */
    void setWeatherData(WeatherData weather, boolean force, List<DailyWeather> daily) {
        weatherData = weather;
        dateFormat.setTimeZone(weather.cityData.timeZone);
        dateFormat.applyPattern(SettingsStore.UnitSettings.getShortDatePattern());
        weekFormat.setTimeZone(weatherData.cityData.timeZone);
        // An empty list clears the helpers and items and resets the markers, so the next non-empty
        // list always differs in size and is applied.
        if (daily.isEmpty()) {
            // 清空列表
            maxTempHelper.setData(daily);
            minTempHelper.setData(daily);
            setItems(daily);
            lastPosition = 0;
            lastItem = new Object();

        } else {
            // 列表有数据

            // 如果列表数量或最后一项有变化，或者强制更新，就重新计算并更新列表
            int size = daily.size();
            DailyWeather last = daily.get(daily.size() - 1);
            boolean lastItemChanged = false;
            // Only the size and the last day are compared, so a change limited to earlier days is
            // applied only when force is true. Example: a 10-day list following a 10-day list with
            // an equal last day is skipped.
            if (force || (size != lastPosition || !Objects.equals(last, lastItem))) {
                lastPosition = size;
                lastItem = last;
                lastItemChanged = true;
            }
            if (lastItemChanged) {
                // 计算气温曲线的最高值和最低值
                DailyWeather temp = daily.get(0);
                // Scans every day for the highest high and lowest low. With highs 20, 25, 22 and
                // lows 10, 8, 12 the range is 25 to 8, and both helpers get it so the high and low
                // curves share one scale.
                double temp_max_C = maxTempHelper.getValue(temp);
                double temp_min_C = minTempHelper.getValue(temp);
                for (int i = 1; i < daily.size(); i++) {
                    temp = daily.get(i);
                    temp_max_C = Math.max(temp_max_C, maxTempHelper.getValue(temp));
                    temp_min_C = Math.min(temp_min_C, minTempHelper.getValue(temp));
                }

                maxTempHelper.setDataRange(daily, temp_max_C, temp_min_C);
                minTempHelper.setDataRange(daily, temp_max_C, temp_min_C);
                setItems(daily);
            }
        }
    }
}
