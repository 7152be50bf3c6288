/*
 * Bridges the ad library's rewarded-ad load callback to AdManager.RewardAds.AdLoadCallback: a
 * loaded ad is forwarded as is, and a load failure arrives as onAdLoaded(null), so receivers treat
 * null as failure.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import promo.lib.ads.core.admob.RewardedAdLoader;

public class AdLoadCallbackAdapter implements RewardedAdLoader.LoadCallback {
    public final AdManager.RewardAds.AdLoadCallback callback;

    public AdLoadCallbackAdapter(AdManager.RewardAds.RewardSource src, AdManager.RewardAds.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        callback.onAdLoaded(null);
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        callback.onAdLoaded(ad);
    }
}
