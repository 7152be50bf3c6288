/*
 * Settings row offering ad removal. A tap shows the purchase dialog from PurchaseManager, and on
 * each attach the row hides itself when AdManager reports that ads cannot be shown.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.res.StringRes;
import app.ads.AdManager;
import ui.pool.ViewUtils;

import billing.lib.core.api.PurchaseCallback;
import billing.lib.core.api.manager.PurchaseManager;

public class RemoveAdsItem extends EntranceSettingsItem {
    public RemoveAdsItem(Context context) {
        super(context);
        init();
    }

    public RemoveAdsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoveAdsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RemoveAdsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setText(StringRes.w_Settings_RemoveAds, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that follows another too closely is ignored.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Needs a FragmentActivity context, otherwise the cast throws ClassCastException.
                // The PurchaseCallback passed here overrides nothing.
                PurchaseManager.getInstance().showPurchaseDialog((FragmentActivity) getContext(), null, true, new PurchaseCallback() {

                });
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rechecked on every attach, after the base class runs, so the row disappears once ads are
        // no longer shown.
        setVisibility(AdManager.canShowAd() ? VISIBLE : View.GONE);
    }
}
