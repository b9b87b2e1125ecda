/*
 * Holds 43 int constants, one per named color entry; the class has no methods and no state beyond
 * these fields.
 */
package unnamed;

/**
 * Every field is a static final int with a literal value, so each is a compile-time constant that
 * Java copies into the bytecode of any class reading it. Changing a number here has no effect on
 * those classes until they are recompiled too.
 */
public final class ColorResourceIds {
    /**
     * Values rise down the file but not in steps of one. After camera_crop_rectangle_line_color at
     * 2131492865 the next value is 2131492921, so the 55 numbers between them belong to no field
     * here.
     */
    public static final int bg_passlock_color = 2131492864;
    public static final int camera_crop_rectangle_line_color = 2131492865;
    public static final int chathistory_recv_text = 2131492921;
    public static final int chathistory_send_dimmed = 2131492922;
    public static final int chathistory_send_normal = 2131492923;
    public static final int chathistory_send_text = 2131492924;
    public static final int chathistory_view_common_bg = 2131492925;
    public static final int common_divider = 2131492928;
    public static final int common_header_badge_text_color = 2131492929;
    public static final int common_header_button_pressed = 2131492930;
    public static final int default_status_bar_bg = 2131492940;
    public static final int friend_search_no_result_text = 2131492941;
    public static final int gallery_bottom_color = 2131492942;
    public static final int header_bg = 2131492943;
    public static final int header_search_bar_divider_editing = 2131492944;
    public static final int header_white_divider = 2131492945;
    public static final int recorder_bgm_title_normal = 2131492948;
    public static final int recorder_bgm_title_selected = 2131492949;
    public static final int recorder_progresswheel_text_dimmed = 2131492950;
    public static final int recorder_progresswheel_text_normal = 2131492951;
    public static final int reg_clear_text = 2131492952;
    public static final int reg_input_hint = 2131492953;
    public static final int reg_input_text = 2131492954;
    public static final int reg_text = 2131492955;
    public static final int status_bg = 2131492958;
    public static final int tabBar_selector_color = 2131492959;
    public static final int text_header_check_num01 = 2131492960;
    public static final int text_header_check_num02 = 2131492961;
    public static final int transparent = 2131492962;
    public static final int view_common_bg = 2131492963;
    /**
     * Names are sorted up to view_common_bg, and the selector_ fields follow out of name order but
     * with higher numbers. They skip 2131492964, 2131492965 and 2131492974, so no field in this
     * file holds those three numbers.
     */
    public static final int selector_btn_text = 2131492966;
    public static final int selector_dialog_positivie_btn_text = 2131492967;
    public static final int selector_gray_btn_text = 2131492968;
    public static final int selector_green_btn_text = 2131492969;
    public static final int selector_header_btn_text = 2131492970;
    public static final int selector_header_button_text = 2131492971;
    public static final int selector_header_text = 2131492972;
    public static final int selector_header_transparent = 2131492973;
    public static final int selector_passcode_cancel_text = 2131492975;
    public static final int selector_popup_list_text = 2131492976;
    public static final int selector_red_btn_text = 2131492977;
    public static final int selector_text_header_check_num = 2131492978;
    public static final int selector_white_header_text = 2131492979;
}
