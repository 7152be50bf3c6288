/*
 * Handles a loaded list of promoted apps: it stores the list in AdsConsent, then shows or hides
 * the promotion icon in the given activity and styles the new-app count badge. The count is read
 * from AdsConsent after updateAppInfos has run.
 */
package app.ads;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import promo.lib.ads.core.AdsConsent;
import promo.lib.ads.core.AppInfo;
import promo.lib.ads.core.AppInfoListener;
import promo.lib.res.Anims;
import promo.lib.res.Drawables;
import promo.lib.res.Ids;

import java.util.ArrayList;

public class PromotionBadgeUpdater implements AppInfoListener {
    public final Activity activity;

    public PromotionBadgeUpdater(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAppInfoLoaded(ArrayList<AppInfo> items) {
        AdsConsent.updateAppInfos(items);
        Activity current = activity;
        try {
            TextView tv = current.findViewById(Ids.newcount_tv);
            int count = AdsConsent.getNewAppCount();
            if (count > 0) {
                current.findViewById(Ids.promotion_icon).setVisibility(View.VISIBLE);
                // Two digits or more switch to the smaller background and 9sp text: a count of 12
                // uses newcount_bg_little at 9sp, while 5 uses newcount_bg at 11sp.
                if (count > 9) {
                    tv.setBackgroundResource(Drawables.newcount_bg_little);
                    tv.setText(count + "");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else {
                    tv.setBackgroundResource(Drawables.newcount_bg);
                    tv.setText(count + "");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }
                tv.setVisibility(View.VISIBLE);
                tv.startAnimation(AnimationUtils.loadAnimation(current, Anims.newcount_in));
            } else {
                current.findViewById(Ids.promotion_icon).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Returns true even when a view lookup failed, since any exception above is caught and
        // dropped.
        return true;
    }

}
