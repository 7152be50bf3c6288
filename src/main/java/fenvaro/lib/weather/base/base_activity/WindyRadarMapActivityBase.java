/*
 * Shows a map activity drawn edge to edge behind transparent system bars, and builds a
 * WindyMapView for the city given in its launch extras, using one of two ids read from settings.
 */
package fenvaro.lib.weather.base.base_activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.radar.WindyMapView;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;

import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;

import java.util.Random;

public abstract class WindyRadarMapActivityBase extends AppCompatActivity {

    /**
     * Transparent bars plus layout flags let the content draw beneath the status and navigation
     * bars.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(options);
        // Clears the hide, fullscreen and immersive flags so the bars stay visible while the
        // content still lays out under them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Throws DataNotAvailableException when no city matches the id; without extras the id is 0.
     */
    public WindyMapView createMapView(FrameLayout frameLayout) throws DataNotAvailableException, ClassNotFoundException {
        int mCityId = 0;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mCityId = bundle.getInt("cityId");
            }
        }
        WeatherData weatherData = WeatherDataModule.findCityById(mCityId);
        if (weatherData == null) {
            throw new DataNotAvailableException();
        }

        // fails with ClassNotFoundException when no WebView is available
        Class.forName("android.webkit.WebView");

        // One of two ids is picked at random on each call. Each comes from its setting, else the
        // placeholder stays.
        String id = new Random().nextBoolean() ? readApiKey(KEY_1, "YOUR_API_KEY_1") : readApiKey(KEY_2, "YOUR_API_KEY_2");
        return new WindyMapView(frameLayout, weatherData, id);
    }

    public static final String KEY_1 = "weather.key.windy1";
    public static final String KEY_2 = "weather.key.windy2";

    /**
     * The setting name, read from the data module's preferences, else from the system property of
     * the same name.
     */
    private static String readApiKey(String name, String placeholder) {
        SharedPreferences preferences = WeatherDataHolder.preferences;
        // When the preferences are not yet set, or the name has no entry, the lookup yields null.
        String key = preferences == null ? null : preferences.getString(name, null);
        // A null preference falls back to the system property; when neither exists, the given
        // default is returned.
        return key != null ? key : System.getProperty(name, placeholder);
    }
}
