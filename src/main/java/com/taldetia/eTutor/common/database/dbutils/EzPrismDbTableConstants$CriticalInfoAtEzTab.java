package com.taldetia.eTutor.common.database.dbutils;

// Titles of the critical information items kept on the device.

public enum EzPrismDbTableConstants$CriticalInfoAtEzTab
{
	// item title
	
	SCHOOL_ID		( "SchoolId" ),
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

	private EzPrismDbTableConstants$CriticalInfoAtEzTab( String strTitle )
	{
		m_strTitle = strTitle;
	}

	public String getTitle( )
	{
		return ( m_strTitle );
	}
} // enum EzPrismDbTableConstants$CriticalInfoAtEzTab
