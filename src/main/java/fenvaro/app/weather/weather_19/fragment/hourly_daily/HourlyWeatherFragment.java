/*
 * Shows an hourly forecast as a horizontal strip of hour tabs above a pager of detail pages, both
 * filled from one WeatherData. The base class fills the tab and page lists through
 * getWeatherItemList and then calls onComputedWeatherData, which builds the city-zone formatters
 * and one temperature range shared by both curve helpers. onCreateContentView builds the view
 * binding and wires the tab-list listeners. onCreateTab, onCreatePage, onConvertTab and
 * onConvertPage create and bind holders, and the bind methods read the formatters, so those must
 * be set first. The app bar collapse fraction in mAppBarLayoutSch is shared state: the app bar
 * listener writes it, and the tab helpers read it to shift, fade and lift tab elements and the
 * cursor.
 */
package fenvaro.app.weather.weather_19.fragment.hourly_daily;

import weather.util.WeatherUtils;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.ToolbarBinding;
import app.ui.binding.ViewPagerAppBarBinding;
import app.weather.detail.item.WeatherDataAdapter;
import app.resources.drawable.DrawableLoader;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;
import app.settings.SettingsStore;
import curve.helper.CurveHelper;
import app.weather.data.WeatherData;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;

import com.google.android.material.appbar.AppBarLayout;

