package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "GlossaryPhrase" table
 */
public enum VocabularyDbTableConstants$GlossaryPhraseItems {

	// Columns in the Glossary Phrase table

	GLOSSARY_ID
		( "GlossaryId",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	/**
	 * Unlike the other glossary tables, Word has no uniqueness here, so the same phrase can be
	 * stored more than once.
	 */
	GLOSSARY_WORD
		( "Word",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

	GLOSSARY_DEFN
		( "Definition",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

    /**
     * SQLite gives the declared type BINARY NUMERIC affinity, because it names none of the text,
     * blob or real types. The column is nullable.
     */
    GLOSSARY_SENTENCE_FLAG
    	( "Sentence",
    	  " BINARY " ),

	/**
	 * Both level bounds are required, and an insert missing either one aborts.
	 */
	MIN_LEVEL
		( "MinKqLevel",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

    MAX_LEVEL
    	( "MaxKqLevel",
    	  " TEXT " +
    	  " NOT NULL ON CONFLICT ABORT " );


	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossaryPhraseItems
						(String strTitle,
	     		         String strDbTableElemAttrib) {
		m_strTitle = strTitle;
		m_strDbTableElemAttrib = strDbTableElemAttrib;
	}

	public String getDbTableElemAttrib() {
		return m_strDbTableElemAttrib;
	}

	public String getTitle() {
		return m_strTitle;
	}

	/**
	 * Get additional conditions for Glossary Phrase DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// An empty string adds no table-level constraint.
		return("");
	}

}
