// Stand-in for the promo SDK's rewarded ad loader (Google Mobile Ads rewarded ads). No rewarded
// ad ever loads: a load ends on the main thread with the no-fill error. For an app that shows no
// ads (AdsConsent.isAdDisabled) no request is made and the error comes at once.
package promo.lib.ads.core.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import promo.lib.ads.core.AdsConsent;

public class RewardedAdLoader {
    public interface LoadCallback {
        void onAdFailedToLoad(LoadAdError loadAdError);

        void onAdLoaded(RewardedAd ad);
    }

    public final Context context;

    public RewardedAdLoader(Context context) {
        this.context = context;
    }

    public void load(final LoadCallback callback) {
        if (AdsConsent.isAdDisabled(context)) {
            callback.onAdFailedToLoad(LoadAdError.noFill());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
