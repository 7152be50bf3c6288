// Stand-in for the ad library's app-open ad manager (Google Mobile Ads app-open ads): it never
// loads or shows an ad.
package net.fenvaro.android.xmlparser.ads;

import android.content.Context;

public class AppOpenAdManager {
    public final Context context;
    public final String adUnitId;
    public boolean isLoadingAd;

    public AppOpenAdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void loadAd() {
    }

    public boolean isShowingAd() {
        return false;
    }
}
