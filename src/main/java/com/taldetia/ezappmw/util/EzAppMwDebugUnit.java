/*
 * Routes log calls through AndroidLogHelper.writeLog. The enum constant's name() is used as the
 * tag and its flag decides whether the message is written.
 */
package com.taldetia.ezappmw.util;

import com.taldetia.ezandroidlib.utils.AndroidLogHelper;

public class EzAppMwDebugUnit
{
    //Debug options
    public enum eDebugOptionInClass
    {
        /**
         * All three options start disabled, so plain log calls write nothing unless a constant's
         * argument is changed to true.
         */
        DatabaseHelperBase(false),
        DatabaseHelperMw(false),
        CommonDeviceDbTableUtils(false);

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

    public static void log(eDebugOptionInClass debugOption, String functionName, String logMsg)
    {
        AndroidLogHelper.writeLog(debugOption.name(), functionName, logMsg, null, debugOption.isLogEnabled());
    }

    public static void logForced(eDebugOptionInClass debugOption, String functionName, String logMsg, boolean bForceWrite)
    {
        // The message is written if logging is enabled or bForceWrite is true, so a disabled
        // option can still log.
        AndroidLogHelper.writeLog(debugOption.name(), functionName, logMsg, null, (debugOption.isLogEnabled() || bForceWrite));
    }

    public static void logWithException(eDebugOptionInClass debugOption, String functionName, String logMsg, Exception e)
    {
        // This is the only method that passes an exception; log and logForced pass null.
        AndroidLogHelper.writeLog(debugOption.name(), functionName, logMsg, e, debugOption.isLogEnabled());
    }
}
