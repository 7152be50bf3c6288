// Stand-in for the promo SDK's drawable table of its "new apps" badge. Each constant names the
// app's generated R field.
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class Drawables {
    private Drawables() {
    }

    public static final int newcount_bg = R.drawable.newcount_bg;
    public static final int newcount_bg_little = R.drawable.newcount_bg_little;
}
