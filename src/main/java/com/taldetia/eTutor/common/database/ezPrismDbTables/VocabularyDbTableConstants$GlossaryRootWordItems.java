package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "GlossaryRootWord" table
 */
public enum VocabularyDbTableConstants$GlossaryRootWordItems {

	// Columns in the GlossaryRootWord table

	GLOSSARY_ID
		( "GlossaryId",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	GLOSSARY_WORD
		( "Word",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

	/**
	 * RootWord is nullable but still takes part in the pair key below.
	 */
	GLOSSARY_ROOT_WORD
		( "RootWord",
		  " TEXT " );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossaryRootWordItems
						(String strTitle,
	     		         String strDbTableElemAttrib) {
		m_strTitle = strTitle;
		m_strDbTableElemAttrib = strDbTableElemAttrib;
	}

	/**
	 * Get additional conditions for Glossary Root word alternative DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// UNIQUE (Word, RootWord) lets one word map to several root words, but each pair only
		// once. SQLite treats NULLs as distinct, so rows with the same Word and a null RootWord
		// are not rejected.
		return(" UNIQUE (" +
				GLOSSARY_WORD.getTitle() +
			  ", " +
			  GLOSSARY_ROOT_WORD.getTitle() +
			   ")");
	}

	public String getDbTableElemAttrib() {
		return m_strDbTableElemAttrib;
	}

	public String getTitle() {
		return m_strTitle;
	}
}
