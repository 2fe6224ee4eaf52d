package com.taldetia.eTutor.common.ezmentorutils;

/** Holder of the nested EzMentorLinkConstants types. */
public class EzMentorLinkConstants
{
	/**
	 * <p> eLearnerProgressReportRequest is an enum used to specify the various parameters of progress report request
	 * sent to eLearner App from eMentor web-interface. </p>
	 * 
	 */
	public enum eLearnerProgressReportRequest
	{
	    /**
	     * This indicates eLearner's IcSyStId for this request
	     * 
	     */
	    ICSYST_ID,

	    /**
	     * This indicates the type of eLearner's Progress report that is being requested
	     * 
	     */
	    REPORT_TYPE,

	    /**
	     * This indicates the starting date
	     * 
	     */
	    START_DATE,

	    /**
	     * This indicates the ending date
	     * 
	     */
	    END_DATE,
	};

	/**
	 * <p> eLearnerProgressReportType is an enum used to specify the various Types of progress report sent
	 * from eLearner App to eMentor web-interface. </p>
	 * 
	 */
	public enum eLearnerProgressReportType
	{
	    /**
	     * This indicates the usage profile
	     * 
	     */
	    USAGE,

	    /**
	     * This indicates scores of games
	     * 
	     */
	    GAMES,

	    /**
	     * This indicates progress in subjects
	     * 
	     */
	    SUBJECT,

	    /**
	     * This indicates progress report of English reading
	     * 
	     */
	    ENGLISH_READING,
	};

	/**
	 * <p> eProgressReportRecordGames is used to describe the "games" 'progress report record' that will
	 * be sent from each 'eLearner App' to 'eMentor server' in the response box. </p>
	 * 
	 */
	public enum eProgressReportRecordGames
	{
	    /**
	     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
	     * report it is fetching from the eLearner's App
	     * 
	     */
	    REPORT_TYPE,

	    /**
	     * This indicates the <b><i>Date of the Game, formatted as String</i></b>
	     * 
	     */
	    DATE,

	    /**
	     * This indicates the <b><i>eTutor Game Type</i></b>
	     * 
	     */
	    EZ_GAME_TYPE,

	    /**
	     * This indicates the <b><i>Game Score</i></b> obtained by the <i>eLearner</i>
	     * 
	     */
	    SCORE,
	};

	/**
	 * <p> eProgressReportRecordSubjects is used to describe the "subjects" 'progress report record'
	 * that will be sent from each 'eLearner App' to 'eMentor server' in the response box. </p>
	 * 
	 */
	public enum eProgressReportRecordSubjects
	{
	    /**
	     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
	     * report it is fetching from the eLearner's App
	     * 
	     */
	    REPORT_TYPE,

	    /**
	     * This indicates the <b><i>Date, formatted as String</i></b>
	     * 
	     */
	    DATE,

	    /**
	     * This indicates the <b><i> Subject Id used in eTutor in eLearner's App </i></b>
	     * 
	     */
	    SUBJECT_ID,

	    /**
	     * This indicates the <b><i> Subject Title used in eTutor in eLearner's App </i></b>
	     * 
	     */
	    SUBJECT_TITLE,

	    /**
	     * This indicates the <b><i> Chapter Id used in eTutor in eLearner's App </i></b>
	     * 
	     */
	    CHAPTER_ID,

	    /**
	     * This indicates the <b><i> Chapter Title used in eTutor in eLearner's App </i></b>
	     * 
	     */
	    CHAPTER_TITLE,

	    /**
	     * This indicates the <b><i> Total number of Unique Exercises done by the learner on a
	     * particular date </i></b>
	     * 
	     */
	    NUM_UNIQUE_EXRC,

	    /**
	     * This indicates the <b><i> Total number of Exercises done by the learner on a particular date
	     * </i></b>
	     * 
	     */
	    NUM_EXRC,

	    /**
	     * This indicates the <b><i> Overall Known-Quotient in Exercises done by the learner on a
	     * particular date </i></b>
	     * 
	     */
	    OVERALL_EXRC_KQ,

	    /**
	     * This indicates the <b><i> Total number of Questions in a quiz done by the learner on a
	     * particular date </i></b>
	     * 
	     */
	    NUM_QUIZ_QUESTIONS,

