// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served): a loaded
// full-screen ad. The stand-in loaders never load one.
package com.google.android.gms.ads;

public class InterstitialAd {
    public void show() {
    }
}
