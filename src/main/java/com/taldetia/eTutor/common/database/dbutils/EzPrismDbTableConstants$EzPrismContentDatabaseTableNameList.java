package com.taldetia.eTutor.common.database.dbutils;

// enum of content database table and view names
public enum EzPrismDbTableConstants$EzPrismContentDatabaseTableNameList
{
	IcSyStDbTable			( "IcSyStDbTable" ),
	SyllabusDbTable 		( "SyllabusDbTable" ),
	SubjectsDbTable			( "SubjectsDbTable" ),
	SubjectsDbView			( "SubjectsDbView" ),
	ChaptersDbTable			( "ChaptersDbTable" ),
	ChaptersDbView			( "ChaptersDbView" ),
	TopicLocationDbTable	( "TopicLocationDbTable" ),
	TopicLocationDbView		( "TopicLocationDbView" ),
	GlossaryDbTable			( "Glossary%sDbTable" ),
	GlossaryRootDbTable		( "Glossary%sRootDbTable" ),
	GlossarySyllableDbTable	( "Glossary%sSyllableDbTable" ),
	GlossaryPhraseTable		( "Glossary%sPhraseTable" ),
	GlossaryMisPronsTable	( "Glossary%sMisPronsTable" ),
	GlossaryWordAltTable	( "Glossary%sWordAltTable" ),
	TtsReplaceWordsDbTable	( "TtsReplaceWordsDbTable" ),
	TtsSpecialWordsDbTable	( "TtsSpecialWordsDbTable" ),
	HintsInChapterDbTable	( "HintsInChapterDbTable" ),
	QuestionBankDbTable		( "QuestionBankDbTable" ),
	QuestionBankDbView		( "QuestionBankDbView" );

	private String  m_strTitle;

	private EzPrismDbTableConstants$EzPrismContentDatabaseTableNameList( String strTitle )
	{
		m_strTitle = strTitle;
	}

	public String getTitle( )
	{
		return ( m_strTitle );
	}

};
