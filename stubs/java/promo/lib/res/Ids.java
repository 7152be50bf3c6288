// Stand-in for the promo SDK's view id table of its "new apps" badge. Each constant names the
// app's generated R field (res/values/promo_ids.xml).
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class Ids {
    private Ids() {
    }

    public static final int newcount_tv = R.id.newcount_tv;
    public static final int promotion_icon = R.id.promotion_icon;
}
