/*
 * Maps lowercase, underscore-separated names to fixed int values so that other code can refer to
 * each value by name instead of by number. Every field is a public static final int set from a
 * hexadecimal literal, so each is a compile-time constant that javac copies into any class that
 * reads it. Changing a value here therefore takes effect elsewhere only after those classes are
 * recompiled too. Every value begins with 0x7f06, and the low 16 bits run from 0x0052 up to
 * 0x01e2. Fields are declared in alphabetical order of name, which is not their numeric order, so
 * neighbouring lines can carry values that are far apart.
 */
package unnamed;

/**
 * Has only static constants and no methods. Because no constructor is declared, Java supplies a
 * public no-argument one, but an instance carries no state, so the fields are read through the
 * class name. Being final, the class cannot be extended to add more fields under this type.
 */
public final class StringResourceIds
{

    /**
     * Starts a run that is contiguous by value but scattered by name. a_minute_ago, an_hour_ago,
     * awhile_ago, the four commonlist_ fields, the two err_ fields, hours_ago, minutes_ago,
     * yesterday and language_fallback together hold 0x7f060120 through 0x7f06012c, which is
     * thirteen values. In decimal 0x7f060120 is 2131099936: 0x7f060000 is 2131099648, plus 0x120,
     * which is 288. Every value here stays below 0x80000000, so each is positive as a signed int.
     */
    public static final int a_minute_ago = 0x7f060120;
    /**
     * The eight access_ fields take the values directly after language_fallback, 0x7f06012d to
     * 0x7f060134, one apart and in the same order as their names.
     */
    public static final int access_common_button = 0x7f06012d;
    public static final int access_photo_adjust = 0x7f06012e;
    public static final int access_photo_back_reduction = 0x7f06012f;
    public static final int access_photo_design = 0x7f060130;
    public static final int access_photo_expansion = 0x7f060131;
    public static final int access_photo_selected_button = 0x7f060132;
    public static final int access_share = 0x7f060133;
    public static final int access_unselected = 0x7f060134;
    /**
     * The album_ fields run from 0x7f060136 to 0x7f060139. They do not start directly after
     * access_unselected at 0x7f060134, so a value cannot be worked out by adding an offset to the
     * field declared before it.
     */
    public static final int album_alert_blocked_user = 0x7f060136;
    public static final int album_alert_unregistered_user = 0x7f060137;
    public static final int album_fail_not_group = 0x7f060138;
    public static final int album_tooltip_to_album = 0x7f060139;
    public static final int an_hour_ago = 0x7f060121;
    public static final int awhile_ago = 0x7f060122;
    /**
     * cancel (0x7f06013c) is a separate value from gallery_cancel (0x7f06006e). The same holds for
     * close, edit, no, retry, yes and yesterday against their gallery_ namesakes, so using one in
     * place of the other yields a different int.
     */
    public static final int cancel = 0x7f06013c;
    /**
     * Sits numerically between cancel and close, 0x7f06013d, even though it sorts after them by
     * name.
     */
    public static final int chathistory_attach_dialog_label_linecamera = 0x7f06013d;
    public static final int close = 0x7f06013e;
    public static final int commonlist_down_arrow = 0x7f060123;
    public static final int commonlist_format_last_update_time = 0x7f060124;
    public static final int commonlist_up_arrow = 0x7f060125;
    public static final int commonlist_update = 0x7f060126;
    public static final int confirm = 0x7f06013f;
    /**
     * corruptedfile holds the smallest value in the class, 0x7f060052. Together with
     * crop_limited_px (0x56), e_not_available_external_storage_message (0x57) and the two
     * exception_ fields (0x64, 0x65), it sits below the gallery_ run rather than near the names
     * declared beside it.
     */
    public static final int corruptedfile = 0x7f060052;
    public static final int crop_limited_px = 0x7f060056;
    public static final int delete = 0x7f060140;
    /**
     * e_acitivity_not_found through e_unknown hold 0x7f060141 to 0x7f06014a in name order. The one
     * exception is e_not_available_external_storage_message, which sits among them by name but
     * carries 0x7f060057.
     */
    public static final int e_acitivity_not_found = 0x7f060141;
    public static final int e_app_not_installed = 0x7f060142;
    public static final int e_app_not_installed_with_name = 0x7f060143;
    public static final int e_capacity_shortage = 0x7f060144;
    public static final int e_capacity_shortage_external_storage = 0x7f060145;
    public static final int e_exceed_friends_count_limit = 0x7f060146;
    public static final int e_expired_or_notfound_obs_image = 0x7f060147;
    public static final int e_network = 0x7f060148;
    public static final int e_not_available_external_storage_message = 0x7f060057;
    public static final int e_server = 0x7f060149;
    public static final int e_unknown = 0x7f06014a;
    public static final int edit = 0x7f06014b;
    /**
     * err_exception_network (0x127) and err_temporary_problem_occured (0x128) belong to the 0x120
     * run that a_minute_ago starts. err_temporary_problem_occured is also a different value from
     * gallery_err_temporary_problem_occured (0x7a).
     */
    public static final int err_exception_network = 0x7f060127;
    public static final int err_temporary_problem_occured = 0x7f060128;
    public static final int error = 0x7f06014c;
    public static final int exception_out_of_memory = 0x7f060064;
    public static final int exception_temporal_toast = 0x7f060065;
    /**
     * All 95 gallery_ fields, from here down to gallery_yesterday, hold consecutive values
     * 0x7f060066 through 0x7f0600c4 in declaration order. A field's value is therefore 0x7f060066
     * plus its position in the run, counted from zero. For example, gallery_load_fail is at
     * position 51, and 0x66 + 51 = 0x99, which matches its literal. Inserting a new field inside
     * this run by name would break that pattern.
     */
    public static final int gallery_alert_delete_all_photos_confirm = 0x7f060066;
    public static final int gallery_alert_delete_current_photo_confirm = 0x7f060067;
    public static final int gallery_alert_exceed_max_selectable_count = 0x7f060068;
    public static final int gallery_all_photos_view = 0x7f060069;
    public static final int gallery_already_deco = 0x7f06006a;
    public static final int gallery_app_folder_view = 0x7f06006b;
    public static final int gallery_attach = 0x7f06006c;
    public static final int gallery_camera = 0x7f06006d;
    public static final int gallery_cancel = 0x7f06006e;
    public static final int gallery_close = 0x7f06006f;
    public static final int gallery_confirm_to_original_image = 0x7f060070;
    public static final int gallery_do_you_launch_apps = 0x7f060071;
    public static final int gallery_do_you_launch_camera = 0x7f060072;
    public static final int gallery_done = 0x7f060073;
    public static final int gallery_edit = 0x7f060074;
    public static final int gallery_edit_from_current = 0x7f060075;
    public static final int gallery_edit_from_original = 0x7f060076;
    public static final int gallery_editing = 0x7f060077;
    public static final int gallery_entire_photos = 0x7f060078;
    public static final int gallery_entire_videos = 0x7f060079;
    public static final int gallery_err_temporary_problem_occured = 0x7f06007a;
    public static final int gallery_expired_error = 0x7f06007b;
    public static final int gallery_failed_to_load_filter_library = 0x7f06007c;
    public static final int gallery_failed_to_save = 0x7f06007d;
    /**
     * The sixteen gallery_filter_ fields occupy 0x7e through 0x8d within that sequence, in name
     * order.
     */
    public static final int gallery_filter_baby = 0x7f06007e;
    public static final int gallery_filter_beauty = 0x7f06007f;
    public static final int gallery_filter_blackcat = 0x7f060080;
    public static final int gallery_filter_calm = 0x7f060081;
    public static final int gallery_filter_clear = 0x7f060082;
    public static final int gallery_filter_delicious = 0x7f060083;
    public static final int gallery_filter_emerald = 0x7f060084;
    public static final int gallery_filter_healthy = 0x7f060085;
    public static final int gallery_filter_original = 0x7f060086;
    public static final int gallery_filter_romance = 0x7f060087;
    public static final int gallery_filter_sakura = 0x7f060088;
    public static final int gallery_filter_sunrise = 0x7f060089;
    public static final int gallery_filter_sunset = 0x7f06008a;
    public static final int gallery_filter_toy = 0x7f06008b;
    public static final int gallery_filter_vintage = 0x7f06008c;
    public static final int gallery_filter_whitecat = 0x7f06008d;
    public static final int gallery_image_date_sent = 0x7f06008e;
    public static final int gallery_image_info = 0x7f06008f;
    public static final int gallery_image_saved = 0x7f060090;
    public static final int gallery_image_sender = 0x7f060091;
    public static final int gallery_keepconnect_save = 0x7f060092;
    public static final int gallery_line_camera_update = 0x7f060093;
    /**
     * The five gallery_linecamera_ fields run from 0x94 to 0x98, directly after
     * gallery_line_camera_update at 0x93.
     */
    public static final int gallery_linecamera_beauty = 0x7f060094;
    public static final int gallery_linecamera_collage = 0x7f060095;
    public static final int gallery_linecamera_frames = 0x7f060096;
    public static final int gallery_linecamera_morefilters = 0x7f060097;
    public static final int gallery_linecamera_stamps = 0x7f060098;
    public static final int gallery_load_fail = 0x7f060099;
    public static final int gallery_loading = 0x7f06009a;
    public static final int gallery_location_info = 0x7f06009b;
    public static final int gallery_network_error = 0x7f06009c;
    public static final int gallery_no = 0x7f06009d;
    public static final int gallery_no_photos = 0x7f06009e;
    public static final int gallery_no_selectable_images = 0x7f06009f;
    public static final int gallery_no_videos = 0x7f0600a0;
    public static final int gallery_not_available = 0x7f0600a1;
    public static final int gallery_photo_count = 0x7f0600a2;
    public static final int gallery_resolution = 0x7f0600a3;
    public static final int gallery_retry = 0x7f0600a4;
    public static final int gallery_safe_filter_check = 0x7f0600a5;
    public static final int gallery_safe_filter_suspect = 0x7f0600a6;
    public static final int gallery_save = 0x7f0600a7;
    public static final int gallery_save_to_album = 0x7f0600a8;
    public static final int gallery_save_to_device = 0x7f0600a9;
    public static final int gallery_save_to_photos = 0x7f0600aa;
    public static final int gallery_select = 0x7f0600ab;
    public static final int gallery_selected_photos_title = 0x7f0600ac;
    public static final int gallery_selected_videos_title = 0x7f0600ad;
    public static final int gallery_send = 0x7f0600ae;
    public static final int gallery_send_to_album_button = 0x7f0600af;
    public static final int gallery_send_to_album_tooltip_if_expired = 0x7f0600b0;
    public static final int gallery_share = 0x7f0600b1;
    public static final int gallery_share_to_album = 0x7f0600b2;
    public static final int gallery_share_to_home = 0x7f0600b3;
    public static final int gallery_share_to_note = 0x7f0600b4;
    public static final int gallery_share_to_other_app = 0x7f0600b5;
    public static final int gallery_share_to_other_chat = 0x7f0600b6;
    public static final int gallery_share_to_timeline = 0x7f0600b7;
    public static final int gallery_size = 0x7f0600b8;
    /**
     * The three gallery_sort_by_ fields hold 0xb9, 0xba and 0xbb.
     */
    public static final int gallery_sort_by_added_date = 0x7f0600b9;
    public static final int gallery_sort_by_none = 0x7f0600ba;
    public static final int gallery_sort_by_taken_date = 0x7f0600bb;
    public static final int gallery_storage = 0x7f0600bc;
    public static final int gallery_toast_to_chat_limit = 0x7f0600bd;
    public static final int gallery_today = 0x7f0600be;
    public static final int gallery_tooltip_to_album_limit_cnt = 0x7f0600bf;
    public static final int gallery_update = 0x7f0600c0;
    public static final int gallery_video_count = 0x7f0600c1;
    public static final int gallery_video_playtime = 0x7f0600c2;
    public static final int gallery_yes = 0x7f0600c3;
    public static final int gallery_yesterday = 0x7f0600c4;
    /**
     * hours_ago (0x129) and minutes_ago (0x12a) continue the 0x120 run, not the gallery_ run they
     * follow by name.
     */
    public static final int hours_ago = 0x7f060129;
    /**
     * internal_storage_full_error (0xd3) and photo_load_error (0xec) lie between the end of the
     * gallery_ run at 0xc4 and selected_photo at 0xf1.
     */
    public static final int internal_storage_full_error = 0x7f0600d3;
    public static final int language_fallback = 0x7f06012c;
    public static final int minutes_ago = 0x7f06012a;
    /**
     * The four myhome_ fields hold 0x7f06011c to 0x7f06011f, the values just below a_minute_ago's
     * 0x7f060120, even though they are declared much later.
     */
    public static final int myhome_latest_update = 0x7f06011c;
    public static final int myhome_pull_down_to_update = 0x7f06011d;
    public static final int myhome_release_to_update = 0x7f06011e;
    public static final int myhome_updating = 0x7f06011f;
    /**
     * network_status_bar_message is two above error (0x7f06014c), not one. After it, no, retry and
     * selectlocation_current_loading_failed continue one apart up to 0x7f060151.
     */
    public static final int network_status_bar_message = 0x7f06014e;
    public static final int no = 0x7f06014f;
    public static final int photo_load_error = 0x7f0600ec;
    public static final int retry = 0x7f060150;
    /**
     * selected_photo and its three suffixed variants are consecutive, 0x7f0600f1 to 0x7f0600f4.
     */
    public static final int selected_photo = 0x7f0600f1;
    public static final int selected_photo_apply = 0x7f0600f2;
    public static final int selected_photo_attach = 0x7f0600f3;
    public static final int selected_photo_layout = 0x7f0600f4;
    public static final int selectlocation_current_loading_failed = 0x7f060151;
    /**
     * The twelve settings_passcode_ fields run from 0x7f060152 to 0x7f06015d. Each base name is
     * directly followed by its _desc form, one value higher; for example, settings_passcode_input
     * is 0x154 and settings_passcode_input_desc is 0x155.
     */
    public static final int settings_passcode_confirm = 0x7f060152;
    public static final int settings_passcode_confirm_desc = 0x7f060153;
    public static final int settings_passcode_input = 0x7f060154;
    public static final int settings_passcode_input_desc = 0x7f060155;
    public static final int settings_passcode_new_confirm = 0x7f060156;
    public static final int settings_passcode_new_confirm_desc = 0x7f060157;
    public static final int settings_passcode_new_input = 0x7f060158;
    public static final int settings_passcode_new_input_desc = 0x7f060159;
    public static final int settings_passcode_regist = 0x7f06015a;
    public static final int settings_passcode_regist_desc = 0x7f06015b;
    public static final int settings_passcode_reinput = 0x7f06015c;
    public static final int settings_passcode_reinput_desc = 0x7f06015d;
    public static final int shareto_album = 0x7f06015e;
    /**
     * snapmovie_install (0x15f) and snapmovie_install_btn (0x160) close the run that begins at
     * cancel, and the thk_ run starts at the very next value.
     */
    public static final int snapmovie_install = 0x7f06015f;
    public static final int snapmovie_install_btn = 0x7f060160;
    /**
     * All 128 thk_ fields, down to thk_zero_view_common, hold consecutive values 0x7f060161
     * through 0x7f0601e0 in declaration order. The nth field, counted from zero, therefore holds
     * 0x161 + n in its low bits; thk_chatlist_item is n = 55, and 0x161 + 55 = 0x198.
     */
    public static final int thk_addfriend_invite_item = 0x7f060161;
    public static final int thk_addfrined_addgroup = 0x7f060162;
    public static final int thk_addfrined_tab_icon = 0x7f060163;
    public static final int thk_addfrined_tab_item = 0x7f060164;
    public static final int thk_album_detail_menu = 0x7f060165;
    public static final int thk_bottom_button_common = 0x7f060166;
    public static final int thk_calllist_item = 0x7f060167;
    public static final int thk_chathistory_attach_header = 0x7f060168;
    public static final int thk_chathistory_attach_item = 0x7f060169;
    public static final int thk_chathistory_attach_item_image = 0x7f06016a;
    public static final int thk_chathistory_balloon_recv = 0x7f06016b;
    public static final int thk_chathistory_balloon_send = 0x7f06016c;
    public static final int thk_chathistory_balloon_text_recv = 0x7f06016d;
    public static final int thk_chathistory_balloon_text_send = 0x7f06016e;
    public static final int thk_chathistory_balloon_video_default_recv = 0x7f06016f;
    public static final int thk_chathistory_balloon_video_default_send = 0x7f060170;
    public static final int thk_chathistory_common = 0x7f060171;
    public static final int thk_chathistory_contact_recv_msg = 0x7f060172;
    public static final int thk_chathistory_contact_send_msg = 0x7f060173;
    public static final int thk_chathistory_file_recv_msg = 0x7f060174;
    public static final int thk_chathistory_file_send_msg = 0x7f060175;
    public static final int thk_chathistory_gift_recv_msg = 0x7f060176;
    public static final int thk_chathistory_gift_send_msg = 0x7f060177;
    public static final int thk_chathistory_groupboard_recv_msg = 0x7f060178;
    public static final int thk_chathistory_groupboard_send_msg = 0x7f060179;
    public static final int thk_chathistory_groupboard_tip = 0x7f06017a;
    public static final int thk_chathistory_input = 0x7f06017b;
    public static final int thk_chathistory_input_sendButton_selectType = 0x7f06017c;
    public static final int thk_chathistory_input_voice = 0x7f06017d;
    public static final int thk_chathistory_link_recv_msg = 0x7f06017e;
    public static final int thk_chathistory_link_send_msg = 0x7f06017f;
    public static final int thk_chathistory_memberlist_area = 0x7f060180;
    public static final int thk_chathistory_music_recv_msg = 0x7f060181;
    public static final int thk_chathistory_music_send_msg = 0x7f060182;
    public static final int thk_chathistory_onair = 0x7f060183;
    public static final int thk_chathistory_option_item = 0x7f060184;
    public static final int thk_chathistory_option_item_image = 0x7f060185;
    public static final int thk_chathistory_option_item_voip_video = 0x7f060186;
    public static final int thk_chathistory_option_item_voip_video_image = 0x7f060187;
    public static final int thk_chathistory_option_item_voip_voice = 0x7f060188;
    public static final int thk_chathistory_option_item_voip_voice_image = 0x7f060189;
    public static final int thk_chathistory_privatechat_banner_item = 0x7f06018a;
    public static final int thk_chathistory_privatechat_common = 0x7f06018b;
    public static final int thk_chathistory_privatechat_receive_text = 0x7f06018c;
    public static final int thk_chathistory_privatechat_tooltip = 0x7f06018d;
    public static final int thk_chathistory_privatechat_view_common = 0x7f06018e;
    public static final int thk_chathistory_rich_recv_msg = 0x7f06018f;
    public static final int thk_chathistory_spammer = 0x7f060190;
    public static final int thk_chathistory_text_recv_msg = 0x7f060191;
    public static final int thk_chathistory_text_send_msg = 0x7f060192;
    public static final int thk_chathistory_view_common = 0x7f060193;
    public static final int thk_chathistory_voice_recv_msg = 0x7f060194;
    public static final int thk_chathistory_voice_send_msg = 0x7f060195;
    public static final int thk_chathistory_voip_recv_msg = 0x7f060196;
    public static final int thk_chathistory_voip_send_msg = 0x7f060197;
    public static final int thk_chatlist_item = 0x7f060198;
    public static final int thk_common_bottom_button = 0x7f060199;
    public static final int thk_friendlist_category = 0x7f06019a;
    public static final int thk_friendlist_common = 0x7f06019b;
    public static final int thk_friendlist_item = 0x7f06019c;
    public static final int thk_friendlist_item_common = 0x7f06019d;
    public static final int thk_friendlist_item_mine = 0x7f06019e;
    public static final int thk_group_dashboard = 0x7f06019f;
    public static final int thk_groupboard_detail_bottom = 0x7f0601a0;
    public static final int thk_groupboard_list_bottom = 0x7f0601a1;
    public static final int thk_groupboard_list_empty = 0x7f0601a2;
    public static final int thk_groupboard_navigationbar = 0x7f0601a3;
    public static final int thk_groupdetail_info_view = 0x7f0601a4;
    public static final int thk_groupdetail_invite_item = 0x7f0601a5;
    public static final int thk_grouphome_empty = 0x7f0601a6;
    public static final int thk_grouphome_error = 0x7f0601a7;
    public static final int thk_grouphome_friend_request = 0x7f0601a8;
    public static final int thk_grouphome_main = 0x7f0601a9;
    public static final int thk_grouphome_member_category = 0x7f0601aa;
    public static final int thk_grouphome_member_profile = 0x7f0601ab;
    public static final int thk_invitemember_tab_item = 0x7f0601ac;
    public static final int thk_list_common = 0x7f0601ad;
    public static final int thk_main_tabbar = 0x7f0601ae;
    public static final int thk_main_tabbar_item = 0x7f0601af;
    /**
     * thk_main_tabbar_item_call through thk_main_tabbar_item_timeline (0x1b0 to 0x1b4) follow
     * thk_main_tabbar_item (0x1af) without a gap.
     */
    public static final int thk_main_tabbar_item_call = 0x7f0601b0;
    public static final int thk_main_tabbar_item_friend = 0x7f0601b1;
    public static final int thk_main_tabbar_item_more = 0x7f0601b2;
    public static final int thk_main_tabbar_item_talk = 0x7f0601b3;
    public static final int thk_main_tabbar_item_timeline = 0x7f0601b4;
    public static final int thk_main_view_common = 0x7f0601b5;
    public static final int thk_moremenu_item = 0x7f0601b6;
    public static final int thk_moremenu_item_lower = 0x7f0601b7;
    public static final int thk_moremenu_topbanner_item = 0x7f0601b8;
    public static final int thk_moremenu_view = 0x7f0601b9;
    public static final int thk_multi_userselect = 0x7f0601ba;
    public static final int thk_myhome_background = 0x7f0601bb;
    public static final int thk_myhome_cover = 0x7f0601bc;
    public static final int thk_myhome_like_end = 0x7f0601bd;
    public static final int thk_myhome_list_empty = 0x7f0601be;
    public static final int thk_myhome_list_header = 0x7f0601bf;
    public static final int thk_myhome_post_body_full = 0x7f0601c0;
    public static final int thk_myhome_post_body_normal = 0x7f0601c1;
    public static final int thk_myhome_post_body_rounding = 0x7f0601c2;
    public static final int thk_myhome_post_bottom = 0x7f0601c3;
    public static final int thk_myhome_post_bottom_has_comment = 0x7f0601c4;
    public static final int thk_myhome_post_header = 0x7f0601c5;
    public static final int thk_myhome_write_post = 0x7f0601c6;
    /**
     * thk_navigationbar is at position 102 in the thk_ run, and 0x161 + 102 = 0x1c7, which matches
     * its literal.
     */
    public static final int thk_navigationbar = 0x7f0601c7;
    public static final int thk_navigationbar_icon = 0x7f0601c8;
    public static final int thk_navigationbar_more_menu = 0x7f0601c9;
    public static final int thk_navigationbar_search = 0x7f0601ca;
    public static final int thk_navigationbar_white = 0x7f0601cb;
    public static final int thk_navigationbar_white_icon = 0x7f0601cc;
    public static final int thk_noticenter = 0x7f0601cd;
    /**
     * thk_noticenter2 is a separate field from thk_noticenter, one value higher: 0x1ce against
     * 0x1cd.
     */
    public static final int thk_noticenter2 = 0x7f0601ce;
    public static final int thk_notification_popup = 0x7f0601cf;
    public static final int thk_passcode = 0x7f0601d0;
    public static final int thk_profile_thumbnail = 0x7f0601d1;
    public static final int thk_search_bar = 0x7f0601d2;
    public static final int thk_search_chat_highlight_color = 0x7f0601d3;
    public static final int thk_selectchat_bottom = 0x7f0601d4;
    public static final int thk_selectchat_tab = 0x7f0601d5;
    public static final int thk_splash = 0x7f0601d6;
    public static final int thk_stickershop_tab = 0x7f0601d7;
    public static final int thk_timeline_list_newpost = 0x7f0601d8;
    public static final int thk_timeline_list_recommend = 0x7f0601d9;
    public static final int thk_timeline_list_recommend_action = 0x7f0601da;
    public static final int thk_timeline_userrecall = 0x7f0601db;
    public static final int thk_timelinemyhome_post_end_feedback = 0x7f0601dc;
    public static final int thk_timelinemyhome_post_end_writer = 0x7f0601dd;
    public static final int thk_timelinemyhome_privacygroup_selectmember_description = 0x7f0601de;
    public static final int thk_view_common = 0x7f0601df;
    public static final int thk_zero_view_common = 0x7f0601e0;
    /**
     * unknown_name (0x1e1) and yes (0x1e2) carry on directly from the thk_ run's last value,
     * 0x1e0. yes holds the largest value in the class.
     */
    public static final int unknown_name = 0x7f0601e1;
    public static final int yes = 0x7f0601e2;
    /**
     * yesterday comes last by name but holds 0x7f06012b, inside the 0x120 run between minutes_ago
     * and language_fallback.
     */
    public static final int yesterday = 0x7f06012b;


}
