// Stand-in for the promo SDK's ad consent manager (Google UMP consent form). The consent service
// can't be reached and no form is shown: a request reports the unknown status (0) to its
// callback, and consentStatus holds that.
package promo.lib.sdk.main.consent;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class ConsentManager {
    public static final int STATUS_UNKNOWN = 0;

    public static ConsentManager instance;

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public final MutableLiveData<Integer> consentStatus = new MutableLiveData<>();
    public final ArrayList<ConsentCallback> callbacks = new ArrayList<>();
    public Object consentInfo;
    public Object consentForm;
    public ConsentCallback callback;

    public void requestConsent(Activity activity, ConsentCallback callback) {
        this.callback = callback;
        callbacks.add(callback);
        callback.onConsentResult(STATUS_UNKNOWN);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }
}
