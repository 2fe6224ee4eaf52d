/*
 * Gathers a fixed set of named int identifiers as public static final fields, so other code can
 * refer to each value by name instead of by number; the class has no methods.
 */
package app.res.strings;

public final class StringRes {
    public static final int abc_action_bar_home_description=0x7f0e0007;
    public static final int abc_action_bar_home_description_format=0x7f0e0008;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f0e0009;
    /**
     * Declared without a value, so it is not a compile-time constant: callers read it at run time
     * rather than inlining it, and it cannot serve as a switch case label.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description=0x7f0e000b;
    public static final int abc_action_mode_done=0x7f0e000c;
    public static final int abc_activity_chooser_view_see_all=0x7f0e000d;
    public static final int abc_activitychooserview_choose_application=0x7f0e000e;
    public static final int abc_capital_off=0x7f0e000f;
    public static final int abc_capital_on=0x7f0e0010;
    public static final int abc_search_hint=0x7f0e0011;
    public static final int abc_searchview_description_clear=0x7f0e0012;
    public static final int abc_searchview_description_query=0x7f0e0013;
    public static final int abc_searchview_description_search=0x7f0e0014;
    public static final int abc_searchview_description_submit=0x7f0e0015;
    public static final int abc_searchview_description_voice=0x7f0e0016;
    public static final int abc_shareactionprovider_share_with=0x7f0e0017;
    public static final int abc_shareactionprovider_share_with_application=0x7f0e0018;
    public static final int abc_toolbar_collapse_description=0x7f0e0019;
    public static final int status_bar_notification_info_overflow=0x7f0e012a;

    static {
        // This must remain the field's single assignment, made in the static initializer; a blank
        // static final left unassigned or assigned twice does not compile.
        abc_action_bar_up_description=0x7f0e000a;
    }
}
