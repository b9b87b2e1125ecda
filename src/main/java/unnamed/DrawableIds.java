/*
 * Gives names to int values as public static final fields of one final class that has no methods,
 * so other code refers to each value by name rather than writing the number out. Most fields get
 * their value where they are declared and are compile-time constants that javac copies into every
 * class that reads them. Twenty-one fields are blank finals that get their value in the static
 * initializer at the end of the class, so their values are read at run time, and the first read of
 * one of them runs that initializer. Every value shown starts with 0x7f02, but the values are
 * neither contiguous nor in source order, so callers need the names and cannot rely on arithmetic
 * between them.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but every member is static and is read through the class name.
 */
public final class DrawableIds
{
    /**
     * The value here is a constant expression, so javac copies 0x7f020001 into each caller at
     * compile time. Changing the literal reaches only the callers that are recompiled after the
     * change; classes compiled earlier keep the old number.
     */
    public static final int al_bg_popup_01 = 0x7f020001;

    public static final int al_bg_popup_02 = 0x7f020002;

    /**
     * The values jump here: al_bg_popup_02 is 0x7f020002 and bg_bottom is 0x7f020005, so
     * 0x7f020003 and 0x7f020004 appear nowhere. Adding one to a value does not give the next
     * field.
     */
    public static final int bg_bottom = 0x7f020005;

    public static final int bg_passlock = 0x7f020006;

    public static final int bg_passlock_code = 0x7f020007;

    public static final int bg_passlock_number = 0x7f020008;

    /**
     * bg_passlock_number ends at 0x7f020008 and bt_tooltip_01 starts at 0x7f02000b, which is
     * another gap of two values.
     */
    public static final int bt_tooltip_01 = 0x7f02000b;

    public static final int bt_tooltip_01_pressed = 0x7f02000c;

    /**
     * From btn_01 at 0x7f02000d to btn_05_press at 0x7f020019, each field is one above the one
     * before it. The number of variants differs per button, though: btn_01 has one companion and
     * btn_04 has two, so the offset between a button and its press variant is not fixed.
     */
    public static final int btn_01 = 0x7f02000d;

    public static final int btn_01_02 = 0x7f02000e;

    public static final int btn_02 = 0x7f02000f;

    public static final int btn_02_dimmed = 0x7f020010;

    public static final int btn_02_press = 0x7f020011;

    public static final int btn_03 = 0x7f020012;

    public static final int btn_03_press = 0x7f020013;

    public static final int btn_04 = 0x7f020014;

    public static final int btn_04_disabled = 0x7f020015;

    public static final int btn_04_press = 0x7f020016;

    public static final int btn_05 = 0x7f020017;

    public static final int btn_05_disabled = 0x7f020018;

    public static final int btn_05_press = 0x7f020019;

    public static final int btn_bottom_01 = 0x7f02001a;

    public static final int btn_bottom_01_press = 0x7f02001b;

    public static final int btn_bottom_02 = 0x7f02001c;

    public static final int btn_bottom_02_press = 0x7f02001d;

    public static final int btn_close = 0x7f02001e;

    /**
     * btn_close is 0x7f02001e and btn_loading_close is 0x7f020022. The three values between them
     * are unused here, so names that sit side by side in the source can be four apart.
     */
    public static final int btn_loading_close = 0x7f020022;

    public static final int btn_passlock_code_inputed = 0x7f020023;

    public static final int btn_passlock_num_bg = 0x7f020024;

    public static final int btn_passlock_num_del = 0x7f020025;

    public static final int btn_regi_01 = 0x7f020026;

    /**
     * The numbers leap from btn_regi_01 at 0x7f020026 to 0x7f0202c1 here and fall back to
     * 0x7f020027 two fields later. The source order is not numeric order, so a search that assumes
     * sorted values would fail on this class.
     */
    public static final int button_01_normal = 0x7f0202c1;

    public static final int button_01_pressed = 0x7f0202c2;

    public static final int button_02_normal = 0x7f0202c3;

    public static final int button_02_pressed = 0x7f0202c4;

    public static final int button_03_normal = 0x7f0202c5;

    public static final int button_03_pressed = 0x7f0202c6;

    public static final int button_04_normal = 0x7f0202c7;

    public static final int button_04_pressed = 0x7f0202c8;

    public static final int button_05_normal = 0x7f0202c9;

    public static final int button_05_pressed = 0x7f0202ca;

    public static final int button_06_normal = 0x7f0202cb;

    public static final int button_06_pressed = 0x7f0202cc;

    public static final int button_07_normal = 0x7f0202cd;

    public static final int button_07_pressed = 0x7f0202ce;

    public static final int button_08_normal = 0x7f0202cf;

    public static final int button_08_pressed = 0x7f0202d0;

    public static final int button_09_disabled = 0x7f0202d1;

    public static final int button_10_disabled = 0x7f0202d2;

    public static final int button_11_normal = 0x7f0202d3;

    public static final int button_11_pressed = 0x7f0202d4;

    public static final int button_12_pressed = 0x7f0202d5;

