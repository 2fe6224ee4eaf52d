package com.taldetia.ezappframework.util;

/**
 *
 * DateUtils
 * ------------------------------------------------------------------------------------------------
 *
 *
 * ------------------------------------------------------------------------------------------------
 *
 *
 */

public class DateUtils
{
    //-------------------------
    // Debug related of the class
    //-------------------------
    private final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
            EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppLibraryFileUtils;


    // Check whether date is not after 'Today'. The date is expected in the format
    // yyyy-MM-dd -> e.g., 2015-01-26
    public static boolean isDateNotAfterToday(String strInputDate) {

        boolean bDateNotAfterToday = false;

        if (strInputDate != null) {
            // Null, empty and all-blank input give false.
            strInputDate = strInputDate.trim();

            if (!strInputDate.isEmpty()) {
                // Plain string comparison of zero-padded yyyy-MM-dd matches date order. Any other
                // format compares wrongly. Ignoring case has no effect on digits.
                int today = strInputDate.compareToIgnoreCase(com.taldetia.eTutor.commonmin.utils.DateUtils.formatToday("yyyy-MM-dd"));
                bDateNotAfterToday = today <= 0;
            }
        }

        return( bDateNotAfterToday );
    }


}
