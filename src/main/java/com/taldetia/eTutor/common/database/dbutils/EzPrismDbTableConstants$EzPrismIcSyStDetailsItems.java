package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;

import java.util.ArrayList;

// Description - 'EzPrismIcSyStDetailsItems'
public enum EzPrismDbTableConstants$EzPrismIcSyStDetailsItems
{
	// table column name, table column attributes
	
	ICSYST_ID				( "IcSyStId",			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	IC_ID					( "IcId",				" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	INFO_CATEGORY			( ContentFileManagerUtils.eContentAttribs.InfoCategory.name( ), 		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	CATEGORY_CODE			( "CategoryCode", 		" VARCHAR( 6 )  NOT NULL ON CONFLICT ABORT " ),
	SY_ID					( "SyId", 				" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	SYLLABUS				( ContentFileManagerUtils.eContentAttribs.Syllabus.name( ), 			" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	SYLLABUS_CODE			( "SyllabusCode", 		" VARCHAR( 6 )  NOT NULL ON CONFLICT ABORT " ),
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

	private EzPrismDbTableConstants$EzPrismIcSyStDetailsItems( String strTitle, String strDbTableElemAttrib )
	{
		m_strTitle				= strTitle;
		m_strDbTableElemAttrib	= strDbTableElemAttrib;
	}

	public static ArrayList<String> getAllColumnTitles( )
	{
		ArrayList<String> strList = new ArrayList<String>( );

		EzPrismDbTableConstants$EzPrismIcSyStDetailsItems[ ] elems = EzPrismDbTableConstants$EzPrismIcSyStDetailsItems.values( );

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
