/*
 * Holds one index reading: ID and Name, its time as an epoch value and a local string, a numeric
 * Value, and a Category text with an integer CategoryValue.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

@Keep
public class _JsonIndicesBean {

    public String dataLang;

    public int ID;

    public long EpochDateTime;
    public String LocalDateTime;

    public String Name;

    public String Category;

    public int CategoryValue;

    public double Value;

    public String Text;

    public boolean Ascending;

    public String Link;
    public String MobileLink;
}
