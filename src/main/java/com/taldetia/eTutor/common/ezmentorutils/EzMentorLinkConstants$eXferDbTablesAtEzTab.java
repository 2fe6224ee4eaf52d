package com.taldetia.eTutor.common.ezmentorutils;

/**
 * eXferDbTablesAtEzTab specifies various database tables transferred between devices and eZ-Tab
 * 
 */
public enum EzMentorLinkConstants$eXferDbTablesAtEzTab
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
    private EzMentorLinkConstants$eXferDbTablesAtEzTab(String strCodeName, String strActualName, String strViewTitle)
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
    private static EzMentorLinkConstants$eXferDbTablesAtEzTab findItem(
        String inStrSearchString,
        boolean isActualNameType) 
    {
        String strValueToCheck = null;
        EzMentorLinkConstants$eXferDbTablesAtEzTab foundItem = null;
        for(EzMentorLinkConstants$eXferDbTablesAtEzTab item : values()) 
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

    public static EzMentorLinkConstants$eXferDbTablesAtEzTab getItemUsingActualName(String inStrActualName) 
    {
        // TRUE indicates that search string is 'actual name'
        return findItem(inStrActualName, true);
    }
    
    /**
     * Searches code names, so "_ezmcrd" yields ezTAB_CHAPTERS_REL_DATES_DBTBL.
     */
    public static EzMentorLinkConstants$eXferDbTablesAtEzTab getItemUsingTempName(String inStrTempName) 
    {
        // FALSE indicates that search string is the 'Code-Name'
        return findItem(inStrTempName, false);
    }
}
