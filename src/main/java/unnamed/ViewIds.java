/*
 * Maps view and tag names to int id constants, so code can refer to each one by field name instead
 * of a bare number. Every field is a compile-time constant, so javac inlines its value into each
 * class that reads it, and a changed value only reaches those classes after they are recompiled.
 * The fields carry no logic and nothing checks them against each other. Grouping is by name prefix
 * and by blank lines, while the values follow neither the declaration order nor the grouping. Each
 * number must equal the id of the view or tag it names.
 */
package unnamed;

/**
 * Constant resource id identifier (ID only)
 */
public final class ViewIds
{
    // Constant resource ids
    public static final int common_dialog_item = 2131558434;
    public static final int common_popup_item_background = 2131558470;
    public static final int common_dialog_cancel_button = 2131558476;
    public static final int common_dialog_title_message = 2131558477;
    /**
     * The footer and header ids below run in one unbroken sequence, footer_divider at 2131558478
     * up to header_divider at 2131558485: four footer ids followed by four header ids.
     */
    public static final int footer_divider = 2131558478;
    public static final int footer_region = 2131558479;
    public static final int footer_progress = 2131558480;
    public static final int footer_padding = 2131558481;
    public static final int header_region = 2131558482;
    public static final int header_progress = 2131558483;
    public static final int header_last_update_time = 2131558484;
    public static final int header_divider = 2131558485;
    /**
     * The searchbar ids form the contiguous range 2131558461 to 2131558469. The declarations start
     * at 2131558462, and the lowest value, v2_common_searchbar_bg, is declared last in this group.
     */
    public static final int searchbar_back_button_bg = 2131558462;
    public static final int searchbar_back_button = 2131558463;
    public static final int v2_common_searchbar_edit_bg = 2131558464;
    public static final int v2_common_search_icon = 2131558465;
    public static final int searchbar_cancel_button = 2131558466;
    public static final int searchbar_input_text = 2131558467;
    public static final int searchbar_div = 2131558468;
    public static final int searchbar_location = 2131558469;
    public static final int v2_common_searchbar_bg = 2131558461;
    public static final int common_popup_item_icon = 2131558471;
    public static final int common_popup_item_title = 2131558472;
    public static final int common_dialog_background = 2131558473;
    public static final int common_dialog_title_text = 2131558474;
    public static final int progress_bar = 2131558475;
    /**
     * From header_top_layout at 2131558436 to header_right_noti_count at 2131558460, each value is
     * one more than the field before it, twenty-five fields in a row.
     */
    public static final int header_top_layout = 2131558436;
    public static final int header_title_left_image = 2131558437;
    public static final int header_title = 2131558438;
    public static final int header_title_count = 2131558439;
    public static final int header_more_icon = 2131558440;
    public static final int header_mute_icon = 2131558441;
    /**
     * Each header button position uses the same set of ids in value order: layout, button, text,
     * image, a new marker and a count. The left ones are 2131558442 to 2131558447. The right group
     * inserts header_right_pretext at 2131558457, so its image id is 2131558458 rather than
     * directly after the text id.
     */
    public static final int header_left_button_layout = 2131558442;
    public static final int header_left_button = 2131558443;
    public static final int header_left_button_text = 2131558444;
    public static final int header_left_button_img = 2131558445;
    public static final int header_left_noti_new = 2131558446;
    public static final int header_left_noti_count = 2131558447;
    public static final int header_middle_button_layout = 2131558448;
    public static final int header_middle_button = 2131558449;
    public static final int header_middle_button_text = 2131558450;
    public static final int header_middle_button_img = 2131558451;
    public static final int header_middle_noti_new = 2131558452;
    public static final int header_middle_noti_count = 2131558453;
    public static final int header_right_button_layout = 2131558454;
    public static final int header_right_button = 2131558455;
    public static final int header_right_button_text = 2131558456;
    public static final int header_right_pretext = 2131558457;
    public static final int header_right_button_img = 2131558458;
    public static final int header_right_noti_new = 2131558459;
    public static final int header_right_noti_count = 2131558460;
    /**
     * header_updating is numbered at 2131558763, outside the 2131558436 to 2131558460 run that
     * holds the other header ids above.
     */
    public static final int header_updating = 2131558763;
    /**
     * The dialog ids from here span 2131558829 to 2131558842 but are declared in a different
     * order. The three at the end of this group hold the lowest values, 2131558829 to 2131558831.
     * v3_common_dialog_button at 2131558841 is declared ahead of 2131558839 and 2131558840.
     */
    public static final int common_dialog_checkbox = 2131558832;
    public static final int common_dialog_horizontal_buttons = 2131558833;
    public static final int common_dialog_cancel_btn = 2131558834;
    public static final int common_dialog_ok_btn = 2131558835;
    public static final int common_dialog_vertical_buttons_listview = 2131558836;
    public static final int v2_common_dialog_button = 2131558837;
    public static final int common_list_dialog_listview = 2131558838;
    public static final int v3_common_dialog_button = 2131558841;
    public static final int common_dialog_contents_bg = 2131558839;
    public static final int common_dialog_button_padding = 2131558840;
    public static final int common_dialog_vertical_button_padding = 2131558842;
    public static final int common_dialog_image_view = 2131558829;
    public static final int common_dialog_content_area = 2131558830;
    public static final int common_dialog_content_text = 2131558831;
    
