/*
 * Declares 145 int constants for named view entries and for groups whose names end in _names or
 * _ids. Fields appear in name order, comparing character codes, and their values rise with that
 * order. All values lie between 2131427328 and 2131427473, a range that sits between the dimension
 * and color classes and overlaps neither.
 */
package unnamed;

/**
 * Because every field is a public static final primitive with a constant initializer, reading one
 * does not make Java initialize this class. The value is already copied into the reading class, so
 * code that uses these fields keeps the old number until it is recompiled.
 */
public final class ViewResourceIds {
    /**
     * The first two values are 2131427328 and 2131427329, and 2131427330 is skipped. From
     * header_left_button at 2131427331 on, each field is exactly one above the field before it,
     * through the last one at 2131427473.
     */
    public static final int common_popup_item_background = 2131427328;
    public static final int common_popup_item_title = 2131427329;
    /**
     * Each header button field is followed by its _background field at the next number, for
     * example 2131427331 then 2131427332. header_root closes the group at 2131427337.
     */
    public static final int header_left_button = 2131427331;
    public static final int header_left_button_background = 2131427332;
    public static final int header_middle_button = 2131427333;
    public static final int header_middle_button_background = 2131427334;
    public static final int header_right_button = 2131427335;
    public static final int header_right_button_background = 2131427336;
    public static final int header_root = 2131427337;
    public static final int passcode_bg = 2131427338;
    public static final int passcode_btn_cancel = 2131427339;
    /**
     * The four passcode inputs take consecutive numbers 2131427340 to 2131427343 in digit order,
     * so passcode_input4 equals passcode_input1 plus 3.
     */
    public static final int passcode_input1 = 2131427340;
    public static final int passcode_input2 = 2131427341;
    public static final int passcode_input3 = 2131427342;
    public static final int passcode_input4 = 2131427343;
    public static final int passcode_top_desc_bg = 2131427344;
    public static final int passcode_top_pass_bg = 2131427345;
    public static final int searchbar_back_button_bg = 2131427346;
    /**
     * The thk_ fields start here at 2131427347 and end at 2131427467, one number per field,
     * following name order. For example, thk_addfriend_invite_item_names sorts before
     * thk_addfrined_addgroup_names because 'e' comes before 'i' at the first differing character.
     */
    public static final int thk_addfriend_invite_item_names = 2131427347;
    public static final int thk_addfrined_addgroup_names = 2131427348;
    public static final int thk_addfrined_tab_icon_names = 2131427349;
    public static final int thk_addfrined_tab_item_names = 2131427350;
    public static final int thk_album_detail_menu_names = 2131427351;
    public static final int thk_bottom_button_common_names = 2131427352;
    public static final int thk_calllist_item_names = 2131427353;
    public static final int thk_chathistory_attach_header_names = 2131427354;
    public static final int thk_chathistory_attach_item_image_names = 2131427355;
    public static final int thk_chathistory_attach_item_names = 2131427356;
    public static final int thk_chathistory_balloon_names = 2131427357;
    public static final int thk_chathistory_common_names = 2131427358;
    public static final int thk_chathistory_contact_msg_names = 2131427359;
    public static final int thk_chathistory_file_msg_names = 2131427360;
    public static final int thk_chathistory_gift_recv_msg_names = 2131427361;
    public static final int thk_chathistory_gift_send_msg_names = 2131427362;
    public static final int thk_chathistory_groupboard_msg_names = 2131427363;
    public static final int thk_chathistory_groupboard_tip_names = 2131427364;
    public static final int thk_chathistory_input_names = 2131427365;
    public static final int thk_chathistory_input_sendButton_selectType_names = 2131427366;
    public static final int thk_chathistory_input_voice_names = 2131427367;
    public static final int thk_chathistory_link_msg_names = 2131427368;
    public static final int thk_chathistory_memberlist_area_names = 2131427369;
    public static final int thk_chathistory_music_recv_msg_names = 2131427370;
    public static final int thk_chathistory_music_send_msg_names = 2131427371;
    public static final int thk_chathistory_onair_names = 2131427372;
    public static final int thk_chathistory_option_item_image_names = 2131427373;
    public static final int thk_chathistory_option_item_names = 2131427374;
    public static final int thk_chathistory_option_item_voip_video_image_names = 2131427375;
    public static final int thk_chathistory_option_item_voip_video_names = 2131427376;
    public static final int thk_chathistory_option_item_voip_voice_image_names = 2131427377;
    public static final int thk_chathistory_option_item_voip_voice_names = 2131427378;
    public static final int thk_chathistory_privatechat_banner_item_names = 2131427379;
    public static final int thk_chathistory_privatechat_common_names = 2131427380;
    public static final int thk_chathistory_privatechat_receive_text_names = 2131427381;
    public static final int thk_chathistory_privatechat_tooltip_names = 2131427382;
    public static final int thk_chathistory_privatechat_view_common_names = 2131427383;
    public static final int thk_chathistory_rich_msg_names = 2131427384;
    public static final int thk_chathistory_spammer_names = 2131427385;
    public static final int thk_chathistory_text_msg_names = 2131427386;
    public static final int thk_chathistory_voice_msg_names = 2131427387;
    public static final int thk_chathistory_voip_msg_names = 2131427388;
    /**
     * thk_chatlist_item_names follows the last thk_chathistory_ field because "chatl" sorts after
     * "chath". Inserting a field anywhere in this sequence would shift every later number if the
     * one-step pattern were kept.
     */
    public static final int thk_chatlist_item_names = 2131427389;
    public static final int thk_common_bottom_button_names = 2131427390;
    public static final int thk_friendlist_category_names = 2131427391;
    public static final int thk_friendlist_common_names = 2131427392;
    public static final int thk_friendlist_item_common_names = 2131427393;
    public static final int thk_friendlist_item_mine_names = 2131427394;
    public static final int thk_friendlist_item_names = 2131427395;
    public static final int thk_group_dashboard_names = 2131427396;
    public static final int thk_groupboard_detail_bottom_names = 2131427397;
    public static final int thk_groupboard_list_bottom_names = 2131427398;
    public static final int thk_groupboard_list_empty_names = 2131427399;
    public static final int thk_groupboard_navigationbar_names = 2131427400;
    public static final int thk_groupdetail_info_view_names = 2131427401;
    public static final int thk_groupdetail_invite_item_names = 2131427402;
    public static final int thk_grouphome_empty_names = 2131427403;
    public static final int thk_grouphome_error_names = 2131427404;
    public static final int thk_grouphome_friend_request_names = 2131427405;
    public static final int thk_grouphome_main_names = 2131427406;
    public static final int thk_grouphome_member_category_names = 2131427407;
    public static final int thk_grouphome_member_profile_names = 2131427408;
    public static final int thk_invitemember_tab_item_names = 2131427409;
    public static final int thk_list_common_names = 2131427410;
    public static final int thk_main_tabbar_item_call_names = 2131427411;
    public static final int thk_main_tabbar_item_friend_names = 2131427412;
    public static final int thk_main_tabbar_item_more_names = 2131427413;
    public static final int thk_main_tabbar_item_names = 2131427414;
    public static final int thk_main_tabbar_item_talk_names = 2131427415;
    public static final int thk_main_tabbar_item_timeline_names = 2131427416;
    public static final int thk_main_tabbar_names = 2131427417;
    public static final int thk_moremenu_item_lower_names = 2131427418;
    public static final int thk_moremenu_item_names = 2131427419;
    public static final int thk_moremenu_topbanner_item_names = 2131427420;
    public static final int thk_moremenu_view_names = 2131427421;
    public static final int thk_multi_userselect_names = 2131427422;
    public static final int thk_myhome_background_names = 2131427423;
    public static final int thk_myhome_cover_names = 2131427424;
    public static final int thk_myhome_like_end_names = 2131427425;
    public static final int thk_myhome_list_empty_names = 2131427426;
    public static final int thk_myhome_list_header_names = 2131427427;
    public static final int thk_myhome_post_body_full_names = 2131427428;
    public static final int thk_myhome_post_body_normal_names = 2131427429;
    public static final int thk_myhome_post_body_rounding_names = 2131427430;
    public static final int thk_myhome_post_bottom_has_comment_names = 2131427431;
    public static final int thk_myhome_post_bottom_names = 2131427432;
    public static final int thk_myhome_post_header_names = 2131427433;
    public static final int thk_myhome_write_post_names = 2131427434;
    /**
     * Matching _ids and _names fields are not always next to each other.
     * thk_navigationbar_icon_ids at 2131427435 and thk_navigationbar_icon_names at 2131427436 are
     * one apart, but thk_navigationbar_ids at 2131427437 and thk_navigationbar_names at 2131427440
     * are three apart, because the more_menu fields sort between them.
     */
    public static final int thk_navigationbar_icon_ids = 2131427435;
    public static final int thk_navigationbar_icon_names = 2131427436;
    public static final int thk_navigationbar_ids = 2131427437;
    public static final int thk_navigationbar_more_menu_ids = 2131427438;
    public static final int thk_navigationbar_more_menu_names = 2131427439;
    public static final int thk_navigationbar_names = 2131427440;
    public static final int thk_navigationbar_search_ids = 2131427441;
    public static final int thk_navigationbar_search_names = 2131427442;
    public static final int thk_navigationbar_white_icon_ids = 2131427443;
    public static final int thk_navigationbar_white_icon_names = 2131427444;
    public static final int thk_navigationbar_white_ids = 2131427445;
    public static final int thk_navigationbar_white_names = 2131427446;
    /**
     * thk_noticenter2_names sorts before thk_noticenter_names because the character '2' has a
     * lower code than '_'. That is why it holds the lower number, 2131427447 against 2131427448.
     */
    public static final int thk_noticenter2_names = 2131427447;
    public static final int thk_noticenter_names = 2131427448;
    public static final int thk_notification_popup_names = 2131427449;
    public static final int thk_passcode_ids = 2131427450;
    public static final int thk_passcode_names = 2131427451;
    public static final int thk_profile_thumbnail_names = 2131427452;
    public static final int thk_search_bar_names = 2131427453;
    public static final int thk_search_chat_highlight_color_names = 2131427454;
    public static final int thk_selectchat_bottom_names = 2131427455;
    public static final int thk_selectchat_tab_names = 2131427456;
    public static final int thk_splash_names = 2131427457;
    public static final int thk_timeline_list_newpost_names = 2131427458;
    public static final int thk_timeline_list_recommend_action_names = 2131427459;
    public static final int thk_timeline_list_recommend_names = 2131427460;
    public static final int thk_timeline_userrecall_names = 2131427461;
    /**
     * The thk_timelinemyhome_ fields come after all thk_timeline_ fields because '_' has a lower
     * character code than 'm'. This puts 2131427462 after thk_timeline_userrecall_names at
     * 2131427461.
     */
    public static final int thk_timelinemyhome_post_end_feedback_names = 2131427462;
    public static final int thk_timelinemyhome_post_end_writer_names = 2131427463;
    public static final int thk_timelinemyhome_privacygroup_selectmember_description_names = 2131427464;
    public static final int thk_view_common_ids = 2131427465;
    public static final int thk_view_common_names = 2131427466;
    public static final int thk_zero_view_common_names = 2131427467;
    /**
     * After the thk_ run ends at 2131427467, the remaining fields keep the same step of one, and
     * the names starting with v2_, view and white_ continue the name order.
     */
    public static final int v2_common_searchbar_bg = 2131427468;
    public static final int view_common = 2131427469;
    public static final int white_header_left_text = 2131427470;
    public static final int white_header_right_text = 2131427471;
    public static final int white_header_root = 2131427472;
    /**
     * This field holds the largest value in the file, 2131427473, which is 16056174 below
     * Integer.MAX_VALUE; int arithmetic that adds more than that wraps to a negative number.
     */
    public static final int white_header_title = 2131427473;
}
