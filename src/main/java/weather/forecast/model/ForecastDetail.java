package weather.forecast.model;

public class ForecastDetail {
    public final boolean enabled;
    public final int type;
    public final String label;
    public final double minValue;
    public final double maxValue;
    public final String speedText;
    public final long updateTime;
    public final double temperature;

    /**
     * Keeps every argument except key and hourIndex, and isDay becomes enabled. type is the
     * weather type. The two doubles are stored as given, with no check that min does not exceed
     * max.
     */
    public ForecastDetail(String key,
                          int hourIndex,
                          boolean isDay,
                          int type,
                          String text,
                          double humidity,
                          double visibility,
                          String windSpeed,
                          long timestamp,
                          double temperature) {
        enabled = isDay;
        this.type = type;
        label = text;
        minValue = humidity;
        maxValue = visibility;
        speedText = windSpeed;
        updateTime = timestamp;
        this.temperature = temperature;
    }
}