    public static final int button_13_normal = 0x7f0202d6;

    public static final int button_14_normal = 0x7f0202d7;

    public static final int button_14_pressed = 0x7f0202d8;

    public static final int button_15_normal = 0x7f0202d9;

    public static final int button_15_pressed = 0x7f0202da;

    /**
     * This is a blank final. The static block assigns it 0x7f020027, which lies between
     * btn_regi_01 (0x7f020026) and button_r01_pressed (0x7f020028). It is not a constant variable,
     * so it cannot appear as a switch case label or an annotation argument, and reading it
     * triggers class initialization.
     */
    public static final int button_r01_normal;

    public static final int button_r01_pressed = 0x7f020028;

    public static final int button_r02_normal = 0x7f020029;

    public static final int button_r02_pressed = 0x7f02002a;

    public static final int button_r04_normal = 0x7f02002b;

    public static final int button_r04_pressed = 0x7f02002c;

    public static final int button_r12_pressed = 0x7f02002d;

    /**
     * camera_effect_filter takes 0x7f02002e, one above button_r12_pressed at 0x7f02002d, so the
     * button_r block and this one run on without a gap.
     */
    public static final int camera_effect_filter = 0x7f02002e;

    public static final int camera_effect_filter_tab = 0x7f02002f;

    /**
     * The values jump from 0x7f02002f to 0x7f0200d3 here, so 163 values fall between
     * camera_effect_filter_tab and this field.
     */
    public static final int chat_attach_top_bg = 0x7f0200d3;

    public static final int chat_header_mute = 0x7f0200d4;

    public static final int chat_send_btn_text_color = 0x7f0200d5;

    public static final int chatroom_image_end_progressbar = 0x7f0200d6;

    public static final int check_02_after = 0x7f0200d7;

    public static final int check_02_b4 = 0x7f0200d8;

    public static final int check_after = 0x7f0200d9;

    public static final int check_b4 = 0x7f0200da;

    public static final int check_icon_android = 0x7f0200db;

    public static final int check_number = 0x7f0200dc;

    public static final int check_select = 0x7f0200dd;

    /**
     * At 0x7f0202db this field is out of step with its neighbours check_select (0x7f0200dd) and
     * common_st_allbuddy (0x7f0200f8). Its value belongs to the high run that also holds the
     * button_NN fields.
     */
    public static final int common_header_button_pressed = 0x7f0202db;

    public static final int common_popup_item_pressed = 0x7f0202dc;

    /**
     * The common_st_ run goes from 0x7f0200f8 to 0x7f020106, fifteen consecutive values in the
     * order the fields are written.
     */
    public static final int common_st_allbuddy = 0x7f0200f8;

    public static final int common_st_authfail = 0x7f0200f9;

    public static final int common_st_coinzero = 0x7f0200fa;

    public static final int common_st_delete = 0x7f0200fb;

    public static final int common_st_error = 0x7f0200fc;

    public static final int common_st_find = 0x7f0200fd;

    public static final int common_st_firstchat = 0x7f0200fe;

    public static final int common_st_mente = 0x7f0200ff;

    public static final int common_st_nobuddy = 0x7f020100;

    public static final int common_st_noevent = 0x7f020101;

    public static final int common_st_nofriends = 0x7f020102;

    public static final int common_st_propose = 0x7f020103;

    public static final int common_st_reginew = 0x7f020104;

    public static final int common_st_stickergo = 0x7f020105;

    public static final int common_st_welcome = 0x7f020106;

    public static final int crop_btn_scale01 = 0x7f020107;

    public static final int crop_btn_scale02 = 0x7f020108;

    public static final int divide_bg = 0x7f020109;

    public static final int divide_title_02 = 0x7f02010a;

    public static final int divide_title_02_re = 0x7f02010b;

    public static final int divide_title_line = 0x7f02010c;

    public static final int divide_title_shadow = 0x7f02010d;

    public static final int download_img_x = 0x7f02010e;

    public static final int edit_icon = 0x7f02010f;

    public static final int edit_icon_disabled = 0x7f020110;

    public static final int edit_icon_light = 0x7f020111;

    public static final int edit_icon_nomal = 0x7f020112;

    /**
     * emoji_w_001 to emoji_w_009 take 0x7f020113 to 0x7f02011b, so emoji_w_005 equals emoji_w_001
     * plus 4. The run continues into error_bt at 0x7f02011c, so an offset of 9 from emoji_w_001
     * already lands on a field outside this group.
     */
    public static final int emoji_w_001 = 0x7f020113;

    public static final int emoji_w_002 = 0x7f020114;

    public static final int emoji_w_003 = 0x7f020115;

    public static final int emoji_w_004 = 0x7f020116;

    public static final int emoji_w_005 = 0x7f020117;

    public static final int emoji_w_006 = 0x7f020118;

    public static final int emoji_w_007 = 0x7f020119;

    public static final int emoji_w_008 = 0x7f02011a;

    public static final int emoji_w_009 = 0x7f02011b;

