/*
 * Sends app logging to AndroidLogHelper with an on/off switch for each class. Callers pass one
 * eDebugOptionInClass constant. Its name becomes the log tag and its flag is passed to writeLog as
 * the enable argument. logDebug and logDebugError add the current topic location id to the method
 * name. logDebugForced omits it and can set the enable argument to true even when the flag is off.
 */
package com.taldetia.prism.app.util;

import com.taldetia.ezandroidlib.utils.AndroidLogHelper;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

public class PrismDebugUnit
{
  //---------------------------------------------
  // Debug parameters --- START
    /**
     * One entry per class that logs; the enum name is used as the log tag,
     * e.g. "GlossaryHandlerForActionMode.name()" gives "GlossaryHandlerForActionMode"
     */
    public static enum eDebugOptionInClass
    {
        /**
         * Every constant is built with false, so logDebug and logDebugError always pass false for
         * enable. Only logDebugForced with isForced true passes true, unless a flag here is
         * changed.
         */
        ChapterSelectionActivity(false                               ),
        eTutorPrismApplication(false                              ),
        EzPrismApp(false                              ),
        EzPrismBaseActivity(false                      ),
        EzPrismBaseListActivity(false                  ),
        EzPrismBootCompleteReceiver(false              ),
        EzPrismDataChartActivity(false                 ),
        EzPrismGameScreenActivity(false                ),
        EzPrismHomeScreenActivity(false                ),
        EzPrismLoginScreenActivity(false       ),
        EzPrismStartActivity(false                     ),
        EzPrismUpdateReceiveActivity(false             ),
        MathAnimationLauncherActivity(false            ),
        NotesActivity(false                            ),
        QuizActivity(false                             ),
        PerfReportViewActivity(false                   ),
        SubjectSelectionActivity(false                 ),
        TopicActivity(false                            ),
        GifAnimationActivity(false                     ),
        SpellingAnimationActivity(false                ),
        BlankSpan(false                                ),
        CustomImageSpan(false                          ),
        CustomMediaSpan(false                          ),
        CustomParagraphSpan(false                      ),
        HighlightSpan(false                            ),
        HorizontalLineSpan(false                       ),
        NewlineSpan(false                              ),
        TableSpan(false                                ),
        UserMarkImageSpan(false                        ),
        CustomTableSpan(false                          ),
        CustomDrawingSpan(false                        ),
        CustomNarrationSpan(false                      ),
        MathAnimationSpan(false                        ),
        OverbarSpan(false                              ),
        AudioRecorderActivity(false                    ),
        CustomAudioPlayer(false                        ),
        CustomMediaPlayerActivity(false                ),
        CustomQaTypeMcView(false                       ),
        CustomQaTypeMfView(false                       ),
        GlossaryHandlerForActionMode(false             ),
        ColorPickerDialog(false                        ),
        FreehandDrawingActivity(false                  ),
        GraphicsActivity(false                         ),
        PictureLayout(false                            ),
        PrismPerfAnalyser(false                        ),
        PrismUsageAnalyser(false                       ),
        PrismPerfReportListItem(false                  ),
        PrismPerfReportUtils(false                     ),
        CustomCheckBox(false                           ),
        EditStyledText(false                           ),
        EzStyledTextView(false                         ),
        MediaInserterActivity(false                    ),
        StyledTextView(false                           ),
        FileBrowserActivity(false                      ),
        UserMarkingsManager(false                      ),
        UserLogin(false                                ),
        BlankData(false                                ),
        CustomPopupWebView(false                       ),
        EzGamesHelperAtApps(false                      ),
        EzGamesAppUtils(false                          ),
        MaxWidthLinearLayout(false                     ),
        PrismConfig(false                              ),
        PrismFileUtils(false                           ),
        PrismMktUpdateConfigHelper(false               ),
        PrismStringUtils(false                         ),
        PrismTTSWrapper(false                          ),
        StandardDetailsMap(false                       ),
        SubjectDetailsMap(false                        ),
        UserListItem(false                             ),
        FastBitmapDrawable(false                       ),
        ImageViewTouch(false                           ),
        ImageViewTouchBase(false                       ),
        ImageZoomActivity(false                        ),
        ContentInstallerActivity(false                 ),
        UserLogsReadActivity(false                     ),
        DbViewTestActivity(false                       ),
        TableImageTestActivity(false                   ),
        TestAudioActivity(false                        ),
        TestSelectorActivity(false                     ),
        TestTTSActivity(false                          );

        /**
         * The flag is set once here and has no setter, so it can only be changed by editing the
         * constant list.
         */
        private eDebugOptionInClass(boolean bEnableLog)
        {
            m_bEnableLog = bEnableLog;
        }
        public boolean isLogEnabled() { return m_bEnableLog; }

        /**
         * Field initializers run before the constructor body, so this false is always replaced by
         * the constructor argument.
         */
        private boolean m_bEnableLog = false;
    }
    // Debug parameters --- END
    //---------------------------------------------

    static public void logDebug( eDebugOptionInClass eDebugEnum, String strMethodName, String strDebugMessage )
    {
        // Same output as logDebugError, with no exception attached.
        logDebugError( eDebugEnum, strMethodName, strDebugMessage, null );   // Error as null
    }

    static public void logDebugError( eDebugOptionInClass eDebugEnum, String strMethodName,
                                String strDebugMessage, Exception rootCause )
    {
        // The method label is built before writeLog is called, so getTopicLocId runs on every call
        // even when logging is off. Example: method backupAppData becomes "backupAppData(Topic loc
        // id=" + id + ")".
        AndroidLogHelper.writeLog(
                eDebugEnum.name(),      // Class name here = "enum.name()"
                strMethodName + "(Topic loc id=" + PrismUserActionLogs.getTopicLocId() + ")",  // Include the current topic location id
                strDebugMessage,
                rootCause,
                eDebugEnum.isLogEnabled() );
    }

    /**
     * The enable argument is the flag OR isForced. The method name goes through unchanged, without
     * the topic id suffix.
     */
    public static void logDebugForced(eDebugOptionInClass debugOption, String methodName, String message, boolean isForced) {
        AndroidLogHelper.writeLog(debugOption.name(), methodName, message,
                null, // no exception
                debugOption.isLogEnabled() || isForced);
    }

}
