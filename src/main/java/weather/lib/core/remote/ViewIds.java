/*
 * Constant copies of generated R.id values for the module's remote views, theme list and widget
 * tutorial, so module code can name them through one class. Each field equals its R.id twin. A new
 * view id is reachable by this name only once a matching field is added here.
 */
package weather.lib.core.remote;

import weather.solar.weatherchannel.live.R;

/**
 * View ids of the remote views (widgets and notification), the widget theme list and the
 * widget tutorial, named from the generated R fields.
 */
public final class ViewIds {
    private ViewIds() {
    }

    /**
     * Ids of the views inside one theme list row, named after their R.id fields.
     */
    public static final int wrv_fg_theme_item_ProgressBar = R.id.wrv_fg_theme_item_ProgressBar;
    public static final int wrv_fg_theme_item_div_progress_bar = R.id.wrv_fg_theme_item_div_progress_bar;
    public static final int wrv_fg_theme_item_icon = R.id.wrv_fg_theme_item_icon;
    public static final int wrv_fg_theme_item_iv_check_mark = R.id.wrv_fg_theme_item_iv_check_mark;
    public static final int wrv_fg_theme_item_iv_vip_mark = R.id.wrv_fg_theme_item_iv_vip_mark;
    public static final int wrv_fg_theme_item_name = R.id.wrv_fg_theme_item_name;
    public static final int wrv_fg_theme_item_title = R.id.wrv_fg_theme_item_title;
    /**
     * Ids of the theme screen's list and menu text, and of the widget tutorial's pager, navigator,
     * step text and next and previous buttons.
     */
    public static final int wrv_fragment_theme_RecyclerView = R.id.wrv_fragment_theme_RecyclerView;
    public static final int wrv_fragment_theme_menu_item_tv_text = R.id.wrv_fragment_theme_menu_item_tv_text;
    public static final int wrv_fragment_widget_tutorial_ViewPager = R.id.wrv_fragment_widget_tutorial_ViewPager;
    public static final int wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView = R.id.wrv_fragment_widget_tutorial_WidgetTutorialNavigatorView;
    public static final int wrv_fragment_widget_tutorial_iv_next = R.id.wrv_fragment_widget_tutorial_iv_next;
    public static final int wrv_fragment_widget_tutorial_iv_previous = R.id.wrv_fragment_widget_tutorial_iv_previous;
    public static final int wrv_fragment_widget_tutorial_tv_steps = R.id.wrv_fragment_widget_tutorial_tv_steps;
    public static final int wrv_main_div_after_effect = R.id.wrv_main_div_after_effect;
    /**
     * The wrv_remote_ ids belong to the RemoteViews that widgets show; WidgetViews.bindRemoteViews
     * sets the description of wrv_remote_ImageView.
     */
    public static final int wrv_remote_AppWidgetId = R.id.wrv_remote_AppWidgetId;
    public static final int wrv_remote_ImageView = R.id.wrv_remote_ImageView;
    public static final int wrv_remote_Padding = R.id.wrv_remote_Padding;
    public static final int wrv_remote_Size = R.id.wrv_remote_Size;
    public static final int wrv_remote_iv_after_effect = R.id.wrv_remote_iv_after_effect;
    public static final int wrv_remote_string_bitmap = R.id.wrv_remote_string_bitmap;
}
