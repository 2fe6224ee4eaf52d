package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "GlossarySyllables" table
 */
public enum VocabularyDbTableConstants$GlossarySyllablesItems {

	// Columns in the Glossary Syllables table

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
	 * Nullable, so a word may exist without syllables.
	 */
	GLOSSARY_SYLLABLES
		( "Syllables",
		  " TEXT " );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossarySyllablesItems
						(String strTitle,
	     		         String strDbTableElemAttrib) {
		m_strTitle = strTitle;
		m_strDbTableElemAttrib = strDbTableElemAttrib;
	}

	/**
	 * Get additional conditions for Glossary syllables DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// Yields " UNIQUE (Word)", so there is one syllables row per word. A duplicate word aborts
		// under SQLite's default conflict handling.
		return(" UNIQUE (" + GLOSSARY_WORD.getTitle() + ")" );
	}

	public String getDbTableElemAttrib() {
		return m_strDbTableElemAttrib;
	}

	public String getTitle() {
		return m_strTitle;
	}

}
