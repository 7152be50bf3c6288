/*
 * Holds one city's air reading: the outer object keeps seven current indices and two times, and
 * each forecast day keeps the average, high and low of three pollutants. Both constructors only
 * copy their arguments into final fields and make no checks.
 */
package app.lifeindex.cache;

import java.util.ArrayList;

/**
 * Air quality of one city as AirQualityParser builds it from a WAQI answer. Every value that was
 * absent or failed to parse is -1.
 */
public class AirQuality {

    // When the data was saved (the cache file's time); freshness is measured from it.
    public final long updateTime;
    // The station's own time text, shown after "updated on".
    public final String displayUpdateTime;

    /**
     * Because -1 is an ordinary double, code that averages or compares these values must skip it
     * first; for example, averaging 50 with an absent -1 gives 24.5.
     */
    public final double aqi;
    public final double pm25;
    public final double pm10;
    public final double so2;
    public final double co;
    public final double no2;
    public final double o3;

    // Forecast days sorted by timestamp; empty when the answer has no forecast.
    public final ArrayList<AirQualityDay> days;

    /**
     * The seven pollutant arguments are all doubles, in the order aqi, pm25, pm10, so2, co, no2,
     * o3, so swapping two of them still compiles.
     */
    public AirQuality(int cityId, long updateTime, long dataTime, String displayUpdateTime,
                      double aqi, double pm25, double pm10, double so2, double co, double no2,
                      double o3, ArrayList<AirQualityDay> days) {
        // cityId and dataTime are not kept.
        this.updateTime = updateTime;
        this.displayUpdateTime = displayUpdateTime;
        this.aqi = aqi;
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.so2 = so2;
        this.co = co;
        this.no2 = no2;
        this.o3 = o3;
        // The list is stored by reference: the field is final, but its contents can still change
        // through the caller's list.
        this.days = days;
    }

    /**
     * One forecast day: the average of each pollutant under its plain name, the day's lowest and
     * highest values under Low and High.
     */
    public static class AirQualityDay {

        // Start of the day in ms; 0 when the date did not parse.
        public final long timestamp;

        public final double pm25;
        public final double pm10;
        public final double o3;
        public final double pm25High;
        public final double pm10High;
        public final double o3High;
        public final double pm25Low;
        public final double pm10Low;
        public final double o3Low;

        /**
         * The arguments come in three groups of three, averages then highs then lows, each ordered
         * pm25, pm10, o3; crossing a high with a low compiles without complaint.
         */
        public AirQualityDay(long timestamp, String date,
                             double pm25Avg, double pm10Avg, double o3Avg,
                             double pm25Max, double pm10Max, double o3Max,
                             double pm25Min, double pm10Min, double o3Min) {
            // The date text is not kept; timestamp holds the same day.
            this.timestamp = timestamp;
            this.pm25 = pm25Avg;
            this.pm10 = pm10Avg;
            this.o3 = o3Avg;
            this.pm25High = pm25Max;
            this.pm10High = pm10Max;
            this.o3High = o3Max;
            this.pm25Low = pm25Min;
            this.pm10Low = pm10Min;
            this.o3Low = o3Min;
        }
    }
}
