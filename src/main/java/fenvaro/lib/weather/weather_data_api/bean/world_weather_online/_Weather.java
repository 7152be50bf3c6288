/*
 * Plain holder with public fields, kept with their names by @Keep. Both lists are null until
 * filled, so readers must check them as they check the Strings.
 */
package fenvaro.lib.weather.weather_data_api.bean.world_weather_online;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One forecast day. Every measurement is a String that callers parse and may meet null; the
 * temperatures are read in Fahrenheit. astronomy holds one entry for the day, hourly the day's
 * hours.
 */
@Keep
public class _Weather {
    public String date;
    public List<_Astronomy> astronomy;
    public String maxtempF;
    public String mintempF;
    public String sunHour;
    public String uvIndex;
    public List<_Hourly> hourly;
}