	    /**
	     * This indicates the <b><i> Overall Known-Quotient in a quiz done by the learner on a
	     * particular date </i></b>
	     * 
	     */
	    OVERALL_QUIZ_KQ,
	};

	/**
	 * <p> eProgressReportRecordUsage is used to describe the "usage" 'progress report record' that will
	 * be sent from each 'learner device' to 'mentor server' in the response box. </p>
	 * 
	 */
	public enum eProgressReportRecordUsage
	{
	    /**
	     * This indicates the <b><i>Report Type</i></b>, used by Web Interface to know what type of
	     * report it is fetching from the learner devices
	     * 
	     */
	    REPORT_TYPE,

	    /**
	     * This indicates the <b><i>Date, formatted as String</i></b>
	     * 
	     */
	    DATE,

	    /**
	     * This indicates the <b><i>Usage Duration in Minutes</i></b> of the eLearner App
	     * 
	     */
	    USAGE_IN_MINS,

	    /**
	     * This indicates the <b><i>Out of School Usage Count</i></b> captured by eLearner App
	     * 
	     */
	    OUT_OF_SCHOOL_USAGE_COUNT,
	};

	// In a request-response sequence, this is the mandatory identifier for the connection
	public enum eReqRespType
	{
	    // Request for remote device logs, for DEBUG only
	    DebugRequest,
	    // I need an update -or- this is my details. 
	    SendPackage, 
	    // Ok, Update is available. 
	    AcceptPackage, 
	    // Ok, this is my data.
	    Acknowledge, 
	    // Do some special action at your end.
	    RemoteCommand,
	    // Unknown Request - Unable to find matching request type
	    UnknownRequest,
	    // End request-response packets indicating no more packet to read/write 
	    EndOfData,
	    // Indication to End session
	    EndOfSession,
	    //  Indication that update or download not possible
	    UpdateNotPossible,
	};

	/**
	 * eXferDataDir specifies the directories on Filesystem that will be involved in downlink and uplink
	 * 
	 */
	public enum eXferDataDir 
	{
	    // Upload User Progress Databases
	    USER_DB_UL("_ud", "UserData"),  
	    // Upload Tablet logs
	    APP_LOGS("_tl", "AppLogs"),   
	    // Upload User Art Work, created by user
	    USER_ART("_ua", "UserArt"),
	    // Upload Field Logs
	    FIELD_LOGS("_zl", "FieldLogs"),
	    // Download Updates
	    UPDATES("_up", "Updates"),
	    // Download Tablet APK
	    APK("_a", "AppExe"),
	    // Download Config folder
	    CONFIG("_cfg", "AppConfig"),
	    // Download Content DB
	    CONTENT_DB_DL("_cd", "Content"),
	    // Download Field Tables assigned
	    DB_TBL_DL("_dtdl", "FieldDbTables"),
	    // Download Cliparts
	    CLIP_ART("_ca", "Clipart"),
	    // Download User Icons
	    USER_ICON("_ui", "UserIcons"),
	    // Read me of the package
	    READ_ME("_rd", "ReadMe");


	    // Short name used for the folder in a transferred package
	    private String m_strCodeName;

	    // Actual name of the folder
	    private String m_strActualName;

	    /**
	     * The code name labels the folder inside a transferred package; the actual name is the
	     * folder's real name.
	     */
	    private eXferDataDir(String strCodeName, String strActualName)
	    {
	        m_strCodeName = strCodeName;
	        m_strActualName = strActualName;
	    }

	    public String getActualName()
	    {
	        return m_strActualName;
	    }

	    public String getCodeName()
	    {
	        return m_strCodeName;
	    }

	    /**
	     * Compares either actual names or code names, ignoring case. A null or unmatched string gives
	     * null. The loop never stops early, so a later match would replace an earlier one. All listed
	     * names are distinct even ignoring case, so at most one item matches.
	     */
	    private static eXferDataDir findItem(
	        String inStrSearchString,
	        boolean isActualNameType) 
	    {
	        String strValueToCheck = null;
	        eXferDataDir foundItem = null;
	        for(eXferDataDir item : values()) 
	        {
	            // Get the column to compare
	            strValueToCheck = item.getActualName();
	            // Code names are chosen only when actual names were not requested.
	            if(isActualNameType == false)
	            {
	                // Overwrite with codename, if non-actual-name is requested
	                strValueToCheck = item.getCodeName();
	            }

	            if(strValueToCheck.equalsIgnoreCase(inStrSearchString)) 
	            {
	                foundItem = item;
	            }
	        }

	        return foundItem;
	    }

