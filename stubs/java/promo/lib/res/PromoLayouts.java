// Stand-in for the promo SDK's layout table of its start-up dialog. Each constant names the app's
// generated R field; res/values/public_start.xml pins both to the first commit's LayoutRes values.
package promo.lib.res;

import weather.solar.weatherchannel.live.R;

public final class PromoLayouts {
    private PromoLayouts() {
    }

    public static final int layout_dialog_start_up = R.layout.layout_dialog_start_up;
    public static final int layout_dialog_start_up_without_banner = R.layout.layout_dialog_start_up_without_banner;
}
