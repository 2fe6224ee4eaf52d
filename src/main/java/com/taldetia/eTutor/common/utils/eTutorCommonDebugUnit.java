package com.taldetia.eTutor.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import com.taldetia.eTutor.commonmin.utils.DateUtils;

/**************************************************************************
* This class has utility functions used for debugging purpose
* There is a option in each class that decides if debug statements related
* to that class are logged, or omitted. Messages are written to the log
* file set for the user key, to memory, or to the console
* NOTE: When the option is NOT enabled, the log still gets written (if an exception 
*  occurred), but the simpler message does NOT get logged
**************************************************************************/
public class eTutorCommonDebugUnit
{
	// Log streams per user key
	private static HashMap<String, FileOutputStream> userLogStreams = null;
	/**
	 * When set, this hides every message that is not forced, including ones that carry an
	 * exception. Forced logging in either form overrides it.
	 */
	private static boolean suppressLogging = false;
	
	/**
	 * Flag to log to memory instead of console/file
	 */
	private static boolean logToMemory = false;
	
	/**
	 * Buffer to hold logs when logToMemory is enabled
	 */
	private final static StringBuilder memoryLog = new StringBuilder();
	

	
	/**************************************************************************
		* Declarations
	**************************************************************************/
    // Enum for each class
	public enum eDebugOptionInClass 
	{
		/**
		 * Each constant's name is printed as the class label in every log line. All start as
		 * false, so only exceptions and forced messages get written.
		 */
		CryptoHelper(false),
		CryptoManager(false),
		eTutorRasayana(false),
		CommonDatabaseTableUtils(false),
		CommonTrainingUtils(false),
		DeviceDbTableConstants(false),
		EzMentorDbTableConstants(false),
		EzPrismDbTableConstants(false),
		SqliteDatabaseTableUtils(false),
		EzMentorCommandHelperUtils(false),
		EzMentorLinkUtils(false),
		EzPrismCommonConstants(false),
		UserActionDefinitions(false),
		UserActionLogUtils(false),
		BaseDataStructureForTable(false),
		ContentFileManagerUtils(false),
		CustomCountdownTimer(false),
		CustomFilenameFilter(false),
		CustomJavaUtils(false),
		DataModelForCell(false),
		EzDeviceContext(false),
		EzFtpHelper(false),
		FileManagerUtils(false),
		PropertiesExt(false),
		QuestionUtils(false),
		SubjectsList(false),
		XmlUtils(false),
		ZipUnzipUtils(false),
		CommonStringUtils(false),
		eTutorCommonConstants(false),
		eTutorCommonDebugUnit(false),
		;

        /**
         * This is fixed when the constant is created and has no setter. Turning logging on for one
         * class means changing its constant.
         */
        private boolean m_bEnableLog;
		// Constructor
        eDebugOptionInClass (boolean bEnableLog)
        {
            m_bEnableLog = bEnableLog;
        }
		// Getters
        public boolean isLogEnabled () { return m_bEnableLog; }
	}
	
	
	/**************************************************************************
		* Flushes and closes the log file of the given user key, if any
		**************************************************************************/
	public static synchronized void closeLogFile(String sUserKey)
	{
		try {
				// The closing message is written before the stream is closed, so it still reaches
				// this file when the calling thread's name is the key being closed.
				if (userLogStreams != null) {
					FileOutputStream logStream = userLogStreams.get(sUserKey);
					if ( logStream != null) {
						logForcedMessage(eDebugOptionInClass.eTutorCommonDebugUnit, "closeLogFile", "Closing log file for user: " + sUserKey, true);
						logStream.flush();
						logStream.close();
						// Once the entry is removed, later messages for this key go to the
						// console, unless memory mode is on.
						userLogStreams.remove(sUserKey);
						
						}
					} 
				} catch (Exception logEx) {
					// Failures are logged, not thrown. If flush or close throws, the entry stays
					// in the map.
					logException(eDebugOptionInClass.eTutorCommonDebugUnit, "closeLogFile", "Closing log file failed for user: " + sUserKey, logEx);
				}
	}

