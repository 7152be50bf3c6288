/*
 * Banner for list rows that creates an ad only after createBanner, choosing large or adaptive
 * size. If it is still marked as created, it creates the ad again on a later attach. Top and
 * bottom padding is applied only once the current ad has loaded, so an empty row takes no extra
 * space. Each load listener is bound to one AdView, so callbacks from a replaced or destroyed
 * AdView are ignored.
 */
package fenvaro.lib.weather.base.base_view.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;

import promotion.library.core.common.PromoBannerListener;
import promo.sdk.android.core.banner.BannerAdLoader;

public class RecyclerBannerGmsAdsView extends BaseGmsAdsView {

    private static final String TAG = RecyclerBannerGmsAdsView.class.getSimpleName();

    private AdView adView;
    /**
     * This becomes true only when the listener reports a load for the current adView, and it
     * decides whether the padding is shown.
     */
    private boolean adViewLoaded;
    private int padding = 0;
    private boolean largeBanner = false;
    /**
     * Set by createBanner and cleared by destroy, this flag is what onAttachedToWindow checks
     * before creating the ad again; detaching does not destroy the ad here.
     */
    private boolean created = false;

    public RecyclerBannerGmsAdsView(@NonNull Context context) {
        super(context);
        init();
    }

    public RecyclerBannerGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerBannerGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecyclerBannerGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    public void createBanner(boolean largeBanner) {
        // The size is stored before createAdsInterval so that createAds reads it; if an ad is
        // already registered, no new ad is made and the new size has no effect.
        this.largeBanner = largeBanner;
        this.created = true;
        createAdsInterval();
    }

    public void destroy() {
        created = false;
        destroyAdsInterval();
    }

    private void invalidatePaddings() {
        if (adViewLoaded) {
            setPadding(0, padding, 0, padding);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The padding value is stored either way, but it is shown only after the ad has loaded, and
     * until then the view keeps zero padding.
     */
    public void setAdTopBottomPadding(int padding) {
        this.padding = padding;
        invalidatePaddings();
    }

    @Override
    public void createAds() {
        if (adView == null) {
            AdLoadedListener listener = new AdLoadedListener();
            if (largeBanner) {
                adView = BannerAdLoader.getInstance().loadLargeBanner(getContext(), this, listener);
            } else {
                adView = BannerAdLoader.getInstance().loadAdaptiveBanner(getContext(), this, listener);
            }
            // A new banner starts out unloaded, so the padding stays at zero until onAdLoaded
            // fires.
            adViewLoaded = false;
            invalidatePaddings();

            // This binds the listener to this view and to this exact AdView instance, which
            // onAdLoaded compares by identity.
            listener.owner = this;
            listener.adView = this.adView;
        }
    }

    @Override
    public void destroyAds() {
        try {
            if (adView != null) {
                adView.destroy();
                adView = null;
                adViewLoaded = false; // 必须放在下面的前面
                invalidatePaddings();
                removeAllViews();
            }
        } catch (Throwable tr) {
            Log.e(TAG, "destroyAds: ", tr);
        }
    }

    public static class AdLoadedListener extends PromoBannerListener {

        public RecyclerBannerGmsAdsView owner;
        public AdView adView;

        @Override
        public void onAdLoaded() {
            // If the owner has since destroyed or replaced its adView, the references differ and
            // the stale callback changes nothing.
            if (owner.adView == adView) {
                owner.adViewLoaded = true;
                owner.invalidatePaddings();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ad is created again only when createBanner was called without a later destroy and no
        // ad is currently registered.
        if (created && !isCreatedAds()) {
            createAdsInterval();
        }
    }
}
