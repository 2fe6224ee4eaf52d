package com.taldetia.eTutor.common.database.dbutils;

import java.util.ArrayList;

// Description - 'EzGamesScoreDetailsItems'
public enum EzPrismDbTableConstants$EzGamesScoreDetailsItems
{
	// table column name, table column attributes
	
    EZ_GAMES_SCORE_ID		( "EzGamesScoreId", " INTEGER  PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
    DATE_TIME				( "DateTime",  		" DATETIME  NOT NULL ON CONFLICT ABORT " ),
    ICSYST_ID				( "IcSyStId", 		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
    ROLL_NUMBER				( EzPrismDbTableConstants$UserAccountDetailsItems.ROLL_NUMBER.getTitle( ), 			" VARCHAR (32)  NOT NULL ON CONFLICT ABORT " ),
    EZ_GAME_TYPE			( "EzGameType",  	" VARCHAR (32)  NOT NULL ON CONFLICT ABORT " ),
    SCORE					( "Score",  		" INTEGER   NOT NULL ON CONFLICT ABORT " ),
    TOTAL_NUM_PROBLEMS		( "TotalNumProblems",  " INTEGER   NOT NULL ON CONFLICT ABORT " ),
    NUM_SKIPPED				( "NumSkipped",  	" INTEGER   NOT NULL ON CONFLICT ABORT " );

	private String  m_strTitle;
	private String  m_strDbTableElemAttrib;

	private EzPrismDbTableConstants$EzGamesScoreDetailsItems( String strTitle, String strDbTableElemAttrib )
	{
		m_strTitle				= strTitle;
		m_strDbTableElemAttrib	= strDbTableElemAttrib;
	}

	public static ArrayList<String> getAllColumnTitles( )
	{
		ArrayList<String> strList = new ArrayList<String>( );

		EzPrismDbTableConstants$EzGamesScoreDetailsItems[ ] elems = EzPrismDbTableConstants$EzGamesScoreDetailsItems.values( );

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
