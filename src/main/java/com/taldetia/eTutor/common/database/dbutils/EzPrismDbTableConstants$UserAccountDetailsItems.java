package com.taldetia.eTutor.common.database.dbutils;

// Description - UserAccountDetailsItems
public enum EzPrismDbTableConstants$UserAccountDetailsItems
{
	// table column name, table column attributes
	
    DATE_TIME						("DateTime",  		" DATETIME  NOT NULL ON CONFLICT ABORT " ),
    SCHOOL_NAME						("SchoolName",  	" VARCHAR( 128 ) " ),

    ICSYST_ID						("IcSyStId",		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
    ROLL_NUMBER						("RollNumber",		" INTEGER  NOT NULL ON CONFLICT ABORT " ),
    USER_NAME   					("UserName",   		" VARCHAR( 64 )  NOT NULL ON CONFLICT ABORT " ),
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

    LAST_VISIT_ICSYST_SUBCHAPT_ID	("LastVisitChapterId",   " INTEGER DEFAULT '-1' " ),
    LAST_VISIT_TOPIC_ID				("LastVisitTopicId",  " INTEGER DEFAULT '-1' " );

    
    private String  m_strTitle;
	private String  m_strDbTableElemAttrib;

	private EzPrismDbTableConstants$UserAccountDetailsItems( String strTitle, String strDbTableElemAttrib )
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
		String strElems = " UNIQUE ( " + ICSYST_ID.getTitle( ) + ", " + ROLL_NUMBER.getTitle( ) + " )";
		String strOperation = " ON CONFLICT REPLACE ";
		String strTotal = strElems + strOperation;
		return ( strTotal );
	}

};
