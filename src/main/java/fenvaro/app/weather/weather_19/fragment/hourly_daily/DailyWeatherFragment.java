/*
 * Shows a day-by-day forecast as a strip of tabs over a swipeable pager with one page per day.
 * onComputedWeatherData stores the weather data and builds formatters in the city's time zone, and
 * onCreateContentView binds the layout and sets up the tab strip and pager. onCreateTab and
 * onCreatePage set up each holder once, and onConvertTab and onConvertPage bind one DailyWeather
 * to it. Each page holds a grid of daily detail items and a horizontal strip of that day's hours,
 * filled by DailyHourlyAdapter. All pages share two RecycledViewPools and two LayoutInflatePools,
 * so item views are reused across days.
 */
package fenvaro.app.weather.weather_19.fragment.hourly_daily;

import weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.PagerBinding;
import app.ui.binding.ToolbarBinding;
import app.weather.detail.item.DailyItemClickListener;
import app.weather.detail.item.WeatherDataAdapter;
import app.weather.data.WeatherData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import app.settings.SettingsStore;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.cos_view.MainSunMoonView;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.HourlyWeatherFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;
import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class DailyWeatherFragment extends HourlyWeatherFragmentBase<DailyWeather> {

    private static final String TAG = DailyWeatherFragment.class.getSimpleName();
    public PagerBinding mViewBinding;

    /**
     * Set in onComputedWeatherData; holds the days the pager and tabs show.
     */
    public ArrayList<DailyWeather> mDailyWeatherDataList;
    public WeatherData mWeatherData;

    /**
     * The three formatters are built in onComputedWeatherData with the city's time zone, so dates
     * and times show the city's local clock rather than the device's.
     */
    public SimpleDateFormat mTimeFormat;
    public SimpleDateFormat mDateFormat;
    public SimpleDateFormat mWeekFormat;

    /**
     * Each pool is shared by every page's RecyclerView of one kind, so swiping between days reuses
     * item views instead of creating new ones for each page.
     */
    private final RecyclerView.RecycledViewPool mGlobalRecycledViewPool = new RecyclerView.RecycledViewPool();
    private final RecyclerView.RecycledViewPool mHourlyGlobalRecycledViewPool = new RecyclerView.RecycledViewPool();

    private LayoutInflatePool mItemViewHelper;
    private LayoutInflatePool mHourlyItemViewHelper;

    private int tabWidth;

    @Override
    public void getWeatherItemList(WeatherData weatherData, ArrayList<DailyWeather> list, ArrayList<DailyWeather> list1) {
        list.addAll(weatherData.getDailyWeathers());
        list1.addAll(weatherData.selector.getValidDaily());
    }

    @Override
    public void onComputedWeatherData(WeatherData weatherData, ArrayList<DailyWeather> dailyWeatherList) {
        mWeatherData = weatherData;
        mDailyWeatherDataList = dailyWeatherList;
        WeatherUtils.setupToolbar(mViewBinding.rootView, mActivity, mActivity.getString(R.string.w_Daily_DailyForecast) + "·" + mWeatherData.cityData.cityName);
        mDateFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortDatePattern(), Locale.US);
        mDateFormat.setTimeZone(mWeatherData.cityData.timeZone);
        mWeekFormat = new SimpleDateFormat("EE", WeatherUtils.getCurrentLocale());
        mWeekFormat.setTimeZone(mWeatherData.cityData.timeZone);
        mTimeFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortTimePattern(), Locale.US);
        mTimeFormat.setTimeZone(mWeatherData.cityData.timeZone);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_details, container, false);
        // Each required child view is looked up by hand and checked. A missing view throws a
        // NullPointerException that names the resource, rather than failing later at first use.
        View div_toolbar = view.findViewById(R.id.div_toolbar);
        if (div_toolbar == null) {
            String missingId = view.getResources().getResourceName(R.id.div_toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ToolbarBinding binding_div_toolbar = ToolbarBinding.bind(div_toolbar);
        TabRecyclerView fg_daily_tab_RecyclerView = view.findViewById(R.id.fg_daily_tab_RecyclerView);
        if (fg_daily_tab_RecyclerView == null) {
            String missingId = view.getResources().getResourceName(R.id.fg_daily_tab_RecyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ViewPager2 fg_daily_ViewPager = view.findViewById(R.id.fg_daily_ViewPager);
        if (fg_daily_ViewPager == null) {
            String missingId = view.getResources().getResourceName(R.id.fg_daily_ViewPager);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        BannerAdsLayout adsLayout = view.findViewById(R.id.layout_banner_ads);
        if (adsLayout == null) {
            String missingId = view.getResources().getResourceName(R.id.layout_banner_ads);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        mViewBinding = new PagerBinding((ConstraintLayout) view, binding_div_toolbar, fg_daily_tab_RecyclerView, fg_daily_ViewPager, adsLayout);
        // If the data is not available, the method returns null before the inflate pools, tab
        // indicator and tabWidth are set, so tabWidth stays 0.
        try {
            setupViewPager(null, fg_daily_tab_RecyclerView, R.layout.fragment_daily_details_tab, fg_daily_ViewPager, R.layout.fragment_daily_details_page);
        } catch (DataNotAvailableException e) {
            return null;
        }
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3, 1, false));
        // The inflate pool is set up with the grid RecyclerView, the detail item layout and a
        // count of 175. onCreatePage passes it to each page's WeatherDataAdapter.
        mItemViewHelper = new LayoutInflatePool(R.layout.fragment_hourly_details_page_data_item, recyclerView, 175);

        new RecyclerView(mActivity).setLayoutManager(new LinearLayoutManager(mActivity, 0, false));
        // The hourly inflate pool uses the hourly item layout and a count of 50;
        // DailyHourlyAdapter.onCreateViewHolder takes its item views from it.
        mHourlyItemViewHelper = new LayoutInflatePool(R.layout.fragment_daily_details_hourly_item, recyclerView, 50);

        mViewBinding.tabView.addIndicatorHelper(new TabRecyclerView.IndicatorHelper() {

            // The drawable is fetched once per helper and reused on every draw; requireNonNull
            // fails at setup if the resource cannot be loaded.
            public final Drawable tabBackground = Objects.requireNonNull(mActivity.getDrawable(R.drawable.bg_tab_item));

            @Override
            public void drawIndicator(Canvas canvas, RectF rectF, int index, int count) {
                WeatherUtils.drawDrawableInRect(canvas, tabBackground, rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
        });

        // Each tab takes a fifth of the screen width. For example, 1080 px gives 216 px tabs, so
        // five tabs fit across. onCreateTab applies this value.
        tabWidth = mActivity.getDisplayMetrics2().widthPixels / 5;

        return mViewBinding.rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreatePage(PageViewHolder page) {
        RecyclerView rv_items = page.findView(R.id.fg_daily_page_rv_items);
        // Sharing the pool, turning off item animations and using a three-column vertical grid
        // keep every page's detail list built the same way.
        rv_items.setRecycledViewPool(mGlobalRecycledViewPool);
        rv_items.setItemAnimator(null);
        rv_items.setLayoutManager(new GridLayoutManager(mActivity, 3, 1, false));
        WeatherDataAdapter adapter = new WeatherDataAdapter(mWeatherData, mItemViewHelper);
        rv_items.setAdapter(adapter);
        page.dailyAdapter = adapter;

        RecyclerView rv_hourly = page.findView(R.id.fg_daily_page_rv_hourly);
        rv_hourly.setRecycledViewPool(mHourlyGlobalRecycledViewPool);
        rv_hourly.setItemAnimator(null);
        rv_hourly.setLayoutManager(new LinearLayoutManager(mActivity, 0, false));
        // The cast requires the host activity to be MainActivity. The adapter starts with no
        // items; onConvertPage fills it when a day is bound.
        DailyHourlyAdapter hourlyAdapter = new DailyHourlyAdapter((MainActivity) mActivity, mWeatherData, mTimeFormat, mHourlyItemViewHelper);
        rv_hourly.setAdapter(hourlyAdapter);
        page.hourlyAdapter = hourlyAdapter;

        MainSunMoonView sunMoonView = page.findView(R.id.fg_daily_page_MainSunMoonView);
        sunMoonView.setClickAnim();
    }

    @Override
    public void onCreateTab(PageViewHolder page) {
        super.onCreateTab(page);
        // The width is changed in place, and the params are then set again so the view requests a
        // new layout with the new width.
        page.itemView.getLayoutParams().width = tabWidth;
        page.itemView.setLayoutParams(page.itemView.getLayoutParams());
    }

    @Override
    public void onConvertPage(PageViewHolder page, int position, DailyWeather dailyWeather) {
        // Holders remember the day they show, so binding the same DailyWeather object again does
        // nothing. The check is by reference, so an equal but new object is still rebound.
        if (page.boundItem == dailyWeather) return;
        page.boundItem = dailyWeather;

        // A reused page may have been scrolled on another day, so it is reset to the top.
        page.itemView.scrollTo(0, 0);

        // In debug builds only, the page also shows the day's raw timestamp, formatted in the
        // city's time zone.
        if (WeatherAppBase.isDebug) {
            AppCompatTextView tv_timestamp = page.findView(R.id.fg_daily_page_tv_timestamp);
            tv_timestamp.setVisibility(View.VISIBLE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("─━ _ ─━✧yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
            dateFormat.setTimeZone(mWeatherData.cityData.timeZone);
            tv_timestamp.setText(dateFormat.format(new Date(dailyWeather.timestamp)));
        }

        AppCompatImageView iv_weather = page.findView(R.id.fg_daily_page_iv_weather);
        iv_weather.setImageResource(dailyWeather.dayWeatherIcon);

        AppCompatTextView tv_temp = page.findView(R.id.fg_daily_page_tv_temp);
        tv_temp.setText(WeatherUtils.formatTempRangeWithUnit(dailyWeather.minTemp, dailyWeather.maxTemp, false));

        AppCompatTextView tv_des = page.findView(R.id.fg_daily_page_tv_des);
        tv_des.setText(dailyWeather.text);

        AppCompatTextView tv_long_des = page.findView(R.id.fg_daily_page_tv_long_des);
        // The long description is shown only when it is longer than the short text. For example,
        // short text "Sunny" (5 characters) and a description "Sunny with light wind" (21
        // characters) shows it; a null or shorter description hides the view.
        if (dailyWeather.tempDescription != null && dailyWeather.tempDescription.length() > dailyWeather.text.length()) {
            tv_long_des.setText(dailyWeather.tempDescription);
            tv_long_des.setVisibility(View.VISIBLE);
        } else {
            tv_long_des.setVisibility(View.GONE);
        }

        MainSunMoonView sunMoonView = page.findView(R.id.fg_daily_page_MainSunMoonView);
        sunMoonView.setData(dailyWeather, mTimeFormat);

        // The texts are read after setData for this day. The four entries fill sunrise, sunset,
        // moonrise and moonset in that order, so the array needs at least four elements.
        String[] sunMoonTexts = sunMoonView.getText();

        AppCompatTextView tv_sunrise = page.findView(R.id.fg_daily_page_tv_sunrise);
        tv_sunrise.setText(sunMoonTexts[0]);
        AppCompatTextView tv_sunset = page.findView(R.id.fg_daily_page_tv_sunset);
        tv_sunset.setText(sunMoonTexts[1]);
        AppCompatTextView tv_moonrise = page.findView(R.id.fg_daily_page_tv_moonrise);
        tv_moonrise.setText(sunMoonTexts[2]);
        AppCompatTextView tv_moonset = page.findView(R.id.fg_daily_page_tv_moonset);
        tv_moonset.setText(sunMoonTexts[3]);

        WeatherDataAdapter dailyAdapter = (WeatherDataAdapter) page.dailyAdapter;
        // Each adapter keeps the day its items came from and reloads only when the day changes.
        // The detail items are copied into a new list before being handed over.
        if (dailyAdapter.extraData != dailyWeather) {
            dailyAdapter.extraData = dailyWeather;
            dailyAdapter.setItems(new ArrayList<>(dailyWeather.validItems), false);
        }
        DailyHourlyAdapter hourlyAdapter = (DailyHourlyAdapter) page.hourlyAdapter;
        if (hourlyAdapter.selectedDay != dailyWeather) {
            hourlyAdapter.selectedDay = dailyWeather;
            ArrayList<HourlyWeather> hourlyWeathers = hourlyAdapter.weatherData.getHourlyWeathers();
            ArrayList<HourlyWeather> dailyHourlyList = new ArrayList<>(24);
            // The window runs from the day's start timestamp for 24 hours, in milliseconds. An
            // hour is kept if it falls in that window and has not yet ended. Example: with the day
            // starting at 00:00 and now at 14:30, the 14:00 hour stays because it ends at 15:00,
            // while 13:00 is dropped because it ends at 14:00. At most 24 hours are kept, and a
            // day that is fully past yields an empty list.
            final long start = dailyWeather.timestamp;
            final long end = start + 24 * 60 * 60 * 1000;
            final long now = System.currentTimeMillis();
            int maxSize = 24;
            // Hours of the selected day that have not yet ended
            for (int i = 0; i < hourlyWeathers.size(); i++) {
                HourlyWeather hourlyWeather = hourlyWeathers.get(i);
                long timestamp = hourlyWeather.timestamp;
                if (timestamp >= start && timestamp < end && timestamp + 60 * 60 * 1000 >= now) {
                    dailyHourlyList.add(hourlyWeather);
                    if (dailyHourlyList.size() >= maxSize) break;
                }
            }
            hourlyAdapter.setItems(dailyHourlyList, false);
        }

        RecyclerView rv_hourly = page.findView(R.id.fg_daily_page_rv_hourly);
        // When the strip is empty, the whole hourly section is hidden instead of showing an empty
        // row.
        rv_hourly.setHasFixedSize(hourlyAdapter.getItemCount() > 0);
        View div_hourly = page.findView(R.id.fg_daily_page_div_hourly);
        div_hourly.setVisibility(hourlyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConvertTab(PageViewHolder page, int position, DailyWeather dailyWeather) {
        if (page.boundItem == dailyWeather) return;
        page.boundItem = dailyWeather;

        final Date date = new Date(dailyWeather.timestamp);

        AppCompatTextView tv_week = page.findView(R.id.fg_daily_tab_item_tv_week);
        tv_week.setText(mWeekFormat.format(date));

        AppCompatTextView tv_date = page.findView(R.id.fg_daily_tab_item_tv_date);
        tv_date.setText(mDateFormat.format(date));

        AppCompatImageView iv_weather = page.findView(R.id.fg_daily_tab_item_iv_weather);
        iv_weather.setImageResource(dailyWeather.dayWeatherIcon);

        AppCompatTextView tv_prec = page.findView(R.id.fg_daily_tab_item_tv_prec);
        Group group_prec = page.findView(R.id.fg_daily_tab_item_group_prec);
        // Chances of at least 10 show their percentage; 9.5 hides it and 10.0 shows it. INVISIBLE
        // keeps the space so tabs line up, and the text is cleared so a reused tab does not keep
        // an old value.
        if (dailyWeather.dayPrecipitationProbability >= 10.0) {
            group_prec.setVisibility(View.VISIBLE);
            tv_prec.setText(WeatherUtils.formatPercent(dailyWeather.dayPrecipitationProbability));
        } else {
            group_prec.setVisibility(View.INVISIBLE);
            tv_prec.setText(null);
        }
    }

    /**
     * Holds the horizontal hourly strip for one page. selectedDay records which day the current
     * items belong to, and onConvertPage uses it to skip rebuilding the list for the same day.
     */
    public static class DailyHourlyAdapter extends BaseListAdapter {

        public final MainActivity activity;
        public final WeatherData weatherData;
        public final SimpleDateFormat hourTimeFormat;
        public final LayoutInflatePool itemViewHelper;
        public DailyWeather selectedDay;

        public DailyHourlyAdapter(MainActivity activity, WeatherData weatherData, SimpleDateFormat hourTimeFormat, LayoutInflatePool itemViewHelper) {
            this.activity = activity;
            this.weatherData = weatherData;
            this.hourTimeFormat = hourTimeFormat;
            this.itemViewHelper = itemViewHelper;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Items are read by position from the base list that onConvertPage fills through
            // setItems.
            PageViewHolder page = (PageViewHolder) holder;

            HourlyWeather hourlyWeather = (HourlyWeather) items.get(position);
            // DailyItemClickListener reads the tapped hour from item.
            page.item = hourlyWeather;

            AppCompatImageView iv_weather_icon = page.findView(R.id.fg_daily_page_hourly_item_iv_weather_icon);
            iv_weather_icon.setImageResource(hourlyWeather.weatherIcon);

            AppCompatTextView tv_time = page.findView(R.id.fg_daily_page_hourly_item_tv_time);
            tv_time.setText(hourTimeFormat.format(new Date(hourlyWeather.timestamp)));

            AppCompatTextView tv_temp = page.findView(R.id.fg_daily_page_hourly_item_tv_temp);
            tv_temp.setText(WeatherUtils.formatTempUnit(hourlyWeather.temperature, false));

            AppCompatTextView tv_prec = page.findView(R.id.fg_daily_page_hourly_item_tv_prec);
            Group group_prec = page.findView(R.id.fg_daily_page_hourly_item_group_prec);
            // Uses the same 10 percent threshold and INVISIBLE handling as the daily tabs, so
            // hours without a notable chance keep their slot but show no value.
            if (hourlyWeather.precipitationProbability >= 10.0) {
                group_prec.setVisibility(View.VISIBLE);
                tv_prec.setText(WeatherUtils.formatPercent(hourlyWeather.precipitationProbability));
            } else {
                group_prec.setVisibility(View.INVISIBLE);
                tv_prec.setText(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item views come from the shared inflate pool rather than being inflated here. Each
            // holder gets a DailyItemClickListener built on this adapter, and it reads the hour
            // that onBindViewHolder stores in the holder's item.
            PageViewHolder holder = new PageViewHolder(itemViewHelper.get());
            holder.setItemClickListener(new DailyItemClickListener(this));
            return holder;
        }
    }

}
