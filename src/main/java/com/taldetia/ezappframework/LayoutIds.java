/*
 * Maps each layout name to a fixed int so other code can refer to a layout through a named field
 * instead of a bare number. Every field is a public static final int set from a literal, which
 * makes it a compile-time constant that javac copies into each class reading it. An edited value
 * therefore reaches a caller only after that caller is recompiled as well. Values rise in
 * declaration order from 2131361792 to 2131361902 and stay clear of the ranges used by ViewIds and
 * MenuIds.
 */
package com.taldetia.ezappframework;

/**
 * Resource ids of the framework's layouts.
 */
public final class LayoutIds {
    /**
     * The first 27 fields, from this one down to activity_title_view, take the consecutive values
     * 2131361792 through 2131361818 with no gaps.
     */
    public static final int abc_action_bar_title_item = 2131361792;
    public static final int abc_action_bar_up_container = 2131361793;
    public static final int abc_action_bar_view_list_nav_layout = 2131361794;
    public static final int abc_action_menu_item_layout = 2131361795;
    public static final int abc_action_menu_layout = 2131361796;
    public static final int abc_action_mode_bar = 2131361797;
    public static final int abc_action_mode_close_item_material = 2131361798;
    public static final int abc_activity_chooser_view = 2131361799;
    public static final int abc_activity_chooser_view_list_item = 2131361800;
    public static final int abc_alert_dialog_button_bar_material = 2131361801;
    public static final int abc_alert_dialog_material = 2131361802;
    public static final int abc_dialog_title_material = 2131361803;
    public static final int abc_expanded_menu_layout = 2131361804;
    public static final int abc_list_menu_item_checkbox = 2131361805;
    public static final int abc_list_menu_item_icon = 2131361806;
    public static final int abc_list_menu_item_layout = 2131361807;
    public static final int abc_list_menu_item_radio = 2131361808;
    public static final int abc_popup_menu_item_layout = 2131361809;
    public static final int abc_screen_content_include = 2131361810;
    public static final int abc_screen_simple = 2131361811;
    public static final int abc_screen_simple_overlay_action_mode = 2131361812;
    public static final int abc_screen_toolbar = 2131361813;
    public static final int abc_search_dropdown_item_icons_2line = 2131361814;
    public static final int abc_search_view = 2131361815;
    public static final int abc_select_dialog_material = 2131361816;
    public static final int about_dialog = 2131361817;
    /**
     * ViewIds declares a field with the same name but a different value, 2131165211, so the class
     * qualifier (or the one class in scope) decides whether code gets a layout id or a view id.
     */
    public static final int activity_title_view = 2131361818;
    /**
     * From here on the values skip numbers: 2131361818 is followed by 2131361822. An id can't be
     * found by adding one to a neighbour's value, and a value inside a gap names no layout in this
     * class.
     */
    public static final int app_incompatibility_info_view = 2131361822;
    public static final int certificate_layout = 2131361825;
    public static final int certificate_layout_portrait = 2131361826;
    public static final int check_box_layout = 2131361828;
    public static final int confirmation_buttons_layout = 2131361829;
    public static final int custom_alert_view = 2131361830;
    public static final int custom_date_selector_layout = 2131361832;
    public static final int custom_edittext_listview_item = 2131361833;
    public static final int custom_listview_item = 2131361835;
    public static final int custom_listview_layout = 2131361836;
    public static final int custom_messagebox_layout = 2131361837;
    public static final int custom_spinner_dialog_layout = 2131361838;
    public static final int custom_spinner_layout = 2131361839;
    public static final int custom_table_layout = 2131361840;
    public static final int custom_title_bar = 2131361841;
    public static final int custom_toast_view = 2131361842;
    public static final int edit_profile_layout = 2131361844;
    public static final int ezapp_update_activity = 2131361845;
    /**
     * The widest gap in the list is here: ezapp_update_activity is 2131361845 and this field jumps
     * to 2131361859, fourteen numbers further on.
     */
    public static final int logo_animation_layout = 2131361859;
    public static final int multi_sel_spinner_layout = 2131361862;
    public static final int navigation_bar_layout = 2131361865;
    /**
     * The eight notification fields again take consecutive values, 2131361869 through 2131361876.
     */
    public static final int notification_media_action = 2131361869;
    public static final int notification_media_cancel_action = 2131361870;
    public static final int notification_template_big_media = 2131361871;
    public static final int notification_template_big_media_narrow = 2131361872;
    public static final int notification_template_lines = 2131361873;
    public static final int notification_template_media = 2131361874;
    public static final int notification_template_part_chronometer = 2131361875;
    public static final int notification_template_part_time = 2131361876;
    public static final int report_chart_layout = 2131361881;
    public static final int scroll_view_with_title_layout = 2131361883;
    public static final int select_dialog_item_material = 2131361884;
    public static final int select_dialog_multichoice_material = 2131361885;
    public static final int select_dialog_singlechoice_material = 2131361886;
    public static final int selection_textview = 2131361887;
    public static final int simple_spinner_dropdown_item = 2131361888;
    public static final int simple_spinner_item = 2131361889;
    public static final int spinner_top_layout = 2131361890;
    public static final int support_simple_spinner_dropdown_item = 2131361891;
    public static final int two_field_input_prompt_layout = 2131361897;
    public static final int two_pane_text_view = 2131361898;
    /**
     * This is the highest value in the class, 2131361902, closing a list of 69 fields.
     */
    public static final int you_tube_player_layout = 2131361902;
}
