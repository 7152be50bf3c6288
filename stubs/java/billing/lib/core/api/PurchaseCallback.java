// Stand-in for the billing library's purchase callback (Google Play Billing).
package billing.lib.core.api;

public abstract class PurchaseCallback {
    public void onPurchaseSucceeded(String productId) {
    }

    public void onPurchaseFailed(String productId) {
    }
}
