/*
 * Thin synchronized front for the shared debug unit: startFileLogging sets the flush and thread-id
 * flags and opens a log file under a fixed key, writeLog forwards one entry, and setLogThreadId
 * closes the file held under that same key.
 */
package com.taldetia.ezandroidlib.utils;

import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;

import java.io.File;

public class AndroidLogHelper
{
    public static void setLogThreadId()
    {
        eTutorCommonDebugUnit.closeLogFile("AndroidLogsThreadId");
    }

    /**
     * Synchronized on the class, so entries coming from different threads are handed over one at a
     * time.
     */
    public synchronized static void writeLog(String eModuleCode, String fnName, String msgInfo, Exception e, boolean bLogOutputEnabled)
    {
        eTutorCommonDebugUnit.writeLogEntry(bLogOutputEnabled,
                                            eModuleCode,
                                            fnName,
                                            msgInfo,
                                            bLogOutputEnabled,
                                            e);
    }

    public synchronized static void startFileLogging(String logFilePath, boolean forceFlush, boolean logThreadId)
    {
        eTutorCommonDebugUnit.setLogFlags(forceFlush, logThreadId);
        eTutorCommonDebugUnit.setLogFile("AndroidLogsThreadId", new File(logFilePath), false, null);
    }
}
