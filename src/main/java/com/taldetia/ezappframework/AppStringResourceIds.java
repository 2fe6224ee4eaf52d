/*
 * Holds a flat table of public int constants, one per string resource, so other code can refer to
 * a string by name instead of by number. The class has no methods and no state beyond these
 * fields. Every field is static and final with a literal initializer, which makes each one a
 * compile-time constant. Java copies such constants into each class that reads them when that
 * class is compiled, so an edit here reaches callers only after they are rebuilt. Blank lines
 * split the fields into loose groups, and above the last long block the order does not follow the
 * numeric values.
 */
package com.taldetia.ezappframework;

/**
 * String resource ids used by the app framework.
 */
public final class AppStringResourceIds
{
    /**
     * These four ime constants take the consecutive values 2131624076 to 2131624079, but the one
     * ending in 076 is declared last, after the one ending in 079. Reading the fields from top to
     * bottom therefore does not give ascending ids.
     */
    public static final int imeNotAvailableStrId                            =   2131624077;
    public static final int imeSelectionIssueStrId                          =   2131624078;
    public static final int imeSelectionSuggestionStrId                     =   2131624079;
    public static final int imeInstallStrId                                 =   2131624076;
    /**
     * The update constants are spread through this block rather than kept in order.
     * updatedDeviceStrId here (2131624282) and updaterDeviceStrId further down (2131624284) differ
     * by one letter, so a misspelled reference can still compile against the other field and show
     * the wrong string.
     */
    public static final int updatedDeviceStrId                              =   2131624282;
    public static final int updateProgressTransferredStrId                  =   2131624276;
    public static final int updateProgressNotNeededStrId                    =   2131624273;
    public static final int updateUsingHotspotStrId                         =   2131624281;
    public static final int updateDbTablesStrId                             =   2131624263;
    /**
     * The six updateProgress constants cover 2131624271 to 2131624276 with no gap, ContentDownlink
     * through Transferred. Each one is still a separate literal, so code that steps from one to
     * the next by adding one relies on an adjacency that nothing here enforces.
     */
    public static final int updateProgressContentDownlinkStrId              =   2131624271;
    public static final int updateDeleteContentFailedStrId                  =   2131624264;
    public static final int updateFilesNotAppliedStrId                      =   2131624265;
    public static final int updateUserDbResetFailedStrId                    =   2131624280;
    public static final int ezAppUserDataChartErrorStrId                    =   2131624052;
    public static final int updateDBCleanupStrId                            =   2131624262;
    public static final int updateCompletedStrId                            =   2131624260;
    /**
     * The wifi trio is listed as SSID, password, settings, but numerically the password id
     * (2131624297) comes before the SSID id (2131624298), and the settings id is 2131624299.
     */
    public static final int wifiSSIDStrId                                   =   2131624298;
    public static final int wifiPasswordStrId                               =   2131624297;
    public static final int wifiSettingsStrId                               =   2131624299;
    public static final int updateProgressReportsUplinkStrId                =   2131624275;
    public static final int updateProgressLogsUplinkStrId                   =   2131624272;
    public static final int updateProgressNotStartedStrId                   =   2131624274;
    /**
     * Suffixes vary across the class (StrId, TitleId, TextId, Label, or none), so a suffix does
     * not mark a different kind of value. Every field is an int id declared the same way.
     */
    public static final int remainderRowTitleId                             =   2131624198;
    /**
     * The date-related ids are scattered. dateStrId is 2131624010, dateCorrectionStrId just below
     * is 2131624007, and dateInvalidStrId far down the class is 2131624008, between them.
     */
    public static final int dateStrId                                       =   2131624010;
    public static final int dateCorrectionStrId                             =   2131624007;
    public static final int updateStrId                                     =   2131624279;
    public static final int updateScoreTransferCompleteStrId                =   2131624278;
    public static final int updateLowBatteryWarningStrId                    =   2131624270;
    public static final int updateRegistrationCompleteStrId                 =   2131624277;
    public static final int updateAppFromPlayStoreStrId                     =   2131624257;
    public static final int updaterDeviceStrId                              =   2131624284;
    public static final int wifiP2pUpdaterDevListStrId                      =   2131624296;
    /**
     * Because every field is a constant int, code can switch on an id and use these fields as case
     * labels. Putting two fields with the same value into one switch would fail to compile.
     */
    public static final int ezAppUnknownStdUpdateStrId                      =   2131624044;
    public static final int ezAppAllStdUpdateStrId                          =   2131624037;
    public static final int ezAppConnectionToMentorTabFailedStrId           =   2131624041;
    public static final int ezAppUpdateActivityTitleStrId                   =   2131624045;
    public static final int ezAppUpdateExitPromptStrId                      =   2131624047;
    public static final int ezAppUpdateFullConfirmStrId                     =   2131624048;
    public static final int ezAppUpdateOngoingStrId                         =   2131624049;
    /**
     * changeNotSavedStrId (2131623994) and changeStrId (2131623995) are adjacent numbers even
     * though they are declared in the middle of unrelated update and ezApp entries.
     */
    public static final int changeNotSavedStrId                             =   2131623994;
    public static final int changeStrId                                     =   2131623995;
    public static final int learningModeStrId                               =   2131624095;
    public static final int invalidDetailsStrId                             =   2131624088;
    public static final int deviceDetailsStrId                              =   2131624015;
    public static final int deviceIdStrId                                   =   2131624016;
    /**
     * The three menu entries for updating from the mentor hotspot, the mentor network and the
     * server hold 2131624266, 2131624267 and 2131624268, in declaration order.
     */
    public static final int updateFromMentorHotspotMenuStrId                =   2131624266;
    public static final int updateFromMentorNwMenuStrId                     =   2131624267;
    public static final int updateFromServerMenuStrId                       =   2131624268;
    public static final int restartTabStrId                                 =   2131624205;
    public static final int typicalUsageStrId                               =   2131624256;
    public static final int installAppStrId                                 =   2131624083;
    public static final int generallabel                                    =   2131624063;
    public static final int slashLabelStrId                                 =   2131624228;
    /**
     * cancelLabelStrId (2131623989) is well below its neighbours in this group, which are around
     * 2131624063 to 2131624228. Value ranges therefore do not line up with the visual groups.
     */
    public static final int cancelLabelStrId                                =   2131623989;
    //Used for YouTube player
    public static final int you_tube_error_player                           =   2131624303;

