/*
 * Describes SQLite tables for content and user data as enums whose column constants pair a column
 * title with the SQL text that follows it in a column definition. Declaration order is column
 * order. Each table enum also offers getDbTableAddlConditions for a table-level clause written
 * after the columns. The remaining enums hold only names: content and user table and view names,
 * the titles of critical device items, and the suffixes that tell content and user database files
 * apart. Some titles are taken from other enums, so renaming those constants also renames the
 * columns here.
 */
package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import java.util.ArrayList;

/** Holder of the nested EzPrismDbTableConstants types. */
public class EzPrismDbTableConstants
{
	// Description - ChaptersReleaseDatesDetailsItems
	public enum ChaptersReleaseDatesDetailsItems
	{
	    // table column name, table column attributes
	    INFO_CATEGORY	( ContentFileManagerUtils.eContentAttribs.InfoCategory.name( ),	" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		/**
		 * Like InfoCategory above and Standard below, this title is the name() of an
		 * eContentAttribs constant. Renaming that constant renames the column.
		 */
		SYLLABUS		( ContentFileManagerUtils.eContentAttribs.Syllabus.name( ),		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		STANDARD		( ContentFileManagerUtils.eContentAttribs.Standard.name( ),		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		
		ICSYST_ID		( "IcSyStId",			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		SUBJECT_TITLE	( "SubjectTitle",   	" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		SUBJECT_ID		( "SubjectId", 			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		CHAPTER_TITLE	( "ChapterTitle",   	" VARCHAR( 128 )  NOT NULL ON CONFLICT ABORT " ),
	
		CHAPTER_ID		( "ChapterId", 			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		/**
		 * No column here is a key or unique, so identical rows can be stored. Every column is NOT
		 * NULL with ABORT, so an insert missing any value fails as a whole.
		 */
		CHAPTER_REL_DATE( "ChapterReleaseDate", " DATETIME  NOT NULL ON CONFLICT ABORT " );

		private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private ChaptersReleaseDatesDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		/**
		 * Builds a fresh list on each call, holding the titles in declaration order, so callers
		 * may change it without affecting later calls. For this enum the list starts InfoCategory,
		 * Syllabus, Standard, IcSyStId.
		 */
		public static ArrayList<String> getAllColumnTitles( )
		{
			ArrayList<String> strList = new ArrayList<String>( );

			ChaptersReleaseDatesDetailsItems[ ] elems = ChaptersReleaseDatesDetailsItems.values( );

			for ( int i = 0; i < elems.length; ++i )
			{
				strList.add( elems[ i ].getTitle( ) );
			}

			return ( strList );
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		/**
		 * Returns a single space, not an empty string. A builder that tests trim().isEmpty(), as
		 * the device table builders do, treats this as no constraint and adds no comma.
		 */
		public static String getDbTableAddlConditions( )
		{
			return ( " " );
		}

	};

	// Titles of the critical information items kept on the device.

	public enum CriticalInfoAtEzTab
	{
		// item title
	
		SCHOOL_ID		( "SchoolId" ),
		/**
		 * These constants carry only a title and no SQL attributes, so they are item names, not
		 * column definitions.
		 */
		SCHOOL_NAME		( "SchoolName" ),
		DEVICE_INDEX	( "DeviceIndex" ),
		DEVICE_ID		( "DeviceId" ),
		DEVICE_CONFIG	( "DeviceConfig" ),
		ACADEMIC_YEAR_START_DATE ( "AcademicYearStartDate" ),
		LAST_VALID_DATE ( "LastValidDate" ),
		APP_EXP_DATE	( "AppExpDate" ),
		SIGNATURE		( "Signature" ),
		CONFIG_XML_DATA	( "ConfigXmlData" ),
		LAST_USED_STD_CODE ( "LastUsedStdCode" ),
		LIST_OF_SCHOOLS	( "ListOfSchools" );

		private String  m_strTitle;

		private CriticalInfoAtEzTab( String strTitle )
		{
			m_strTitle = strTitle;
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	} // enum CriticalInfoAtEzTab

	// Description - 'EzGamesScoreDetailsItems'
	public enum EzGamesScoreDetailsItems
	{
		// table column name, table column attributes
	
	    EZ_GAMES_SCORE_ID		( "EzGamesScoreId", " INTEGER  PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
	    /**
	     * Unlike the device tables, DateTime is not unique here, so several scores may share a
	     * timestamp. Only EzGamesScoreId is keyed, and AUTOINCREMENT assigns it.
	     */
	    DATE_TIME				( "DateTime",  		" DATETIME  NOT NULL ON CONFLICT ABORT " ),
	    ICSYST_ID				( "IcSyStId", 		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	    /**
	     * The title is read from UserAccountDetailsItems.ROLL_NUMBER, so both tables use the
	     * column name RollNumber and a rename there carries over. The attribute string is declared
	     * separately.
	     */
	    ROLL_NUMBER				( EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle( ), 			" VARCHAR (32)  NOT NULL ON CONFLICT ABORT " ),
	    EZ_GAME_TYPE			( "EzGameType",  	" VARCHAR (32)  NOT NULL ON CONFLICT ABORT " ),
	    SCORE					( "Score",  		" INTEGER   NOT NULL ON CONFLICT ABORT " ),
	    TOTAL_NUM_PROBLEMS		( "TotalNumProblems",  " INTEGER   NOT NULL ON CONFLICT ABORT " ),
	    NUM_SKIPPED				( "NumSkipped",  	" INTEGER   NOT NULL ON CONFLICT ABORT " );

		private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private EzGamesScoreDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		public static ArrayList<String> getAllColumnTitles( )
		{
			ArrayList<String> strList = new ArrayList<String>( );

			EzGamesScoreDetailsItems[ ] elems = EzGamesScoreDetailsItems.values( );

			for ( int i = 0; i < elems.length; ++i )
			{
				strList.add( elems[ i ].getTitle( ) );
			}

			return ( strList );
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		public static String getDbTableAddlConditions( )
		{
			return ( " " );
		}

	};

	// Description - 'EzMentorDetailsItems'
	public enum EzMentorDetailsItems
	{
		// table column name, table column attributes
	
	    SERIAL_NUM	( "SerialNum", " INTEGER NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
	    /**
	     * Each of the three columns is UNIQUE on its own with ABORT. A second row that repeats any
	     * one of SerialNum, DeviceId or MentorId is rejected, even if the other two columns
	     * differ.
	     */
	    DEVICE_ID	( "DeviceId", " VARCHAR (32) NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
	    MENTOR_ID	( "MentorId",  " INTEGER NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " );

		private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private EzMentorDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		public static ArrayList<String> getAllColumnTitles( )
		{
			ArrayList<String> strList = new ArrayList<String>( );

			EzMentorDetailsItems[ ] elems = EzMentorDetailsItems.values( );

			for ( int i = 0; i < elems.length; ++i )
			{
				strList.add( elems[ i ].getTitle( ) );
			}

			return ( strList );
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		public static String getDbTableAddlConditions( )
		{
			return ( " " );
		}

	};

	// enum of content database table and view names
	public enum EzPrismContentDatabaseTableNameList
	{
		/**
		 * name() and getTitle() give the same text for every constant except the Glossary ones,
		 * whose titles hold a %s slot.
		 */
		IcSyStDbTable			( "IcSyStDbTable" ),
		SyllabusDbTable 		( "SyllabusDbTable" ),
		SubjectsDbTable			( "SubjectsDbTable" ),
		SubjectsDbView			( "SubjectsDbView" ),
		ChaptersDbTable			( "ChaptersDbTable" ),
		ChaptersDbView			( "ChaptersDbView" ),
		TopicLocationDbTable	( "TopicLocationDbTable" ),
		TopicLocationDbView		( "TopicLocationDbView" ),
		/**
		 * The title is a format pattern and cannot be used as a table name directly. For example,
		 * String.format(getTitle(), "X") gives GlossaryXDbTable.
		 */
		GlossaryDbTable			( "Glossary%sDbTable" ),
		GlossaryRootDbTable		( "Glossary%sRootDbTable" ),
		GlossarySyllableDbTable	( "Glossary%sSyllableDbTable" ),
		GlossaryPhraseTable		( "Glossary%sPhraseTable" ),
		GlossaryMisPronsTable	( "Glossary%sMisPronsTable" ),
		GlossaryWordAltTable	( "Glossary%sWordAltTable" ),
		TtsReplaceWordsDbTable	( "TtsReplaceWordsDbTable" ),
		TtsSpecialWordsDbTable	( "TtsSpecialWordsDbTable" ),
		HintsInChapterDbTable	( "HintsInChapterDbTable" ),
		QuestionBankDbTable		( "QuestionBankDbTable" ),
		QuestionBankDbView		( "QuestionBankDbView" );

		private String  m_strTitle;

		private EzPrismContentDatabaseTableNameList( String strTitle )
		{
			m_strTitle = strTitle;
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}

	};

	// Description - 'EzPrismIcSyStDetailsItems'
	public enum EzPrismIcSyStDetailsItems
	{
		// table column name, table column attributes
	
		ICSYST_ID				( "IcSyStId",			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		IC_ID					( "IcId",				" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		INFO_CATEGORY			( ContentFileManagerUtils.eContentAttribs.InfoCategory.name( ), 		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		/**
		 * SQLite does not enforce the VARCHAR length, so a code longer than six characters is
		 * still stored in full.
		 */
		CATEGORY_CODE			( "CategoryCode", 		" VARCHAR( 6 )  NOT NULL ON CONFLICT ABORT " ),
		SY_ID					( "SyId", 				" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		SYLLABUS				( ContentFileManagerUtils.eContentAttribs.Syllabus.name( ), 			" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		SYLLABUS_CODE			( "SyllabusCode", 		" VARCHAR( 6 )  NOT NULL ON CONFLICT ABORT " ),
		/**
		 * BINARY names none of SQLite's text, blob or real types, so the column gets NUMERIC
		 * affinity. It is also the only nullable column in this enum.
		 */
		ENGLISH_MEDIUM			( "EnglishMedium", 		" BINARY " ),
		FONT_FACE				( "FontFaceCRT", 		" VARCHAR( 256 )  NOT NULL ON CONFLICT ABORT " ),
		LANG1_ICON_FILE			( "Lang1IconFileCRT", 	" VARCHAR( 256 )  NOT NULL ON CONFLICT ABORT " ),
		LANG2_ICON_FILE			( "Lang2IconFileCRT", 	" VARCHAR( 256 )  NOT NULL ON CONFLICT ABORT " ),
		LANG3_ICON_FILE			( "Lang3IconFileCRT", 	" VARCHAR( 256 )  NOT NULL ON CONFLICT ABORT " ),
		SUBJECT_DISPLAY_NAMES	( "SubjectDisplayNamesCRT", " VARCHAR( 256 )  NOT NULL ON CONFLICT ABORT " ),
	
		STD_ID							( "StdId", 				" INTEGER  NOT NULL ON CONFLICT ABORT " ),
		STANDARD				( ContentFileManagerUtils.eContentAttribs.Standard.name( ), 			" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		STANDARD_CODE			( "StandardCode", 		" VARCHAR( 6 )  NOT NULL ON CONFLICT ABORT " );

		private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private EzPrismIcSyStDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		public static ArrayList<String> getAllColumnTitles( )
		{
			ArrayList<String> strList = new ArrayList<String>( );

			EzPrismIcSyStDetailsItems[ ] elems = EzPrismIcSyStDetailsItems.values( );

			for ( int i = 0; i < elems.length; ++i )
			{
				strList.add( elems[ i ].getTitle( ) );
			}

			return ( strList );
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		public static String getDbTableAddlConditions( )
		{
			return ( " " );
		}

		/**
		 * Returns "::" when extraSeparator is true and ":" otherwise. For example,
		 * getDisplayNamesSeperator(true) returns "::".
		 */
		public static String getDisplayNamesSeperator( boolean extraSeparator )
		{
			String separator ;
			if ( extraSeparator ) 
				separator = "::";
			else 
				separator = ":";
			return ( separator );
		}

	};

	// enum of Table names
	public enum EzPrismUserDbTableNameList
	{
		UserAccountsDbTable		( "UserAccountsDbTable" ),
		BookmarkDbTable			( "BookmarkDbTable" ),
		NotesDbTable			( "NotesDbTable" ),
		HighlightLocationDbTable ( "HighlightLocationDbTable" ),
		KqDbTable				( "KqDbTable" ),
		EzGamesScoreDbTable		( "EzGamesScoreDbTable" );

		private String  m_strTitle;

		private EzPrismUserDbTableNameList( String strTitle )
		{
			m_strTitle = strTitle;
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}

	};

	// enum of View names
	public enum EzPrismUserDbViewsNameList
	{
		BookmarkDbView			( "BookmarkDbView" ),
		NotesDbView				( "NotesDbView" ),
		HighlightLocationDbView ( "HighlightLocationDbView" ),
		KqDbView				( "KqDbView" );

		private String  m_strTitle;

		private EzPrismUserDbViewsNameList( String strTitle )
		{
			m_strTitle = strTitle;
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}

	};

	// Description - TopicLocationDetailsItems
	public enum TopicLocationDetailsItems
	{
		// table column name, table column attributes
		TOPIC_ORDER_ID	( "TopicOrderId", " INTEGER  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT REPLACE " ),
		/**
		 * Both this column and TopicOrderId are UNIQUE with REPLACE. An insert whose values match
		 * existing rows on either column first deletes those rows, so a single insert can remove
		 * two different earlier rows.
		 */
		TOPICLOC_ID		( "TopicLocationId", " INTEGER  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT REPLACE " ),
		ICSYST_SUBCHAPT_ID ( "IcSyStSubChaptId", " INTEGER  NOT NULL ON CONFLICT ABORT " ),
		TOPIC_ID		( "TopicId", " INTEGER  NOT NULL ON CONFLICT ABORT " ),
		TOPIC_TITLE		( "TopicTitle", " INTEGER  NOT NULL ON CONFLICT ABORT " );
	
		private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private TopicLocationDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		public static ArrayList<String> getAllColumnTitles( )
		{
			ArrayList<String> strList = new ArrayList<String>( );

			TopicLocationDetailsItems[ ] elems = TopicLocationDetailsItems.values( );

			for ( int i = 0; i < elems.length; ++i )
			{
				strList.add( elems[ i ].getTitle( ) );
			}

			return ( strList );
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		public static String getDbTableAddlConditions( )
		{
			return ( " " );
		}

	};

	// Description - UserAccountDetailsItems
	public enum UserAccountDetailsItems
	{
		// table column name, table column attributes
	
	    DATE_TIME						("DateTime",  		" DATETIME  NOT NULL ON CONFLICT ABORT " ),
	    /**
	     * SchoolName and the address and contact columns below it have no NOT NULL, so they may be
	     * left empty. The identity and type columns are required.
	     */
	    SCHOOL_NAME						("SchoolName",  	" VARCHAR( 128 ) " ),

	    ICSYST_ID						("IcSyStId",		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	    ROLL_NUMBER						("RollNumber",		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	    USER_NAME   					("UserName",   		" VARCHAR( 64 )  NOT NULL ON CONFLICT ABORT " ),
	    /**
	     * The default wraps the gender text from eEzUserGender.USER_UNKNOWN in single quotes,
	     * which makes it an SQL string literal. A quote inside that text would break the
	     * statement.
	     */
	    USER_GENDER						("UserGender",  	" VARCHAR( 5 ) DEFAULT '" + CommonDatabaseTableUtils.eEzUserGender.USER_UNKNOWN.getGender( ) + "' " ),
	    USER_TYPE						("UserType",   		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	    USER_ID							("UserId",	   		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	    PREFERRED_LOCALE				("PreferredLocale",  " VARCHAR( 40 ) " ),
	    ENABLED							("Enabled",  " BINARY " ),

	    VILLAGE							("Village",  		" VARCHAR( 100 ) " ),
	    TALUK							("Taluk",  			" VARCHAR( 100 ) " ),
	    DISTRICT						("District",  		" VARCHAR( 100 ) " ),
	    STATE							("State",  			" VARCHAR( 32 ) " ),
	    PIN_CODE						("PinCode",  		" VARCHAR( 10 ) " ),
	    MOBILE_NUMBER					("MobileNumber",  	" VARCHAR( 20 ) " ),
	    USER_ICON						("UserIcon",		" VARCHAR( 100 ) " ),

	    /**
	     * The default is the quoted text '-1'. INTEGER affinity stores it as the integer -1 when
	     * the column is omitted on insert.
	     */
	    LAST_VISIT_ICSYST_SUBCHAPT_ID	("LastVisitChapterId",   " INTEGER DEFAULT '-1' " ),
	    LAST_VISIT_TOPIC_ID				("LastVisitTopicId",  " INTEGER DEFAULT '-1' " );

    
	    private String  m_strTitle;
		private String  m_strDbTableElemAttrib;

		private UserAccountDetailsItems( String strTitle, String strDbTableElemAttrib )
		{
			m_strTitle				= strTitle;
			m_strDbTableElemAttrib	= strDbTableElemAttrib;
		}

		public String getDbTableElemAttrib( )
		{
			return ( m_strDbTableElemAttrib );
		}

		public String getTitle( )
		{
			return ( m_strTitle );
		}
	
		public static String getDbTableAddlConditions( )
		{
			// With the titles above, this builds " UNIQUE ( IcSyStId, RollNumber ) ON CONFLICT
			// REPLACE ". A new account with the same IcSyStId and RollNumber as an existing row
			// deletes that row and takes its place.
			String strElems = " UNIQUE ( " + ICSYST_ID.getTitle( ) + ", " + ROLL_NUMBER.getTitle( ) + " )";
			String strOperation = " ON CONFLICT REPLACE ";
			String strTotal = strElems + strOperation;
			return ( strTotal );
		}

	};

	//used while preparing file name (content/user )
	public enum eDatabaseType
	{
		/**
		 * For each constant the name extension and the attach name are the same string. name()
		 * yields the lowercase "content" and "user".
		 */
		content( "ec", "ec" ),
		user( "et", "et" );
	
		private String  m_strDbNameExt;
		private String  m_strDbAttachName;
	
		private eDatabaseType( String dbNameExt, String dbAttachName )
		{
			m_strDbNameExt = dbNameExt;
			m_strDbAttachName = dbAttachName;
		}
	
		public String getDbAttachName( )
		{
			return ( m_strDbAttachName );
		}
	
		public String getDbNameExt( )
		{
			return ( m_strDbNameExt );
		}
	}; // enum eDatabaseType
}
