/*
 * Ids are resolved with findViewById on the view tree that inflated the matching layout, which
 * returns null when the id is not in that tree. A view moved to another layout therefore fails at
 * the first use of the result, not at compile time. The class shares its simple name with
 * app.aqi.res.IdRes, so a file that needs both must fully qualify one.
 */
package app.res;

import weather.solar.weatherchannel.live.R;

/**
 * View ids that the base screens, dialogs and settings items look up. Each constant names
 * the generated R field, so its value always matches the layouts it is found in.
 */
public final class IdRes {
    private IdRes() {
    }

    public static final int _base_ac_weather_div_fragment = R.id._base_ac_weather_div_fragment;
    public static final int _base_fg_splash_ProgressBar = R.id._base_fg_splash_ProgressBar;
    /**
     * The ac_windy_map_ ids cover the windy map screen: its WebView, a progress bar, and a refresh
     * image and text.
     */
    public static final int ac_windy_map_WebView = R.id.ac_windy_map_WebView;
    public static final int ac_windy_map_div_ProgressBar = R.id.ac_windy_map_div_ProgressBar;
    public static final int ac_windy_map_iv_refresh = R.id.ac_windy_map_iv_refresh;
    public static final int ac_windy_map_tv_refresh = R.id.ac_windy_map_tv_refresh;
    /**
     * The cloud map ids form one control set: the image, the play button, the seek bar, its text
     * row, a control bar and a progress bar.
     */
    public static final int base_cloud_map_ProgressBar = R.id.base_cloud_map_ProgressBar;
    public static final int base_cloud_map_SeekBar = R.id.base_cloud_map_SeekBar;
    public static final int base_cloud_map_div_control_bar = R.id.base_cloud_map_div_control_bar;
    public static final int base_cloud_map_iv_cloud_map = R.id.base_cloud_map_iv_cloud_map;
    public static final int base_cloud_map_iv_play_btn = R.id.base_cloud_map_iv_play_btn;
    public static final int base_cloud_map_ll_seek_text = R.id.base_cloud_map_ll_seek_text;
    public static final int base_dialog_ProgressBar = R.id.base_dialog_ProgressBar;
    /**
     * The watch video dialog has a message text, yes and no buttons, and a Group.
     */
    public static final int base_dialog_watch_video_msg_Group = R.id.base_dialog_watch_video_msg_Group;
    public static final int base_dialog_watch_video_msg_btn_no = R.id.base_dialog_watch_video_msg_btn_no;
    public static final int base_dialog_watch_video_msg_btn_yes = R.id.base_dialog_watch_video_msg_btn_yes;
    public static final int base_dialog_watch_video_msg_tv_msg = R.id.base_dialog_watch_video_msg_tv_msg;
    public static final int base_fg_alert_item_iv_icon = R.id.base_fg_alert_item_iv_icon;
    /**
     * The life index ids split into the list screen and a detail part that has its own key, value,
     * description and icon views.
     */
    public static final int base_life_index_ProgressBar = R.id.base_life_index_ProgressBar;
    public static final int base_life_index_RecyclerView = R.id.base_life_index_RecyclerView;
    public static final int base_life_index_detail_Group = R.id.base_life_index_detail_Group;
    public static final int base_life_index_detail_iv_icon = R.id.base_life_index_detail_iv_icon;
    public static final int base_life_index_detail_tv_des = R.id.base_life_index_detail_tv_des;
    public static final int base_life_index_detail_tv_key = R.id.base_life_index_detail_tv_key;
    public static final int base_life_index_detail_tv_value = R.id.base_life_index_detail_tv_value;
    public static final int base_life_index_iv_icon = R.id.base_life_index_iv_icon;
    public static final int base_life_index_iv_more = R.id.base_life_index_iv_more;
    public static final int base_life_index_tv_title = R.id.base_life_index_tv_title;
    public static final int base_life_index_tv_value = R.id.base_life_index_tv_value;
    /**
     * The base_settings_ ids come from three item kinds (a dialog, an entrance row and a switch
     * row) and are looked up inside each item, so every row has its own copy.
     */
    public static final int base_settings_dialog_TickRadioButtonTickVer = R.id.base_settings_dialog_TickRadioButtonTickVer;
    public static final int base_settings_dialog_btn_off = R.id.base_settings_dialog_btn_off;
    public static final int base_settings_dialog_btn_ok = R.id.base_settings_dialog_btn_ok;
    public static final int base_settings_dialog_div_items = R.id.base_settings_dialog_div_items;
    public static final int base_settings_dialog_iv_recommend = R.id.base_settings_dialog_iv_recommend;
    public static final int base_settings_dialog_tv_radio_title = R.id.base_settings_dialog_tv_radio_title;
    public static final int base_settings_dialog_tv_title = R.id.base_settings_dialog_tv_title;
    public static final int base_settings_entrance_tv_title = R.id.base_settings_entrance_tv_title;
    public static final int base_settings_entrance_tv_value = R.id.base_settings_entrance_tv_value;
    public static final int base_settings_switch_SwitchCompat = R.id.base_settings_switch_SwitchCompat;
    public static final int base_settings_switch_tv_notice = R.id.base_settings_switch_tv_notice;
    public static final int base_settings_switch_tv_title = R.id.base_settings_switch_tv_title;
    /**
     * btn_start, cb_privacy, ll_privacy and the two tv_privacy ids are generic names. findViewById
     * returns the first match in the subtree it searches, so a lookup from too high a root can hit
     * the wrong view.
     */
    public static final int btn_start = R.id.btn_start;
    public static final int cb_privacy = R.id.cb_privacy;
    public static final int container = R.id.container;
    /**
     * The five UV info item ids run 0 to 4, matching the five UV level names in StringRes.
     */
    public static final int dialog_uv_level_info_item_0 = R.id.dialog_uv_level_info_item_0;
    public static final int dialog_uv_level_info_item_1 = R.id.dialog_uv_level_info_item_1;
    public static final int dialog_uv_level_info_item_2 = R.id.dialog_uv_level_info_item_2;
    public static final int dialog_uv_level_info_item_3 = R.id.dialog_uv_level_info_item_3;
    public static final int dialog_uv_level_info_item_4 = R.id.dialog_uv_level_info_item_4;
    public static final int dialog_uv_level_info_tv_ok = R.id.dialog_uv_level_info_tv_ok;
    /**
     * guidelineCenter and container are generic too and may appear in more than one layout.
     */
    public static final int guidelineCenter = R.id.guidelineCenter;
    public static final int item_uv_level_iv_color = R.id.item_uv_level_iv_color;
    public static final int item_uv_level_tv_info = R.id.item_uv_level_tv_info;
    public static final int iv_gift_cover = R.id.iv_gift_cover;
    public static final int ll_privacy = R.id.ll_privacy;
    public static final int tv_privacy = R.id.tv_privacy;
    public static final int tv_privacy_policy = R.id.tv_privacy_policy;
}
