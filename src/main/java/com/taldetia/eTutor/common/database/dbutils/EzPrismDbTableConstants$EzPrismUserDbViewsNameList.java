package com.taldetia.eTutor.common.database.dbutils;

// enum of View names
public enum EzPrismDbTableConstants$EzPrismUserDbViewsNameList
{
	BookmarkDbView			( "BookmarkDbView" ),
	NotesDbView				( "NotesDbView" ),
	HighlightLocationDbView ( "HighlightLocationDbView" ),
	KqDbView				( "KqDbView" );

	private String  m_strTitle;

	private EzPrismDbTableConstants$EzPrismUserDbViewsNameList( String strTitle )
	{
		m_strTitle = strTitle;
	}

	public String getTitle( )
	{
		return ( m_strTitle );
	}

};
