// Stand-in for the promotion library's generated R class, used by the exit and rate sheet
// (ExitBottomDialog). Each constant names the app's generated R field; the layouts take their
// values from the app's numeric LayoutRes table.
package promotion.library.resources;

import app.res.LayoutRes;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim_exit_dialog_enter_switch_image = weather.solar.weatherchannel.live.R.anim.anim_exit_dialog_enter_switch_image;
        public static final int anim_exit_dialog_exit_switch_image = weather.solar.weatherchannel.live.R.anim.anim_exit_dialog_exit_switch_image;
    }

    public static final class color {
        private color() {
        }

        public static final int promotion_exit_dialog_background_color = weather.solar.weatherchannel.live.R.color.promotion_exit_dialog_background_color;
        public static final int promotion_exit_dialog_text_color_secondary = weather.solar.weatherchannel.live.R.color.promotion_exit_dialog_text_color_secondary;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int drawable_bg_exit_activity_exit_btn = weather.solar.weatherchannel.live.R.drawable.drawable_bg_exit_activity_exit_btn;
        public static final int ic_rating_1_star = weather.solar.weatherchannel.live.R.drawable.ic_rating_1_star;
        public static final int ic_rating_2_star = weather.solar.weatherchannel.live.R.drawable.ic_rating_2_star;
        public static final int ic_rating_3_star = weather.solar.weatherchannel.live.R.drawable.ic_rating_3_star;
        public static final int ic_rating_4_star = weather.solar.weatherchannel.live.R.drawable.ic_rating_4_star;
        public static final int ic_rating_5_star = weather.solar.weatherchannel.live.R.drawable.ic_rating_5_star;
    }

    public static final class id {
        private id() {
        }

        public static final int animation_view = weather.solar.weatherchannel.live.R.id.animation_view;
        public static final int btn_exit = weather.solar.weatherchannel.live.R.id.btn_exit;
        public static final int btn_install = weather.solar.weatherchannel.live.R.id.btn_install;
        public static final int btn_rate = weather.solar.weatherchannel.live.R.id.btn_rate;
        public static final int group_rate = weather.solar.weatherchannel.live.R.id.group_rate;
        public static final int group_star = weather.solar.weatherchannel.live.R.id.group_star;
        public static final int is_star = weather.solar.weatherchannel.live.R.id.is_star;
        public static final int iv_1_star = weather.solar.weatherchannel.live.R.id.iv_1_star;
        public static final int iv_2_star = weather.solar.weatherchannel.live.R.id.iv_2_star;
        public static final int iv_3_star = weather.solar.weatherchannel.live.R.id.iv_3_star;
        public static final int iv_4_star = weather.solar.weatherchannel.live.R.id.iv_4_star;
        public static final int iv_5_star = weather.solar.weatherchannel.live.R.id.iv_5_star;
        public static final int iv_icon = weather.solar.weatherchannel.live.R.id.iv_icon;
        public static final int layout_content = weather.solar.weatherchannel.live.R.id.layout_content;
        public static final int layout_exit = weather.solar.weatherchannel.live.R.id.layout_exit;
        public static final int layout_gift = weather.solar.weatherchannel.live.R.id.layout_gift;
        public static final int layout_rate = weather.solar.weatherchannel.live.R.id.layout_rate;
        public static final int layout_rated_gift = weather.solar.weatherchannel.live.R.id.layout_rated_gift;
        public static final int rv_gift = weather.solar.weatherchannel.live.R.id.rv_gift;
        public static final int tv_description = weather.solar.weatherchannel.live.R.id.tv_description;
        public static final int tv_title = weather.solar.weatherchannel.live.R.id.tv_title;
    }

    public static final class layout {
        private layout() {
        }

        public static final int item_exit_fullscreen_gift = LayoutRes.item_exit_fullscreen_gift;
        public static final int layout_dialog_bottom_exit_rate = LayoutRes.layout_dialog_bottom_exit_rate;
    }

    public static final class string {
        private string() {
        }

        public static final int fenvaro_rate_feedback_message = weather.solar.weatherchannel.live.R.string.fenvaro_rate_feedback_message;
        public static final int rate_submitted = weather.solar.weatherchannel.live.R.string.rate_submitted;
    }

    public static final class style {
        private style() {
        }

        public static final int Promotion_Dialog_Bottom_Exit = weather.solar.weatherchannel.live.R.style.Promotion_Dialog_Bottom_Exit;
    }
}
