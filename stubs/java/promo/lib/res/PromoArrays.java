// Stand-in for the promo SDK's array table: the countries its app list is targeted at. The
// constant names the app's generated R field (res/values/arrays.xml).
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class PromoArrays {
    private PromoArrays() {
    }

    public static final int target_country = R.array.target_country;
}