    public static final int error_bt = 0x7f02011c;

    public static final int error_bt_press = 0x7f02011d;

    public static final int error_icon = 0x7f02011e;

    /**
     * error_icon is 0x7f02011e and this field is 0x7f020120, so 0x7f02011f is absent.
     */
    public static final int gallery_alert_icon_progress = 0x7f020120;

    public static final int gallery_checkbox_img_normal = 0x7f020121;

    public static final int gallery_checkbox_img_selected = 0x7f020122;

    public static final int gallery_filter_img_select = 0x7f020123;

    public static final int gallery_ic_albums_normal = 0x7f020124;

    public static final int gallery_ic_albums_selected = 0x7f020125;

    /**
     * This field and the next two are blank finals. The static block gives them 0x7f020126,
     * 0x7f020127 and 0x7f020128, which fill the gap between gallery_ic_albums_selected
     * (0x7f020125) and gallery_ic_camera_normal (0x7f020129).
     */
    public static final int gallery_ic_arrow01;

    public static final int gallery_ic_arrow02;

    public static final int gallery_ic_camera_aillis;

    public static final int gallery_ic_camera_normal = 0x7f020129;

    public static final int gallery_ic_camera_selected = 0x7f02012a;

    public static final int gallery_ic_camerafx_normal = 0x7f02012b;

    public static final int gallery_ic_camerafx_selected = 0x7f02012c;

    public static final int gallery_ic_re_normal = 0x7f02012d;

    public static final int gallery_ic_re_selected = 0x7f02012e;

    public static final int gallery_ic_share_normal = 0x7f02012f;

    public static final int gallery_ic_share_selected = 0x7f020130;

    public static final int gallery_img_tooltip = 0x7f020131;

    public static final int gallery_img_tooltip_x = 0x7f020132;

    public static final int gallery_progress = 0x7f020133;

    public static final int gnb_gra = 0x7f020134;

    public static final int go_icon = 0x7f020135;

    public static final int gr_top_bt = 0x7f020136;

    public static final int gr_top_bt_press = 0x7f020137;

    /**
     * gr_top_bt_press is 0x7f020137 and this field is 0x7f020139, which skips 0x7f020138.
     */
    public static final int green_progress_bar_horizontal = 0x7f020139;

    public static final int group_img_new = 0x7f02013a;

    /**
     * header_bg uses 0x7f0202dd from the high run, while the header_button fields right after it
     * restart at 0x7f02013d. group_img_new is 0x7f02013a, so 0x7f02013b and 0x7f02013c go unused.
     */
    public static final int header_bg = 0x7f0202dd;

    public static final int header_button_blue_bg = 0x7f02013d;

    public static final int header_button_gray_bg = 0x7f02013e;

    public static final int header_button_green_bg = 0x7f02013f;

    public static final int header_cancel = 0x7f020140;

    public static final int header_ic_addchat = 0x7f020141;

    public static final int header_ic_addfriends = 0x7f020142;

    public static final int header_ic_alarmoff = 0x7f020143;

    public static final int header_ic_down = 0x7f020144;

    public static final int header_ic_up = 0x7f020145;

    public static final int header_ic_writepost = 0x7f020146;

    /**
     * Here the normal icon and its pressed variant differ by one: 0x7f020147 and 0x7f020148.
     */
    public static final int header_icon_add_friends = 0x7f020147;

    public static final int header_icon_add_friends_pressed = 0x7f020148;

    public static final int header_icon_chat = 0x7f020149;

    public static final int header_icon_chat_pressed = 0x7f02014a;

    public static final int header_icon_create_group = 0x7f02014b;

    public static final int header_icon_create_group_pressed = 0x7f02014c;

    /**
     * dashboard has three variants, at 0x7f02014d, 0x7f02014e and 0x7f02014f. Its pressed value is
     * therefore two above the base, not one as in the add_friends pair, so "base plus one" does
     * not give the pressed variant for every icon.
     */
    public static final int header_icon_dashboard = 0x7f02014d;

    public static final int header_icon_dashboard_on = 0x7f02014e;

    public static final int header_icon_dashboard_pressed = 0x7f02014f;

    public static final int header_icon_etc = 0x7f020150;

    public static final int header_icon_etc_close = 0x7f020151;

    public static final int header_icon_etc_close_pressed = 0x7f020152;

    public static final int header_icon_etc_open = 0x7f020153;

    public static final int header_icon_etc_open_pressed = 0x7f020154;

    public static final int header_icon_etc_pressed = 0x7f020155;

    public static final int header_icon_groupboard = 0x7f020156;

    public static final int header_icon_groupboard_pressed = 0x7f020157;

    public static final int header_icon_home = 0x7f020158;

    public static final int header_icon_home_pressed = 0x7f020159;

    public static final int header_icon_invite = 0x7f02015a;

    public static final int header_icon_invite_pressed = 0x7f02015b;

    public static final int header_icon_more_down = 0x7f02015c;

    public static final int header_icon_more_up = 0x7f02015d;

    public static final int header_icon_mysticker = 0x7f02015e;

