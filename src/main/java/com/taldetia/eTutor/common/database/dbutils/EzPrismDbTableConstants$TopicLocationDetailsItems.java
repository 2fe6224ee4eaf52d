package com.taldetia.eTutor.common.database.dbutils;

import java.util.ArrayList;

// Description - TopicLocationDetailsItems
public enum EzPrismDbTableConstants$TopicLocationDetailsItems
{
	// table column name, table column attributes
	TOPIC_ORDER_ID	( "TopicOrderId", " INTEGER  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT REPLACE " ),
	TOPICLOC_ID		( "TopicLocationId", " INTEGER  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT REPLACE " ),
	ICSYST_SUBCHAPT_ID ( "IcSyStSubChaptId", " INTEGER  NOT NULL ON CONFLICT ABORT " ),
	TOPIC_ID		( "TopicId", " INTEGER  NOT NULL ON CONFLICT ABORT " ),
	TOPIC_TITLE		( "TopicTitle", " INTEGER  NOT NULL ON CONFLICT ABORT " );
	
	private String  m_strTitle;
	private String  m_strDbTableElemAttrib;

	private EzPrismDbTableConstants$TopicLocationDetailsItems( String strTitle, String strDbTableElemAttrib )
	{
		m_strTitle				= strTitle;
		m_strDbTableElemAttrib	= strDbTableElemAttrib;
	}

	public static ArrayList<String> getAllColumnTitles( )
	{
		ArrayList<String> strList = new ArrayList<String>( );

		EzPrismDbTableConstants$TopicLocationDetailsItems[ ] elems = EzPrismDbTableConstants$TopicLocationDetailsItems.values( );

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
