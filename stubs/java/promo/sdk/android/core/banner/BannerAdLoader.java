// Stand-in for the promo SDK's banner loader (Google Mobile Ads adaptive and large banners). It
// puts a banner slot (the AdView stand-in) into the container and requests an ad for it; the
// request never fills, so the listener hears the no-fill error.
package promo.sdk.android.core.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import promotion.library.core.common.PromoBannerListener;

public class BannerAdLoader {
    private static final BannerAdLoader instance = new BannerAdLoader();

    public static BannerAdLoader getInstance() {
        return instance;
    }

    public AdView loadAdaptiveBanner(Context context, ViewGroup container, PromoBannerListener listener) {
        return load(context, container, listener);
    }

    public AdView loadLargeBanner(Context context, ViewGroup container, PromoBannerListener listener) {
        return load(context, container, listener);
    }

    private AdView load(Context context, ViewGroup container, final PromoBannerListener listener) {
        AdView adView = new AdView(context);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (listener != null) {
                    listener.onAdFailedToLoad(loadAdError);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