    /**
     * noneStrId, notApplicableStrId and notAvailableStrId run 2131624151, 2131624152, 2131624153.
     * detailsNotAvailableMsgStrId, despite the similar meaning in its name, is far away at
     * 2131624014.
     */
    public static final int detailsNotAvailableMsgStrId                     =   2131624014;
    public static final int noneStrId                                       =   2131624151;
    public static final int notApplicableStrId                              =   2131624152;
    public static final int notAvailableStrId                               =   2131624153;
    public static final int newStrId                                        =   2131624131;
    public static final int updatedOnStrId                                  =   2131624283;
    public static final int locationPermNeededStrId                         =   2131624110;
    public static final int fromGooglePlayStoreStrId                        =   2131624061;
    public static final int taldetiaAppsStrId                           =   2131624027;
    public static final int needToRegisterStrId                             =   2131624129;
    public static final int noUpdateAvailableStrId                          =   2131624150;
    public static final int demoStrId                                       =   2131624012;
    public static final int reqUseHotspotStrId                              =   2131624204;
    /**
     * The two input-length messages sit next to each other: inputHasTooFewDigitsStrId is
     * 2131624081 and inputTooShortStrId is 2131624082.
     */
    public static final int inputHasTooFewDigitsStrId                       =   2131624081;
    public static final int inputTooShortStrId                              =   2131624082;
    public static final int turnOnWifiStrId                                 =   2131624255;
    public static final int googleTtsInstallStrId                           =   2131624065;
    public static final int ttsInitFiledStrId                               =   2131624252;
    public static final int demoVideoReqStrId                               =   2131624013;
    public static final int wifiP2pDiscoveryFailedStrId                     =   2131624295;
    public static final int reqPermissionStrId                              =   2131624203;
    public static final int reqPermissionErrrorStrId                        =   2131624202;
    public static final int internetConnectionNotAvailableStrId             =   2131624087;
    /**
     * The next four names start with a capital letter, unlike the fields around them. They are
     * still ordinary static final ints and are referenced exactly as spelled.
     */
    public static final int EzGameDuplicateInstanceStrId                    =   2131623937;
    public static final int EzGameNotInstalledProperly                      =   2131623938;
    public static final int InstallEzMathStrId                              =   2131623940;
    public static final int InvalidEzMirrorUserCredentialsStrId             =   2131623942;
    public static final int checkScholarshipStrId                           =   2131624000;
    public static final int considerForScholarshipCheckboxStrId             =   2131624005;
    public static final int considerForScholarshipCheckboxLabelStrId        =   2131624004;

