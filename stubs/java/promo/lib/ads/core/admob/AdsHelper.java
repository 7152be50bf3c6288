// Stand-in for the promo SDK's Google Mobile Ads helper (SDK set-up, the interstitial, large
// banners). One class for the names promo.lib.ads.core.admob and promo.lib.core.base.ads.AdsHelper.
// No ad ever loads: an interstitial request ends with the no-fill error (kept in loadError), so
// none is ever held or ready, and a banner slot stays empty. For an app that shows no ads (see
// AdsConsent.isAdFree) no banner is made at all.
package promo.lib.ads.core.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import promo.lib.ads.core.AdsConsent;
import promo.sdk.android.core.banner.BannerAdLoader;
import promotion.library.core.common.PromoBannerListener;

public class AdsHelper {
    private static final AdsHelper instance = new AdsHelper();

    public static AdsHelper getInstance() {
        return instance;
    }

    public Context context;
    public InterstitialAd interstitialAd;
    public ApiLogger callback;
    public boolean isLoading;
    public LoadAdError loadError;
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context, int adTypes) {
        this.context = context.getApplicationContext();
        MobileAds.initialize(this.context);
        initialized = true;
    }

    /**
     * Requests an interstitial unless one is held or loading. The request ends on the main thread
     * with the no-fill error.
     */
    public void loadAd(Context context, int adType, boolean preload) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        if (interstitialAd != null || isLoading) {
            return;
        }
        isLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                loadError = LoadAdError.noFill();
            }
        });
    }

    public boolean isReady() {
        return interstitialAd != null;
    }

    /**
     * Shows the held interstitial, if one is ready.
     */
    public boolean showAd(ApiLogger logger) {
        if (!isReady()) {
            return false;
        }
        callback = logger;
        interstitialAd.show();
        return true;
    }

    public View createLargeBannerView(Context context, ViewGroup container, PromoBannerListener listener) {
        if (AdsConsent.isAdFree(context)) {
            return null;
        }
        return BannerAdLoader.getInstance().loadLargeBanner(context, container, listener);
    }
}