    public static final int header_icon_mysticker_pressed = 0x7f02015f;

    /**
     * noti follows the same three-variant pattern, at 0x7f020160 to 0x7f020162, so its pressed
     * value is two above the base.
     */
    public static final int header_icon_noti = 0x7f020160;

    public static final int header_icon_noti_on = 0x7f020161;

    public static final int header_icon_noti_pressed = 0x7f020162;

    public static final int header_icon_search = 0x7f020163;

    public static final int header_icon_search_pressed = 0x7f020164;

    public static final int header_icon_setting = 0x7f020165;

    public static final int header_icon_setting_pressed = 0x7f020166;

    public static final int header_icon_share = 0x7f020167;

    public static final int header_icon_share_pressed = 0x7f020168;

    public static final int header_icon_write = 0x7f020169;

    public static final int header_icon_write_pressed = 0x7f02016a;

    public static final int header_img_arrow_closed = 0x7f02016b;

    public static final int header_img_arrow_open = 0x7f02016c;

    public static final int header_img_backarrow = 0x7f02016d;

    public static final int header_img_search_x = 0x7f02016e;

    /**
     * header_img_search_x is 0x7f02016e and ic_refresh is 0x7f020170, which leaves out 0x7f02016f.
     */
    public static final int ic_refresh = 0x7f020170;

    public static final int ic_searchbar_bt = 0x7f020171;

    public static final int ic_searchbar_bt_press = 0x7f020172;

    /**
     * The value jumps from ic_searchbar_bt_press at 0x7f020172 to 0x7f020176, so three values are
     * unused.
     */
    public static final int ico_private_toptitle_lock = 0x7f020176;

    public static final int icon_album = 0x7f020178;

    public static final int icon_album_imgsave = 0x7f020179;

    public static final int icon_apps = 0x7f02017a;

    public static final int icon_camera = 0x7f02017b;

    public static final int icon_etc_disabled = 0x7f02017c;

    /**
     * This field and the next three are blank finals. The static block fills them with 0x7f02017d
     * to 0x7f020180, just below icon_loadfailed_large at 0x7f020181.
     */
    public static final int icon_ga_movie_01;

    public static final int icon_ga_movie_02;

    public static final int icon_ga_snapmovie_01;

    public static final int icon_ga_snapmovie_02;

    public static final int icon_loadfailed_large = 0x7f020181;

    /**
     * Its partner icon_loadfailed_large is an inline constant, but this field is a blank final set
     * to 0x7f020182. Of the pair, only the large one can be used as a switch case label.
     */
    public static final int icon_loadfailed_small;

    public static final int icon_networkerror_close = 0x7f020183;

    public static final int icon_networkerror_failure = 0x7f020184;

    public static final int icon_photoedit02 = 0x7f020185;

    public static final int icon_photoedit02_tab = 0x7f020186;

    public static final int icon_photoedit02_tab02 = 0x7f020187;

    public static final int icon_photoedit03 = 0x7f020188;

    public static final int icon_rotate = 0x7f020189;

    public static final int icon_rotate_tab = 0x7f02018a;

    public static final int img_album_tooltip_02_1 = 0x7f02018b;

    public static final int img_album_tooltip_02_2 = 0x7f02018c;

    public static final int img_balloon_seeall_01 = 0x7f02018d;

    public static final int img_balloon_seeall_02 = 0x7f02018e;

    public static final int img_loading_bar = 0x7f02018f;

    public static final int img_loading_bar_bg = 0x7f020190;

    public static final int img_number_bg = 0x7f020191;

    public static final int img_photo_expired = 0x7f020192;

    public static final int img_progress = 0x7f020193;

    public static final int img_progress_bg = 0x7f020194;

    public static final int img_topbar_bg = 0x7f020195;

    public static final int info_br_bt = 0x7f020196;

    public static final int info_br_bt_press = 0x7f020197;

    public static final int info_chat = 0x7f020198;

    public static final int info_chat_2 = 0x7f020199;

    public static final int info_friends = 0x7f02019a;

    public static final int info_icon = 0x7f02019b;

    public static final int info_icon_press = 0x7f02019c;

    public static final int infotable_bg01 = 0x7f02019d;

    public static final int infotable_bg02 = 0x7f02019e;

    public static final int infotable_bg03 = 0x7f02019f;

    /**
     * infotable_bg03 ends at 0x7f02019f and line_popup_bg02 starts at 0x7f0201a5, so five values
     * are unused.
     */
    public static final int line_popup_bg02 = 0x7f0201a5;

    public static final int line_popup_bg02_mid_normal = 0x7f0201a6;

    public static final int line_popup_bg02_mid_press = 0x7f0201a7;

    public static final int line_popup_bg02_onebtn_normal = 0x7f0201a8;

    public static final int line_popup_bg02_onebtn_press = 0x7f0201a9;

    public static final int line_popup_bg02_top_normal = 0x7f0201aa;

    public static final int line_popup_bg02_top_press = 0x7f0201ab;

