/*
 * Defines a fixed, ordered set of theme keys, each pairing a string resource id (themeId) with a
 * view-names resource id (namesId) and an integer group that defaults to 0. Three private
 * constructors chain into one, so every constant ends up with all three fields set, with zeros
 * wherever arguments are left out. Callers read the string id through getThemeId and the group
 * through the public field. They can turn a stored int back into a constant with fromOrdinal,
 * which depends entirely on declaration order. Two marker constants with no resources bracket the
 * first block of chat-history keys.
 */
package jp.quatenex.line.android.common.theme;

import unnamed.StringResourceIds;
import unnamed.ViewResourceIds;

/**
 * Constant order is significant. ordinal() follows declaration position, and fromOrdinal maps ints
 * through that position, so inserting, removing or reordering a constant shifts the int of every
 * constant declared after it.
 */
public enum ThemeKey {
    /**
     * Marker whose themeId, namesId and group are all 0, set by the no-argument constructor. At
     * ordinal 0 it opens the span that CHATHISTORY_END closes, so fromOrdinal(0) returns this
     * marker rather than a themed key.
     */
    CHATHISTORY_START,
    /**
     * First real chat-history key, at ordinal 1. Its namesId is the same view_common names id that
     * VIEW_COMMON and MAIN_VIEW_COMMON pass further down; constants may share an id, since no
     * field here has to be unique.
     */
    CHATHISTORY_VIEW_COMMON(StringResourceIds.thk_chathistory_view_common, ViewResourceIds.thk_view_common_names),
    /**
     * The six balloon keys from here through the default movie receive key all pass the same
     * balloon names id and differ only in their string id. The two-argument constructor leaves
     * their group at 0.
     */
    CHATHISTORY_BALLOON_SEND(StringResourceIds.thk_chathistory_balloon_send, ViewResourceIds.thk_chathistory_balloon_names),
    CHATHISTORY_BALLOON_RECV(StringResourceIds.thk_chathistory_balloon_recv, ViewResourceIds.thk_chathistory_balloon_names),
    CHATHISTORY_BALLOON_TEXT_SEND(StringResourceIds.thk_chathistory_balloon_text_send, ViewResourceIds.thk_chathistory_balloon_names),
    CHATHISTORY_BALLOON_TEXT_RECV(StringResourceIds.thk_chathistory_balloon_text_recv, ViewResourceIds.thk_chathistory_balloon_names),
    CHATHISTORY_BALLOON_MOVIE_DEFAULT_SEND(StringResourceIds.thk_chathistory_balloon_video_default_send, ViewResourceIds.thk_chathistory_balloon_names),
    CHATHISTORY_BALLOON_MOVIE_DEFAULT_RECV(StringResourceIds.thk_chathistory_balloon_video_default_recv, ViewResourceIds.thk_chathistory_balloon_names),
    /**
     * Send and receive variants of a message type usually share one names id, as this pair does.
     * The gift and music pairs instead pass a separate names id for each direction.
     */
    CHATHISTORY_TEXT_SEND_MSG(StringResourceIds.thk_chathistory_text_send_msg, ViewResourceIds.thk_chathistory_text_msg_names),
    CHATHISTORY_TEXT_RECV_MSG(StringResourceIds.thk_chathistory_text_recv_msg, ViewResourceIds.thk_chathistory_text_msg_names),
    CHATHISTORY_RICH_RECV_MSG(StringResourceIds.thk_chathistory_rich_recv_msg,ViewResourceIds.thk_chathistory_rich_msg_names),
    CHATHISTORY_GROUPBOARD_SEND_MSG(StringResourceIds.thk_chathistory_groupboard_send_msg, ViewResourceIds.thk_chathistory_groupboard_msg_names),
    CHATHISTORY_GROUPBOARD_RECV_MSG(StringResourceIds.thk_chathistory_groupboard_recv_msg, ViewResourceIds.thk_chathistory_groupboard_msg_names),
    CHATHISTORY_VOICE_SEND_MSG(StringResourceIds.thk_chathistory_voice_send_msg, ViewResourceIds.thk_chathistory_voice_msg_names),
    CHATHISTORY_VOICE_RECV_MSG(StringResourceIds.thk_chathistory_voice_recv_msg, ViewResourceIds.thk_chathistory_voice_msg_names),
    CHATHISTORY_VOIP_SEND_MSG(StringResourceIds.thk_chathistory_voip_send_msg, ViewResourceIds.thk_chathistory_voip_msg_names),
    CHATHISTORY_VOIP_RECV_MSG(StringResourceIds.thk_chathistory_voip_recv_msg, ViewResourceIds.thk_chathistory_voip_msg_names),
    CHATHISTORY_CONTACT_SEND_MSG(StringResourceIds.thk_chathistory_contact_send_msg, ViewResourceIds.thk_chathistory_contact_msg_names),
    CHATHISTORY_CONTACT_RECV_MSG(StringResourceIds.thk_chathistory_contact_recv_msg, ViewResourceIds.thk_chathistory_contact_msg_names),
    CHATHISTORY_FILE_SEND_MSG(StringResourceIds.thk_chathistory_file_send_msg, ViewResourceIds.thk_chathistory_file_msg_names),
    CHATHISTORY_FILE_RECV_MSG(StringResourceIds.thk_chathistory_file_recv_msg, ViewResourceIds.thk_chathistory_file_msg_names),
    CHATHISTORY_LINK_SEND_MSG(StringResourceIds.thk_chathistory_link_send_msg, ViewResourceIds.thk_chathistory_link_msg_names),
    CHATHISTORY_LINK_RECV_MSG(StringResourceIds.thk_chathistory_link_recv_msg, ViewResourceIds.thk_chathistory_link_msg_names),
    CHATHISTORY_GIFT_SEND_MSG(StringResourceIds.thk_chathistory_gift_send_msg, ViewResourceIds.thk_chathistory_gift_send_msg_names),
    CHATHISTORY_GIFT_RECV_MSG(StringResourceIds.thk_chathistory_gift_recv_msg, ViewResourceIds.thk_chathistory_gift_recv_msg_names),
    CHATHISTORY_COMMON(StringResourceIds.thk_chathistory_common, ViewResourceIds.thk_chathistory_common_names),
    CHATHISTORY_INPUT(StringResourceIds.thk_chathistory_input, ViewResourceIds.thk_chathistory_input_names),
    CHATHISTORY_INPUT_SEND_SELECT(StringResourceIds.thk_chathistory_input_sendButton_selectType, ViewResourceIds.thk_chathistory_input_sendButton_selectType_names),
    CHATHISTORY_INPUT_VOICE(StringResourceIds.thk_chathistory_input_voice, ViewResourceIds.thk_chathistory_input_voice_names),
    CHATHISTORY_OPTION_ITEM(StringResourceIds.thk_chathistory_option_item, ViewResourceIds.thk_chathistory_option_item_names),
    CHATHISTORY_OPTION_ITEM_IMAGE(StringResourceIds.thk_chathistory_option_item_image, ViewResourceIds.thk_chathistory_option_item_image_names),
    CHATHISTORY_OPTION_ITEM_VOIP_VOICE(StringResourceIds.thk_chathistory_option_item_voip_voice, ViewResourceIds.thk_chathistory_option_item_voip_voice_names),
    CHATHISTORY_OPTION_ITEM_VOIP_VOICE_IMAGE(StringResourceIds.thk_chathistory_option_item_voip_voice_image, ViewResourceIds.thk_chathistory_option_item_voip_voice_image_names),
    CHATHISTORY_OPTION_ITEM_VOIP_VIDEO(StringResourceIds.thk_chathistory_option_item_voip_video, ViewResourceIds.thk_chathistory_option_item_voip_video_names),
    CHATHISTORY_OPTION_ITEM_VOIP_VIDEO_IMAGE(StringResourceIds.thk_chathistory_option_item_voip_video_image, ViewResourceIds.thk_chathistory_option_item_voip_video_image_names),
    CHATHISTORY_ATTACH_HEADER(StringResourceIds.thk_chathistory_attach_header, ViewResourceIds.thk_chathistory_attach_header_names),
    CHATHISTORY_ATTACH_ITEM(StringResourceIds.thk_chathistory_attach_item, ViewResourceIds.thk_chathistory_attach_item_names),
    CHATHISTORY_ATTACH_ITEM_IMAGE(StringResourceIds.thk_chathistory_attach_item_image, ViewResourceIds.thk_chathistory_attach_item_image_names),
    CHATHISTORY_ONAIR(StringResourceIds.thk_chathistory_onair, ViewResourceIds.thk_chathistory_onair_names),
    CHATHISTORY_SPAMMER(StringResourceIds.thk_chathistory_spammer, ViewResourceIds.thk_chathistory_spammer_names),
    CHATHISTORY_GROUPBOARD_TIP(StringResourceIds.thk_chathistory_groupboard_tip, ViewResourceIds.thk_chathistory_groupboard_tip_names),
    CHATHISTORY_MEMBERLIST_AREA(StringResourceIds.thk_chathistory_memberlist_area, ViewResourceIds.thk_chathistory_memberlist_area_names),
    /**
     * Closing marker at ordinal 42, built like CHATHISTORY_START with all fields 0. Keys with
     * ordinals 1 through 41 lie strictly between the two markers.
     */
    CHATHISTORY_END,
    /**
     * Ordinal 43. From here on no markers bracket the constants, and every key down to
     * PROFILE_THUMBNAIL uses the two-argument constructor, so its group is 0.
     */
    SPLASH(StringResourceIds.thk_splash, ViewResourceIds.thk_splash_names),
    BOTTOM_BUTTON_COMMON(StringResourceIds.thk_bottom_button_common, ViewResourceIds.thk_bottom_button_common_names),
    MAIN_TAB_BAR(StringResourceIds.thk_main_tabbar, ViewResourceIds.thk_main_tabbar_names),
    MAIN_TAB_BAR_ITEM(StringResourceIds.thk_main_tabbar_item, ViewResourceIds.thk_main_tabbar_item_names),
    MAIN_TAB_BAR_ITEM_FRIEND(StringResourceIds.thk_main_tabbar_item_friend, ViewResourceIds.thk_main_tabbar_item_friend_names),
    MAIN_TAB_BAR_ITEM_TALK(StringResourceIds.thk_main_tabbar_item_talk, ViewResourceIds.thk_main_tabbar_item_talk_names),
    MAIN_TAB_BAR_ITEM_TIMELINE(StringResourceIds.thk_main_tabbar_item_timeline, ViewResourceIds.thk_main_tabbar_item_timeline_names),
    MAIN_TAB_BAR_ITEM_CALL(StringResourceIds.thk_main_tabbar_item_call,ViewResourceIds.thk_main_tabbar_item_call_names),
    MAIN_TAB_BAR_ITEM_MORE(StringResourceIds.thk_main_tabbar_item_more,ViewResourceIds.thk_main_tabbar_item_more_names),
    NOTI_CENTER(StringResourceIds.thk_noticenter, ViewResourceIds.thk_noticenter_names),
    NOTI_CENTER2(StringResourceIds.thk_noticenter2, ViewResourceIds.thk_noticenter2_names),
    GROUP_DASHBOARD(StringResourceIds.thk_group_dashboard, ViewResourceIds.thk_group_dashboard_names),
    SEARCH_BAR(StringResourceIds.thk_search_bar, ViewResourceIds.thk_search_bar_names),
    ZERO_COMMON(StringResourceIds.thk_zero_view_common, ViewResourceIds.thk_zero_view_common_names),
    LIST_COMMON(StringResourceIds.thk_list_common, ViewResourceIds.thk_list_common_names),
    FRIENDLIST_COMMON(StringResourceIds.thk_friendlist_common, ViewResourceIds.thk_friendlist_common_names),
    FRIENDLIST_ITEM_COMON(StringResourceIds.thk_friendlist_item_common, ViewResourceIds.thk_friendlist_item_common_names),
    FRIENDLIST_ITEM(StringResourceIds.thk_friendlist_item, ViewResourceIds.thk_friendlist_item_names),
    FRIENDLIST_ITEM_MINE(StringResourceIds.thk_friendlist_item_mine, ViewResourceIds.thk_friendlist_item_mine_names),
    FRIENDLIST_CATEGORY(StringResourceIds.thk_friendlist_category, ViewResourceIds.thk_friendlist_category_names),
    ADD_FRIEND_INVITE_ITEM(StringResourceIds.thk_addfriend_invite_item, ViewResourceIds.thk_addfriend_invite_item_names),
    CHAT_LIST_ITEM(StringResourceIds.thk_chatlist_item, ViewResourceIds.thk_chatlist_item_names),
    ADD_FRINED_TAB_ITEM(StringResourceIds.thk_addfrined_tab_item, ViewResourceIds.thk_addfrined_tab_item_names),
    ADD_FRINED_TAB_ICON(StringResourceIds.thk_addfrined_tab_icon, ViewResourceIds.thk_addfrined_tab_icon_names),
    ADD_FRINED_TAB_ADDGROUP(StringResourceIds.thk_addfrined_addgroup,ViewResourceIds.thk_addfrined_addgroup_names),
    CALLLIST_ITEM(StringResourceIds.thk_calllist_item, ViewResourceIds.thk_calllist_item_names),
    INVITE_MEMBER_TAB_ITEM(StringResourceIds.thk_invitemember_tab_item, ViewResourceIds.thk_invitemember_tab_item_names),
    MOREMENU_VIEW(StringResourceIds.thk_moremenu_view, ViewResourceIds.thk_moremenu_view_names),
    MOREMENU_ITEM(StringResourceIds.thk_moremenu_item, ViewResourceIds.thk_moremenu_item_names),
    MOREMENU_ITEM_LOWER(StringResourceIds.thk_moremenu_item_lower, ViewResourceIds.thk_moremenu_item_lower_names),
    MOREMENU_TOPBANNER_ITEM(StringResourceIds.thk_moremenu_topbanner_item, ViewResourceIds.thk_moremenu_topbanner_item_names),
    GROUP_DETAIL_INFO(StringResourceIds.thk_groupdetail_info_view, ViewResourceIds.thk_groupdetail_info_view_names),
    GROUP_DETAIL_INVITE_ITEM(StringResourceIds.thk_groupdetail_invite_item, ViewResourceIds.thk_groupdetail_invite_item_names),
    SELECT_CHAT_TAB(StringResourceIds.thk_selectchat_tab, ViewResourceIds.thk_selectchat_tab_names),
    SELECT_CHAT_BOTTOM(StringResourceIds.thk_selectchat_bottom, ViewResourceIds.thk_selectchat_bottom_names),
    COMMON_BOTTOM_BUTTON(StringResourceIds.thk_common_bottom_button, ViewResourceIds.thk_common_bottom_button_names),
    /**
     * Although named as chat-history keys, the four private-chat entries sit at ordinals 79 to 82,
     * after CHATHISTORY_END. A range test between the two markers' ordinals therefore does not
     * cover them.
     */
    CHATHISTORY_PRIVATECHAT_VIEW_COMMON(StringResourceIds.thk_chathistory_privatechat_view_common, ViewResourceIds.thk_chathistory_privatechat_view_common_names),
    CHATHISTORY_PRIVATECHAT_BANNER_ITEMS(StringResourceIds.thk_chathistory_privatechat_banner_item, ViewResourceIds.thk_chathistory_privatechat_banner_item_names),
    CHATHISTORY_PRIVATECHAT_BALLOON_RECEIVE_TEXT(StringResourceIds.thk_chathistory_privatechat_receive_text, ViewResourceIds.thk_chathistory_privatechat_receive_text_names),
    CHATHISTORY_PRIVATECHAT_COMMON(StringResourceIds.thk_chathistory_privatechat_common, ViewResourceIds.thk_chathistory_privatechat_common_names),
    NOTIFICATION_POPUP(StringResourceIds.thk_notification_popup, ViewResourceIds.thk_notification_popup_names),
    MULTI_USER_SELECT(StringResourceIds.thk_multi_userselect, ViewResourceIds.thk_multi_userselect_names),
    /**
     * The music send and receive keys, at ordinals 85 and 86, likewise fall outside the marker
     * span. Each passes its own names id rather than a shared one.
     */
    CHATHISTORY_MUSIC_SEND_MSG(StringResourceIds.thk_chathistory_music_send_msg, ViewResourceIds.thk_chathistory_music_send_msg_names),
    CHATHISTORY_MUSIC_RECV_MSG(StringResourceIds.thk_chathistory_music_recv_msg, ViewResourceIds.thk_chathistory_music_recv_msg_names),
    SEARCH_CHAT_HIGHLIGHT_COLOR(StringResourceIds.thk_search_chat_highlight_color, ViewResourceIds.thk_search_chat_highlight_color_names),
    PROFILE_THUMBNAIL(StringResourceIds.thk_profile_thumbnail, ViewResourceIds.thk_profile_thumbnail_names),
    /**
     * The third argument sets group explicitly. The four groupboard keys here get group 2, the
     * block below gets group 1, and the block from VIEW_COMMON to the end gets group 3; any key
     * built with fewer arguments has group 0.
     */
    GROUPBOARD_NAVIGATION_BAR(StringResourceIds.thk_groupboard_navigationbar, ViewResourceIds.thk_groupboard_navigationbar_names, 2),
    GROUPBOARD_LIST_BOTTOM(StringResourceIds.thk_groupboard_list_bottom, ViewResourceIds.thk_groupboard_list_bottom_names, 2),
    GROUPBOARD_LIST_EMPTY(StringResourceIds.thk_groupboard_list_empty, ViewResourceIds.thk_groupboard_list_empty_names, 2),
    GROUPBOARD_DETAIL_BOTTOM(StringResourceIds.thk_groupboard_detail_bottom, ViewResourceIds.thk_groupboard_detail_bottom_names, 2),
    /**
     * Group 1 runs from this key at ordinal 93 through GROUPHOME_ERROR at ordinal 118, spanning
     * the home, timeline, album and group-home keys.
     */
    MYHOME_BACKGROUND(StringResourceIds.thk_myhome_background, ViewResourceIds.thk_myhome_background_names, 1),
    MYHOME_LIST_HEADER(StringResourceIds.thk_myhome_list_header, ViewResourceIds.thk_myhome_list_header_names, 1),
    MYHOME_LIST_EMPTY(StringResourceIds.thk_myhome_list_empty, ViewResourceIds.thk_myhome_list_empty_names, 1),
    MYHOME_COVER(StringResourceIds.thk_myhome_cover, ViewResourceIds.thk_myhome_cover_names, 1),
    MYHOME_POST_HEADER(StringResourceIds.thk_myhome_post_header, ViewResourceIds.thk_myhome_post_header_names, 1),
    MYHOME_POST_BODY_NORMAL(StringResourceIds.thk_myhome_post_body_normal, ViewResourceIds.thk_myhome_post_body_normal_names, 1),
    MYHOME_POST_BODY_FULL(StringResourceIds.thk_myhome_post_body_full, ViewResourceIds.thk_myhome_post_body_full_names, 1),
    MYHOME_POST_BODY_ROUNDING(StringResourceIds.thk_myhome_post_body_rounding, ViewResourceIds.thk_myhome_post_body_rounding_names, 1),
    MYHOME_POST_BOTTOM(StringResourceIds.thk_myhome_post_bottom, ViewResourceIds.thk_myhome_post_bottom_names, 1),
    MYHOME_POST_BOTTOM_HAS_COMMENT(StringResourceIds.thk_myhome_post_bottom_has_comment, ViewResourceIds.thk_myhome_post_bottom_has_comment_names, 1),
    TIMELINEMYHOME_POST_END_WRITER(StringResourceIds.thk_timelinemyhome_post_end_writer, ViewResourceIds.thk_timelinemyhome_post_end_writer_names, 1),
    TIMELINEMYHOME_POST_END_FEEDBACK(StringResourceIds.thk_timelinemyhome_post_end_feedback, ViewResourceIds.thk_timelinemyhome_post_end_feedback_names, 1),
    MYHOME_LIKE_END_SMILEY(StringResourceIds.thk_myhome_like_end, ViewResourceIds.thk_myhome_like_end_names, 1),
    MYHOME_WRITE_POST(StringResourceIds.thk_myhome_write_post, ViewResourceIds.thk_myhome_write_post_names, 1),
    TIMELINEMYHOME_PRIVACYGROUP_SELECTMEMBER_DESCRIPTION(StringResourceIds.thk_timelinemyhome_privacygroup_selectmember_description, ViewResourceIds.thk_timelinemyhome_privacygroup_selectmember_description_names, 1),
    TIMELINE_LIST_NEWPOST(StringResourceIds.thk_timeline_list_newpost, ViewResourceIds.thk_timeline_list_newpost_names, 1),
    TIMELINE_USERRECALL(StringResourceIds.thk_timeline_userrecall, ViewResourceIds.thk_timeline_userrecall_names, 1),
    TIMELINE_LIST_RECOMMEND(StringResourceIds.thk_timeline_list_recommend, ViewResourceIds.thk_timeline_list_recommend_names, 1),
    TIMELINE_LIST_RECOMMEND_ACTION(StringResourceIds.thk_timeline_list_recommend_action, ViewResourceIds.thk_timeline_list_recommend_action_names, 1),
    ALBUM_DETAIL_MENU(StringResourceIds.thk_album_detail_menu, ViewResourceIds.thk_album_detail_menu_names, 1),
    GROUPHOME_MAIN(StringResourceIds.thk_grouphome_main, ViewResourceIds.thk_grouphome_main_names, 1),
    GROUPHOME_EMPTY(StringResourceIds.thk_grouphome_empty, ViewResourceIds.thk_grouphome_empty_names, 1),
    GROUPHOME_MEMBER_CATEGORY(StringResourceIds.thk_grouphome_member_category, ViewResourceIds.thk_grouphome_member_category_names, 1),
    GROUPHOME_MEMBER_PROFILE(StringResourceIds.thk_grouphome_member_profile, ViewResourceIds.thk_grouphome_member_profile_names, 1),
    GROUPHOME_FRIEND_REQUEST(StringResourceIds.thk_grouphome_friend_request, ViewResourceIds.thk_grouphome_friend_request_names, 1),
    GROUPHOME_ERROR(StringResourceIds.thk_grouphome_error, ViewResourceIds.thk_grouphome_error_names, 1),
    /**
     * Group 3 starts here at ordinal 119. MAIN_VIEW_COMMON on the next line reuses this key's
     * names id but keeps its own string id.
     */
    VIEW_COMMON(StringResourceIds.thk_view_common, ViewResourceIds.thk_view_common_names, 3),
    MAIN_VIEW_COMMON(StringResourceIds.thk_main_view_common, ViewResourceIds.thk_view_common_names, 3),
    NAVIGATION_BAR(StringResourceIds.thk_navigationbar, ViewResourceIds.thk_navigationbar_names, 3),
    NAVIGATION_BAR_ICON(StringResourceIds.thk_navigationbar_icon, ViewResourceIds.thk_navigationbar_icon_names, 3),
    NAVIGATION_BAR_WHITE(StringResourceIds.thk_navigationbar_white, ViewResourceIds.thk_navigationbar_white_names, 3),
    NAVIGATION_BAR_WHITE_ICON(StringResourceIds.thk_navigationbar_white_icon, ViewResourceIds.thk_navigationbar_white_icon_names, 3),
    NAVIGATION_BAR_MORE_MENU(StringResourceIds.thk_navigationbar_more_menu, ViewResourceIds.thk_navigationbar_more_menu_names, 3),
    NAVIGATION_BAR_SEARCH(StringResourceIds.thk_navigationbar_search, ViewResourceIds.thk_navigationbar_search_names, 3),
    /**
     * Last constant, at ordinal 127, so values() holds 128 keys and fromOrdinal returns null for
     * any int above 127 or below 0.
     */
    PASSCOCE(StringResourceIds.thk_passcode, ViewResourceIds.thk_passcode_names, 3);
    