	/**************************************************************************
		* @param eDebugOptionInClass option
		* @param String sMethodName
		* @param String sMessage
		*
		* This function lets the caller log a message, along with the
		* corresponding method name, and the enum for the option for
		* his/her class. 
		**************************************************************************/
	public static void logMessage(eDebugOptionInClass option, String sMethodName, String sMessage)
	{
		// Not forced: the class flag decides, but a passed exception is written even when the flag
		// is off.
		logWithFlag(option.isLogEnabled(), option.name(), sMethodName, sMessage, null);
	}
	
	
	/**************************************************************************
		* @param eDebugOptionInClass option
		* @param String sMethodName
		* @param String sMessage
		* @param Exception exp
		*
		* This function lets the caller log a message, along with the
		* corresponding method name, and the enum for the option for
		* his/her class.  The corresponding Exception and its stack trace
		* is also recorded
		**************************************************************************/
	public static void logException(eDebugOptionInClass option, String sMethodName, String sMessage, Exception exp)
	{
		logWithFlag(option.isLogEnabled(), option.name(), sMethodName, sMessage, exp);
	}

	
	/**************************************************************************
		* @param eDebugOptionInClass option
		* @param String sMethodName
		* @param String sMessage
		* @param bForceLog
		* This function lets a caller forcefully log messages, ignoring the flags
		**************************************************************************/
	public static void logForcedMessage(eDebugOptionInClass option, String sMethodName, String sMessage, boolean bForceLog )
	{
		// With bForceLog true, the message is written even while suppressLogging is set. With
		// false, this behaves like logMessage.
		writeLogEntry(option.isLogEnabled(), option.name(), sMethodName, sMessage, bForceLog, null);
	}
	
	
	/**************************************************************************
		* @param bLogEnable
		* @param sCalledFromClass
		* @param String sMethodName
		* @param String Message
		* @param Exception exp
		*
		* This function logs the message without forcing it, so the
		* logging flags decide if it gets written
		**************************************************************************/
	public static synchronized void logWithFlag(boolean bLogEnable, String sCalledFromClass, String sMethodName, String Message, Exception exp)
	{
		writeLogEntry(bLogEnable, sCalledFromClass, sMethodName, Message, false, exp);
	}


	/**************************************************************************
		* @param bLogEnable
		* @param sCalledFromClass
		* @param String sMethodName
		* @param String Message
		* @param boolean bForceLog
		* @param exp
		* This function does the actual logging. If the exception is passed,
		* that will be logged along with stack trace
		**************************************************************************/
	public static synchronized void writeLogEntry(boolean bLogEnable, String sCalledFromClass, String sMethodName, String Message, boolean bForceLog, Exception exp)
	{
		String sUserKey;
		
		String sThreadName = Thread.currentThread().getName();
		// If a stream is registered under this key, all threads share it and the thread-name
		// prefix is dropped. Otherwise the thread name is the key, so a file set for a key only
		// receives messages from a thread with that exact name.
		if ( userLogStreams != null && userLogStreams.containsKey("AndroidLogsThreadId")) {
			sThreadName = "AndroidLogsThreadId";
		}
		
		sUserKey = sThreadName;		// Assume we get a good userKey
		
		
		// Never let a log message failure to crash the eMentor program
		final String sFormattedDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
		try {

			// Either kind of forcing always writes. Otherwise suppression wins, and then the class
			// flag or an exception is enough. Example: suppressLogging on, exception passed, not
			// forced gives no output.
			if (bForceLog || forceLogging || (!suppressLogging && (bLogEnable || exp != null))) {
				StringBuilder strBldr = new StringBuilder();
				FileOutputStream logStream = null; 
				if (userLogStreams != null) {
					logStream = userLogStreams.get(sUserKey);	
				}
					// Build the log message
					
					if ( !(sUserKey.equals("AndroidLogsThreadId")) ) {
						// Example line: "worker-1 :::: <date> ::: ZipUnzipUtils ::-> zipFile :->:
						// text".
						strBldr.append(sUserKey + " :::: ");
					}

					strBldr.append(sFormattedDate + " ::: "  + sCalledFromClass + " ::-> " + sMethodName + " :->: " + Message);

					// Memory mode takes precedence over any registered stream. With no stream for
					// the key, output goes to the console.
					if (logToMemory) {
						appendToMemory(sUserKey, strBldr.toString(), exp);
					} else if (logStream == null) {
						printToConsole(strBldr.toString(), exp);
					} else {
						writeToStream(sUserKey, logStream, strBldr.toString(), exp);
					}
				}	
		} catch (Exception logEx) {
			// Any failure ends up on the console; nothing is thrown back to the caller.
			printToConsole(sFormattedDate+ " ::: "  + sCalledFromClass + eDebugOptionInClass.eTutorCommonDebugUnit + ":::::::::Writing to log file failed for user: " + sUserKey, logEx);
		}
	}

	
	/**
	 * Writes logged messages to the in memory object
	 * @param sUserKey
	 * @param sMessage
	 * @param logException
	 */
	private static void appendToMemory(String sUserKey, String sMessage,
			Exception logException) {
		try {
			// This locks on the buffer itself, separately from the class lock held by
			// writeLogEntry.
			synchronized (memoryLog) {
				memoryLog.append(sMessage).append("\r\n");

				if (logException != null) {
					// Only the stack frames are appended; the exception's message and cause are
					// not.
					String msg = "******* EXCEPTION OCCURRED - Start of message *********\r\n";
					memoryLog.append(msg);
					StackTraceElement[] elements = logException.getStackTrace();
					for (int lpctr = 0; lpctr < elements.length; lpctr++) {
						StackTraceElement element = elements[lpctr];
						memoryLog.append(element.toString()).append("\r\n");
					}
					msg = "******* EXCEPTION OCCURRED - End of message *********\r\n";
					memoryLog.append(msg);
				}
			}
		} catch (Exception logExceptionInner) {
			printToConsole(eDebugOptionInClass.eTutorCommonDebugUnit
					+ ":::::::::Writing to log file failed for user: " + sUserKey,
					logExceptionInner);
		}
	}
	
