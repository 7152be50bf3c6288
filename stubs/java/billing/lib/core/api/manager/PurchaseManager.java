// Stand-in for the billing library's purchase manager (Google Play Billing, "remove ads"). Play
// billing can't be reached: no purchase dialog opens and every purchase fails, so the app stays
// unpaid (only a test's own call may set AdsConsent.purchased).
package billing.lib.core.api.manager;

import androidx.fragment.app.FragmentActivity;

import billing.lib.core.api.PurchaseCallback;

public class PurchaseManager {
    private static final PurchaseManager instance = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return instance;
    }

    public void showPurchaseDialog(FragmentActivity activity, String productId, boolean removeAds, PurchaseCallback callback) {
        if (callback != null) {
            callback.onPurchaseFailed(productId);
        }
    }
}
