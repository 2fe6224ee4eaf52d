package com.taldetia.eTutor.common.database.ezPrismDbTables;

/** Holder of the nested VocabularyDbTableConstants types. */
public class VocabularyDbTableConstants
{
	/**
	 * Database table definition for "Glossary" table
	 */
	public enum GlossaryItems {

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

		private GlossaryItems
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

	/**
	 * Database table definition for "GlossaryMisProns" table
	 */
	public enum GlossaryMisPronsItems {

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

		private GlossaryMisPronsItems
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

	/**
	 * Database table definition for "GlossaryPhrase" table
	 */
	public enum GlossaryPhraseItems {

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

		private GlossaryPhraseItems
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

	/**
	 * Database table definition for "GlossaryRootWord" table
	 */
	public enum GlossaryRootWordItems {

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

		private GlossaryRootWordItems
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

	/**
	 * Database table definition for "GlossarySyllables" table
	 */
	public enum GlossarySyllablesItems {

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

		private GlossarySyllablesItems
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

	/**
	 * Database table definition for "GlossaryWordAlternatives" table
	 */
	public enum GlossaryWordAltItems {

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

		private GlossaryWordAltItems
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

	/**
	 * Database table definition for "TtsReplaceWords" table
	 */
	public enum TtsReplaceWordsItems {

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

		private TtsReplaceWordsItems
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

	/**
	 * Database table definition for "TtsSpecialWords" table
	 */
	public enum TtsSpecialWordsItems {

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

		private TtsSpecialWordsItems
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
}
