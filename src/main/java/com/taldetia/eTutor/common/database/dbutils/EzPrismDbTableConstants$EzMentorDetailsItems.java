package com.taldetia.eTutor.common.database.dbutils;

import java.util.ArrayList;

// Description - 'EzMentorDetailsItems'
public enum EzPrismDbTableConstants$EzMentorDetailsItems
{
	// table column name, table column attributes
	
    SERIAL_NUM	( "SerialNum", " INTEGER NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
    DEVICE_ID	( "DeviceId", " VARCHAR (32) NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " ),
    MENTOR_ID	( "MentorId",  " INTEGER NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT " );

	private String  m_strTitle;
	private String  m_strDbTableElemAttrib;

	private EzPrismDbTableConstants$EzMentorDetailsItems( String strTitle, String strDbTableElemAttrib )
	{
		m_strTitle				= strTitle;
		m_strDbTableElemAttrib	= strDbTableElemAttrib;
	}

	public static ArrayList<String> getAllColumnTitles( )
	{
		ArrayList<String> strList = new ArrayList<String>( );

		EzPrismDbTableConstants$EzMentorDetailsItems[ ] elems = EzPrismDbTableConstants$EzMentorDetailsItems.values( );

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
