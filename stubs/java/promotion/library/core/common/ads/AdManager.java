// Stand-in for the promo SDK's exit-sheet ad manager (one Google Mobile Ads banner kept for the
// exit sheet, plus an exit interstitial). The banner request never fills, so adLayout stays null
// and no exit ad exists; for an app that shows no ads (AdsConsent.isAdDisabled) nothing is
// requested and the listener hears the no-fill error at once.
package promotion.library.core.common.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import promo.lib.ads.core.AdsConsent;
import promo.sdk.android.core.banner.BannerAdLoader;
import promotion.library.core.common.PromoBannerListener;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Holds the loaded banner; null until one loads.
     */
    public FrameLayout adLayout;
    private AdView adView;

    public void loadAd(Activity activity, final PromoBannerListener listener) {
        if (AdsConsent.isAdDisabled(activity)) {
            listener.onAdFailedToLoad(LoadAdError.noFill());
            return;
        }
        final FrameLayout layout = new FrameLayout(activity.getApplicationContext());
        adView = BannerAdLoader.getInstance().loadAdaptiveBanner(activity.getApplicationContext(), layout, new PromoBannerListener() {
            @Override
            public void onAdLoaded() {
                adLayout = layout;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public void clearAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adLayout = null;
    }

    public boolean hasExitAd() {
        return false;
    }

    public boolean showExitAd() {
        return false;
    }
}
