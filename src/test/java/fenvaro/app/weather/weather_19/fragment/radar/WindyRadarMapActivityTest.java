/*
 * Checks that tapping a city's radar tile starts WindyRadarMapActivity, and that the map's WebView
 * then gets an HTML page carrying that city. The test builds the tile by hand from its layout and
 * a RadarHolder, and binds it to a city added through ScreenTestSupport. It captures the intent
 * that the click starts, then launches the activity from that same intent. What the holder put
 * into the intent is therefore exactly what the map reads.
 */
package fenvaro.app.weather.weather_19.fragment.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.addLyon;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.endActivities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.launch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.main.weather.ui.fragment.holder.RadarHolder;
import app.ui.binding.RadarShortcutBinding;
import app.weather.data.WeatherData;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.base_view.WindyRadarMapShortcutView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;
import weather.solar.weatherchannel.live.R;

/**
 * The city page's radar tile opens the radar map, whose page is filled with that city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WindyRadarMapActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so activities launched here do not outlive the
        // test.
        endActivities();
    }

    @Test
    public void radarTileOpensMapLoadedWithCityCoordinates() throws Exception {
        WeatherData city = addLyon();
        MainActivity main = launch(null);
        // The tile as WeatherPagerFragment builds its HOLDER_RADAR row.
        View tile = LayoutInflater.from(main).inflate(R.layout.fragment_weather_holder_radar, null, false);
        RadarHolder holder = new RadarHolder(new RadarShortcutBinding((CardView) tile,
                (MarqueeTextView) tile.findViewById(R.id.holder_tv_title),
                (WindyRadarMapShortcutView) tile.findViewById(R.id.windy_map_holder_iv_map)), main);
        // The tile must be bound to the city before the click, because the intent the click starts
        // is the only path by which the city reaches the map.
        holder.bind(null, 0, city);

        tile.performClick();
        // Robolectric records started activities instead of running them. A null here, meaning the
        // click started nothing, would fail on getComponent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WindyRadarMapActivity.class.getName(), intent.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, using the captured intent
        // unchanged.
        WindyRadarMapActivity radar = Robolectric.buildActivity(WindyRadarMapActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(radar.radarMap.webView);
        // The page is loaded some time after setup, so the test polls until loadDataWithBaseURL
        // has been called at least once.
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        String page = webView.getLastLoadDataWithBaseURL().data;
        // The city's coordinates must appear in the page as decimal text.
        assertTrue(page.contains("45.76"));
        assertTrue(page.contains("4.84"));
        assertTrue(page.contains("Lyon"));
        // No "[activity_" text may reach the loaded page.
        assertFalse(page.contains("[activity_"));
    }
}
