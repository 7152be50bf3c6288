/*
 * Builds the radar map page off the main thread and hands it to the owning map view's web view.
 * run reads the bundled radar/windy.html asset into one string and replaces bracketed placeholders
 * with the API key, the city's coordinates and name, and unit names taken from the unit settings.
 * It stores the result in owner.mapUrl, then posts a main-thread task that loads the page. The
 * owner's destroyed flag is checked both before posting and inside the posted task, because the
 * view can be torn down between the two.
 */
package app.radar;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.settings.SettingsStore;
import fenvaro.lib.weather.base.WeatherAppBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

//radar数据加载任务
public class RadarLoader implements Runnable{
    /**
     * The map view this task works for: it supplies context, apiKey, radarData, webView and
     * destroyed, it receives the built page in mapUrl, and it is the lock held while the asset is
     * read.
     */
    public final WindyMapView owner;

    public RadarLoader(WindyMapView windyMapView) {
        owner = windyMapView;
    }

    @Override
    public void run() {
        //将html文件转String
        owner.mapUrl = inputStream2String();

        if (owner.mapUrl != null) {
            Log.d(WindyMapView.TAG, "PLACE_HOLDER_LAT:" + owner.radarData.cityData.latitude);
            Log.d(WindyMapView.TAG, "PLACE_HOLDER_LON:" + owner.radarData.cityData.longitude);

            // String.replace swaps every occurrence of the literal token; a token absent from the
            // page is skipped without error.
            owner.mapUrl = owner.mapUrl.replace("[activity_api_key]", owner.apiKey);
            owner.mapUrl = owner.mapUrl.replace("[activity_lat]", "" + owner.radarData.cityData.latitude);
            owner.mapUrl = owner.mapUrl.replace("[activity_lon]", "" + owner.radarData.cityData.longitude);
            // Formatting with "%s" yields the city name as is, or the text "null" when the name is
            // null.
            owner.mapUrl = owner.mapUrl.replace("[activity_city_name]", String.format(Locale.US, "%s", owner.radarData.cityData.cityName));

            String hourFormat = SettingsStore.UnitSettings.is24HourFormat() ? "24h" : "12h";
            owner.mapUrl = owner.mapUrl.replace("[activity_hour_format]", hourFormat);

            int speedUnit = SettingsStore.UnitSettings.getSpeedUnit();
            String unit_wind = "km/h";
            // Speed setting 1 gives mph, 2 gives m/s and 3 gives kt; 0 or any other value keeps
            // km/h. Example: setting 2 writes "m/s" into both the wind and the currents
            // placeholders.
            switch (speedUnit) {
                case 1:
                    unit_wind = "mph";
                    break;
                case 2:
                    unit_wind = "m/s";
                    break;
                case 3:
                    unit_wind = "kt";
                    break;
            }

            owner.mapUrl = owner.mapUrl.replace("[activity_unit_wind]", unit_wind);
            owner.mapUrl = owner.mapUrl.replace("[activity_unit_currents]", unit_wind);

            int rainUnit = SettingsStore.UnitSettings.getPrecipitationUnit();
            String unit_rain = "mm";
            if (rainUnit == 1){
                unit_rain = "in";
            }

            owner.mapUrl = owner.mapUrl.replace("[activity_unit_rain]", unit_rain);
            // The clouds placeholder receives the same unit as rain.
            owner.mapUrl = owner.mapUrl.replace("[activity_unit_clouds]", unit_rain);

            String unit_temperature = SettingsStore.UnitSettings.isTempCelsius() ? "°C" : "°F";
            owner.mapUrl = owner.mapUrl.replace("[activity_unit_temp]", unit_temperature);

            int pressureUnit = SettingsStore.UnitSettings.getPressureUnit();
            String unit_pressure = "hPa";
            // Pressure setting 2 gives mmHg and 3 gives inHg; any other value, including 1, keeps
            // hPa.
            if (pressureUnit == 2){
                unit_pressure = "mmHg";
            } else if (pressureUnit == 3){
                unit_pressure = "inHg";
            }

            owner.mapUrl = owner.mapUrl.replace("[activity_unit_pressure]", unit_pressure);

            // Wave height takes its unit from the altitude setting: 1 gives ft, any other value m.
            int waveUnit = SettingsStore.UnitSettings.getAltitudeUnit();
            String unit_waves = "m";
            if (waveUnit == 1){
                unit_waves = "ft";
            }

            owner.mapUrl = owner.mapUrl.replace("[activity_unit_waves]", unit_waves);
        }

        if (!owner.destroyed) {
            // WebView calls must run on the main thread, so the load is posted to the main looper
            // instead of being made here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (owner.mapUrl != null) {
                        // Checked again because the view may have been destroyed while this task
                        // waited in the queue.
                        if (owner.destroyed){
                            return;
                        }

                        // Stops any page still loading before the new content replaces it.
                        owner.webView.stopLoading();

                        WeatherAppBase.Analytics.track("RadarMap", "start", "startLoading");
                        // With a null base URL the page is loaded straight from the string.
                        owner.webView.loadDataWithBaseURL(null, owner.mapUrl, "text/html",
                                "utf-8", null);
                    }
                }
            });
        }
    }

    //是将InputStream转换成String，读取失败时返回null
    private String inputStream2String() {
        // Synchronizing on the owner makes loaders that share the same view read the asset one at
        // a time.
        synchronized (owner) {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = null; //读取文件
            InputStream inputStream = null;
            try {
                //通过上下文获取资产管理器，以流的形式打开html文件
                inputStream = owner.context.getAssets().open("radar/windy.html");

                String temp;
                br = new BufferedReader(new InputStreamReader(inputStream));

                //循环内容读取，拼接
                while ((temp = br.readLine()) != null) {
                    // readLine strips line endings, so the lines are joined with no newline
                    // between them.
                    sb.append(temp);
                }

            } catch (IOException e) {
                // A read failure returns null; the finally block still runs and closes both
                // streams.
                return null;
            } finally {
                //关流
                try {
                    // Close errors are ignored here, because by this point the content has been
                    // read or the read has already failed.
                    if (br != null) {

                        br.close();
                    }
                } catch (IOException ignore) {
                }

                try {
                    if (inputStream != null) {

                        inputStream.close();
                    }
                } catch (IOException ignore) {
                }
            }

            return sb.toString();
        }
    }
}