	    /**
	     * Returns null when no actual name matches.
	     */
	    public static eXferDataDir getItemUsingActualName(String inStrActualName) 
	    {
	        // TRUE indicates that search string is 'actual name'
	        return findItem(inStrActualName, true);
	    }
    
	    /**
	     * Searches code names although the parameter is named inStrActualName; returns null when none
	     * matches.
	     */
	    public static eXferDataDir getItemUsingCodeName(String inStrActualName) 
	    {
	        // FALSE indicates that search string is the 'Code-Name'
	        return findItem(inStrActualName, false);
	    }

	}

	// Type of the data carried in a transfer package
	public enum eXferDataTypes
	{
	    // Intro Info of the sender
	    IntroInfo, 
	    // User account information (FROM DEVICE)
	    UserInfoListUplink,
	    // Learner's progress report information (FROM DEVICE)
	    ProgressReport,
	    // Files ready to be sent, Device to WebApp
	    FilesUplink, 
	    // Apk ready to be installed in Device
	    Apk, 
	    // User account information (TO DEVICE)
	    UserInfoListDownlink, 
	    // Files ready to be sent, WebApp to Device
	    FilesDownlink, 
	    // Perform some remote command
	    RemoteCommand,
	};

	/**
	 * eXferDbTablesAtEzTab specifies various database tables transferred between devices and eZ-Tab
	 * 
	 */
	public enum eXferDbTablesAtEzTab
	{
	    // Mentor database table details
	    ezTAB_MENTOR_DETAILS_DBTBL("_ezmdt", "EzMentorDetailsDbTable","EzMentorDetailsDbView"),  
	    // Chapters' Release Dates database table details
	    ezTAB_CHAPTERS_REL_DATES_DBTBL("_ezmcrd", "ChaptersReleaseDatesDbTable", "ChaptersReleaseDatesDbView");
    
	    // Short name used for the database table in a transfer
	    private String m_strCodeName;

	    // Actual name of the database table
	    private String m_strActualName;
    
	    // Title of the view of the database table
	    private String m_strViewTitle;
    
	    /**
	     * The view title is only stored; lookups compare only the actual name or the code name.
	     */
	    private eXferDbTablesAtEzTab(String strCodeName, String strActualName, String strViewTitle)
	    {
	        m_strCodeName = strCodeName;
	        m_strActualName = strActualName;
	        m_strViewTitle = strViewTitle;
	    }

	    public String getActualName()
	    {
	        return m_strActualName;
	    }

	    public String getCodeName()
	    {
	        return m_strCodeName;
	    }
    
	    public String getViewTitle()
	    {
	        return m_strViewTitle;
	    }

	    /**
	     * Case is ignored, and null or unmatched input gives null. The loop never stops early, so a
	     * later match would win. Both code names and both actual names differ, so at most one item
	     * matches.
	     */
	    private static eXferDbTablesAtEzTab findItem(
	        String inStrSearchString,
	        boolean isActualNameType) 
	    {
	        String strValueToCheck = null;
	        eXferDbTablesAtEzTab foundItem = null;
	        for(eXferDbTablesAtEzTab item : values()) 
	        {
	            // Get the column to compare
	            strValueToCheck = item.getActualName();
	            // Code names are chosen only when actual names were not requested.
	            if(isActualNameType == false)
	            {
	                // Overwrite with codename, if non-actual-name is requested
	                strValueToCheck = item.getCodeName();
	            }

	            if(strValueToCheck.equalsIgnoreCase(inStrSearchString)) 
	            {
	                foundItem = item;
	            }
	        }

	        return foundItem;
	    }

	    public static eXferDbTablesAtEzTab getItemUsingActualName(String inStrActualName) 
	    {
	        // TRUE indicates that search string is 'actual name'
	        return findItem(inStrActualName, true);
	    }
    
	    /**
	     * Searches code names, so "_ezmcrd" yields ezTAB_CHAPTERS_REL_DATES_DBTBL.
	     */
	    public static eXferDbTablesAtEzTab getItemUsingTempName(String inStrTempName) 
	    {
	        // FALSE indicates that search string is the 'Code-Name'
	        return findItem(inStrTempName, false);
	    }
	}
}
