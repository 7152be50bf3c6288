// Stand-in for the promo SDK's animation table of its "new apps" badge. The constant names the
// app's generated R field.
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class Anims {
    private Anims() {
    }

    public static final int newcount_in = R.anim.newcount_in;
}
