// Stand-in for the promo SDK's view id table of its start-up dialog. Each constant names the
// app's generated R field; the ids are declared in the app's res/values/ids.xml.
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class PromoIds {
    private PromoIds() {
    }

    public static final int btn_install = R.id.btn_install;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_cover = R.id.iv_cover;
    public static final int rl_ad = R.id.rl_ad;
    public static final int tv_description = R.id.tv_description;
    public static final int tv_title = R.id.tv_title;
}
