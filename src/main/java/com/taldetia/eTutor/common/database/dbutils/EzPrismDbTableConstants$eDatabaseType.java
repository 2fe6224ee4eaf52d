package com.taldetia.eTutor.common.database.dbutils;

//used while preparing file name (content/user )
public enum EzPrismDbTableConstants$eDatabaseType
{
	content( "ec", "ec" ),
	user( "et", "et" );
	
	private String  m_strDbNameExt;
	private String  m_strDbAttachName;
	
	private EzPrismDbTableConstants$eDatabaseType( String dbNameExt, String dbAttachName )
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
}; // enum EzPrismDbTableConstants$eDatabaseType