    public static final int line_popup_bg02_twobtn_left_normal = 0x7f0201ac;

    public static final int line_popup_bg02_twobtn_left_press = 0x7f0201ad;

    public static final int line_popup_bg02_twobtn_right_normal = 0x7f0201ae;

    public static final int line_popup_bg02_twobtn_right_press = 0x7f0201af;

    /**
     * line_popup_bg02_twobtn_right_press is 0x7f0201af and list_checkbox_img_normal is 0x7f0201b1,
     * so 0x7f0201b0 is skipped.
     */
    public static final int list_checkbox_img_normal = 0x7f0201b1;

    public static final int list_checkbox_img_selected = 0x7f0201b2;

    public static final int list_icon = 0x7f0201b3;

    public static final int list_icon_press = 0x7f0201b4;

    public static final int list_play = 0x7f0201b5;

    public static final int list_play_after = 0x7f0201b6;

    public static final int list_play_after_press = 0x7f0201b7;

    public static final int menu_icon_album = 0x7f0201b8;

    public static final int menu_icon_chatroom_hdpi = 0x7f0201b9;

    public static final int menu_icon_delete = 0x7f0201ba;

    public static final int menu_icon_delete_album = 0x7f0201bb;

    public static final int menu_icon_home_hdpi = 0x7f0201bc;

    public static final int menu_icon_note_hdpi = 0x7f0201bd;

    public static final int menu_icon_share_hdpi = 0x7f0201be;

    public static final int more_noti_new = 0x7f0201bf;

    public static final int n_navigation_bt_01 = 0x7f0201c0;

    public static final int n_navigation_bt_01tap = 0x7f0201c1;

    public static final int n_navigation_bt_02 = 0x7f0201c2;

    public static final int n_navigation_bt_02tap = 0x7f0201c3;

    public static final int n_navigation_bt_04 = 0x7f0201c4;

    public static final int n_navigation_bt_04tap = 0x7f0201c5;

    public static final int n_topbar_bg = 0x7f0201c6;

    /**
     * The off state is inline at 0x7f0201c7, while the on state in the next field is a blank final
     * that the static block sets to 0x7f0201c8.
     */
    public static final int passcode_img_code_off = 0x7f0201c7;

    public static final int passcode_img_code_on;

    /**
     * The ten digit fields run from 0x7f0201c9 to 0x7f0201d2, so digit d has the value 0x7f0201c9
     * + d; for example, 7 gives 0x7f0201d0. The rule holds only for d from 0 to 9: d = 10 gives
     * 0x7f0201d3, which is passcode_img_num_bg_pressed.
     */
    public static final int passcode_img_num_0 = 0x7f0201c9;

    public static final int passcode_img_num_1 = 0x7f0201ca;

    public static final int passcode_img_num_2 = 0x7f0201cb;

    public static final int passcode_img_num_3 = 0x7f0201cc;

    public static final int passcode_img_num_4 = 0x7f0201cd;

    public static final int passcode_img_num_5 = 0x7f0201ce;

    public static final int passcode_img_num_6 = 0x7f0201cf;

    public static final int passcode_img_num_7 = 0x7f0201d0;

    public static final int passcode_img_num_8 = 0x7f0201d1;

    public static final int passcode_img_num_9 = 0x7f0201d2;

    public static final int passcode_img_num_bg_pressed = 0x7f0201d3;

    public static final int passcode_img_num_delete_normal = 0x7f0201d4;

    public static final int passcode_img_num_delete_pressed = 0x7f0201d5;

    public static final int photoedit_pressed = 0x7f0201d6;

    public static final int photoview_filter_arrow = 0x7f0201d7;

    /**
     * This banner field and the next two are blank finals. The static block assigns them
     * 0x7f0201d8 to 0x7f0201da, between photoview_filter_arrow (0x7f0201d7) and
     * photoview_filter_bg (0x7f0201db).
     */
    public static final int photoview_filter_banner01;

    public static final int photoview_filter_banner02;

    public static final int photoview_filter_banner03;

    public static final int photoview_filter_bg = 0x7f0201db;

    public static final int photoview_filter_thumb_mask = 0x7f0201dc;

    public static final int photoview_filter_thumb_select = 0x7f0201dd;

    public static final int photoview_filter_yline = 0x7f0201de;

    public static final int popup_btn01 = 0x7f0201df;

    public static final int popup_btn01_disabled = 0x7f0201e0;

    public static final int popup_btn01_pressed = 0x7f0201e1;

    public static final int popup_btn02 = 0x7f0201e2;

    public static final int popup_btn02_pressed = 0x7f0201e3;

    public static final int popup_btn_bg = 0x7f0201e4;

    public static final int popup_checkbox_off = 0x7f0201e5;

    public static final int popup_checkbox_on = 0x7f0201e6;

    public static final int popup_ic_check = 0x7f0201e7;

    public static final int popup_img_check = 0x7f0201e8;

    /**
     * This is a blank final set to 0x7f0201ea. popup_img_check is 0x7f0201e8, so 0x7f0201e9 is
     * unused.
     */
    public static final int popup_system_bg;

