/*
 * Toolbar slot that inflates a gift layout centred inside itself. About one second after each
 * attach, it hands the gift view to AdsConsent for setup, provided the context is an Activity and
 * the view is still attached. Detach cancels any pending setup and stops the gift view. The
 * runnable is kept in a single field so that removeCallbacks can find and cancel it.
 */
package fenvaro.lib.weather.base.base_view.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes;

import promo.lib.ads.core.AdsConsent;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public class ToolbarAdsView extends RelativeLayout {

    private GiftSwitchView iv_gift_cover;

    public ToolbarAdsView(@NonNull Context context) {
        super(context);
        init();
    }

    public ToolbarAdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbarAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ToolbarAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Ads View
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_toolbar_gift_item, this, false);
        // RelativeLayout's default parameters wrap the content, and the centre rule then places
        // the inflated item in the middle.
        LayoutParams params = (LayoutParams) super.generateDefaultLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        super.addView(view, params);

        iv_gift_cover = view.findViewById(IdRes.iv_gift_cover);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing first leaves at most one pending setup, even after repeated attaches.
        removeCallbacks(setupToolbarGiftRunnable);
        postDelayed(setupToolbarGiftRunnable, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(setupToolbarGiftRunnable);
        // Stopping the gift view on detach means nothing keeps running for a view that is off
        // screen.
        iv_gift_cover.stop();
    }

    private final Runnable setupToolbarGiftRunnable = new Runnable() {
        @Override
        public void run() {
            // Setup is skipped when the context is not itself an Activity, such as a wrapping
            // context, or when the view is no longer attached by the time the delay ends.
            if ((getContext() instanceof Activity) && isAttachedToWindow()) {
                AdsConsent.setupToolbarGift((Activity) getContext(), iv_gift_cover);
            }
        }
    };
}
