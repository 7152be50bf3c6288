// Stand-in for the promo SDK's state and app-list request (cross-promotion start dialog, "new
// apps" badge). The app fills and resets the state itself. The remote app list can't be fetched,
// so requestAppList loads nothing: appList stays null and the listener is never called.
package promo.lib.sdk.main;

import android.app.Application;
import android.content.SharedPreferences;

import net.fenvaro.android.xmlparser.update.UpdateManager;

import promo.lib.ads.core.AppInfoListener;
import promo.lib.sdk.main.daily.DailyUpdater;

import java.util.ArrayList;

public class PromotionSdk {
    public static SharedPreferences preferences;
    public static boolean initialized;
    public static int openTimes;
    public static int dialogAppIndex;
    public static int startCount;
    public static int playIconIndex;
    public static String countryPath;
    public static String appListPath;
    public static String iconDir;
    public static String flashImageDir;
    public static boolean skipStartDialog;
    public static boolean otherDialogShowing;
    public static boolean startDialogShown;
    public static Object cachedAppInfo;
    public static Object cachedAppData;
    public static ArrayList<PromotionApp> appList;
    public static UpdateManager updateManager;
    public static final DailyUpdater dailyUpdater = new DailyUpdater();

    public static void requestAppList(Application application, String filesDir, AppInfoListener listener, Runnable onFailed) {
    }
}
