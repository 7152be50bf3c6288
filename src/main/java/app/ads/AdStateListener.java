/*
 * Dialog dismiss listener that sets its owner RewardedAdDialog's dismissed flag, so a rewarded ad
 * loaded afterwards is not shown.
 */
package app.ads;

import app.ui.popup.dialog.BaseDialog;

public class AdStateListener extends BaseDialog.OnDismissListener {
    public final AdManager.RewardAds.RewardedAdDialog owner;

    public AdStateListener(AdManager.RewardAds.RewardedAdDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        owner.dismissed = true;
    }
}
