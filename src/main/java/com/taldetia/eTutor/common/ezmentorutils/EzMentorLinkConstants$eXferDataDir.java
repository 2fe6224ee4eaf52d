package com.taldetia.eTutor.common.ezmentorutils;

/**
 * eXferDataDir specifies the directories on Filesystem that will be involved in downlink and uplink
 * 
 */
public enum EzMentorLinkConstants$eXferDataDir 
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
    private EzMentorLinkConstants$eXferDataDir(String strCodeName, String strActualName)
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
    private static EzMentorLinkConstants$eXferDataDir findItem(
        String inStrSearchString,
        boolean isActualNameType) 
    {
        String strValueToCheck = null;
        EzMentorLinkConstants$eXferDataDir foundItem = null;
        for(EzMentorLinkConstants$eXferDataDir item : values()) 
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
    public static EzMentorLinkConstants$eXferDataDir getItemUsingActualName(String inStrActualName) 
    {
        // TRUE indicates that search string is 'actual name'
        return findItem(inStrActualName, true);
    }
    
    /**
     * Searches code names although the parameter is named inStrActualName; returns null when none
     * matches.
     */
    public static EzMentorLinkConstants$eXferDataDir getItemUsingCodeName(String inStrActualName) 
    {
        // FALSE indicates that search string is the 'Code-Name'
        return findItem(inStrActualName, false);
    }

}