    /**
     * The two gps constants are consecutive: gpsLocInfoDefaultStrId is 2131624066 and
     * gpsLocationStrId is 2131624067.
     */
    public static final int gpsLocInfoDefaultStrId                          =   2131624066;
    public static final int gpsLocationStrId                                =   2131624067;
    public static final int perfDetailsStrId                                =   2131624166;
    public static final int batteryStatusLabelStrId                         =   2131623986;
    public static final int deviceIndexLabelStrId                           =   2131624017;
    public static final int deviceIndexStrId                                =   2131624018;
    public static final int licenseValidityLabelStrId                       =   2131624106;
    public static final int updateCancelledStrId                            =   2131624258;
    public static final int updateCleanupFailedStrId                        =   2131624259;

    /**
     * Snake-case names such as this one and app_update_needed are mixed in with camel-case ones.
     * Callers must use each spelling exactly as declared.
     */
    public static final int app_device_incompatible                         =   2131623978;

    public static final int stateLabelStrId                                 =   2131624233;

    public static final int timeUsageStrId                                  =   2131624245;
    public static final int usageDetailsStrId                               =   2131624285;

    public static final int  app_update_needed                              =   2131623980 ;

    /**
     * Within this profile group, the three selection hints are declared as gender, standard,
     * medium. Their values run gender 2131624068, medium 2131624069, standard 2131624070, so the
     * declared order and the numeric order differ for the last two.
     */
    public static final int  profileActivityTitleStrId                      =   2131624171;
    public static final int  userNameLabelStrId                             =   2131624291;
    public static final int  userGenderLabelStrId                           =   2131624287;
    public static final int  standardLabelStrId                             =   2131624230;
    public static final int  mediumLabelStrId                               =   2131624122;
    public static final int  schoolNameLabelStrId                           =   2131624211;
    public static final int  mobileNumLabelStrId                            =   2131624126;
    public static final int  hintForGenderSelectionStrId                    =   2131624068;
    public static final int  hintForStandardSelectionStrId                  =   2131624070;
    public static final int  hintForMediumSelectionStrId                    =   2131624069;
    public static final int  districtLabelStrId                             =   2131624020;
    public static final int  talukLabelStrId                                =   2131624242;
    public static final int  villageLabelStrId                              =   2131624294;
    public static final int  pincodeLabelStrId                              =   2131624168;
    /**
     * confirmMobileNumLabelStrId (2131624002) and confirmMobileNumHintStrId further down
     * (2131624001) form a label and hint pair with neighbouring values, split across two blocks of
     * the class.
     */
    public static final int  confirmMobileNumLabelStrId                     =   2131624002;
    public static final int  mobileNumIncorrectStrId                        =   2131624125;
    public static final int  profileSavedStrId                              =   2131624174;
    public static final int  profileCouldNotBeSavedStrId                    =   2131624172;
    public static final int  localeLabelStrId                               =   2131624109;
    public static final int  enterValidDataStrId                            =   2131624032;
    public static final int  selectValidDataStrId                           =   2131624223;

    /**
     * The three about entries are declared in reverse numeric order. aboutStrId is 2131623965, the
     * title is 2131623964 and the text is 2131623963. aboutBoxSchoolNameLabelStrId below takes the
     * next lower value, 2131623962.
     */
    public static final int aboutStrId                                          =   2131623965;
    public static final int aboutDialogTitleStrId                               =   2131623964;
    public static final int aboutDialogTextId                                   =   2131623963;
    /**
     * okLabelStrId, noLabelStrId and yesLabelStrId (2131624161, 2131624143, 2131624302) are
     * unrelated numbers. Code choosing a button label has to pick the field by name, not by
     * offset.
     */
    public static final int okLabelStrId                                        =   2131624161;
    public static final int noLabelStrId                                        =   2131624143;
    public static final int yesLabelStrId                                       =   2131624302;
    public static final int numHintStrId                                        =   2131624160;

    public static final int aboutBoxSchoolNameLabelStrId                        =   2131623962;

    public static final int youtubeActivityTitleStrId                           =   2131624304;
    public static final int ezAppsListActivityTitleStrId                        =   2131624053;

