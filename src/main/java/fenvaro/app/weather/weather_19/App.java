/*
 * Supplies this app's configuration to the shared weather base: a widget callback that builds
 * launch intents for MainActivity, a fixed array of drawable resource IDs, the app key and name, a
 * disabled ad flag and the service class. Each of the three intent builders addresses MainActivity
 * in one of two ways. It uses the inherited instance as context, or, when that is null, an
 * explicit component made of package name plus class name, so the intent is still built without
 * it. Every intent is tagged with "startBy" = "AppWidget" and a "launchTo" value that names the
 * target screen.
 */
package fenvaro.app.weather.weather_19;

import android.content.ComponentName;
import android.content.Intent;

import fenvaro.app.weather.weather_19.service.WeatherService;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

import weather.solar.weatherchannel.live.R;

public class App extends WeatherAppBase {

    @Override
    public AbstractWidgetCallback createCallback() {

        // A fresh callback object is returned on each call, and each of its methods builds a new
        // one-element intent array.
        return new AbstractWidgetCallback() {

            @Override
            public Intent[] getManagementIntents() {
                Intent intent;
                if (instance != null) {
                    intent = new Intent(instance, MainActivity.class);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
                }
                intent.putExtra("startBy", "AppWidget");
                intent.putExtra("launchTo", "management");
                return new Intent[]{intent};
            }

            @Override
            public Intent[] getCityIntents(int cityId) {
                Intent intent;
                if (instance != null) {
                    intent = new Intent(instance, MainActivity.class);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
                }
                intent.putExtra("startBy", "AppWidget");
                // Only the city intent carries cityId, alongside launchTo "main", so the receiver
                // can tell which city to open.
                intent.putExtra("cityId", cityId);
                intent.putExtra("launchTo", "main");
                return new Intent[]{intent};
            }

            @Override
            public Intent[] getWidgetIntents() {
                Intent intent;
                if (instance != null) {
                    intent = new Intent(instance, MainActivity.class);
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("weather.solar.weatherchannel.live", MainActivity.class.getName()));
                }
                intent.putExtra("startBy", "AppWidget");
                intent.putExtra("launchTo", "widgets");
                return new Intent[]{intent};
            }

        };
    }

    @Override
    public int[] getWidgetIds() {
        // A new array of 11 drawable resource IDs, from the common and main-menu icon sets, is
        // returned on each call.
        return new int[]{
                R.drawable.ic_common_more,
                R.drawable.ic_common_back,
                R.drawable.ic_common_location,
                R.drawable.ic_common_umbrella,
                R.drawable.ic_ac_main_menu_unit_c,
                R.drawable.ic_ac_main_menu_unit_f,
                R.drawable.ic_ac_main_menu_ads,
                R.drawable.ic_ac_main_menu_rate_us,
                R.drawable.ic_ac_main_menu_settings,
                R.drawable.ic_ac_main_menu_share,
                R.drawable.ic_ac_main_menu_widget,
        };
    }

    @Override
    public String getAppKey() {
        // Fixed key string, distinct from the display name returned by getAppName.
        return "weather19";
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public String getAppName() {
        return "Weather19";
    }

    @Override
    public Class<? extends WeatherServiceBase> getServiceClass() {
        // The base library receives the service as a class object, a subclass of
        // WeatherServiceBase, not as an instance.
        return WeatherService.class;
    }

}
