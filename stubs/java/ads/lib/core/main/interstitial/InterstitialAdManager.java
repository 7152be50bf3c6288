// Stand-in for the ad library's splash interstitial manager (Google Mobile Ads interstitials).
// adState is the load state (1 means an ad is ready); no ad is ever loaded, so it never gets a
// value and there is nothing to show.
package ads.lib.core.main.interstitial;

import androidx.lifecycle.MutableLiveData;

public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public final MutableLiveData<Integer> adState = new MutableLiveData<>();

    public boolean showAd() {
        return false;
    }
}
