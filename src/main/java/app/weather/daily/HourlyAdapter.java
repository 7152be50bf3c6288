/*
 * Lays out and binds a horizontal row of hourly forecast cells. The constructor picks one fixed
 * cell width from the screen size, and onCreateViewHolder takes pre-inflated item views from a
 * LayoutInflatePool and forces that width on them. onBindViewHolder fills each cell's icon,
 * temperature, time and precipitation chance from an HourlyWeather. The shared timeFormat is read
 * on every bind, so its owner must set its time zone and pattern before items are submitted.
 * Tapping a cell opens the hourly weather fragment for that item's city and timestamp.
 */
package app.weather.daily;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import app.settings.SettingsStore;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;
import app.lifeindex.cache.HourlyWeather;

import fenvaro.app.weather.weather_19.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import weather.util.WeatherUtils;
import weather.solar.weatherchannel.live.R;

public class HourlyAdapter extends BaseListAdapter<HourlyWeather> {
    public final MainActivity activity;
    public final int itemWidth;
    public final LayoutInflatePool viewFactory;
    /**
     * The pattern is read only once here, so HourlyTopSection reapplies the current pattern and
     * the city's time zone before each list update, and formatting follows settings changes.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat(SettingsStore.UnitSettings.getShortTimePattern(), Locale.US);

    public final PageViewHolder.ItemClickListener itemClickListener = new PageViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(PageViewHolder holder) {
            if (ViewUtils.isThrottled()) {
                return;
            }
            // The type check also skips holders whose item was never bound, so a tap on an empty
            // cell does nothing.
            if (holder.item instanceof HourlyWeather) {
                activity.startFragmentWithAd(activity.createHourlyWeatherFragment(
                        ((HourlyWeather) holder.item).cityId, ((HourlyWeather) holder.item).timestamp));
            }
        }
    };

    public HourlyAdapter(RecyclerView rv, MainActivity activity) {
        this.activity = activity;
        DisplayMetrics dm = activity.getDisplayMetrics2();
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
        float marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
        float itemContainerWidth = dm.widthPixels - 2 * density;
        float itemContentHeight = dm.heightPixels * 0.2F;
        // Use the fewest columns (at least 5) whose item height stays below 20% of the screen height.
        int i = 5;
        // Example: a 1080x2160 screen at 3x density gives 4dp = 12px, a container width of 1080 -
        // 24 = 1056 and a height limit of 432. With 5 columns the width is 1056/5 - 24 = 187.2,
        // and 187.2 * 1.6 = 299.5 < 432, so itemWidth is 187. A wider, shorter screen keeps adding
        // columns until the cell is small enough.
        while (true) {
            float count = i;
            float tmpWidth = itemContainerWidth / count - marginPx * 2;
            float tmpW = tmpWidth * 1.6F;
            if (tmpW < itemContentHeight) {
                this.itemWidth = (int) tmpWidth;
                break;
            }
            i++;
        }

        viewFactory = new LayoutInflatePool(R.layout.fragment_weather_holder_top_hourly_item, rv, 6);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        HourlyWeather item = items.get(position);
        pageViewHolder.item = item;

        ((AppCompatImageView) pageViewHolder.findView(R.id.holder_top_hourly_item_iv_weather_icon))
                .setImageResource(item.weatherIcon);

        String tempValue = WeatherUtils.formatTempUnit(item.temperature, false);
        ((AppCompatTextView) pageViewHolder.findView(R.id.holder_top_hourly_item_tv_temp))
                .setText(tempValue);
        ((AppCompatTextView) pageViewHolder.findView(R.id.holder_top_hourly_item_tv_time))
                .setText(timeFormat.format(new Date(item.timestamp)));

        TextView t = (AppCompatTextView) pageViewHolder.findView(R.id.holder_top_hourly_item_tv_prec);
        Group g = pageViewHolder.findView(R.id.holder_top_hourly_item_group_prec);
        // Below 10% the group is made INVISIBLE rather than GONE, so it keeps its space in the
        // cell. The text is cleared so that a recycled view shows no stale percentage.
        if (item.precipitationProbability >= 10) {
            g.setVisibility(View.VISIBLE);
            t.setText(WeatherUtils.formatPercent(item.precipitationProbability));
        } else {
            g.setVisibility(View.INVISIBLE);
            t.setText(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewGroup) {
        View v = viewFactory.get();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Every cell gets the width computed in the constructor, while its height follows the
        // content.
        layoutParams.width = itemWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParams);

        PageViewHolder holder = new PageViewHolder(v);
        holder.setItemClickListener(itemClickListener);
        return holder;
    }
}
