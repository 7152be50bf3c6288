// Stand-in for the promo SDK's consent and cross-promotion helper (ad consent, paid/ad-free state,
// gift apps, rate-and-exit sheet, leave popup). Consent is never given, the app counts as unpaid
// (only a test may set `purchased`), an app whose isAdEnabled() is false counts as ad-free, and
// no gift or promoted app is ever loaded. One class for the
// names promo.exit.rate.core, promo.lib.core.base, promo.sdk.android.core and
// promotion.library.core.common.AdsConsent.
package promo.lib.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Pair;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promo.exit.rate.core.ConsentItem;
import promotion.library.core.common.GiftEntity;

import java.util.ArrayList;

public class AdsConsent {
    public static final String TAG = "AdsConsent";

    public static Context appContext;
    public static SharedPreferences preferences;
    // Apps the exit sheet checks for; null, as none are loaded.
    public static ArrayList<ConsentItem> consentItems;
    // Apps the exit sheet offers; null, as none are loaded.
    public static ArrayList<GiftEntity> giftList;

    public static boolean leavingApp;
    public static boolean isShowingAd;
    public static boolean showLeavePopup;

    // Unpaid. Only a test's own call sets it.
    public static boolean purchased;

    public static boolean isConsentGiven(Context context) {
        return false;
    }

    public static boolean isPremium(Context context) {
        return purchased;
    }

    public static boolean hasPurchased(Context context) {
        return purchased;
    }

    // Paid, or an app that shows no ads at all.
    public static boolean isAdFree(Context context) {
        return purchased || isAdDisabled(context);
    }

    // The app says whether it shows ads (AbstractApplication.isAdEnabled); any other app shows
    // none.
    public static boolean isAdDisabled(Context context) {
        Context application = context == null ? null : context.getApplicationContext();
        return !(application instanceof AbstractApplication && ((AbstractApplication) application).isAdEnabled());
    }

    public static String getUtmSourceSuffix() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    public static void openGift(Activity activity, String packageName, String referrer) {
    }

    public static void logEvent(Context context, String event, Pair<String, String> param) {
    }

    public static PopupWindow createLeavePopup(Activity activity, String message) {
        TextView textView = new TextView(activity);
        textView.setText(message);
        return new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setupToolbarGift(Activity activity, GiftSwitchView view) {
    }

    public static void bindGiftSwitchView(Activity activity, GiftSwitchView view) {
    }

    public static void updateAppInfos(ArrayList<AppInfo> items) {
    }

    public static int getNewAppCount() {
        return 0;
    }
}
