/*
 * Holds one int constant per layout resource, so code can name a layout by field instead of by a
 * bare number. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it, and a changed number reaches those classes only after they are recompiled too.
 * The class has no methods and no state beyond these constants. Nothing here assigns or checks the
 * numbers, so each value has to equal the id of the layout it names.
 */
package unnamed;

/**
 * Constant resource id identifier (ID only)
 */
public final class LayoutIds
{
    // Constant resource ids
    public static final int common_dialog_vertical_item = 2130903041;
    /**
     * The first eight fields run without a gap from 2130903041 to 2130903048, one value per field.
     */
    public static final int common_header = 2130903042;
    public static final int common_header_searchbar = 2130903043;
    public static final int common_popup_list_item = 2130903044;
    public static final int common_progress_dialog = 2130903045;
    public static final int commonlist_edge = 2130903046;
    public static final int commonlist_footer = 2130903047;
    public static final int commonlist_header = 2130903048;
    /**
     * Declaration order does not follow numeric order: this field is 2130903100 while the next is
     * 2130903097. Code must not treat the field order as a sorted sequence or a range.
     */
    public static final int gallery_download_status_viewer = 2130903100;
    public static final int gallery_bottom_action_bar_chat_room_list = 2130903097;
    public static final int gallery_filter_item_layout = 2130903101;
    public static final int gallery_filter_linecamera_layout = 2130903102;
    public static final int gallery_list_item_image_in_chat = 2130903106;
    public static final int gallery_list_item_image_layout = 2130903107;
    public static final int gallery_list_item_folder = 2130903104;
    public static final int gallery_screen_photo_info = 2130903115;
    public static final int gallery_screen_line_gallery = 2130903114;
    public static final int image_end_fail = 2130903122;
    public static final int image_end_progress = 2130903123;
    public static final int gallery_screen_photo_info_chat_room = 2130903116;
    public static final int listview_loading = 2130903125;
    public static final int refresh_footer_main_ex = 2130903136;
    public static final int simple_progress_dialog = 2130903138;
    public static final int passcode_input = 2130903132;
    public static final int gallery_screen_image_end = 2130903110;
    public static final int gallery_crop_test = 2130903099;
    public static final int cropimage = 2130903086;
    public static final int gallery_screen_test = 2130903117;

    /**
     * The values after the blank line interleave with those above rather than forming a separate
     * range. For example, 2130903108 here falls next to 2130903107 for
     * gallery_list_item_image_layout.
     */
    public static final int gallery_screen_folder_main = 2130903108;
    public static final int gallery_screen_folder_main_chat_room = 2130903109;
    public static final int gallery_screen_image_end_chat_room = 2130903111;
    public static final int gallery_list_item_image = 2130903105;
    public static final int v3_common_dialog_vertical_button = 2130903145;
    public static final int gallery_list_image_count_footer = 2130903103;
    public static final int gallery_screen_image_end_chat_room_fragment = 2130903112;
    public static final int gallery_screen_image_end_fragment = 2130903113;
    public static final int gallery_bottom_action_bar = 2130903095;
    public static final int v3_common_dialog = 2130903144;
    public static final int gallery_bottom_action_bar_chat_room = 2130903096;
    public static final int gallery_bottom_action_bar_chat_selected_mode = 2130903098;
    public static final int refresh_footer_loading_progress_cafe_home = 2130903135;
    public static final int debug_popup_window = 2130903087;
    public static final int network_status_bar = 2130903131;
    public static final int gallery_screen_webview_safe_filter = 2130903118;
    public static final int v2_common_dialog = 2130903140;
    public static final int v2_common_dialog_vertical_button = 2130903141;
    public static final int v3_common_checked_list_dialog = 2130903142;
    public static final int v3_common_checked_list_dialog_item = 2130903143;
}
