/*
 * Groups 57 named int constants for dimension entries; the class only declares fields, so nothing
 * here reads or changes them at run time.
 */
package unnamed;

/**
 * Each value is a constant expression, so it can serve as a case label in a switch. Such a switch
 * compiles only while no two fields share a value, which holds for the numbers here. The range
 * 2131296256 to 2131296332 does not overlap the view class, which starts at 2131427328, or the
 * color class, which starts at 2131492864.
 */
public final class DimenResourceIds {
    /**
     * The chathistory_ fields take one number each, from 2131296277 through 2131296289, and the
     * common_ fields continue at 2131296290.
     */
    public static final int chathistory_exlarge_text = 2131296277;
    public static final int chathistory_extra_small_text = 2131296278;
    public static final int chathistory_input_area_height = 2131296279;
    public static final int chathistory_input_button_height = 2131296280;
    public static final int chathistory_input_button_width_min = 2131296281;
    public static final int chathistory_input_margin_bottom = 2131296282;
    public static final int chathistory_input_margin_right = 2131296283;
    public static final int chathistory_input_margin_top = 2131296284;
    public static final int chathistory_input_padding_left = 2131296285;
    public static final int chathistory_input_sendbutton_width = 2131296286;
    public static final int chathistory_large_text = 2131296287;
    public static final int chathistory_medium_text = 2131296288;
    public static final int chathistory_small_text = 2131296289;
    public static final int common_btn_m_height = 2131296290;
    public static final int common_btn_m_text_size = 2131296291;
    public static final int common_dialog_horizontal_padding = 2131296292;
    public static final int common_dialog_title_bottom_margin = 2131296293;
    public static final int common_dialog_width = 2131296294;
    /**
     * Fields are in name order, but this value, 2131296256, is the smallest in the file and breaks
     * the rise of its neighbours, so file order is not numeric order here. The numbers from
     * 2131296257 to 2131296276 belong to no field.
     */
    public static final int fill_parent_except_tablet = 2131296256;
    public static final int filter_first_item_gap = 2131296295;
    public static final int filter_item_gap = 2131296296;
    public static final int filter_last_item_gap = 2131296297;
    public static final int header_button_min_width = 2131296298;
    public static final int header_height = 2131296299;
    public static final int header_left_padding = 2131296300;
    public static final int header_noti_right_padding = 2131296301;
    public static final int header_noti_top_padding = 2131296302;
    public static final int indicator_corner_radius = 2131296303;
    public static final int indicator_internal_padding = 2131296304;
    public static final int indicator_right_padding = 2131296305;
    public static final int option_menu_top_margin_right = 2131296306;
    public static final int option_menu_top_margin_top = 2131296307;
    public static final int option_menu_width = 2131296308;
    public static final int setting_input_box_height = 2131296309;
    public static final int settings_btn_add = 2131296310;
    public static final int settings_btn_height = 2131296311;
    public static final int settings_btn_height_with_line = 2131296312;
    public static final int settings_btn_padding = 2131296313;
    public static final int settings_btn_padding_bottom = 2131296314;
    public static final int settings_btn_padding_left = 2131296315;
    public static final int settings_btn_padding_right = 2131296316;
    public static final int settings_btn_padding_top = 2131296317;
    public static final int settings_btn_sub_text = 2131296318;
    public static final int settings_btn_text = 2131296319;
    public static final int settings_btn_title = 2131296320;
    public static final int settings_btn_vertical_sub_text = 2131296321;
    public static final int settings_skin_select_margin = 2131296322;
    public static final int thumb_filter_image_max = 2131296323;
    public static final int thumb_filter_image_min = 2131296324;
    public static final int titlebar_left_text_size_for_hiddenchat = 2131296325;
    public static final int titlebar_text_size = 2131296326;
    public static final int v2_common_button_big_height = 2131296327;
    public static final int v2_popup_button_width = 2131296328;
    public static final int v2_popup_width = 2131296329;
    public static final int v3_popup_button_padding_bottom = 2131296330;
    public static final int v3_popup_button_padding_left_right = 2131296331;
    /**
     * The highest value here, 2131296332, is 16187315 below Integer.MAX_VALUE; int arithmetic that
     * adds more than that to it wraps to a negative number.
     */
    public static final int v3_popup_button_padding_top = 2131296332;
}
