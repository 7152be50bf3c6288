// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served): the error a load
// reports. The stand-in loaders only ever report "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The error of a request that found no ad to serve (AdRequest.ERROR_CODE_NO_FILL).
     */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
