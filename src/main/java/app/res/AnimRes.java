/*
 * Collects animation resource ids as static int fields so that screens can name them through one
 * class. Eight fields, the fg_ and ac_ groups, take their value from R.anim, so they match
 * whatever R.anim holds. All the other fields are integer literals that nothing here ties to
 * R.anim, so a resource that gets a new id leaves its field with the old number until someone
 * edits it by hand.
 */
package app.res;

import weather.solar.weatherchannel.live.R;

/**
 * Holds animation resource ids as static final int constants. Java copies such constants into each
 * class that reads them when that class is compiled, so a changed value reaches callers only after
 * they are recompiled. The private constructor stops the class from being instantiated.
 */
// The animations the screens use name R.anim: Debian's aapt always gives type 0x01 to attr, so
// their 0x7f01 values can't be pinned.
public final class AnimRes {
    private AnimRes() {
    }

    public static final int fg_close_enter = R.anim.fg_close_enter;
    public static final int fg_close_exit = R.anim.fg_close_exit;
    public static final int fg_open_enter = R.anim.fg_open_enter;
    public static final int fg_open_exit = R.anim.fg_open_exit;
    /**
     * Literal values start here: anim_alpha through anim_translate run one apart, from 2130771984
     * to 2130771991, in the order listed.
     */
    public static final int anim_alpha = 2130771984;
    public static final int anim_bottom_exit_rate_dialog_bottom_enter = 2130771985;
    public static final int anim_bottom_exit_rate_dialog_bottom_exit = 2130771986;
    public static final int anim_dialog_alpha_enter = 2130771987;
    public static final int anim_dialog_alpha_exit = 2130771988;
    public static final int anim_exit_dialog_enter_switch_image = 2130771989;
    public static final int anim_exit_dialog_exit_switch_image = 2130771990;
    public static final int anim_translate = 2130771991;
    /**
     * The value jumps from 2130771991 to 2130772008 here. The numbers in between belong to the
     * btn_ and design_ entries further down, because the table is grouped by name rather than
     * sorted by number. A new entry therefore has to be checked against the whole class for a
     * clash.
     */
    public static final int dialog_enter = 2130772008;
    public static final int dialog_exit = 2130772009;
    /**
     * flashanimation at 2130772014 and item_enter at 2130772016 leave out 2130772015, which
     * fragment_fast_out_extra_slow_in below holds. No field here holds 2130772010 to 2130772013.
     */
    public static final int flashanimation = 2130772014;
    public static final int item_enter = 2130772016;
    public static final int load_animation = 2130772017;
    public static final int loading = 2130772018;
    public static final int newcount_in = 2130772022;
    /**
     * The abc_ group holds the lowest values in the class, from 2130771968 up to 2130771979 for
     * abc_tooltip_exit, one apart. No field holds 2130771980 to 2130771983, the numbers just below
     * anim_alpha.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int ac_close_enter = R.anim.ac_close_enter;
    public static final int ac_close_exit = R.anim.ac_close_exit;
    public static final int ac_open_enter = R.anim.ac_open_enter;
    public static final int ac_open_exit = R.anim.ac_open_exit;
    /**
     * The btn_checkbox_ and btn_radio_ fields fill 2130771992 to 2130772003 one apart. The design_
     * fields continue from 2130772004 up to 2130772007, just under dialog_enter.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772003;
    public static final int design_bottom_sheet_slide_in = 2130772004;
    public static final int design_bottom_sheet_slide_out = 2130772005;
    public static final int design_snackbar_in = 2130772006;
    public static final int design_snackbar_out = 2130772007;
    public static final int fragment_fast_out_extra_slow_in = 2130772015;
    /**
     * The mtrl_ fields take 2130772019 to 2130772021, between loading at 2130772018 and
     * newcount_in at 2130772022, which is the highest value in the class.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772019;
    public static final int mtrl_bottom_sheet_slide_out = 2130772020;
    public static final int mtrl_card_lowers_interpolator = 2130772021;
}
