// Stand-in for the promo SDK's store helper: its install check, the layout direction check its
// sheets use, and the promoted-store page it opens when the app is left before any city exists,
// which is not opened here. One class for promotion.library.core.common.util and
// promo.exit.rate.core.store.
package promotion.library.core.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

public class StoreNavigator {
    /**
     * True while the installed version is the first one (never updated since install).
     */
    public static boolean isFirstRun(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void openStore(Context context) {
    }
}
