package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;

import java.util.ArrayList;

// Description - ChaptersReleaseDatesDetailsItems
public enum EzPrismDbTableConstants$ChaptersReleaseDatesDetailsItems
{
    // table column name, table column attributes
    INFO_CATEGORY	( ContentFileManagerUtils.eContentAttribs.InfoCategory.name( ),	" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	SYLLABUS		( ContentFileManagerUtils.eContentAttribs.Syllabus.name( ),		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	STANDARD		( ContentFileManagerUtils.eContentAttribs.Standard.name( ),		" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
		
	ICSYST_ID		( "IcSyStId",			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	SUBJECT_TITLE	( "SubjectTitle",   	" VARCHAR( 40 )  NOT NULL ON CONFLICT ABORT " ),
	SUBJECT_ID		( "SubjectId", 			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	CHAPTER_TITLE	( "ChapterTitle",   	" VARCHAR( 128 )  NOT NULL ON CONFLICT ABORT " ),
	
	CHAPTER_ID		( "ChapterId", 			" INTEGER  NOT NULL ON CONFLICT ABORT " ),
	CHAPTER_REL_DATE( "ChapterReleaseDate", " DATETIME  NOT NULL ON CONFLICT ABORT " );

	private String  m_strTitle;
	private String  m_strDbTableElemAttrib;

	private EzPrismDbTableConstants$ChaptersReleaseDatesDetailsItems( String strTitle, String strDbTableElemAttrib )
	{
		m_strTitle				= strTitle;
		m_strDbTableElemAttrib	= strDbTableElemAttrib;
	}

	public static ArrayList<String> getAllColumnTitles( )
	{
		ArrayList<String> strList = new ArrayList<String>( );

		EzPrismDbTableConstants$ChaptersReleaseDatesDetailsItems[ ] elems = EzPrismDbTableConstants$ChaptersReleaseDatesDetailsItems.values( );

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
