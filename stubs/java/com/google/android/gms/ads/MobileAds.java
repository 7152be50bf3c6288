// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served): the SDK's start-up
// switch. It starts nothing and loads no ad; it only keeps what it was told.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;
    public static boolean appMuted;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
