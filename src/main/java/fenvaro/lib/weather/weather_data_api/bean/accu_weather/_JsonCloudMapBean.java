/*
 * Holds one cloud-map response: page links and a Satellite object whose Images list pairs each
 * image's Date string with its Url.
 */
package fenvaro.lib.weather.weather_data_api.bean.accu_weather;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class _JsonCloudMapBean {

    public String dataLang;

    public String Link;
    public String MobileLink;

    public OSatellite Satellite;

    public static class OSatellite {

        public List<OImages> Images;

    }

    public static class OImages {

        public String Date;
        public String Url;
    }

}
