package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "GlossaryMisProns" table
 */
public enum VocabularyDbTableConstants$GlossaryMisPronsItems {

	// Columns in the GlossaryMisProns table

	GLOSSARY_ID
		( "GlossaryId",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	/**
	 * Word carries no column-level UNIQUE; one row per word is enforced by the table-level clause
	 * below.
	 */
	GLOSSARY_WORD
		( "Word",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

	/**
	 * Nullable, so a word may be stored without mispronunciations.
	 */
	GLOSSARY_MISPRONUNCIATIONS
		( "MisPronunciations",
		  " TEXT " );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossaryMisPronsItems
						(String strTitle,
	     		         String strDbTableElemAttrib) {
		m_strTitle = strTitle;
		m_strDbTableElemAttrib = strDbTableElemAttrib;
	}

	/**
	 * Get additional conditions for Glossary MisProns DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// Yields " UNIQUE (Word)" from the constant's title, so a rename follows automatically. A
		// second row for the same word aborts under SQLite's default conflict handling.
		return(" UNIQUE (" + GLOSSARY_WORD.getTitle() + ")");
	}

	public String getDbTableElemAttrib() {
		return m_strDbTableElemAttrib;
	}

	public String getTitle() {
		return m_strTitle;
	}
}
