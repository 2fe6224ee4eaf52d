/*
 * Gives named int constants to views, menu items and menu groups so code can look them up by field
 * name. Every field is a public static final int set from a literal, so javac inlines its value
 * into any class that reads it, and an edited value reaches callers only once they are recompiled.
 * Values rise strictly in declaration order from 2131165184 to 2131165587, so no two fields share
 * a value. Fields ending in _menu_id or _group_id share this single numbering with the view ids
 * rather than having a range of their own.
 */
package com.taldetia.ezappframework;

/**
 * Resource ids of the framework's views, menu items and menu groups.
 */
public final class ViewIds {
    /**
     * The first eleven fields take 2131165184 through 2131165194 without a gap. After action0,
     * action_bar jumps to 2131165196, so 2131165195 is declared nowhere here.
     */
    public static final int ButtonParentId = 2131165184;
    public static final int ListItemIconId = 2131165185;
    public static final int ListItemTextViewId = 2131165186;
    public static final int TwoPaneTextLayoutId = 2131165187;
    public static final int aboutCloseButtonId = 2131165188;
    public static final int aboutDialogLogoId = 2131165189;
    public static final int aboutDialogLogoLayoutId = 2131165190;
    public static final int aboutDialogTextId = 2131165191;
    public static final int aboutDialogTitleId = 2131165192;
    /**
     * Nothing in the value marks about_menu_id as a menu item rather than a view; the _menu_id
     * suffix is the only hint the class gives.
     */
    public static final int about_menu_id = 2131165193;
    public static final int action0 = 2131165194;
    /**
     * action_bar through activity_title_view run consecutively over sixteen fields, from
     * 2131165196 to 2131165211.
     */
    public static final int action_bar = 2131165196;
    public static final int action_bar_activity_content = 2131165197;
    public static final int action_bar_container = 2131165198;
    public static final int action_bar_root = 2131165199;
    public static final int action_bar_spinner = 2131165200;
    public static final int action_bar_subtitle = 2131165201;
    public static final int action_bar_title = 2131165202;
    public static final int action_context_bar = 2131165203;
    public static final int action_divider = 2131165204;
    public static final int action_menu_divider = 2131165205;
    public static final int action_menu_presenter = 2131165206;
    public static final int action_mode_bar = 2131165207;
    public static final int action_mode_bar_stub = 2131165208;
    public static final int action_mode_close_button = 2131165209;
    public static final int activity_chooser_view_content = 2131165210;
    /**
     * A LayoutIds field shares this name but has the value 2131361818, so code using the
     * unqualified name must have the right class in scope to get this view id.
     */
    public static final int activity_title_view = 2131165211;
    public static final int alertTitle = 2131165217;
    public static final int always = 2131165218;
    public static final int batteryStatusIconId = 2131165220;
    public static final int batteryStatusId = 2131165221;
    public static final int batteryStatusLabelId = 2131165222;
    public static final int batteryStatusLayoutId = 2131165223;
    public static final int beginning = 2131165224;
    public static final int bgndButtonBarImage = 2131165225;
    public static final int bgndImage = 2131165226;
    public static final int brightnessIconId = 2131165231;
    public static final int brightnessId = 2131165232;
    public static final int buttonPanel = 2131165236;
    public static final int cancelButtonId = 2131165239;
    public static final int cancel_action = 2131165240;
    public static final int certificateTextId = 2131165245;
    public static final int certificateTitleId = 2131165246;
    public static final int check_scholarship_menu_id = 2131165247;
    public static final int checkbox = 2131165248;
    public static final int checkboxLabelId = 2131165249;
    public static final int chronometer = 2131165250;
    public static final int collapseActionView = 2131165252;
    /**
     * Several form rows below follow one pattern of three fields with consecutive values: label,
     * row and text. Here confirmMobileNum takes 2131165254 to 2131165256, and district, mobileNum,
     * pincode, state, taluk, userName and village repeat it further down.
     */
    public static final int confirmMobileNumLabelId = 2131165254;
    public static final int confirmMobileNumRowId = 2131165255;
    public static final int confirmMobileNumTextId = 2131165256;
    public static final int confirmation_buttons = 2131165257;
    /**
     * considerForScholarship keeps the same run of three values, 2131165259 to 2131165261. Its
     * order differs from the other rows: the checkbox comes first, then its label, then the row.
     */
    public static final int considerForScholarshipCheckboxId = 2131165259;
    public static final int considerForScholarshipCheckboxLabelId = 2131165260;
    public static final int considerForScholarshipRowId = 2131165261;
    public static final int containerLayoutId = 2131165262;
    public static final int contentPanel = 2131165263;
    public static final int custom = 2131165265;
    public static final int customPanel = 2131165266;
    public static final int data_table = 2131165268;
    public static final int dateIconId = 2131165269;
    public static final int dateLabelId = 2131165270;
    public static final int dateValueId = 2131165271;
    public static final int decor_content_parent = 2131165272;
    public static final int default_activity_button = 2131165274;
    public static final int demo_menu_id = 2131165277;
    public static final int descrLabelId = 2131165278;
    public static final int deviceIndexId = 2131165279;
    public static final int deviceIndexLabelId = 2131165280;
    public static final int deviceSerialNumId = 2131165281;
    public static final int deviceSerialNumLabelId = 2131165282;
    public static final int disableHome = 2131165283;
    public static final int districtLabelId = 2131165284;
    public static final int districtRowId = 2131165285;
    public static final int districtTextId = 2131165286;
    public static final int dropDownSymbol = 2131165287;
    public static final int editProfileTableId = 2131165292;
    public static final int edit_profile_menu_id = 2131165293;
    public static final int edit_query = 2131165294;
    /**
     * taldetia_apps_menu_id sits at 2131165295, between edit_query and end. Menu item ids are
     * therefore spread through the list wherever their values fall instead of being kept together.
     */
    public static final int taldetia_apps_menu_id = 2131165295;
    public static final int end = 2131165297;
    public static final int end_padder = 2131165299;
    public static final int expand_activities_button = 2131165303;
    public static final int expanded_menu = 2131165304;
    /**
     * These two group ids hold 2131165305 and 2131165306. schol_options_group_id and
     * update_options_group_id, further down at 2131165457 and 2131165563, are the only other group
     * ids.
     */
    public static final int expansion_options_group_id = 2131165305;
    public static final int ezmath_options_group_id = 2131165306;
    public static final int firstFieldLabelId = 2131165313;
    public static final int firstFieldTextId = 2131165314;
    public static final int home = 2131165322;
    public static final int homeAsUp = 2131165323;
    public static final int icon = 2131165326;
    public static final int ifRoom = 2131165327;
    public static final int image = 2131165328;
    public static final int info = 2131165332;
    public static final int infoTextView = 2131165333;
    public static final int layout = 2131165342;
    public static final int learning_mode_menu_id = 2131165343;
    public static final int leftTextPaneId = 2131165344;
    public static final int licenseValidityId = 2131165346;
    public static final int licenseValidityLabelId = 2131165347;
    public static final int line1 = 2131165348;
    public static final int line3 = 2131165349;
    public static final int listMode = 2131165350;
    public static final int listViewId = 2131165351;
    public static final int listViewlayoutId = 2131165352;
    public static final int list_item = 2131165353;
    /**
     * The locale, medium, standard and userGender rows put a spinner where the other rows have a
     * text field. Each still runs label, row, spinner on consecutive values, for example
     * 2131165354 to 2131165356 here.
     */
    public static final int localeLabelId = 2131165354;
    public static final int localeRowId = 2131165355;
    public static final int localeSpinnerId = 2131165356;
    public static final int logoAnimInfoTitle = 2131165358;
    public static final int logoAnimViewId = 2131165359;
    public static final int media_actions = 2131165366;
    public static final int mediumLabelId = 2131165367;
    public static final int mediumRowId = 2131165368;
    public static final int mediumSpinnerId = 2131165369;
    public static final int messageTextId = 2131165370;
    public static final int messageTextLayout = 2131165371;
    public static final int messageboxTextId = 2131165372;
    public static final int messageboxTitleId = 2131165373;
    public static final int middle = 2131165374;
    public static final int mobileNumLabelId = 2131165375;
    public static final int mobileNumRowId = 2131165376;
    public static final int mobileNumTextId = 2131165377;
    public static final int multiply = 2131165380;
    public static final int nav_buttons_bar = 2131165381;
    public static final int navigationBarControlButtonId = 2131165382;
    public static final int negButton = 2131165383;
    public static final int never = 2131165384;
    public static final int nextButtonId = 2131165385;
    public static final int next_table_button = 2131165386;
    public static final int none = 2131165388;
    public static final int normal = 2131165389;
    public static final int optionsBtnId = 2131165394;
    public static final int parentPanel = 2131165395;
    public static final int pincodeLabelId = 2131165399;
    public static final int pincodeRowId = 2131165400;
    public static final int pincodeTextId = 2131165401;
    public static final int placeholder_menu_id = 2131165403;
    public static final int player = 2131165407;
    public static final int posButton = 2131165408;
    public static final int prevButtonId = 2131165409;
    public static final int prev_table_button = 2131165410;
    public static final int privacy_policy_menu_id = 2131165411;
    public static final int progress_circular = 2131165412;
    public static final int progress_horizontal = 2131165413;
    public static final int pwdTextLayout = 2131165414;
    public static final int pwdViewButton = 2131165415;
    public static final int radio = 2131165434;
    /**
     * reportChart, its layout and its two axis titles take 2131165444 to 2131165447, and
     * reportNavBar follows at 2131165450.
     */
    public static final int reportChart = 2131165444;
    public static final int reportChartLayout = 2131165445;
    public static final int reportChartXaxisTitle = 2131165446;
    public static final int reportChartYaxisTitle = 2131165447;
    public static final int reportNavBar = 2131165450;
    public static final int resumeTopicTextId = 2131165452;
    public static final int rightTextPaneId = 2131165453;
    public static final int saveButtonId = 2131165454;
    public static final int schol_options_group_id = 2131165457;
    /**
     * The school row has four fields rather than three. schoolNameId, its label, its text and
     * schoolRowId take 2131165458 through 2131165461, so the row id comes last here, unlike the
     * other form rows, where it sits in the middle.
     */
    public static final int schoolNameId = 2131165458;
    public static final int schoolNameLabelId = 2131165459;
    public static final int schoolNameTextId = 2131165460;
    public static final int schoolRowId = 2131165461;
    public static final int screen = 2131165462;
    public static final int scrollIndicatorDown = 2131165463;
    public static final int scrollIndicatorUp = 2131165464;
    public static final int scrollView = 2131165465;
    public static final int scrollViewParentLayoutId = 2131165466;
    public static final int scroll_horizontal = 2131165467;
    public static final int scroll_vertical = 2131165468;
    public static final int scroll_view_layout_id = 2131165469;
    /**
     * The search fields from search_badge to search_voice_btn take ten consecutive values,
     * 2131165471 through 2131165480.
     */
    public static final int search_badge = 2131165471;
    public static final int search_bar = 2131165472;
    public static final int search_button = 2131165473;
    public static final int search_close_btn = 2131165474;
    public static final int search_edit_frame = 2131165475;
    public static final int search_go_btn = 2131165476;
    public static final int search_mag_icon = 2131165477;
    public static final int search_plate = 2131165478;
    public static final int search_src_text = 2131165479;
    public static final int search_voice_btn = 2131165480;
    public static final int secondFieldLabelId = 2131165481;
    public static final int secondFieldTextId = 2131165482;
    public static final int select_dialog_listview = 2131165484;
    public static final int select_language_menu_id = 2131165485;
    public static final int send_score_menu_id = 2131165487;
    public static final int shortcut = 2131165490;
    public static final int showCustom = 2131165491;
    public static final int showHome = 2131165492;
    public static final int showTitle = 2131165493;
    public static final int show_table_image_button = 2131165494;
    public static final int spacer = 2131165496;
    public static final int spinnerId = 2131165498;
    public static final int spinnerNameLabelId = 2131165499;
    public static final int spinnerTopLayout = 2131165500;
    public static final int spinnerTopValue = 2131165501;
    public static final int split_action_bar = 2131165502;
    /**
     * src_atop, src_in and src_over are plain ints like every other field here, with the
     * consecutive values 2131165503 to 2131165505.
     */
    public static final int src_atop = 2131165503;
    public static final int src_in = 2131165504;
    public static final int src_over = 2131165505;
    public static final int standardLabelId = 2131165506;
    public static final int standardRowId = 2131165507;
    public static final int standardSpinnerId = 2131165508;
    public static final int stateLabelId = 2131165510;
    public static final int stateRowId = 2131165511;
    public static final int stateTextId = 2131165512;
    public static final int status_bar_latest_event_content = 2131165513;
    public static final int submit_area = 2131165517;
    public static final int tabMode = 2131165519;
    /**
     * The tabUpdate icon, progress view and text take 2131165520 to 2131165522.
     */
    public static final int tabUpdateIconId = 2131165520;
    public static final int tabUpdateProgressViewId = 2131165521;
    public static final int tabUpdateTextId = 2131165522;
    public static final int table_title = 2131165527;
    public static final int talukLabelId = 2131165528;
    public static final int talukRowId = 2131165529;
    public static final int talukTextId = 2131165530;
    public static final int text = 2131165533;
    public static final int text2 = 2131165534;
    public static final int textSpacerNoButtons = 2131165535;
    public static final int textValue = 2131165536;
    public static final int time = 2131165537;
    /**
     * The fields from title to title_template run without gaps, 2131165539 through 2131165547.
     * Similar names such as titleBar, titleBarLayout, titleLayoutId and titleViewId each carry
     * their own value, so picking the wrong one gives a different id.
     */
    public static final int title = 2131165539;
    public static final int titleBar = 2131165540;
    public static final int titleBarLayout = 2131165541;
    public static final int titleIconId = 2131165542;
    public static final int titleLayoutId = 2131165543;
    public static final int titleTextId = 2131165544;
    public static final int titleView = 2131165545;
    public static final int titleViewId = 2131165546;
    public static final int title_template = 2131165547;
    public static final int toastRootView = 2131165549;
    public static final int toastTextView = 2131165550;
    public static final int topPanel = 2131165551;
    public static final int up = 2131165558;
    /**
     * The three update buttons and the three update menu item ids sit together on 2131165559 to
     * 2131165565, with update_options_group_id at 2131165563 between them.
     */
    public static final int updateFromMentorHotspotButtonId = 2131165559;
    public static final int updateFromMentorNwButtonId = 2131165560;
    public static final int updateFromServerNwButtonId = 2131165561;
    public static final int update_from_server_menu_id = 2131165562;
    public static final int update_options_group_id = 2131165563;
    public static final int update_using_mentor_as_hotspot_menu_id = 2131165564;
    public static final int update_using_mentor_nw_menu_id = 2131165565;
    public static final int usageChartButtonId = 2131165566;
    public static final int usage_report_menu_id = 2131165567;
    public static final int useLogo = 2131165568;
    public static final int userGenderLabelId = 2131165569;
    public static final int userGenderRowId = 2131165570;
    public static final int userGenderSpinnerId = 2131165571;
    public static final int userIdTextLayout = 2131165572;
    public static final int userNameLabelId = 2131165573;
    public static final int userNameRowId = 2131165574;
    public static final int userNameTextId = 2131165575;
    public static final int verticalScrollViewId = 2131165576;
    public static final int villageLabelId = 2131165579;
    public static final int villageRowId = 2131165580;
    public static final int villageTextId = 2131165581;
    public static final int withText = 2131165584;
    /**
     * wrap_content ends the class with its highest value, 2131165587. That is below the lowest
     * LayoutIds value, 2131361792, so the view and layout ranges never overlap.
     */
    public static final int wrap_content = 2131165587;
}
