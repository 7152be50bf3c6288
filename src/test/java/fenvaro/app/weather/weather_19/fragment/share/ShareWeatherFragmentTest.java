/*
 * Checks the menu's share flow from the data to the sent file. A local WeatherServer supplies the
 * city's weather, and the share fragment fills its card from the city's first hourly and daily
 * entries. The test lays the page out at a fixed size, taps share, and waits for the chooser
 * intent. It then follows the wrapped SEND intent's content URI through the app's provider. The
 * file served must be the cached PNG, with the card's exact pixel size.
 */
package fenvaro.app.weather.weather_19.fragment.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.addLyon;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.endActivities;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.fetch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.finishDataUpdates;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.launch;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.text;
import static fenvaro.app.weather.weather_19.ScreenTestSupport.waitFor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.weather.data.WeatherData;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.ShareWeatherFragmentBase;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;
import weather.util.WeatherUtils;

/**
 * The menu's share: the share page shows the city's current weather on its card, captures the
 * card and sends it as an image from the app's FileProvider, with the store link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShareWeatherFragmentTest {

    /**
     * One server per test instance. It is started inside the test and always stopped in tearDown.
     */
    private final WeatherServer server = new WeatherServer();

    @After
    public void tearDown() throws Exception {
        endActivities();
        finishDataUpdates();
        // The server stops last, after activities and data updates that might still reach it have
        // been ended.
        server.stop();
    }

    @Test
    public void shareSendsScreenshotOfTheCitysWeatherFromFileProvider() throws Exception {
        // The server must be running before fetch asks it for the city's data.
        server.start();
        // the hourly and daily weather (8)
        WeatherData city = fetch(addLyon(), 8, 8);
        MainActivity activity = launch(null);
        ShareWeatherFragmentBase fragment = activity.createShareWeatherFragment(city.cityData.cityId);
        // The content view is built later, so the test waits until it exists before reading any
        // text.
        waitFor(() -> fragment.mContentView != null);
        View page = fragment.mContentView;
        // the card shows the city's current weather, as its page's header does
        HourlyWeather now = city.selector.getFirstHourlyWeather();
        DailyWeather today = city.selector.getFirstDailyWeather();
        assertEquals("Lyon", text(page.findViewById(R.id.fg_share_tv_city)));
        assertEquals(WeatherUtils.formatTempUnit(now.temperature, true), text(page.findViewById(R.id.fg_share_tv_temp)));
        assertEquals(now.text, text(page.findViewById(R.id.fg_share_tv_des)));
        assertEquals(WeatherUtils.formatTempRangeWithUnit(today.minTemp, today.maxTemp, false),
                text(page.findViewById(R.id.fg_share_tv_daily_temp)));
        // Unattached views have no size. An exact 360×640 layout gives the card a non-zero width
        // and height to capture.
        page.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 360, 640);

        page.findViewById(R.id.fg_share_btn_share).performClick();

        Intent[] chooser = new Intent[1];
        // Other activities may be started first. The loop discards them until a CHOOSER intent
        // appears and keeps that one.
        waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser[0] = started;
            }
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(WeatherAppBase.storeUrl, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The provider's authority is the package name, so the URI must name this app.
        assertEquals(activity.getPackageName(), image.getAuthority());
        // The provider serves cache/share.png, a PNG of the card as drawn.
        File file = new File(activity.getCacheDir(), "share.png");
        // Querying through the content resolver checks what the provider reports, not just that a
        // file exists.
        try (Cursor cursor = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("share.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the file's length on disk.
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        View card = page.findViewById(R.id.fg_share_div_content);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(bitmap);
        assertTrue(card.getWidth() > 0);
        // The decoded bitmap's size must match the laid-out card, so the card itself was captured,
        // not the whole page.
        assertEquals(card.getWidth(), bitmap.getWidth());
        assertEquals(card.getHeight(), bitmap.getHeight());
    }
}
