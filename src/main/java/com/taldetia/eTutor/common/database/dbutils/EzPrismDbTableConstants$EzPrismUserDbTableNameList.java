package com.taldetia.eTutor.common.database.dbutils;

// enum of Table names
public enum EzPrismDbTableConstants$EzPrismUserDbTableNameList
{
	UserAccountsDbTable		( "UserAccountsDbTable" ),
	BookmarkDbTable			( "BookmarkDbTable" ),
	NotesDbTable			( "NotesDbTable" ),
	HighlightLocationDbTable ( "HighlightLocationDbTable" ),
	KqDbTable				( "KqDbTable" ),
	EzGamesScoreDbTable		( "EzGamesScoreDbTable" );

	private String  m_strTitle;

	private EzPrismDbTableConstants$EzPrismUserDbTableNameList( String strTitle )
	{
		m_strTitle = strTitle;
	}

	public String getTitle( )
	{
		return ( m_strTitle );
	}

};
