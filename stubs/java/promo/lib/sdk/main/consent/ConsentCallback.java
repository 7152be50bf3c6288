// Stand-in for the promo SDK's consent result callback: records the status on its manager.
package promo.lib.sdk.main.consent;

public class ConsentCallback {
    public final ConsentManager manager;

    public ConsentCallback(ConsentManager manager) {
        this.manager = manager;
    }

    public void onConsentResult(int status) {
        manager.consentStatus.setValue(status);
    }
}
