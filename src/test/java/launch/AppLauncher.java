/*
 * Launches MainActivity from a launcher intent in Robolectric with native graphics, lets it run
 * for a set time and saves a PNG of its window. Before launch, it builds state from system
 * properties: the privacy-consent preference, saved cities and a last known location. It then
 * copies every "launch." property onto the intent as an extra. The main looper advances in 50 ms
 * steps with paused choreographer frames, while short real sleeps let background threads finish.
 * The optional consent tap happens inside that loop once the Start button shows, and the picture
 * is drawn at the end, so it shows the state after the last step.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.lifeindex.cache.CityInfo;
import app.settings.SettingsStore;
import app.weather.data.WeatherDataModule;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import weather.solar.weatherchannel.live.R;
import weather.standin.WeatherServer;

/**
 * Starts the app the way the launcher does and saves a picture of its window. Not a test: run it
 * with {@code mvn -B test-compile surefire:test@native-graphics -Dtest=AppLauncher
 * -Dsurefire.failIfNoSpecifiedTests=false}.
 *
 * <p>{@code -Dlaunch.<extra>=<value>} puts each extra on the starting intent, as a widget,
 * shortcut or notification does ({@code launchTo}, {@code cityId}, {@code timestamp},
 * {@code dataId}, {@code startBy}). {@code -Dlauncher.seconds} (default 5) is how long the app
 * runs, {@code -Dlauncher.agreed=true} starts as a user who agreed to the privacy policy before,
 * {@code -Dlauncher.agree=true} ticks the consent and presses Start on the splash,
 * {@code -Dlauncher.city=name,lat,lon[,country code]} starts with that city saved as in an earlier run
 * (keyed by its coordinates, with the stand-in server's GMT offset for it; several cities are
 * separated by {@code ;}),
 * {@code -Dlauncher.location=lat,lon} gives the device that location (with the location
 * permission), and {@code -Dlauncher.name} names the picture
 * ({@code target/screens/<name>.png}, default the launchTo extra or "launch").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before any app state is set up. Its base URL is only printed and is not handed
        // to the app here.
        String baseUrl = new WeatherServer().start();
        System.out.println("AppLauncher: weather server at " + baseUrl);

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("AppLauncher: application " + app.getClass().getName());
        // Boolean.getBoolean is true only when that system property reads "true" in any case, so
        // an unset property leaves the consent unrecorded.
        if (Boolean.getBoolean("launcher.agreed")) {
            SettingsStore.getPrefs().edit().putBoolean("privacy.agreed?", true).commit();
        }
        // With the property unset, split gives one empty string, which the blank check skips.
        // Empty pieces from a trailing ";" are skipped the same way.
        for (String city : System.getProperty("launcher.city", "").split(";")) {
            if (city.trim().isEmpty()) {
                continue;
            }
            // "Porto,41.15,-8.61,PT" gives the name Porto, latitude 41.15, longitude -8.61 and
            // country PT. With only three parts the country is null, and fewer than three parts
            // throw ArrayIndexOutOfBoundsException.
            String[] parts = city.split(",");
            CityInfo info = ScreenTestSupport.city(parts[0].trim(), parts.length > 3 ? parts[3].trim() : null,
                    Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
            System.out.println("AppLauncher: city " + info.nameEn + " id=" + WeatherDataModule.addCity(info, false).cityData.cityId);
        }
        String location = System.getProperty("launcher.location");
        if (location != null) {
            String[] latLon = location.split(",");
            // Both location permissions are granted so the app can read the locations set below.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
            // GPS and network are both enabled and given the same point with 10 m accuracy, so
            // whichever provider the app asks returns it.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(Double.parseDouble(latLon[0].trim()));
                fix.setLongitude(Double.parseDouble(latLon[1].trim()));
                fix.setAccuracy(10);
                // Both the wall time and the elapsed time are set to now, so the location reads as
                // fresh.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).setProviderEnabled(provider, true);
                shadowOf(manager).setLastKnownLocation(provider, fix);
            }
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app, MainActivity.class.getName());
        // Only keys starting with "launch." become extras, with that prefix cut off. Keys such as
        // "launcher.seconds" don't match, since their seventh character is 'e' rather than '.'.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("launch.")) {
                String extra = key.substring("launch.".length());
                String value = System.getProperty(key);
                // The app reads these two as numbers.
                if (extra.equals("cityId")) {
                    // "-Dlaunch.cityId=12" gives an int extra 12. A value that is not a number
                    // throws NumberFormatException and stops the launch.
                    intent.putExtra(extra, Integer.parseInt(value));
                } else if (extra.equals("timestamp")) {
                    intent.putExtra(extra, Long.parseLong(value));
                } else {
                    intent.putExtra(extra, value);
                }
            }
        }
        System.out.println("AppLauncher: starting " + intent + " " + intent.getExtras());

        // Frames come every 16 ms as the clock runs, as on a device: with frames on demand, a
        // scrolling marquee (the city list's title) would ask for the next one for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() takes the activity through create, start, resume and becoming visible before the
        // run loop begins.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();

        long seconds = Long.getLong("launcher.seconds", 5L);
        boolean agree = Boolean.getBoolean("launcher.agree");
        // Five seconds give 100 passes. Each pass moves the looper clock 50 ms and sleeps at least
        // 10 ms of real time.
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Background inflation and loading run on real threads.
            Thread.sleep(10);
            if (agree) {
                View start = activity.findViewById(R.id.btn_start);
                // The tap waits until the Start button exists and is shown. agree is cleared
                // afterwards so consent is given only once.
                if (start != null && start.isShown()) {
                    ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
                    start.performClick();
                    agree = false;
                }
            }
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view rather than the content view captures the whole window as it is
        // laid out at the end of the run.
        decor.draw(new Canvas(bitmap));
        // The name falls back from launcher.name to the launchTo extra and then to "launch".
        // "-Dlaunch.launchTo=radar" alone saves target/screens/radar.png, relative to the working
        // directory.
        String name = System.getProperty("launcher.name", System.getProperty("launch.launchTo", "launch"));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Lists the fragments present at the end, which shows the screen the launch reached.
        System.out.println("AppLauncher: fragments " + activity.fragmentManager.getFragments());
        System.out.println("AppLauncher: saved " + file.getAbsolutePath());
    }
}