    public static final int popup_text_bg = 0x7f0201eb;

    public static final int popup_title_bg = 0x7f0201ec;

    public static final int progress_circle_blue = 0x7f0201ed;

    /**
     * These four pull_to_refresh fields are blank finals set to 0x7f0201ee to 0x7f0201f1. The four
     * slide fields after them are inline at 0x7f0201f2 to 0x7f0201f5, so one consecutive run of
     * eight values mixes both kinds of field.
     */
    public static final int pull_to_refresh_arrow_down;

    public static final int pull_to_refresh_arrow_up;

    public static final int pull_to_refresh_indicator_bg_bottom;

    public static final int pull_to_refresh_indicator_bg_top;

    public static final int pull_to_refresh_slide_in_from_bottom = 0x7f0201f2;

    public static final int pull_to_refresh_slide_in_from_top = 0x7f0201f3;

    public static final int pull_to_refresh_slide_out_to_bottom = 0x7f0201f4;

    public static final int pull_to_refresh_slide_out_to_top = 0x7f0201f5;

    public static final int regi_check_off = 0x7f0201f6;

    public static final int regi_check_on = 0x7f0201f7;

    public static final int regi_popup_icon = 0x7f0201f8;

    public static final int regi_terms_box_02 = 0x7f0201f9;

    public static final int selector_bt_tooltip_01 = 0x7f0201fa;

    /**
     * selector_btn_01 and selector_btn_03 are blank finals set in the static block, while 02, 04
     * and 05 are inline. Only the inline three are compile-time constants that a switch statement
     * can use.
     */
    public static final int selector_btn_01;

    public static final int selector_btn_02 = 0x7f0201fc;

    public static final int selector_btn_03;

    public static final int selector_btn_04 = 0x7f0201fe;

    public static final int selector_btn_05 = 0x7f0201ff;

    /**
     * selector_button_01 to selector_button_15 run from 0x7f020200 to 0x7f02020e, so
     * selector_button_n is 0x7f0201ff + n; for example, 15 gives 0x7f02020e.
     */
    public static final int selector_button_01 = 0x7f020200;

    public static final int selector_button_02 = 0x7f020201;

    public static final int selector_button_03 = 0x7f020202;

    public static final int selector_button_04 = 0x7f020203;

    public static final int selector_button_05 = 0x7f020204;

    public static final int selector_button_06 = 0x7f020205;

    public static final int selector_button_07 = 0x7f020206;

    public static final int selector_button_08 = 0x7f020207;

    public static final int selector_button_09 = 0x7f020208;

    public static final int selector_button_10 = 0x7f020209;

    public static final int selector_button_11 = 0x7f02020a;

    public static final int selector_button_12 = 0x7f02020b;

    public static final int selector_button_13 = 0x7f02020c;

    public static final int selector_button_14 = 0x7f02020d;

    public static final int selector_button_15 = 0x7f02020e;

    public static final int selector_choose_sound_btn = 0x7f02020f;

    /**
     * selector_choose_sound_btn is 0x7f02020f and this field is 0x7f020211, so 0x7f020210 is
     * skipped.
     */
    public static final int selector_common_checkbox = 0x7f020211;

    public static final int selector_common_header_button = 0x7f020212;

    /**
     * The value jumps from 0x7f020212 to 0x7f02021a, so seven values are unused between the header
     * button and the dialog selectors.
     */
    public static final int selector_dialog_button = 0x7f02021a;

    public static final int selector_dialog_checkbox = 0x7f02021b;

    public static final int selector_dialog_negative_button = 0x7f02021c;

    public static final int selector_dialog_positive_button = 0x7f02021d;

    public static final int selector_edit_icon = 0x7f02021f;

    public static final int selector_error_bt = 0x7f020221;

    public static final int selector_gallery_apps_btn = 0x7f020222;

    public static final int selector_gallery_camera_btn = 0x7f020223;

    public static final int selector_gallery_edit_btn = 0x7f020224;

    public static final int selector_gallery_edit_icon = 0x7f020225;

    public static final int selector_gallery_edit_icon_02 = 0x7f020226;

    public static final int selector_gallery_filter_title = 0x7f020227;

    public static final int selector_gallery_photoview_filter_bg = 0x7f020228;

    public static final int selector_gallery_rotate_btn = 0x7f020229;

    public static final int selector_gallery_send_btn_text_color = 0x7f02022a;

    public static final int selector_gallery_share_btn = 0x7f02022b;

    public static final int selector_header_icon_addfriends = 0x7f02022c;

    public static final int selector_header_icon_chat = 0x7f02022d;

    public static final int selector_header_icon_create_group = 0x7f02022e;

    public static final int selector_header_icon_dashboard = 0x7f02022f;

    public static final int selector_header_icon_etc = 0x7f020230;

    public static final int selector_header_icon_etc_close = 0x7f020231;

    public static final int selector_header_icon_etc_open = 0x7f020232;

    public static final int selector_header_icon_groupboard = 0x7f020233;

