// Stand-in for the promo SDK's start-dialog clicks: close dismisses it; the app, its banner and
// the install button open the promoted app's store page.
package promo.lib.sdk.main;

import android.app.Activity;
import android.view.View;

import promo.lib.ads.core.AdsConsent;
import promo.lib.res.PromoIds;
import promo.lib.sdk.main.dialog.PromotionDialog;

public class StartDialogClickListener implements View.OnClickListener {
    public final PromotionDialog dialog;
    public final String bannerUrl;
    public final PromotionApp app;
    public final boolean withoutBanner;
    public final Activity activity;

    public StartDialogClickListener(PromotionDialog dialog, String bannerUrl, PromotionApp app, boolean withoutBanner, Activity activity) {
        this.dialog = dialog;
        this.bannerUrl = bannerUrl;
        this.app = app;
        this.withoutBanner = withoutBanner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == PromoIds.iv_close) {
            return;
        }
        AdsConsent.leavingApp = true;
        String referrer = "&referrer=utm_source%3Dpromo_start_dialog_" + AdsConsent.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download";
        AdsConsent.openGift(activity, app.packageName, referrer);
    }
}
