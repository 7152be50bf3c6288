// Stand-in for Google Mobile Ads' AdView (play-services-ads is not served): a banner slot that
// never fills. A load reports the no-fill error to its listener on the main thread; the slot
// stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * This stub skips the library's IllegalStateException for an unset ad size or unit id, and
     * every load here reports no fill.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
