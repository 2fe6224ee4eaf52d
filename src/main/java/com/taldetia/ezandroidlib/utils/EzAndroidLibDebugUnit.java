/*
 * Per-class log switches: each constant carries an on/off flag fixed at declaration, and the two
 * static helpers pass messages to AndroidLogHelper tagged with the constant's name.
 */
package com.taldetia.ezandroidlib.utils;

public class EzAndroidLibDebugUnit
{
    //Debug options
    public enum eDebugOptionInClass
    {
        EzAppRelatedUtils(false),
        EzPasswordManager(false),
        EzAndroidLibDebugUnit(false);

        private boolean m_bEnableLog ;

        eDebugOptionInClass(boolean bDebugOption)
        {
            m_bEnableLog = bDebugOption ;
        }

        public boolean isLogEnabled()
        {
            return m_bEnableLog ;
        }
    }

    public static void logWithException(eDebugOptionInClass debugOption, String functionName, String logMsg, Exception e)
    {
        AndroidLogHelper.writeLog(debugOption.name(), functionName, logMsg, e, debugOption.isLogEnabled());
    }

    public static void logWithFlag(eDebugOptionInClass debugOption, String functionName, String logMsg, boolean bForceWrite)
    {
        // bForceWrite lets one message through even when the class's flag is off; the exception
        // variant obeys the flag alone.
        AndroidLogHelper.writeLog(debugOption.name(), functionName, logMsg, null, (debugOption.isLogEnabled() || bForceWrite));
    }
}
