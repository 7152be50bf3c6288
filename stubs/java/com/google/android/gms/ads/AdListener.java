// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served): the callbacks of a
// banner load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
