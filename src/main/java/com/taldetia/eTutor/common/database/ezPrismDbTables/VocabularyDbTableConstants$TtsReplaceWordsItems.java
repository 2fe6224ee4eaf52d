package com.taldetia.eTutor.common.database.ezPrismDbTables;

/**
 * Database table definition for "TtsReplaceWords" table
 */
public enum VocabularyDbTableConstants$TtsReplaceWordsItems {

	// Columns in the TTS Replace Words table

	ORDER_INDEX
		( "OrderIndex",
		  " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT ABORT " ),

	/**
	 * ON CONFLICT REPLACE deletes the row that already holds this OriginalWord and inserts the new
	 * one. If OrderIndex is not supplied, AUTOINCREMENT gives it a fresh, higher value, so the
	 * replaced entry moves to the end of the order.
	 */
	ORIGINAL_WORD
		( "OriginalWord",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " +
		  " UNIQUE ON CONFLICT REPLACE " ),

	REPLACEMENT_WORD
		( "ReplacementWord",
		  " TEXT " +
		  " NOT NULL ON CONFLICT ABORT " );

	private String m_strTitle;
	private String m_strDbTableElemAttrib;

	private VocabularyDbTableConstants$TtsReplaceWordsItems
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
	 * Get additional conditions for TTS Replace Words DB table definition
	 * @return String
	 */
	public static String getDbTableAddlConditions() {
		// An empty string adds no table-level constraint; uniqueness comes from OriginalWord.
		return("");
	}
}
