/*
 * Starts the mobile ads SDK with ad audio muted, as an AndroidX Startup initializer that runs
 * after PromotionNativeInitializer. On a first run it does so only when the "is_splash_show_again"
 * preference is false.
 */
package net.fenvaro.android.xmlparser.initializer;

import weather.util.WeatherUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.google.android.gms.ads.MobileAds;

import promotion.library.core.common.util.StoreNavigator;

import java.util.Collections;
import java.util.List;

public class MobileAdsInitializer implements Initializer<Boolean> {
    @Override
    public Boolean create(Context context) {
        // On a first run the preference defaults to true, so ads stay uninitialized unless false
        // was stored earlier.
        if (StoreNavigator.isFirstRun(context)) {
            Boolean isSplashShowAgain = (Boolean) WeatherUtils.getBoolPref(context, "is_splash_show_again", true);
            if (!isSplashShowAgain) {
                MobileAds.initialize(context);
                // mute first all audio ad
                MobileAds.setAppMuted(true);
            }

        } else {
            MobileAds.initialize(context);
            // mute first all audio ad
            MobileAds.setAppMuted(true);
        }
        // Returns true even when the first-run branch skipped initialization.
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Startup runs PromotionNativeInitializer before create() here.
        return Collections.singletonList(PromotionNativeInitializer.class);
    }
}
