/*
 * Shows a details card for one forecast day: the date, a title with the temperature range, and up
 * to six weather parameters split across two columns. bind stores the day offset and weather data
 * and calls refresh, which selects the day and passes it to bindDay. Refresh and pending callbacks
 * with bit 8 set follow the same path. bindDay splits the parameters, and bindDetailItems reuses,
 * trims or inflates item views from the shared pool to match each column.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.WeatherParam;
import app.resources.drawable.DrawableLoader;
import app.ui.binding.TimelineDetailsBinding;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;
import ui.pool.LayoutInflatePool;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;
import weather.util.WeatherUtils;

public class TimelineDetailsHolder extends BaseCardHolder<TimelineDetailsBinding> {
    public int dayIndex = -1;
    public Object lastDay = new Object();
    public WeatherData weather;
    /**
     * Field initializers run right after super(binding, activity) returns, so the pool can take
     * the binding's left container as its parent. The constructor takes six views from it, three
     * per column.
     */
    public final LayoutInflatePool itemFactory = new LayoutInflatePool(
            R.layout.fragment_weather_holder_timeline_details_item,
            this.binding.leftContainer,
            6);

    @SuppressLint("SetTextI18n")
    public TimelineDetailsHolder(TimelineDetailsBinding binding, MainActivity activity) {
        super(binding, activity);
        this.binding.leftContainer.addView(this.itemFactory.get());
        this.binding.leftContainer.addView(this.itemFactory.get());
        this.binding.leftContainer.addView(this.itemFactory.get());
        this.binding.rightContainer.addView(this.itemFactory.get());
        this.binding.rightContainer.addView(this.itemFactory.get());
        this.binding.rightContainer.addView(this.itemFactory.get());
        this.binding.timeline.iconImage.setImageResource(R.drawable.ic_ac_main_timeline_icon_details);
    }

    @Override
    public void bind(PageItemHolder.ItemType itemType, int pos, WeatherData weatherData) {
        WeatherPagerFragment.PageHolderItem holderItem = (WeatherPagerFragment.PageHolderItem) itemType;
        this.dayIndex = holderItem.pageIndex;
        this.weather = weatherData;
        this.refresh();
        this.applyCardStyle(holderItem);
    }

    @Override
    public void onRefreshFlags(int flags) {
        if ((flags & 8) == 0) {
            return;
        }
        this.refresh();
    }

    @Override
    public void onPendingFlags(int flags) {
        if ((flags & 8) == 0) {
            return;
        }
        this.refresh();
    }

    @SuppressLint("SetTextI18n")
    public final void bindDay(DailyWeather oneDayWeatherData) {
        if (oneDayWeatherData != null) {
            // Locale.US keeps the day abbreviation in English whatever the device locale is. The
            // day is the city's, in its time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd, EE", Locale.US);
            dateFormat.setTimeZone(this.weather.cityData.timeZone);
            String format = dateFormat.format(new Date(oneDayWeatherData.timestamp));
            this.binding.timeline.dateText.setText(format);

            // The title joins the day's date text and its formatted low-to-high range with a
            // space.
            this.binding.titleText.setText(oneDayWeatherData.dateText + " " +
                    WeatherUtils.formatTempRangeWithUnit(
                            oneDayWeatherData.minTemp,
                            oneDayWeatherData.maxTemp,
                            false));

            LayoutInflatePool factory = this.itemFactory;
            // The items are copied so the split works on a snapshot. A null list becomes empty,
            // which clears both columns.
            ArrayList<WeatherParam> param = oneDayWeatherData.items != null ?
                    new ArrayList<>(oneDayWeatherData.items) :
                    new ArrayList<>(0);
            ArrayList<WeatherParam> leftItems = new ArrayList<>();
            ArrayList<WeatherParam> rightItems = new ArrayList<>();
            // Even positions go left and odd ones go right, capped at six: five parameters give
            // left 0, 2, 4 and right 1, 3.
            for (int i = 0; i < 6 && i < param.size(); i++) {
                if (i % 2 == 0) {
                    leftItems.add(param.get(i));
                } else {
                    rightItems.add(param.get(i));
                }
            }
            bindDetailItems(factory, this.binding.leftContainer, leftItems);
            bindDetailItems(factory, this.binding.rightContainer, rightItems);

            this.binding.timeline.progressBar.setVisibility(View.GONE);
            this.binding.timeline.iconImage.setVisibility(View.VISIBLE);
        } else {
            // Without a day the header shows its progress bar, and the previous title and items
            // remain.
            this.binding.timeline.progressBar.setVisibility(View.VISIBLE);
            this.binding.timeline.iconImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes parent show exactly data.size() items. Surplus children are removed from the end
     * first, missing ones are inflated from the pool and appended, and existing ones are rebound
     * in place.
     */
    public static void bindDetailItems(LayoutInflatePool factory,
                                       LinearLayout parent,
                                       ArrayList<WeatherParam> data) {
        while (parent.getChildCount() > data.size()) {
            parent.removeViewAt(parent.getChildCount() - 1);
        }

        for (int i = 0; i < data.size(); i++) {
            View itemView = parent.getChildAt(i);
            // getChildAt returns null past the last child, which marks where new views must be
            // inflated.
            if (itemView == null) {
                itemView = factory.get();
                parent.addView(itemView);
            }

            // Look up the item's child views, reporting the first missing one
            int missingId = R.id.holder_timeline_details_iv_icon;
            CachedImageView icon = itemView.findViewById(R.id.holder_timeline_details_iv_icon);
            if (icon != null) {
                missingId = R.id.holder_timeline_details_tv_key;
                TextView keyText = (MarqueeTextView) itemView.findViewById(R.id.holder_timeline_details_tv_key);
                if (keyText != null) {
                    missingId = R.id.holder_timeline_details_tv_value;
                    TextView valueText = (MarqueeTextView) itemView.findViewById(R.id.holder_timeline_details_tv_value);
                    if (valueText != null) {
                        ConstraintLayout root = (ConstraintLayout) itemView;

                        WeatherParam param = data.get(i);
                        // The drawable is preloaded before the icon is set from the same resource
                        // id. sourceType1 supplies the key text and formatItemValue supplies the
                        // value.
                        DrawableLoader.preload(param.sourceType0);
                        icon.setImageResource(param.sourceType0);
                        keyText.setText(param.sourceType1);
                        valueText.setText(WeatherUtils.formatItemValue(param));
                        // continue skips the throw below, so the throw is reached only when a
                        // lookup has failed.
                        continue;
                    }
                }
            }
            // missingId holds the id of the first lookup that returned null, so the exception
            // names that view's resource.
            String resourceName = itemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @Override
    public void setAttached(boolean attached) {
    }

    public final void refresh() {
        ArrayList<DailyWeather> oneDayWeatherDataList =
                this.weather.selector.getValidDaily(this.dayIndex + 1);
        // getValidDaily(dayIndex + 1) is called even for the unset index of -1. A negative index,
        // or a list too short for dayIndex, shows the loading state through bindDay(null).
        if (this.dayIndex < 0 || this.dayIndex >= oneDayWeatherDataList.size()) {
            this.bindDay(null);
            return;
        }

        DailyWeather model = oneDayWeatherDataList.get(this.dayIndex);
        // An equal day is not rebound unless syncGeneration() returns true.
        if (Objects.equals(model, this.lastDay) && !syncGeneration()) {
            return;
        }
        this.lastDay = model;
        this.bindDay(model);
    }

    @Override
    public int getCityIndex() {
        return 8;
    }

}