    public static final int selector_header_icon_home = 0x7f020234;

    public static final int selector_header_icon_invite = 0x7f020235;

    public static final int selector_header_icon_mysticker = 0x7f020236;

    public static final int selector_header_icon_noti = 0x7f020237;

    public static final int selector_header_icon_search = 0x7f020238;

    public static final int selector_header_icon_setting = 0x7f020239;

    public static final int selector_header_icon_share = 0x7f02023a;

    public static final int selector_header_icon_write = 0x7f02023b;

    public static final int selector_image_select = 0x7f02023c;

    public static final int selector_image_select_02 = 0x7f02023d;

    public static final int selector_info_icon = 0x7f02023e;

    /**
     * selector_info_icon is 0x7f02023e and this field is 0x7f02024d, so fourteen values fall
     * between them.
     */
    public static final int selector_link_dialog_btn_text_color = 0x7f02024d;

    public static final int selector_list_icon = 0x7f02024e;

    public static final int selector_list_play_after = 0x7f020250;

    public static final int selector_popup_list_background = 0x7f020258;

    public static final int selector_setting_checkbox = 0x7f020265;

    public static final int selector_title_tab_button = 0x7f020269;

    public static final int setting_check_off = 0x7f02026a;

    public static final int setting_check_on = 0x7f02026b;

    public static final int setting_list_alert_bg = 0x7f02026c;

    public static final int setting_list_arrow = 0x7f02026d;

    public static final int setting_list_number_bg = 0x7f02026e;

    public static final int setting_profile_arrow = 0x7f02026f;

    public static final int setting_square_white_btn = 0x7f020270;

    public static final int share_icon = 0x7f020274;

    public static final int share_icon_disabled = 0x7f020275;

    /**
     * The solid_ run from 0x7f0202de to 0x7f0202e7 holds the highest values in the class, yet it
     * is placed after share_icon_disabled at 0x7f020275. stamp_defaut below drops back to
     * 0x7f020276.
     */
    public static final int solid_d9d9d9 = 0x7f0202de;

    public static final int solid_e7e7e7 = 0x7f0202df;

    public static final int solid_f7f8fc = 0x7f0202e0;

    public static final int solid_f9f9f9 = 0x7f0202e1;

    public static final int solid_fafafa = 0x7f0202e2;

    public static final int solid_fbfbdc = 0x7f0202e3;

    public static final int solid_fcfcfc = 0x7f0202e4;

    public static final int solid_ffffe5 = 0x7f0202e5;

    public static final int solid_ffffe6 = 0x7f0202e6;

    public static final int solid_white = 0x7f0202e7;

    public static final int stamp_defaut = 0x7f020276;

    public static final int tab_num_bg = 0x7f020277;

    public static final int tm_navigation_bt_01dimmed = 0x7f020278;

    public static final int tm_user_thumb_effect_02 = 0x7f020279;

    /**
     * This is a blank final set to 0x7f02027a by the last line of the static block, one above
     * tm_user_thumb_effect_02 (0x7f020279). The next field, v2_background_pattern_bg, jumps to
     * 0x7f020283.
     */
    public static final int transparent;

    public static final int v2_background_pattern_bg = 0x7f020283;

    public static final int v2_bg_pattern_01 = 0x7f020284;

    public static final int v2_bg_popup_01 = 0x7f020285;

    public static final int v2_bg_popup_bt_01 = 0x7f020286;

    public static final int v2_bg_popup_top_01 = 0x7f020287;

    /**
     * The v2_btn_big fields have uneven variant sets: big_01 and big_02 have two each, big_03 has
     * one, and big_04 has three. Their values still rise by one at a time from 0x7f020288 to
     * 0x7f020290.
     */
    public static final int v2_btn_big_01_nomal = 0x7f020288;

    public static final int v2_btn_big_01_pressed = 0x7f020289;

    public static final int v2_btn_big_02_nomal = 0x7f02028a;

    public static final int v2_btn_big_02_pressed = 0x7f02028b;

    public static final int v2_btn_big_03 = 0x7f02028c;

    public static final int v2_btn_big_04_disabled = 0x7f02028d;

    public static final int v2_btn_big_04_normal = 0x7f02028e;

    public static final int v2_btn_big_04_pressed = 0x7f02028f;

    public static final int v2_btn_big_05_dimmed = 0x7f020290;

    public static final int v2_btn_bottom_02_delete = 0x7f020291;

    public static final int v2_btn_bottom_02_delete_pressed = 0x7f020292;

    public static final int v2_btn_bottom_02_nomal = 0x7f020293;

    public static final int v2_btn_bottom_02_pressed = 0x7f020294;

    public static final int v2_btn_bottom_02_select = 0x7f020295;

    public static final int v2_btn_bottom_02_select_pressed = 0x7f020296;

    public static final int v2_btn_delete_nomal = 0x7f020297;

    public static final int v2_btn_delete_pressed = 0x7f020298;

    public static final int v2_btn_gray_01 = 0x7f020299;

