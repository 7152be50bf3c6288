// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served). No rewarded ad is
// ever loaded, so one is never ready and showing it reports that to the callback.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdError;

public class RewardedAd {
    public static final int ERROR_CODE_AD_NOT_READY = 1;

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(new AdError(ERROR_CODE_AD_NOT_READY, "The ad is not ready.", "com.google.android.gms.ads"));
    }
}
