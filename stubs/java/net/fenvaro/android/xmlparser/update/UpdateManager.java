// Stand-in for the promo SDK's Play in-app update check (Google Play Core app updates): Play is
// not reachable, so no update is ever found and nothing is shown.
package net.fenvaro.android.xmlparser.update;

import android.app.Activity;

public class UpdateManager {
    /**
     * The start-up check; finds no update.
     */
    public void checkForUpdate(Activity activity) {
    }

    /**
     * The check the user asks for in settings; finds no update.
     */
    public void checkInAppUpdate(Activity activity) {
    }
}
