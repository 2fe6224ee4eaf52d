/*
 * Routes log calls to AndroidLogHelper, tagging each with the name of a per-area enum constant and
 * passing that constant's flag as the enable switch. Every constant here has its flag set to
 * false. logDebugIfEnabled lets a caller force the switch on for a single message.
 */
package com.taldetia.prism.mw.util;

import com.taldetia.ezandroidlib.utils.AndroidLogHelper;


public class PrismMwDebugUnit
{
	/**
	 * Each constant names one area of code; the boolean in its parentheses becomes its
	 * isLogEnabled value.
	 */
	public static enum eDebugOptionInClass
	{
		EzMentorDetailsDbTableSchema				(false),
		DatabaseHelperForApps 							(false),
		DatabaseOpenHelper								(false),
		DatabaseTableConstants							(false),
		DatabaseTableUtils								(false),
		DataWrapper										(false),
		
		CustomBaseImageSpan								(false),
		CustomEditable									(false),
		CustomEditableStringBuilder						(false),
		CustomSpannable									(false),
		CustomSpannableStringBuilder					(false),
		DataStructureForTables							(false),
		HtmlAndroid										(false),
		HtmlManager										(false),
		HtmlProcessor									(false),
		HtmlTableHelper									(false),
		HtmlUtils										(false),

		Answer											(false),
		Blank											(false),
		Gaussian										(false),
		Hint											(false),
		IdleCalcActivity								(false),
		IdleTimeCalc									(false),
		QATypeBlanks									(false),
		QATypeLA										(false),
		QATypeMC										(false),
		QATypeMF										(false),
		QATypeSA										(false),
		QATypeSet										(false),
		Question										(false),
		QuestionBank									(false),
		QuizMaster										(false),
		ReportEntry										(false),
		ReportGenerator									(false),
		SpellingBeeUtils								(false),
		
		CustomArrayUtils								(false),
		CustomRandGen									(false),
		EzGamesUtils									(false),
		GlossaryHelper									(false),
		PrismMwConstants								(false),
		PrismMwDebugUnit								(false),
		PrismUserActionLogs								(false),
		UserMarkItem									(false),
		UserProgressReportUtils							(false),
		
		PrismUserActionPrints							(false),

		TopicHandler									(false),
		;
		
		private eDebugOptionInClass(boolean bValue)
		{
			m_bEnableLog = bValue;
		}

		public boolean isLogEnabled()
		{
			return m_bEnableLog;
		}
		
		/**
		 * The constructor overwrites this initializer, so the value in each constant's parentheses
		 * is what counts.
		 */
		private boolean m_bEnableLog = false;
	};

	/**
	 * Takes the same path as logError with no exception, so debug and error messages obey the same
	 * per-area flag.
	 */
	public static void logDebug(eDebugOptionInClass option, String methodName, String message)
	{
		logError(option, methodName, message, null);
	}

	public static void logError(eDebugOptionInClass option, String methodName, String message, Exception e)
	{
		// The constant's name becomes the log tag, e.g. SpellingBeeUtils for the spelling question
		// builder.
		AndroidLogHelper.writeLog(option.name(), methodName, message, e, option.isLogEnabled());
	}
	
	public static void logDebugIfEnabled(eDebugOptionInClass option, String methodName, String message, boolean bEnableForced)
	{
		// The enable switch is true if either the area flag or bEnableForced is true.
		AndroidLogHelper.writeLog(option.name(), methodName, message, null, option.isLogEnabled() || bEnableForced);
	}
}
