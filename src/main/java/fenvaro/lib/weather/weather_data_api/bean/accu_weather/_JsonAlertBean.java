/*
 * Holds one alert as plain public fields: identifiers, source, class, type, level and priority, an
 * OColor, and an Area list with one entry per affected area, each with its own text and start and
 * end times. ODescription, a pair of English and localized text, serves both the alert's
 * Description and each area's LastAction.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _JsonAlertBean {

    public String dataLang;


    public long AlertID;

    public int SourceId;
    public String Source;
    public String Class;
    public String Type;
    public String Category;
    public String Level;
    public int Priority;
    public ODescription Description;
    public OColor Color;

    public String Link;
    public String MobileLink;

    public String CountryCode;

    public String Disclaimer;

    public String TypeID;

    public boolean HaveReadyStatements;

    public List<OArea> Area;

    public static class OArea {

        public String Name;

        public String Summary;

        public String Text;

        public String StartTime;
        public long EpochStartTime;
        public String EndTime;
        public long EpochEndTime;

        public String LanguageCode;

        public ODescription LastAction;
    }

    public static class ODescription {

        public String English;
        public String Localized;

    }

    public static class OColor {

        public int Red;
        public int Blue;
        public int Green;
        /**
         * Hex is a separate field from Red, Green and Blue, so nothing here ties the string to the
         * three channel values.
         */
        public String Hex;
        public String Name;

    }

}
