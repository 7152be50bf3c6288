// Stand-in for the promo SDK's exit-sheet gift grid click: opens the tapped app's store page.
package promotion.library.core.common.widget.dialog;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

import promo.lib.ads.core.AdsConsent;
import promotion.library.core.common.GiftEntity;
import promotion.library.core.common.adapter.GiftAdapter;

public class GiftClickListener implements GiftAdapter.OnGiftClickListener {
    public final ExitBottomDialog dialog;

    public GiftClickListener(ExitBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGiftClick(GiftEntity gift) {
        if (dialog.getActivity() == null) {
            return;
        }
        AdsConsent.leavingApp = true;
        String referrer = "&referrer=utm_source%3Dpromo_exit_bottom_ad_" + AdsConsent.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download";
        AdsConsent.openGift(dialog.getActivity(), gift.packageName, referrer);
    }
}