    /**
     * From here to the end of the class, each field's value is greater than the one before, rising
     * from 2131623943 to 2131624286. The nineteen abc_ fields alone fill 2131623943 to 2131623961
     * without a gap. Keeping this block sorted by value is what lets the next entries continue in
     * step.
     */
    public static final int abc_action_bar_home_description                     =   2131623943;
    public static final int abc_action_bar_home_description_format              =   2131623944;
    public static final int abc_action_bar_home_subtitle_description_format     =   2131623945;
    public static final int abc_action_bar_up_description                       =   2131623946;
    public static final int abc_action_menu_overflow_description                =   2131623947;
    public static final int abc_action_mode_done                                =   2131623948;
    public static final int abc_activity_chooser_view_see_all                   =   2131623949;
    public static final int abc_activitychooserview_choose_application          =   2131623950;
    public static final int abc_capital_off                                     =   2131623951;
    public static final int abc_capital_on                                      =   2131623952;
    public static final int abc_search_hint                                     =   2131623953;
    public static final int abc_searchview_description_clear                    =   2131623954;
    public static final int abc_searchview_description_query                    =   2131623955;
    public static final int abc_searchview_description_search                   =   2131623956;
    public static final int abc_searchview_description_submit                   =   2131623957;
    public static final int abc_searchview_description_voice                    =   2131623958;
    public static final int abc_shareactionprovider_share_with                  =   2131623959;
    public static final int abc_shareactionprovider_share_with_application      =   2131623960;
    public static final int abc_toolbar_collapse_description                    =   2131623961;
    /**
     * The fields from here on are also in alphabetical order of name, so a new entry placed by
     * name keeps the values ascending only if its value also falls between its neighbours.
     */
    public static final int activityTitleWithUserNameStrId                      =   2131623968;
    public static final int addNewProfileStrId                                  =   2131623970;
    public static final int appInstallationIncomplete                           =   2131623974;
    public static final int appNotConfigured                                    =   2131623975;
    public static final int appReinstallTextId                                  =   2131623976;
    public static final int app_name                                            =   2131623979;
    public static final int app_versionStrId                                    =   2131623981;
    public static final int certificateTitleStrId                               =   2131623993;
    public static final int confirmMobileNumHintStrId                           =   2131624001;
    public static final int dateInvalidStrId                                    =   2131624008;
    public static final int deleteStrId                                         =   2131624011;
    public static final int editProfileStrId                                    =   2131624026;
    /**
     * Like every other field, emptyString holds only an id. The text it names is not defined here.
     */
    public static final int emptyString                                         =   2131624028;
    public static final int ezAppAnalysisOngoingStrId                           =   2131624038;
    public static final int ezAppConnectingToInternetStrId                      =   2131624039;
    public static final int ezAppConnectingToMentorTabStrId                     =   2131624040;
    public static final int ezAppSetupOngoingStrId                              =   2131624042;
    public static final int ezAppUnknownPkgsRxdStrId                            =   2131624043;
    public static final int ezAppUpdateUsingMentorNwStrId                       =   2131624050;
    public static final int ezChallengeScholStatusStrId                         =   2131624054;
    /**
     * The nine library_android_database_sqlcipher fields are consecutive, 2131624097 to
     * 2131624105, in the same order as declared.
     */
    public static final int library_android_database_sqlcipher_author           =   2131624097;
    public static final int library_android_database_sqlcipher_authorWebsite    =   2131624098;
    public static final int library_android_database_sqlcipher_isOpenSource     =   2131624099;
    public static final int library_android_database_sqlcipher_libraryDescription =   2131624100;
    public static final int library_android_database_sqlcipher_libraryName      =   2131624101;
    public static final int library_android_database_sqlcipher_libraryVersion   =   2131624102;
    public static final int library_android_database_sqlcipher_libraryWebsite   =   2131624103;
    public static final int library_android_database_sqlcipher_licenseLink      =   2131624104;
    public static final int library_android_database_sqlcipher_repositoryLink   =   2131624105;
    /**
     * newUserDbAcceptedStrId and newUserDbRejectedStrId are a pair at 2131624132 and 2131624133.
     */
    public static final int newUserDbAcceptedStrId                              =   2131624132;
    public static final int newUserDbRejectedStrId                              =   2131624133;
    public static final int privacyPolicyStrId                                  =   2131624170;
    public static final int profilePictureLabelStrId                            =   2131624173;
    public static final int saveLabelStrId                                      =   2131624208;
    public static final int scholNotReqStrId                                    =   2131624209;
    public static final int schoolNameLabelForProfileStrId                      =   2131624210;
    public static final int selectLanguageStrId                                 =   2131624218;
    public static final int selectReportDurationStrId                           =   2131624219;
    /**
     * sendScoreFirstStrId (2131624224) is declared and numbered before sendScoreStrId
     * (2131624225), matching the alphabetical order this block follows.
     */
    public static final int sendScoreFirstStrId                                 =   2131624224;
    public static final int sendScoreStrId                                      =   2131624225;
    public static final int setProfilesStrId                                    =   2131624227;
    /**
     * status_bar_notification_info_overflow keeps its snake-case name inside the camel-case run
     * and, at 2131624234, still fits the ascending order between setProfilesStrId and
     * usageReportMenuStrId.
     */
    public static final int status_bar_notification_info_overflow               =   2131624234;
    /**
     * usageReportMenuStrId holds the largest value in this last block, 2131624286. A field
     * appended after it needs a larger value to keep the block sorted.
     */
    public static final int usageReportMenuStrId                                =   2131624286;
}
