package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "GlossaryWordAlternatives" table
 */
public enum VocabularyDbTableConstants$GlossaryWordAltItems {

	// Columns in the GlossaryWordAlternatives table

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
	 * Nullable, so a word may be stored with no alternatives.
	 */
	GLOSSARY_WORD_ALTERNATIVES
		( "WordAlternatives",
		  " TEXT "  );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossaryWordAltItems
						(String strTitle,
	     		         String strDbTableElemAttrib) {
		m_strTitle = strTitle;
		m_strDbTableElemAttrib = strDbTableElemAttrib;
	}

	/**
	 * Get additional conditions for Word alternative DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// Yields " UNIQUE (Word)", so there is one alternatives row per word. A duplicate aborts
		// under the default conflict handling.
		return(" UNIQUE (" + GLOSSARY_WORD.getTitle() + ")" );
	}

	public String getDbTableElemAttrib() {
		return m_strDbTableElemAttrib;
	}

	public String getTitle() {
		return m_strTitle;
	}
}
