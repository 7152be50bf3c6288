/*
 * Shows an adaptive banner on a white background inside this layout. The banner is created on
 * attach and destroyed on detach through the parent class hooks, and the AdView reference is kept
 * between the two calls.
 */
package fenvaro.lib.weather.base.base_view.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;

import promo.sdk.android.core.banner.BannerAdLoader;

public class BannerAdsLayout extends AutoGmsAdsView {

    private static final String TAG = BannerAdsLayout.class.getSimpleName();

    private AdView adaptiveBanner;

    public BannerAdsLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void createAds() {
        // The loader gets this layout as the container and no load listener, and the returned
        // AdView is kept so that destroyAds can release it.
        adaptiveBanner = BannerAdLoader.getInstance().loadAdaptiveBanner(getContext(), BannerAdsLayout.this, null);
    }

    @Override
    public void destroyAds() {
        try {
            // The null check turns repeated destroy calls into no-ops, because the reference is
            // cleared after the first call.
            if (adaptiveBanner != null) {
                adaptiveBanner.destroy();
                adaptiveBanner = null;
                // Removing the children clears the destroyed banner out of the layout.
                removeAllViews();
            }
        } catch (Throwable tr) {
            // Any error during teardown is logged and swallowed, so the detach that triggered it
            // still completes.
            Log.e(TAG, "destroyAds: ", tr);
        }
    }
}