    /**
     * After the blank line come ids whose values mostly lie between 2131558629 and 2131558759 and
     * interleave freely with declaration order. For example, view_pager at 2131558715 is followed
     * by infobar_bottom_layout at 2131558630.
     */
    public static final int view_pager = 2131558715;
    public static final int infobar_bottom_layout = 2131558630;
    public static final int infobar_top_layout = 2131558716;
    public static final int infobar_top_index_textview = 2131558718;
    public static final int infobar_top_total_count_textview = 2131558719;
    /**
     * info_bar_bottom_layout and infobar_bottom_layout are two distinct fields with distinct
     * values, 2131558709 and 2131558630, despite their near-identical names.
     */
    public static final int info_bar_bottom_layout = 2131558709;
    public static final int btn_info = 2131558722;
    public static final int btn_share = 2131558667;
    public static final int layout_share = 2131558668;
    public static final int layout_album = 2131558669;
    public static final int layout_save = 2131558670;
    public static final int bottom_layout_save = 2131558673;
    public static final int bottom_layout_selected = 2131558674;
    public static final int btn_save = 2131558672;
    /**
     * both and none, at 2131558430 and 2131558429, form a low run with pullDownFromTop and
     * pullUpFromBottom at 2131558431 and 2131558432, not with the button ids around them.
     */
    public static final int both = 2131558430;
    public static final int btn_edit = 2131558651;
    public static final int btn_album_layout = 2131558655;
    public static final int btn_album = 2131558671;
    /**
     * The album parentheses and count take the consecutive values 2131558657 to 2131558659. This
     * mirrors btn_left_parenthesis, btn_cnt and btn_right_parenthesis at 2131558662 to 2131558664.
     */
    public static final int btn_album_left_parenthesis = 2131558657;
    public static final int btn_album_cnt = 2131558658;
    public static final int btn_album_right_parenthesis = 2131558659;
    public static final int btn_action_main_layout = 2131558660;
    public static final int btn_action_layout = 2131558661;
    public static final int btn_apps = 2131558654;
    public static final int btn_board_layout = 2131558653;
    public static final int btn_left_parenthesis = 2131558662;
    public static final int btn_cnt = 2131558663;
    public static final int btn_right_parenthesis = 2131558664;
    public static final int btn_action = 2131558631;
    public static final int bottom_hidden = 2131558725;
    public static final int btn_rotate = 2131558652;
    public static final int btn_album_action = 2131558656;
    public static final int cancel_button = 2131558707;
    public static final int chat_title = 2131558712;
    public static final int close_button = 2131558736;
    public static final int close_tooltip = 2131558726;
    public static final int empty_text = 2131558711;
    public static final int empty_view = 2131558710;
    public static final int entire_checkbox = 2131558714;
    /**
     * extra_info and filter_type, 2131558400 and 2131558401, are the two lowest values in the
     * class. header at 2131558402 and header_status_color at 2131558403 come next.
     */
    public static final int extra_info = 2131558400;
    public static final int filter_item_layout = 2131558681;
    public static final int filter_list = 2131558723;
    public static final int filter_type = 2131558401;
    public static final int folder_image = 2131558689;
    public static final int folder_image_layout = 2131558688;
    public static final int folder_image_count = 2131558696;
    public static final int folder_name = 2131558698;
    public static final int folder_tab_text = 2131558706;
    public static final int gallery_title = 2131558704;
    public static final int header_status_color = 2131558403;
    public static final int header = 2131558402;
    public static final int image_count_text = 2131558687;
    public static final int all_photos_tab_text = 2131558733;
    public static final int expired = 2131558703;
    public static final int load_fail = 2131558690;
    public static final int base = 2131558685;
    public static final int dummy = 2131558699;
    public static final int image = 2131558629;
    public static final int download_layout = 2131558680;
    public static final int edited_layout = 2131558702;
    public static final int preload_imageview = 2131558729;
    public static final int error_mark = 2131558691;
    public static final int image_layout = 2131558700;
    public static final int image_resolution_title = 2131558739;
    public static final int image_resolution = 2131558740;
    public static final int image_size = 2131558738;
    public static final int image_storage = 2131558741;
    public static final int image_name = 2131558734;
    public static final int webView = 2131558744;
    public static final int left_empty = 2131558735;
    public static final int listView = 2131558708;
    public static final int none_selected_layout = 2131558665;
    public static final int none = 2131558429;
    /**
     * thumb_filter_image, thumb_filter_bg and title_text hold 2131558682, 2131558683 and
     * 2131558684. title, declared between them, is 2131558520, far from the rest.
     */
    public static final int thumb_filter_image = 2131558682;
    public static final int title = 2131558520;
    public static final int thumb_filter_bg = 2131558683;
    public static final int title_text = 2131558684;
    public static final int tooltip_layout = 2131558724;
    public static final int tooltip_text = 2131558727;
    public static final int video_mark_layout = 2131558692;
    public static final int send_user = 2131558742;
    public static final int send_date = 2131558743;
    public static final int video_time = 2131558694;
    public static final int icon_arrow = 2131558695;
    public static final int select_image_count = 2131558697;
    /**
     * error_text and error_button are 2131558755 and 2131558756. safe_filter_button at 2131558757
     * and loading_text at 2131558758 are next in value, though declared elsewhere.
     */
    public static final int error_text = 2131558755;
    public static final int error_button = 2131558756;
    public static final int infobar_top_select = 2131558721;
    public static final int index_display = 2131558717;
    public static final int zoom_image_view = 2131558731;
    public static final int linecamera_desc_txt = 2131558686;
    public static final int progress_image = 2131558759;
    public static final int progress_layout = 2131558730;
    public static final int progress_text = 2131558650;
    public static final int video_icon = 2131558693;
    /**
     * refresh_loading_progress at 2131558821 and refresh_loading_layout at 2131558820 are adjacent
     * in value but declared apart.
     */
    public static final int refresh_loading_progress = 2131558821;
    public static final int loading_text = 2131558758;
    public static final int video_mark = 2131558732;
    public static final int passcode_bg = 2131558769;    
    /**
     * The values 2131558404 to 2131558425 form one unbroken run spread over fields here and in the
     * block below, from image_filter_tag to thk_text_color. The run includes root_view_id,
     * main_tab_selector and refresh_iv.
     */
    public static final int tag_activity_root_view = 2131558415;
    public static final int header_root = 2131558435;
    public static final int view_common = 2131558426;
    public static final int pullUpFromBottom = 2131558432;
    public static final int pullDownFromTop = 2131558431;
    public static final int layout_root = 2131558828;
    public static final int root_view_id = 2131558410;
    public static final int refresh_loading_layout = 2131558820;
    public static final int image_progress_tag = 2131558407;
    public static final int main_tab_selector = 2131558408;
    public static final int refresh_iv = 2131558409;
    public static final int system_status_bar_color = 2131558414;
    /**
     * thk_passcode_input1_on is 2131558421, and its siblings 2 to 4, declared near the end, are
     * 2131558422 to 2131558424. The passcode_input1 to passcode_input4 fields are 2131558774 to
     * 2131558777, with passcode_input4 declared in the later block.
     */
    public static final int thk_passcode_input1_on = 2131558421;
    public static final int passcode_input1 = 2131558774;
    public static final int passcode_input2 = 2131558775;
    public static final int passcode_input3 = 2131558776;

