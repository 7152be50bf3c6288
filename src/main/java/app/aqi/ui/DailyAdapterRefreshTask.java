/*
 * Runnable that refreshes an AqiDailyHolder's daily adapter for a city: it applies the city's time
 * zone to the adapter's date and week formats, then reloads the trend chosen by the adapter's
 * current value type and redraws every row.
 */
package app.aqi.ui;

import app.aqi.adapter.AqiDailyAdapter;
import app.aqi.model.AqiTrend;
import app.lifeindex.cache.CityData;

import com.fenvaro.air.ui.AqiDailyHolder;

import java.util.TimeZone;

public final class DailyAdapterRefreshTask implements Runnable {
    public final AqiDailyHolder holder;
    public final CityData cityData;

    public DailyAdapterRefreshTask(AqiDailyHolder holder, CityData cityData) {
        this.holder = holder;
        this.cityData = cityData;
    }

    @Override
    public final void run() {
        AqiDailyAdapter adapter = holder.adapterAqiDaily;
        TimeZone timeZone = cityData.timeZone;
        // With no time zone on the city, both formats keep the zone they already had.
        if (timeZone != null) {
            adapter.dateFormat.setTimeZone(timeZone);
            adapter.weekFormat.setTimeZone(timeZone);
        }
        AqiDailyAdapter dailyAdapter = holder.adapterAqiDaily;
        int index = dailyAdapter.valueType;
        // valueType indexes packetData, so it must lie within that list; writing it back leaves it
        // as it was, and only data is replaced.
        AqiTrend trend = holder.packetData.get(index);
        dailyAdapter.valueType = index;
        dailyAdapter.data = trend;
        dailyAdapter.notifyDataSetChanged();
    }
}
