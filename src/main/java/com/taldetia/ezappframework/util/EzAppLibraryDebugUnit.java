/*
 * Routes the library's debug output to AndroidLogHelper.writeLog, tagging each message with the
 * name of an eDebugOptionInClass constant and passing along an enable flag. Each constant carries
 * its own fixed flag, set by its constructor argument, and every constant here is false, so a
 * class's logging is switched on by changing its constant to true. logMessage and logException use
 * only that per-constant flag, while logMessageWithFlag lets a caller force the flag on for a
 * single call.
 */
package com.taldetia.ezappframework.util;

import com.taldetia.ezandroidlib.utils.AndroidLogHelper;

public class EzAppLibraryDebugUnit
{
	/************************************************************************************************************************************************
	 * CONFIGURE DEBUG OUTPUT MESSAGE BEHAVIOR
	 ***********************************************************************************************************************************************/
	public static void logMessage (eDebugOptionInClass eDebugOption, String strOptionCalledFrom, String strMsgToDisplay)
    {
	    // Delegates with a null exception, so plain messages and exceptions share one write path
	    // and one enable rule.
	    logException(eDebugOption, strOptionCalledFrom, strMsgToDisplay, null);
    }
	
	public static void logException(eDebugOptionInClass eDebugOption, String strOptionCalledFrom, String strMsgToDisplay, Exception exceptionObj)
	{
	    // The constant's name() is the first argument, so renaming a constant changes the tag it
	    // logs under; the enable flag comes only from isLogEnabled, never from the caller.
	    AndroidLogHelper.writeLog(eDebugOption.name(), strOptionCalledFrom, strMsgToDisplay,
	                              exceptionObj, eDebugOption.isLogEnabled());
	}
	
	/**
	 * The enable flag is bIsEnabled OR the constant's own flag. Passing true turns logging on for
	 * this call even when the constant is false, but passing false cannot turn off a constant set
	 * to true.
	 */
	public static void logMessageWithFlag(eDebugOptionInClass eDebugOption, String strOptionCalledFrom,
	                                      String strMsgToDisplay, boolean bIsEnabled)
    {
        AndroidLogHelper.writeLog(eDebugOption.name(), strOptionCalledFrom, strMsgToDisplay,
                                  null, bIsEnabled || eDebugOption.isLogEnabled());
    }
	
    /**
     * List of possible classes whose debug messages can be configured.
     * 
     * <b><i>To enable logging for a class</i></b>
     * <blockquote>Select true against the desired class.</blockquote>
     */
    public enum eDebugOptionInClass
    {
        /**
         * One constant per class that can log; the constructor argument is that class's enable
         * flag, read back through isLogEnabled.
         */
        EzAppProfileActivity(false),
        EzAppsBaseActivity(false),
        EzAppsBaseApplication(false),
        EzAppUpdateReceiveBaseActivity(false),
        EzAppUserDataChartActivity(false),
        EzCommonBaseActivity(false),
        EzCommonBaseApplication(false),
        EzAppsListActivity(false),

        BuilderForAlertDialog (false),
        BuilderForAlertDialogWithListView (false),
        BuilderForMultiChoiceAlertDialog (false),
        CheckableLinearLayout (false),
        CustomArrayAdaptor (false),
        CustomDateSelector (false),
        CustomDropDownSpinner (false),
        CustomEditText (false),
        CustomHorizontalScrollView (false),
        CustomImageButton (false),
        CustomListView (false),
        CustomNavigationBar (false),
        CustomPopupAlert (false),
        CustomPopupWindow (false),
        CustomProgressBar (false),
        CustomRadioGroup (false),
        CustomSeekBar (false),
        CustomSpinnerHelper (false),
        CustomTitleBar (false),
        CustomToggleButton (false),
        CustomVerticalScrollView (false),
        MonthlyReportNavigationBar (false),
        MultiColorTextView (false),
        MultiImageButton (false),
        NetworkLayout (false),
        SingleLetterEditText (false),
        TwoPaneTextView (false),
        VerticalTextView (false),
        EzSpannedTextView (false),
        TwoFieldInputPrompter (false),

        EzDeviceManager (false),
        EzUpdateReceiver (false),
        ViewDimensionsBase (false),

        EzNetTcpSocketHelper (false),
        EzUrlHelper (false),
        EzWiFiStaConnectionManager (false),
        WiFiApManager (false),
        WiFiBaseManager (false),
        WiFiBcastReceiver (false),
        WifiDirectManager (false),
        WiFiStaManager (false),
        
        EzAppRelatedUtils (false),
        EzAppDbViewActivity (false),
        EzAppLibraryConfig (false),
        EzAppLibraryConstants (false),
        EzAppLibraryDebugUnit (false),
        EzAppLibraryFileUtils (false),
        EzAppLibraryStringUtils (false),
        EzAppLibraryUtils (false),
        EzAppStyles (false),
        EzAppTtsHelper (false),
        EzAppTTSWrapper (false),
        EzTabConfigMgmtUtils (false),
        EzUpdateUtils (false),
        GenericListItem (false),
        InputMethodUtils (false),
        MessageHelper (false),
        SpinnerHelper (false),
        UserDataAnalyserBase (false),
        UserInfoHelper (false),
        
        EzGamesHelperAtApps (false),

        ChartAttributes (false),
        CustomTextViewForCharts (false),
        PathAttributes (false),
        PathOnChart (false),
        PointOnChart (false),
        ReportChartView (false);
        
        /**
         * Set once in the constructor and never changed at run time, so enabling a class means
         * editing its constant's argument and rebuilding.
         */
        private boolean m_bEnableLog;
        private eDebugOptionInClass(boolean bEnableLog)
        {
            m_bEnableLog = bEnableLog;
        }
        
        public boolean isLogEnabled()
        {
            return m_bEnableLog;
        }
    };
}