    /**
     * The block after the blank line is ordered alphabetically by name rather than by value. Its
     * first five fields form the run 2131558675 to 2131558679: btn_save_album, album_count,
     * btn_save_device, device_count, croppedImage.
     */
    public static final int album_count = 2131558676;
    public static final int btn_save_album = 2131558675;
    public static final int btn_save_device = 2131558677;
    public static final int croppedImage = 2131558679;
    public static final int debug_popup_close_btn = 2131558636;
    public static final int debug_popup_connection_warmup = 2131558635;
    /**
     * The five debug_popup ids take 2131558632 to 2131558636 in an order different from their
     * names, with close_btn last at 2131558636.
     */
    public static final int debug_popup_legy_blacklist = 2131558632;
    public static final int debug_popup_legy_connection = 2131558633;
    public static final int debug_popup_operations = 2131558634;
    public static final int device_count = 2131558678;
    public static final int divider = 2131558705;
    public static final int image_filter_tag = 2131558404;
    public static final int image_list_layout = 2131558728;
    public static final int image_loading_progress = 2131558405;
    public static final int image_preload_tag = 2131558406;
    public static final int image_select = 2131558701;
    public static final int image_select_layout = 2131558720;
    public static final int layout_checkbox = 2131558713;
    public static final int layout_left_btn = 2131558666;
    public static final int linecam_status_change_dialog_progress = 2131558824;
    public static final int network_status_bar_text = 2131558768;
    /**
     * For each digit n from 1 to 9, the button, background and icon ids are consecutive and follow
     * 2131558775 + 3n: digit 1 gives 2131558778, digit 9 gives 2131558802. Digit 0 is outside that
     * pattern, at 2131558806 to 2131558808, after passcode_btn_cancel at 2131558805.
     */
    public static final int passcode_btn0 = 2131558806;
    public static final int passcode_btn0_bg = 2131558807;
    public static final int passcode_btn1 = 2131558778;
    public static final int passcode_btn1_bg = 2131558779;
    public static final int passcode_btn2 = 2131558781;
    public static final int passcode_btn2_bg = 2131558782;
    public static final int passcode_btn3 = 2131558784;
    public static final int passcode_btn3_bg = 2131558785;
    public static final int passcode_btn4 = 2131558787;
    public static final int passcode_btn4_bg = 2131558788;
    public static final int passcode_btn5 = 2131558790;
    public static final int passcode_btn5_bg = 2131558791;
    public static final int passcode_btn6 = 2131558793;
    public static final int passcode_btn6_bg = 2131558794;
    public static final int passcode_btn7 = 2131558796;
    public static final int passcode_btn7_bg = 2131558797;
    public static final int passcode_btn8 = 2131558799;
    public static final int passcode_btn8_bg = 2131558800;
    public static final int passcode_btn9 = 2131558802;
    public static final int passcode_btn9_bg = 2131558803;
    public static final int passcode_btn_cancel = 2131558805;
    /**
     * passcode_btn_del and passcode_btn_icon_del, at 2131558809 and 2131558810, close the passcode
     * run. Each value from passcode_top_desc at 2131558770 up to 2131558810 is used by a passcode
     * field.
     */
    public static final int passcode_btn_del = 2131558809;
    public static final int passcode_btn_icon0 = 2131558808;
    public static final int passcode_btn_icon1 = 2131558780;
    public static final int passcode_btn_icon2 = 2131558783;
    public static final int passcode_btn_icon3 = 2131558786;
    public static final int passcode_btn_icon4 = 2131558789;
    public static final int passcode_btn_icon5 = 2131558792;
    public static final int passcode_btn_icon6 = 2131558795;
    public static final int passcode_btn_icon7 = 2131558798;
    public static final int passcode_btn_icon8 = 2131558801;
    public static final int passcode_btn_icon9 = 2131558804;
    public static final int passcode_btn_icon_del = 2131558810;
    public static final int passcode_desc = 2131558772;
    public static final int passcode_input4 = 2131558777;
    public static final int passcode_pass = 2131558773;
    public static final int passcode_prompt = 2131558771;
    public static final int passcode_top_desc = 2131558770;
    /**
     * photo_info_container at 2131558737 lies between close_button at 2131558736 and image_size at
     * 2131558738.
     */
    public static final int photo_info_container = 2131558737;
    public static final int safe_bitmap_tag = 2131558411;
    public static final int safe_filter_button = 2131558757;
    public static final int select_tab_selector = 2131558412;
    public static final int string_emoticon = 2131558413;
    /**
     * The thk_ fields continue the low run from 2131558416 to 2131558425, with
     * thk_passcode_input1_on at 2131558421 declared in the block above rather than here.
     */
    public static final int thk_background_color = 2131558416;
    public static final int thk_background_drawable = 2131558417;
    public static final int thk_image_drawable = 2131558418;
    public static final int thk_more_icon_addfriend = 2131558419;
    public static final int thk_more_icon_settings = 2131558420;
    public static final int thk_passcode_input2_on = 2131558422;
    public static final int thk_passcode_input3_on = 2131558423;
    public static final int thk_passcode_input4_on = 2131558424;
    public static final int thk_text_color = 2131558425;
}