import fenvaro.app.weather.weather_19.cos_view.curve.HourlyTabCurveItemView;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.HourlyWeatherFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class HourlyWeatherFragment extends HourlyWeatherFragmentBase<HourlyWeather> {
    private static final String TAG = HourlyWeatherFragment.class.getSimpleName();

    /**
     * Short-date string of the current moment in the city's time zone; onConvertTab compares each
     * tab's formatted date with it to label the current day.
     */
    public String today;

    /**
     * Tabs receive every hourly entry, while pages receive only the selector's valid hourly
     * entries, so the two lists can differ in length and content.
     */
    @Override
    public void getWeatherItemList(WeatherData weatherData, ArrayList<HourlyWeather> tabList, ArrayList<HourlyWeather> pageList) {
        tabList.addAll(weatherData.getHourlyWeathers());
        pageList.addAll(weatherData.selector.getValidHourly());
    }

    @Override
    public void onComputedWeatherData(WeatherData weatherData, ArrayList<HourlyWeather> tabList) {
        mWeatherData = weatherData;
        mHourlyWeatherDataList = tabList;

        WeatherUtils.setupToolbar(
                mViewBinding.rootView,
                mActivity,
                mActivity.getString(R.string.w_Hourly_HourlyForecast) + "·" + mWeatherData.cityData.cityName
        );

        // Preloads the drawable for each valid parameter of the first hour only. tabList must be
        // non-empty here, because get(0) throws on an empty list.
        ArrayList<WeatherParam> validItems = tabList.get(0).getValidItems();
        for (int i = 0; i < validItems.size(); i++) {
            DrawableLoader.load(validItems.get(i).sourceType0);
        }

        // Every formatter uses a settings pattern with Locale.US and the city's time zone, so the
        // times shown are local to the city rather than to the device.
        mTimeFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortTimePattern(), Locale.US);
        mTimeFormat.setTimeZone(mWeatherData.cityData.timeZone);

        mDateFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortDatePattern(), Locale.US);
        mDateFormat.setTimeZone(mWeatherData.cityData.timeZone);


        // A date format setting of 1 puts the day before the month name. Any other value puts the
        // month first, and either order is followed by the long time pattern.
        int type = SettingsStore.UnitSettings.getDateFormat();
        mDateTimeFormat = new SimpleDateFormat(
                (type != 1 ? "MMMM dd" : "dd MMMM") + " " + SettingsStore.UnitSettings.getLongTimePattern(),
                Locale.US
        );
        mDateTimeFormat.setTimeZone(mWeatherData.cityData.timeZone);

        // Formatted in the city zone, so a tab's date equals this string only when that hour falls
        // on the city's current day. It is set only here, when the data is computed.
        today = mDateFormat.format(new Date());

        // The range covers both temperature and apparent temperature of every tab entry. For
        // example, hours with 20/18 and 22/25 give a max of 25 and a min of 18.
        double max, min;
        double temperature = tabList.get(0).temperature;
        double felTemperature = tabList.get(0).apparentTemperature;

        max = CurveHelper.maxOf(temperature, felTemperature);
        min = CurveHelper.minOf(temperature, felTemperature);
        for (int i = 1; i < tabList.size(); i++) {
            temperature = tabList.get(i).temperature;
            felTemperature = tabList.get(i).apparentTemperature;

            max = CurveHelper.maxOf(max, temperature, felTemperature);
            min = CurveHelper.minOf(min, temperature, felTemperature);
        }

        // Both helpers get the same max and min, so the temperature and feels-like curves share
        // one vertical scale across all tabs.
        mTempCurveHelper.setDataRange(tabList, max, min);
        mFeelLikeCurveHelper.setDataRange(tabList, max, min);

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup root) {
        // Each lookup first stores its id in id. When a view is absent, the nested checks fall
        // through with id naming the first missing view, and the exception at the end reports that
        // name.
        View view = inflater.inflate(R.layout.fragment_hourly_details, root, false);
        int id = R.id.div_toolbar;
        View toolbar = view.findViewById(id);
        if (null != toolbar) {
            ToolbarBinding toolbarBr = ToolbarBinding.bind(toolbar);
            id = R.id.fg_hourly_div_tab;
            ConstraintLayout hourlyDivTab = view.findViewById(id);
            if (null != hourlyDivTab) {
                id = R.id.fg_hourly_tab_AppBarLayout;
                AppBarLayout appBarLayout = view.findViewById(id);
                if (null != appBarLayout) {
                    id = R.id.fg_hourly_tab_iv_feel_like;
                    CachedImageView tabIvFeelLike = view.findViewById(id);
                    if (null != tabIvFeelLike) {
                        id = R.id.fg_hourly_tab_iv_temp;
                        CachedImageView tabIvTemp = view.findViewById(id);
                        if (null != tabIvTemp) {
                            id = R.id.fg_hourly_tab_RecyclerView;
                            TabRecyclerView tabRecyclerView = view.findViewById(id);
                            if (null != tabRecyclerView) {
                                id = R.id.fg_hourly_tab_tv_feel_like;
                                FontScaleTextView tabTvFeelLike = view.findViewById(id);
                                if (null != tabTvFeelLike) {
                                    id = R.id.fg_hourly_tab_tv_temp;
                                    FontScaleTextView tabTvTemp = view.findViewById(id);
                                    if (null != tabTvTemp) {
                                        id = R.id.fg_hourly_ViewPager;
                                        ViewPager2 viewPager2 = view.findViewById(id);
                                        if (null != viewPager2) {
                                            id = R.id.layout_banner_ads;
                                            BannerAdsLayout layoutBannerAds = view.findViewById(id);
                                            if (null != layoutBannerAds) {
                                                mViewBinding = new ViewPagerAppBarBinding(
                                                        ((ConstraintLayout) view),
                                                        toolbarBr,
                                                        hourlyDivTab,
                                                        appBarLayout,
                                                        tabIvFeelLike,
                                                        tabIvTemp,
                                                        tabRecyclerView,
                                                        tabTvFeelLike,
                                                        tabTvTemp,
                                                        viewPager2,
                                                        layoutBannerAds
                                                );

                                                // If the base setup reports that data is not
                                                // available, the method returns null and none of the
                                                // listeners or measurements below are set up.
                                                try {
                                                    setupViewPager(
                                                            appBarLayout,
                                                            tabRecyclerView,
                                                            R.layout.fragment_hourly_details_tab,
                                                            viewPager2,
                                                            R.layout.fragment_hourly_details_page
                                                    );
                                                } catch (DataNotAvailableException dataNotAvailableException) {
                                                    return null;
                                                }

                                                // A three-column vertical grid list that is never
                                                // added to the hierarchy. It is handed to the
                                                // inflate pool and matches the grid that each page's
                                                // list uses.
                                                RecyclerView rv = new RecyclerView(mActivity);
                                                rv.setLayoutManager(new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false));

                                                mItemViewHelper = new LayoutInflatePool(
                                                        R.layout.fragment_hourly_details_page_data_item,
                                                        rv,
                                                        170
                                                );

                                                // Toolbar views whose alpha follows the app bar
                                                // collapse fraction in the offset listener below.
                                                mIdentificationGroup = new HashSet<>();
                                                mIdentificationGroup.add(mViewBinding.subtitleText);
                                                mIdentificationGroup.add(mViewBinding.logoImage);
                                                mIdentificationGroup.add(mViewBinding.titleText);
                                                mIdentificationGroup.add(mViewBinding.backgroundImage);

                                                // A spare tab item is inflated and measured with its
                                                // curve view gone. Its height without the curve
                                                // becomes the content layout's minimum height.
                                                View tabItem = ViewUtils.inflate(
                                                        mActivity.getLayoutInflater(),
                                                        mViewBinding.tabList,
                                                        R.layout.fragment_hourly_details_tab
                                                );

                                                tabItem.findViewById(R.id.fg_hourly_tab_item_HourlyTabCurveItemView).setVisibility(View.GONE);

                                                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                                int heightSpec = View.MeasureSpec.makeMeasureSpec(tabItem.getLayoutParams().width, View.MeasureSpec.EXACTLY);

                                                // measure takes the width spec first, so the spec
                                                // named heightSpec gives the exact width from the
                                                // layout params, and the unspecified spec applies to
                                                // the height.
                                                tabItem.measure(heightSpec, widthSpec);

                                                int measuredHeight = tabItem.getMeasuredHeight();
                                                mViewBinding.contentLayout.setMinimumHeight(measuredHeight);

                                                // 绘制TAB指示器
                                                mViewBinding.tabList.addIndicatorHelper(new TabRecyclerView.IndicatorHelper() {
                                                    // requireNonNull fails as soon as this helper is
                                                    // created if the drawable cannot be loaded.
                                                    public final Drawable indicatorDrawable
                                                            = Objects.requireNonNull(mActivity.getDrawable(R.drawable.bg_tab_item));

                                                    @Override
                                                    public void drawIndicator(Canvas c, RectF lp, int verticalSch, int appBarHeight) {
                                                        // The indicator's top is raised by verticalSch while
                                                        // its bottom stays put, so the drawable stretches
                                                        // upward.
                                                        WeatherUtils.drawDrawableInRect(
                                                                c, indicatorDrawable,
                                                                lp.left,
                                                                lp.top - verticalSch,
                                                                lp.right,
                                                                lp.bottom
                                                        );
                                                    }
                                                });

                                                // A tab attached after a scroll or an app bar change
                                                // missed those updates, so each newly attached tab
                                                // is brought to the current collapse state and
                                                // cursor position.
                                                mViewBinding.tabList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                                    @Override
                                                    public void onChildViewDetachedFromWindow(View view) {
                                                    } // Called when a view is detached from RecyclerView.

                                                    @Override
                                                    public void onChildViewAttachedToWindow(View child) {
                                                        // Called when a view is attached to RecyclerView.
                                                        PageViewHolder holder = (PageViewHolder) mViewBinding.tabList.findContainingViewHolder(child);
                                                        if (null != holder) {
                                                            convertTabWithAppBarSch(holder);
                                                            convertTabCursor(holder);
                                                        }
                                                    }
                                                });

                                                // Horizontal scrolling moves tabs relative to the
                                                // toolbar region, so only each visible tab's cursor
                                                // is recomputed here; the collapse fraction does not
                                                // change with scrolling.
                                                mViewBinding.tabList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                    @Override
                                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                        for (int i = 0; i < mViewBinding.tabList.getChildCount(); i++) {
                                                            View child = mViewBinding.tabList.getChildAt(i);
                                                            PageViewHolder holder = (PageViewHolder) mViewBinding.tabList.findContainingViewHolder(child);
                                                            if (null != holder) {
                                                                convertTabCursor(holder);
                                                            }
                                                        }
                                                    }
                                                });


                                                mViewBinding.tabList.addAppBarScrollHelper(new TabRecyclerView.AppBarScrollHelper() {
                                                    @Override
                                                    public void onAppBarOffsetChanged(int verticalOffset, int appBarRange) {
                                                        // verticalOffset is 0 when the bar is expanded and
                                                        // negative while it collapses, so the fraction runs
                                                        // from 0 to 1. An offset of -150 with a range of 300
                                                        // gives 0.5 and an icon alpha of 0.5. A zero range
                                                        // gives 0 instead of dividing by zero.
                                                        mAppBarLayoutSch = appBarRange == 0 ? 0 : (verticalOffset * -1f) / appBarRange;

                                                        // 根据 appBarScrollerHelper, 当AppBar消失时淡出控制栏
                                                        float iconAlpha = 1f - mAppBarLayoutSch;

                                                        for (View view : mIdentificationGroup) {
                                                            view.setAlpha(iconAlpha);
                                                        }

                                                        // Every visible tab is shifted again;
                                                        // convertTabWithAppBarSch also refreshes that tab's
                                                        // cursor.
                                                        for (int i = 0; i < mViewBinding.tabList.getChildCount(); i++) {
                                                            View child = mViewBinding.tabList.getChildAt(i);
                                                            PageViewHolder holder = (PageViewHolder) mViewBinding.tabList.findContainingViewHolder(child);
                                                            if (null != holder) {
                                                                convertTabWithAppBarSch(holder);
                                                            }
                                                        }
                                                    }
                                                });

                                                // 16 dp converted to pixels, used in
                                                // convertTabCursor as the width of the fade zone at
                                                // each edge of the toolbar region.
                                                _16dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mActivity.getDisplayMetrics2());

                                                return mViewBinding.rootView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));

    }

    private WeatherData mWeatherData;

    /**
     * Built in onCreateContentView and read by every listener and by both tab helpers.
     */
    public ViewPagerAppBarBinding mViewBinding;

    private ArrayList<HourlyWeather> mHourlyWeatherDataList;

    private HashSet<View> mIdentificationGroup;

    /**
     * Inflate pool for page data items, shared by every page's adapter.
     */
    private LayoutInflatePool mItemViewHelper;

    /**
     * Set in onComputedWeatherData. Tabs use the time and date formats, and pages use the
     * date-time format.
     */
    public SimpleDateFormat mTimeFormat, mDateFormat, mDateTimeFormat;

    /**
     * App bar collapse fraction: 0 when expanded, 1 when fully collapsed.
     */
    private float mAppBarLayoutSch;

    private float _16dp;

    /**
     * Page holders keep their adapter in data and the last bound HourlyWeather in extra. Tab
     * holders instead keep the bound HourlyWeather in data and the cursor view in extra.
     */
    @Override
    public void onCreatePage(PageViewHolder holder) {
        mCreatePageCount++;
        Log.d(TAG, "onCreatePage: " + mCreatePageCount);

        RecyclerView list = holder.findView(R.id.fg_hourly_page_rv_items);
        // Item animations are turned off so changes apply at once. All page lists share one
        // recycled pool, so item views can be reused across pages instead of being inflated again.
        list.setItemAnimator(null);
        list.setRecycledViewPool(mGlobalRecycledViewPool);
        list.setLayoutManager(new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false));

        WeatherDataAdapter adapter = new WeatherDataAdapter(mWeatherData, mItemViewHelper);
        list.setAdapter(adapter);

        holder.data = adapter;
    }

    @Override
    public void onCreateTab(PageViewHolder holder) {
        mCreatePageTab++;
        Log.d(TAG, "onCreateTab: " + mCreatePageTab);

        // Every tab gets the same two helpers, so all tabs draw against the range set in
        // onComputedWeatherData.
        HourlyTabCurveItemView itemView = holder.findView(R.id.fg_hourly_tab_item_HourlyTabCurveItemView);
        itemView.setCurveHelper(mTempCurveHelper, mFeelLikeCurveHelper);

        // The cursor view is stored here for convertTabCursor, which returns early if it is null.
        holder.extra = holder.findView(R.id.fg_hourly_tab_item_div_cursor);
    }

    /**
     * A raw CurveHelper whose getValue casts each item to HourlyWeather and returns its
     * temperature field.
     */
    public CurveHelper<HourlyWeather> mTempCurveHelper = new CurveHelper() {
        @Override
        public double getValue(Object item) {
            return ((HourlyWeather) item).temperature;
        }
    };

    /**
     * Plots the value of the parameter returned by getItem(10), while the shared range is computed
     * from the apparentTemperature field.
     */
    public CurveHelper<HourlyWeather> mFeelLikeCurveHelper = new CurveHelper() {
        @Override
        public double getValue(Object object) {
            WeatherParam item = ((HourlyWeather) object).getItem(10);
            double result;

            // A missing parameter throws when WeatherAppBase.isDebug is set and plots as 0
            // otherwise.
            if (item == null) {
                if (WeatherAppBase.isDebug) {
                    throw new NullPointerException("itemWeatherData值为null");
                } else {
                    return 0;
                }
            }

            // Only the listed groups are parsed as numbers; any other group throws in debug and
            // gives 0 otherwise. parseDouble still throws NumberFormatException if a listed group
            // holds non-numeric text.
            switch (item.group) {
                default: {
                    if (WeatherAppBase.isDebug) {
                        throw new IllegalArgumentException(
                                new StringBuilder()
                                        .append("itemWeatherData的类型不是 double：")
                                        .append("id-type-value=").append(item.type)
                                        .append("-").append(item.group)
                                        .append("-").append(item.value)
                                        .toString()

                        );
                    } else {
                        return 0;
                    }
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    result = Double.parseDouble(item.value);
                    break;
                }
            }
            return result;
        }
    };


    private final RecyclerView.RecycledViewPool mGlobalRecycledViewPool
            = new RecyclerView.RecycledViewPool();

    @Override
    public void onConvertPage(PageViewHolder holder, int position, HourlyWeather pageData) {
        // Binding the same entry again is skipped by an identity check against the entry stored in
        // extra.
        if (holder.extra == pageData) {
            return;
        }
        holder.extra = pageData;

        WeatherDataAdapter dataAdapter = (WeatherDataAdapter) holder.data;
        // The adapter's items are replaced only when its current entry differs from the one being
        // bound.
        if (pageData != dataAdapter.dataItem) {
            dataAdapter.dataItem = pageData;
            dataAdapter.setItems(pageData.getValidItems(), false);
        }

        AppCompatImageView ivWeather = holder.findView(R.id.fg_hourly_page_iv_weather);
        ivWeather.setImageResource(pageData.weatherIcon);

        AppCompatTextView tabTvTemp = holder.findView(R.id.fg_hourly_page_tv_temp);
        tabTvTemp.setText(WeatherUtils.formatTempUnit(pageData.temperature, false));

        AppCompatTextView tabTvDes = holder.findView(R.id.fg_hourly_page_tv_des);
        tabTvDes.setText(pageData.text);

        AppCompatTextView tabTvTime = holder.findView(R.id.fg_hourly_page_iv_time);
        // timestamp is passed to Date as milliseconds and shown with the date-time format in the
        // city zone.
        tabTvTime.setText(mDateTimeFormat.format(new Date(pageData.timestamp)));
    }

    @Override
    public void onConvertTab(PageViewHolder holder, int position, HourlyWeather tabData) {
        // Identity check: a tab already bound to this entry is left as it is.
        if (holder.data == tabData) {
            return;
        }
        holder.data = tabData;

        AppCompatTextView tvTime = holder.findView(R.id.fg_hourly_tab_item_tv_time);
        tvTime.setText(mTimeFormat.format(new Date(tabData.timestamp)));

        AppCompatImageView ivWeather = holder.findView(R.id.fg_hourly_tab_item_iv_weather);
        ivWeather.setImageResource(tabData.weatherIcon);

        HourlyTabCurveItemView cvView = holder.findView(R.id.fg_hourly_tab_item_HourlyTabCurveItemView);
        // Passes the tab position and entry to the curve view, which draws with the helpers set in
        // onCreateTab.
        cvView.setPosition(position, tabData);

        AppCompatTextView tvDate = holder.findView(R.id.fg_hourly_tab_item_tv_date);
        String format = mDateFormat.format(new Date(tabData.timestamp));
        // An entry whose short date equals today's string shows the today label instead of the
        // date.
        if (today.equals(format)) {
            tvDate.setText(R.string.w_Daily_today);
        } else {
            tvDate.setText(format);
        }

        AppCompatTextView tvPrec = holder.findView(R.id.fg_hourly_tab_item_tv_prec);
        Group groupPrec = holder.findView(R.id.fg_hourly_tab_item_group_prec);

        // Precipitation is shown from 10 percent up, so 9 hides it and 10 shows it. INVISIBLE
        // keeps the group's space, so tab layout stays the same either way.
        if (tabData.precipitationProbability >= 10) {
            groupPrec.setVisibility(View.VISIBLE);
            tvPrec.setText(WeatherUtils.formatPercent(tabData.precipitationProbability));
        } else {
            groupPrec.setVisibility(View.INVISIBLE);
            tvPrec.setText(null);
        }
    }


    /**
     * Counts of created tabs and pages, used only in the debug logs.
     */
    public int mCreatePageTab = 0;
    public int mCreatePageCount = 0;

    /**
     * Pins the cursor to the list's leading edge within this tab's 24-hour span. It then lifts the
     * cursor by the title height when it sits under the toolbar's logo and title area while the
     * app bar is expanded.
     */
    private void convertTabCursor(PageViewHolder holder) {
        HourlyWeather item = (HourlyWeather) holder.data;
        View cursor = (View) holder.extra;
        // Skips unbound tabs, tabs without a cursor and cursors not yet laid out, since a width of
        // 0 would collapse every bound to zero.
        if (item == null || cursor == null || cursor.getWidth() == 0) {
            return;
        }

        boolean rtl = cursor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // 游标偏移限制在 24 个小时 Tab 的范围内
        int minTransX;
        int maxTransX;
        int offsetToCenter;
        // The bounds are counted in cursor widths from this tab's hour, so the cursor travels at
        // most hour widths backward and 23 minus hour widths forward. In LTR with hour 5 and width
        // 100, the translation stays between -500 and 1800. offsetToCenter shifts the cursor by
        // the item's distance from the list's leading edge.
        if (rtl) {
            maxTransX = cursor.getWidth() * item.hour;
            minTransX = cursor.getWidth() * -(23 - item.hour);
            offsetToCenter = mViewBinding.tabList.getWidth() - holder.itemView.getRight();
        } else {
            minTransX = -item.hour * cursor.getWidth();
            maxTransX = cursor.getWidth() * (23 - item.hour);
            offsetToCenter = -holder.itemView.getLeft();
        }

        // Continuing the LTR example, an item left of 700 gives an offset of -700, which is
        // clamped to -500.
        int translationX = MathUtils.clamp(offsetToCenter, minTransX, maxTransX);

        cursor.setTranslationX(translationX);

        // The cursor's horizontal span in list coordinates, computed from the item's left and
        // width shifted by the chosen translation.
        int width = holder.itemView.getWidth();
        float left = holder.itemView.getLeft() + translationX;
        float right = width + left;

        // The toolbar region runs from the logo's left to the title's right in LTR, and from the
        // title's left to the logo's right in RTL.
        float minSchLeft = rtl ? mViewBinding.titleText.getLeft() : mViewBinding.logoImage.getLeft();
        float minSchRight = rtl ? mViewBinding.logoImage.getRight() : mViewBinding.titleText.getRight();

        // schV is 1 outside the region, 0 fully inside, and ramps across the 16 dp at each edge.
        // With the region's left at 100, 16 dp equal to 40 and right at 120, schV is (140 - 120) /
        // 40 = 0.5.
        float schV = 1;
        if (right > minSchLeft && left < minSchRight) {
            if (right < minSchLeft + _16dp) {
                schV = (minSchLeft + _16dp - right) / _16dp;
            } else if (left > minSchRight - _16dp) {
                schV = (left - (minSchRight - _16dp)) / _16dp;
            } else schV = 0;
        }

        // Together these two lines give a lift factor of (1 - schV) * (1 - collapse). schV 0.5
        // with a collapse of 0.2 gives 0.4, so a 50 px title lifts the cursor 20 px. A fully
        // collapsed bar, or a cursor outside the region, is not lifted.
        schV = (1 - schV) * mAppBarLayoutSch + schV;
        schV = 1 - schV;

        cursor.setTranslationY(-mViewBinding.titleText.getHeight() * schV);
    }

    /**
     * Applies the collapse fraction to one tab. It moves the top elements down and the curve up by
     * the collapsed pixels, fades the curve, then recomputes the cursor, because the cursor's lift
     * also depends on the fraction.
     */
    private void convertTabWithAppBarSch(PageViewHolder holder) {
        View gvTime = holder.findView(R.id.fg_hourly_tab_item_tv_time);
        View gvPrec = holder.findView(R.id.fg_hourly_tab_item_tv_prec);
        View gvPrecIv = holder.findView(R.id.fg_hourly_tab_item_iv_prec);
        View gvWeatherIv = holder.findView(R.id.fg_hourly_tab_item_iv_weather);
        View gvCurve = holder.findView(R.id.fg_hourly_tab_item_HourlyTabCurveItemView);

        // 根据 AppBar滚动距离 带动Tab内顶部元素偏移
        float v = mAppBarLayoutSch * mViewBinding.appBar.getTotalScrollRange();
        gvTime.setTranslationY(v);
        gvPrec.setTranslationY(v);
        gvPrecIv.setTranslationY(v);
        gvWeatherIv.setTranslationY(v);
        gvCurve.setTranslationY(-v);

        // 根据 AppBar滚动距离, 淡出 Tab 中的曲线
        float a = 1 - mAppBarLayoutSch;
        // Squaring the alpha makes the curve fade faster than the fraction grows: at a collapse of
        // 0.5 the curve's alpha is 0.25.
        gvCurve.setAlpha(a * a);

        convertTabCursor(holder);
    }

}
