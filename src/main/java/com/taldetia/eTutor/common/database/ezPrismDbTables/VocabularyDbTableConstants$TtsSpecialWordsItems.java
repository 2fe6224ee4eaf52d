package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "TtsSpecialWords" table
 */
public enum VocabularyDbTableConstants$TtsSpecialWordsItems {

	// Columns in the TTS Special Words table

	ORDER_INDEX
		( "OrderIndex",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	/**
	 * ON CONFLICT REPLACE deletes the row that already holds this SpecialWord before the insert.
	 * With OrderIndex left to AUTOINCREMENT, the new row gets a higher index and moves to the end
	 * of the order.
	 */
	SPECIAL_WORD
		( "SpecialWord",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT REPLACE " ),

	REPLACEMENT_WORD
		( "ReplacementWord",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$TtsSpecialWordsItems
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
	 * Get additional conditions for TTS Special Words DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// An empty string adds no table-level constraint; uniqueness comes from SpecialWord.
		return("");
	}
}