    /**
     * String resource id passed as the first constructor argument. It is 0 for the two marker keys
     * and is exposed only through getThemeId.
     */
    private final int themeId;
    /**
     * View-names resource id passed as the second constructor argument. Several constants hold the
     * same value, and the markers hold 0.
     */
    private final int namesId;
    
    /**
     * Public and final, so callers read it directly. Only the three-argument constructor sets it
     * to a chosen value; every constant that omits it, including both markers, gets 0.
     */
    public final int group;
    
    /**
     * Returns the string resource id unchanged. For CHATHISTORY_START and CHATHISTORY_END that
     * value is 0, so a caller resolving it as a resource gets 0 for the markers.
     */
    public final int getThemeId() {
        return themeId;
    }
    
    /**
     * Used only by the two marker constants. It delegates with all zeros so the field assignments
     * stay in one constructor.
     */
    private ThemeKey() {
        this(0, 0, 0);
    }
    
    /**
     * Used by keys declared with two arguments; it passes group as 0.
     */
    private ThemeKey(int themeId, int namesId) {
        this(themeId, namesId, 0);
    }
    
    /**
     * The only constructor that assigns fields. The other two reach it through this(...), which
     * ensures each final field is assigned exactly once, as Java requires for finals.
     */
    private ThemeKey(int themeId, int namesId, int group) {
        this.themeId = themeId;
        this.namesId = namesId;
        this.group = group;
    }
    
    /**
     * Maps an int back to its constant by scanning values() in declaration order and comparing
     * ordinals. For example, 43 matches SPLASH on the 44th comparison, while 200 matches nothing
     * and falls through to the null return.
     */
    public static ThemeKey fromOrdinal(int ordinal) {
        // values() returns a fresh copy of the constant array on each call. Each lookup therefore
        // allocates an array and takes time linear in the number of constants.
        for (ThemeKey key : values()) {
            if (key.ordinal() == ordinal) {
                return key;
            }
        }
        // Reached for negative ints or for ints of 128 or more. Callers get null rather than an
        // exception, whereas indexing values() directly with such an int would throw
        // ArrayIndexOutOfBoundsException.
        return null;
    }
}
