/*
 * Lists weather parameters as rows that show an icon, a name and a formatted value. Each
 * WeatherParam's type is used as the view type, and rows come from a LayoutInflatePool passed in
 * by the caller. A holder's icon and name are set only on its first bind, while the value is
 * rewritten on every bind. Static counters track creates, binds and recycles across all instances
 * and write them to the debug log.
 */
package app.weather.detail.item;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import app.weather.data.WeatherData;

import weather.solar.weatherchannel.live.R;
import weather.util.WeatherUtils;

/**
 * 天气数据项列表：图标、名称和数值
 */
public class WeatherDataAdapter extends BaseListAdapter {
    /**
     * The tag used for this class's debug log lines.
     */
    public static final String TAG = "b";

    /**
     * These are static, so the counts add up across every instance of this adapter. None of the
     * shown code resets them.
     */
    public static int createCount = 0, convertCount = 0, recycleCount = 0;

    public final LayoutInflatePool viewFactory;

    public HourlyWeather dataItem;

    public DailyWeather extraData;

    public WeatherDataAdapter(WeatherData date, LayoutInflatePool viewFactory) {
        // Only the pool is kept from the constructor arguments.
        this.viewFactory = viewFactory;
    }


    @Override
    public int getItemViewType(int position) {
        // RecyclerView only reuses a holder for positions with the same view type. Every entry in
        // items must be a WeatherParam, or this cast throws.
        WeatherParam item = (WeatherParam) items.get(position);
        return item.type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        convertCount++;
        Log.d(TAG, "ItemWeatherDataAdapter.convertCount=" + convertCount);
        WeatherParam item = (WeatherParam) this.items.get(position);
        // holder.item acts as a first-bind flag: after the icon and name are set, it is pointed at
        // the holder itself. A holder that is bound again keeps the icon and name from its first
        // bind, and only its value below changes.
        if (holder.item == null) {
            AppCompatImageView imageView = holder.findView(R.id.fg_hourly_page_item_iv_icon);
            imageView.setImageResource(item.sourceType0);
            AppCompatTextView textView = holder.findView(R.id.fg_hourly_page_item_tv_key);

            textView.setText(item.sourceType1);
            holder.item = holder;
        }

        AppCompatTextView textView = holder.findView(R.id.fg_hourly_page_item_tv_value);
        // The value is formatted from the whole WeatherParam on every bind, so it always follows
        // the current position.
        textView.setText(WeatherUtils.formatItemValue(item));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        createCount++;
        Log.d(TAG, "ItemWeatherDataAdapter.createCount=" + createCount);
        // parent and viewType are not consulted, so every view type receives the same pooled
        // layout.
        return new PageViewHolder(viewFactory.get());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling only counts and logs. The holder keeps its item, so its icon and name stay
        // set.
        recycleCount++;
        Log.d(TAG, "ItemWeatherDataAdapter.onViewRecycled: " + recycleCount);
    }
}