	/**
	 * Writes logged messages to the stream passed
	 * @param sUserKey
	 * @param logStream
	 * @param sMessage
	 * @param logException
	 */
	private static void writeToStream(String sUserKey, FileOutputStream logStream, String sMessage, Exception logException) {
		// Entries end with CRLF and are UTF-8 encoded whatever the platform.
		final String lineSeparator = "\r\n";
		try {
			logStream.write((sMessage + lineSeparator).getBytes("UTF-8"));
			if (logException != null) {
				String msg = "******* EXCEPTION OCCURRED - Start of message *********" + lineSeparator;
				logStream.write(msg.getBytes("UTF-8"));
				StackTraceElement[] elements = logException.getStackTrace();
				for (int lpctr = 0; lpctr < elements.length; lpctr++) {
					StackTraceElement element = elements[lpctr];
					msg = element.toString() + lineSeparator;
					logStream.write(msg.getBytes("UTF-8"));
				}
				msg = "******* EXCEPTION OCCURRED - End of message *********" + lineSeparator;
				logStream.write(msg.getBytes("UTF-8"));
			}
			// The stream is flushed after every entry so the file is current if the process stops.
			logStream.flush();
		} catch (Exception logExceptionInner) {
			// After a write failure the stream stays registered, so the next message tries it
			// again.
			printToConsole(eDebugOptionInClass.eTutorCommonDebugUnit + ":::::::::Writing to log file failed for user: " + sUserKey,	logExceptionInner);
		}
	}
	
	/**************************************************************************
		* @param sKey
		* @param fileForLog
		* @param toMemory
		*	@param sHeader
		* This function lets the caller set where the logs of the given key go.
		* If toMemory is set, logs are kept in memory; otherwise fileForLog is
		* opened for appending and registered for the key.  The header is
		* written first, if it is not null or empty.
		**************************************************************************/
	public static synchronized void setLogFile(String sKey, File fileForLog, boolean toMemory, String sHeader)
	{
		String sMessage = "Server Log file created for user: " + sKey;

		try {
			// Memory mode applies to all keys. Turning it on closes and discards the whole stream
			// map, not just this key's entry.
			logToMemory = toMemory;
			if (toMemory) {
				if (userLogStreams != null) {
					for (String key : userLogStreams.keySet().toArray(new String[0])) {
						closeLogFile(key);
					}
				}
				userLogStreams = null;
				if ((sHeader != null) && !sHeader.isEmpty()) {
					// The header is appended as given, with no line separator added.
					memoryLog.append(sHeader);
				}
			} else {
				if ( userLogStreams == null ) {
					userLogStreams = new HashMap<String, FileOutputStream>();
				}
				// The file is opened in append mode, so earlier content is kept. Registering the
				// same key again replaces its map entry and closes the earlier stream.
				closeLogFile(sKey);
				FileOutputStream logStream = new FileOutputStream(fileForLog, true);
				userLogStreams.put(sKey, logStream);
				if ((sHeader != null) && !sHeader.isEmpty()) {
					logStream.write(sHeader.getBytes("UTF-8"));
				}
			}
			// This confirmation is not forced, so it appears only when this class's flag is on.
			logMessage(eDebugOptionInClass.eTutorCommonDebugUnit, "setLogFile", sMessage);
		} catch ( Exception logEx) {
			logException(eDebugOptionInClass.eTutorCommonDebugUnit, "setLogFile", "Setting file for logs failed for user: " + sKey, logEx);
		}
	}

	/**
	 * This is checked before suppressLogging, so it wins when both are set.
	 */
	private static boolean forceLogging = false;
	
	/**************************************************************************
	 * @param forceAll
	 * @param supressAll
	 * Use this function to set the various logging flags
	 **************************************************************************/
	public static void setLogFlags(boolean forceAll, boolean supressAll)
	{
		forceLogging = forceAll;
		suppressLogging = supressAll;
	}

	
	/**
	 * Writes messages to console along with exception
	 * @param sMessage
	 * @param logEx
	 */
	private static void printToConsole(String sMessage , Exception logEx) {
		System.out.println(sMessage);
		if (logEx != null) {
			System.out.println("******* EXCEPTION OCCURRED - Start of message *********");
			// Unlike the file and memory paths, this prints the exception's message and its causes
			// too.
			logEx.printStackTrace(System.out);
			System.out.println("******* EXCEPTION OCCURRED - End of message *********");
		}
		System.out.flush();
	}
}