    public static final int v2_btn_gray_01_pressed = 0x7f02029a;

    public static final int v2_btn_popup_01_nomal = 0x7f02029b;

    public static final int v2_btn_popup_01_pressed = 0x7f02029c;

    public static final int v2_btn_popup_02_nomal = 0x7f02029d;

    public static final int v2_btn_popup_02_pressed = 0x7f02029e;

    public static final int v2_btn_small_01_nomal = 0x7f02029f;

    public static final int v2_btn_small_01_pressed = 0x7f0202a0;

    public static final int v2_btn_small_02_nomal = 0x7f0202a1;

    public static final int v2_btn_small_02_pressed = 0x7f0202a2;

    public static final int v2_btn_small_03 = 0x7f0202a3;

    public static final int v2_ic_help = 0x7f0202a4;

    public static final int v2_img_bottom_bg_02 = 0x7f0202a5;

    public static final int v2_img_new_badge_01 = 0x7f0202a6;

    public static final int v2_img_number_bg_01 = 0x7f0202a7;

    public static final int v2_img_number_bg_02 = 0x7f0202a8;

    public static final int v2_img_topbar_line = 0x7f0202a9;

    public static final int v2_selector_button_big_green = 0x7f0202aa;

    public static final int v2_selector_button_big_grey = 0x7f0202ab;

    public static final int v2_selector_button_big_white = 0x7f0202ac;

    public static final int v2_selector_button_bottom_green = 0x7f0202ad;

    public static final int v2_selector_button_bottom_green2 = 0x7f0202ae;

    public static final int v2_selector_button_bottom_grey = 0x7f0202af;

    public static final int v2_selector_button_bottom_red = 0x7f0202b0;

    public static final int v2_selector_button_list_red = 0x7f0202b1;

    public static final int v2_selector_button_popup_green = 0x7f0202b2;

    public static final int v2_selector_button_popup_grey = 0x7f0202b3;

    public static final int v2_selector_button_round_grey = 0x7f0202b4;

    public static final int v2_selector_button_search_cancel = 0x7f0202b5;

    public static final int v2_selector_button_small_green = 0x7f0202b6;

    public static final int v2_selector_button_small_grey = 0x7f0202b7;

    public static final int v2_selector_button_text_color = 0x7f0202b8;

    public static final int v2_selector_button_text_color_white = 0x7f0202b9;

    public static final int v2_selector_button_top_grey = 0x7f0202ba;

    /**
     * The v3 dialog selectors take 0x7f0202bb to 0x7f0202be, and write_img_arrow_normal follows at
     * 0x7f0202bf.
     */
    public static final int v3_selector_dialog_onebutton = 0x7f0202bb;

    public static final int v3_selector_dialog_towbutton_left = 0x7f0202bc;

    public static final int v3_selector_dialog_twobutton_right = 0x7f0202bd;

    public static final int v3_selector_dialog_verticalbutton_center = 0x7f0202be;

    public static final int write_img_arrow_normal = 0x7f0202bf;

    /**
     * The value 0x7f0202c0 is one below button_01_normal's 0x7f0202c1, so the button_NN fields
     * declared much earlier continue this numeric run.
     */
    public static final int zeropage_ic_error = 0x7f0202c0;

    /**
     * The static initializer runs once, when the class is initialized, and assigns the blank
     * finals in the order written. Java requires each blank final to be assigned exactly once
     * here: removing a line, or assigning the same field twice, stops the class from compiling.
     * Reading any inline constant does not run this block; reading any field assigned here does.
     */
    static
    {
        // No assignment in this block reads another field, so the lines can be reordered without
        // changing any value.
        button_r01_normal = 0x7f020027;
        gallery_ic_arrow01 = 0x7f020126;
        gallery_ic_arrow02 = 0x7f020127;
        gallery_ic_camera_aillis = 0x7f020128;
        icon_ga_movie_01 = 0x7f02017d;
        icon_ga_movie_02 = 0x7f02017e;
        icon_ga_snapmovie_01 = 0x7f02017f;
        icon_ga_snapmovie_02 = 0x7f020180;
        icon_loadfailed_small = 0x7f020182;
        passcode_img_code_on = 0x7f0201c8;
        photoview_filter_banner01 = 0x7f0201d8;
        photoview_filter_banner02 = 0x7f0201d9;
        photoview_filter_banner03 = 0x7f0201da;
        popup_system_bg = 0x7f0201ea;
        pull_to_refresh_arrow_down = 0x7f0201ee;
        pull_to_refresh_arrow_up = 0x7f0201ef;
        pull_to_refresh_indicator_bg_bottom = 0x7f0201f0;
        pull_to_refresh_indicator_bg_top = 0x7f0201f1;
        selector_btn_01 = 0x7f0201fb;
        selector_btn_03 = 0x7f0201fd;
        // To turn this or any other blank final into an inline constant, move the value to the
        // declaration and delete its line here. Keeping both is a compile error, because the field
        // would then be assigned twice.
        transparent = 0x7f02027a;
    }
}
