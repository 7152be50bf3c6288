// Stand-in for the promo SDK's banner load listener (over Google Mobile Ads banners). One class
// for the names promotion.library.core.common and promo.sdk.android.core.PromoBannerListener.
package promotion.library.core.common;

import com.google.android.gms.ads.LoadAdError;

public abstract class PromoBannerListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
