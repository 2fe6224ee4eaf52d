package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "Glossary" table
 */
public enum VocabularyDbTableConstants$GlossaryItems {

	// Columns in the Glossary table

	GLOSSARY_ID
		( "GlossaryId",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	/**
	 * Apart from the id, WordVariant is the only unique column: a repeated variant aborts the
	 * insert, while Word may repeat across rows.
	 */
	GLOSSARY_WORD_VARIANT
		( "WordVariant",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	GLOSSARY_WORD
		( "Word",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

	GLOSSARY_DEFN
		( "Definition",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

	/**
	 * The standard codes have no NOT NULL and may be left empty, unlike the level columns.
	 */
	LOWEST_STD_CODE
		( "LowestStdCode",
		  " TEXT " ),

	HIGHEST_STD_CODE
	( "HighestStdCode",
	  " TEXT " ),

	MIN_LEVEL
		( "MinKqLevel",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " ),

    MAX_LEVEL
    	( "MaxKqLevel",
    	  " TEXT " +
    	  " NOT NULL ON CONFLICT ABORT " ),

	GLOSSARY_BIT_FLAGS
		( "BitFlags",
		  " INTEGER " +
		  " NOT NULL ON CONFLICT ABORT " );


	/**
	 * The attribute strings carry leading and trailing spaces, so fragments joined after the title
	 * stay separated.
	 */
	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$GlossaryItems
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
	 * Get additional conditions for glossary DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// No table-level constraint; uniqueness here comes only from the column attributes.
		return("");
	}
}
