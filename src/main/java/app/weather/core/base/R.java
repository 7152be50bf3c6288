package app.weather.core.base;

import app.res.LayoutRes;

/**
 * Resource ids of the severe weather alert screen, grouped by type like a generated R class. Ids
 * and strings name the app's generated R fields; the layouts take their values from LayoutRes.
 */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int base_fg_alert_RecyclerView = weather.solar.weatherchannel.live.R.id.base_fg_alert_RecyclerView;
        public static final int base_fg_alert_details_iv_icon = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_iv_icon;
        public static final int base_fg_alert_details_iv_icon_anchor = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_iv_icon_anchor;
        public static final int base_fg_alert_details_tv_key_area = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_area;
        public static final int base_fg_alert_details_tv_key_end = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_end;
        public static final int base_fg_alert_details_tv_key_source = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_source;
        public static final int base_fg_alert_details_tv_key_start = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_start;
        public static final int base_fg_alert_details_tv_key_summary = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_summary;
        public static final int base_fg_alert_details_tv_key_text = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_key_text;
        public static final int base_fg_alert_details_tv_value_area = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_area;
        public static final int base_fg_alert_details_tv_value_end = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_end;
        public static final int base_fg_alert_details_tv_value_source = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_source;
        public static final int base_fg_alert_details_tv_value_start = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_start;
        public static final int base_fg_alert_details_tv_value_summary = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_summary;
        public static final int base_fg_alert_details_tv_value_text = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_text;
        public static final int base_fg_alert_details_tv_value_text_NestedScrollView = weather.solar.weatherchannel.live.R.id.base_fg_alert_details_tv_value_text_NestedScrollView;
        public static final int base_fg_alert_div_details = weather.solar.weatherchannel.live.R.id.base_fg_alert_div_details;
        public static final int base_fg_alert_item_iv_icon = weather.solar.weatherchannel.live.R.id.base_fg_alert_item_iv_icon;
        public static final int base_fg_alert_item_tv_des = weather.solar.weatherchannel.live.R.id.base_fg_alert_item_tv_des;
        public static final int base_fg_alert_item_tv_title = weather.solar.weatherchannel.live.R.id.base_fg_alert_item_tv_title;
    }

    public static final class layout {
        private layout() {
        }

        public static final int _base_fragment_alert = LayoutRes._base_fragment_alert;
        public static final int _base_fragment_alert_item = LayoutRes._base_fragment_alert_item;
    }

    public static final class string {
        private string() {
        }

        public static final int w_Alert_SevereWeatherAlerts = weather.solar.weatherchannel.live.R.string.w_Alert_SevereWeatherAlerts;
    }
}
