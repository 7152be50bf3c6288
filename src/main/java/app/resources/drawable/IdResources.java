/*
 * Each constant holds the value of the R.id field with the same name, so code finding these views
 * reads its ids from this one class rather than from R.
 */
package app.resources.drawable;

import weather.solar.weatherchannel.live.R;

/**
 * View ids of the shared dialogs, popup menu and loading fragment, named from the
 * generated R fields.
 */
public final class IdResources {
    /**
     * Private and empty: the class only carries constants and is never instantiated.
     */
    private IdResources() {
    }

    /**
     * Names match the R.id fields exactly, underscores included.
     */
    public static final int _base_dialog_CardView = R.id._base_dialog_CardView;
    public static final int _base_dialog_background = R.id._base_dialog_background;
    public static final int _base_fg_loading_ProgressBar = R.id._base_fg_loading_ProgressBar;
    public static final int _base_fg_loading_tv_debug = R.id._base_fg_loading_tv_debug;
    public static final int base_dialog_ProgressBar = R.id.base_dialog_ProgressBar;
    public static final int base_dialog_btn_off = R.id.base_dialog_btn_off;
    public static final int base_dialog_btn_ok = R.id.base_dialog_btn_ok;
    public static final int base_dialog_tv_message = R.id.base_dialog_tv_message;
    public static final int base_menu_div_item = R.id.base_menu_div_item;
    public static final int base_menu_item_iv_icon = R.id.base_menu_item_iv_icon;
    public static final int base_menu_item_tv_title = R.id.base_menu_item_tv_title;
    public static final int guidelineBottom = R.id.guidelineBottom;
    public static final int guidelineTop = R.id.guidelineTop;
}
