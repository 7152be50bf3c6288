/*
 * Drives the real main screen under the app's own application class and checks that no ad work
 * starts. It saves the policy flag and a city, launches MainActivity and attaches a bare banner
 * layout to its content view. It then drains the main looper and inspects the ad singletons, the
 * app-open field and the banner.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.SettingsStore;
import fenvaro.app.weather.weather_19.App;
import fenvaro.app.weather.weather_19.ScreenTestSupport;
import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import promo.lib.ads.core.admob.AdsHelper;

/**
 * App.isAdEnabled() is false: the main screen's ad set-up and a banner slot ask no ad stand-in
 * for an ad, even with the policy agreed and a city saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AdManagerTest {

    @After
    public void tearDown() {
        ScreenTestSupport.endActivities();
    }

    @Test
    public void adsOffAsksForNoAd() {
        // commit() writes at once rather than in the background, so the agreed flag is already
        // stored when the activity reads it at launch.
        SettingsStore.getPrefs().edit().putBoolean("privacy.agreed?", true).commit();
        ScreenTestSupport.addLyon();

        MainActivity activity = ScreenTestSupport.launch(null);
        BannerAdsLayout banner = new BannerAdsLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(banner);
        // Running every queued main-thread task first means any posted ad set-up has had its
        // chance, so empty results below are not just a timing gap.
        shadowOf(Looper.getMainLooper()).idle();

        App app = (App) RuntimeEnvironment.getApplication();
        assertFalse(AdManager.canShowAd());
        assertFalse(AdsHelper.getInstance().isLoading);
        assertNull(AdsHelper.getInstance().loadError);
        assertNull(app.appOpenAdManager);
        assertFalse(banner.isCreatedAds());
        // Zero children shows the banner put no ad view into itself.
        assertEquals(0, banner.getChildCount());
    }
}
