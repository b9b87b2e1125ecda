/*
 * Gives each style or theme resource a named int constant, so callers can apply a style by field
 * name. As compile-time constants, these values are copied into every class that reads them, so
 * changing one requires recompiling its users. Nothing here computes or checks a value; each
 * number has to equal the id of the style it is named after.
 */
package unnamed;

/**
 * Constant resource id identifier (ID only)
 */
public final class StyleIds
{
    // Constant resource ids
    public static final int Dialog_NotCloseOnTouchOutside = 2131361793;
    public static final int Animations = 2131361794;
    public static final int Animations_PopDownMenu= 2131361795;
    public static final int Animations_PopDownMenu_Center = 2131361796;
    public static final int TransparentDialog = 2131361809;
    public static final int changeableMessageDialog = 2131361810;
    /**
     * Values are not assigned by declaration position: this field is 2131361798 while the field
     * above is 2131361810. The four Common* entries take 2131361798 to 2131361801 in sequence.
     */
    public static final int CommonProgressBar =  2131361798;
    public static final int CommonTitleBarButton =  2131361799;
    public static final int CommonTitleBarImage =  2131361800;
    public static final int CommonTitleBarText =  2131361801;
    public static final int commonFont = 2131361811;
    public static final int dialogButtonText = 2131361819;
    public static final int dialogMessageText = 2131361820;
    public static final int dialogNegativeButtonText = 2131361821;
    public static final int dialogPositiveButtonText = 2131361822;
    public static final int dialogTitleText = 2131361823;
    public static final int photoFailViewButton = 2131361834;
    public static final int photo_info_item_data_font = 2131361835;
    public static final int photo_info_item_row = 2131361836;
    public static final int photo_info_item_title_font = 2131361837;
    public static final int progressDialogMessageText = 2131361838;
    public static final int setting_input_box = 2131361841;
    public static final int text_header_check_num = 2131361844;
    public static final int text_header_title = 2131361845;
    public static final int v2_add_friend_bottom_button_text = 2131361846;
    public static final int v2_add_friend_top_button_text = 2131361847;
    public static final int v2_common_badge_num_red = 2131361848;
    public static final int v2_common_button_big = 2131361849;
    /**
     * The grey and green variants are declared in the opposite order to their values, 2131361851
     * before 2131361850. Likewise, the bottom-button group below holds 2131361852 to 2131361856 in
     * an order that differs from its declarations.
     */
    public static final int v2_common_button_big_grey = 2131361851;
    public static final int v2_common_button_big_green = 2131361850;
    public static final int v2_common_button_bottom = 2131361852;
    public static final int v2_common_button_bottom_grey = 2131361855;
    public static final int v2_common_button_bottom_bg = 2131361853;
    public static final int v2_common_button_bottom_green = 2131361854;
    public static final int v2_common_button_bottom_red = 2131361856;
    public static final int v2_common_button_list_red = 2131361857;
    public static final int v2_common_button_popup_green = 2131361858;
    public static final int v2_common_button_popup_grey = 2131361859;
    public static final int v2_common_button_search_cancel = 2131361860;
    public static final int v2_common_popup_text_content = 2131361861;
    public static final int v2_common_popup_text_title = 2131361862;
    public static final int v2_popup_button_text = 2131361863;
    public static final int v2_shadow_down_67 = 2131361864;
    /**
     * These last six fields take 2131361803 to 2131361808 in sequence, between CommonTitleBarText
     * at 2131361801 and TransparentDialog at 2131361809; no field here uses 2131361802.
     */
    public static final int SettingCategoryText = 2131361803;
    public static final int SettingDescriptionText = 2131361804;
    public static final int TextViewStyle = 2131361805;
    public static final int Theme_NoTitleBarNoOverlay = 2131361806;
    public static final int Theme_NoTitleBarNoOverlayTransparent = 2131361807;
    public static final int TransparentActivity = 2131361808;
}
