package com.taldetia.eTutor.common.unobfclasses;

/**
 * The rules for a valid XML
 * 
 */
public class eTutorCommonXml {
	/**
	 * The elements allowed in Exercise xml
	 */
	public enum eTutorXmlTags
	{
		/**
		 * QuestionBase keeps a value of this enum as its question type.
		 */
		Chapter,
		ChapterTitle,
		ChapterDescription,
		Topic,
		TopicTitle,
		TopicDescription,
		QATypeSA,		// This can be a Short Answer Single Blank, Short Answer2 Blanks, Fill in Blanks 
		QATypeMC,
	    QATypeMF,
	    QATypeSet,
	    QATypeSB,
	    QATypeNone,
	    Question,
	    QaTable,
	    HintsInQuestion,
		
		Answer,
		Explanation;
	}	

	/**
	 * The node types in Exercise xml
	 */
	public enum NodeTypeEnum
	{
		NODE_TYPE_CHAPTER,
		NODE_TYPE_TOPIC,
		NODE_TYPE_ALL_HINTS_IN_CHAPT,
		NODE_TYPE_EXERCISE,
		NODE_TYPE_QUESTIONBANK,
		NODE_TYPE_QUESTION,
		NODE_TYPE_ANSWER,
		NODE_TYPE_QA_TABLE,
		NODE_TYPE_HINTS_IN_QUESTION,
		NODE_TYPE_EXPLANATION;
	};
	
	/* Error message displayable at User Interface level
	 * 
	 * These messages are for Educators only.	 
	 */
	public enum eValidationErrorCodes
	{
		Empty("Empty"),
		/**
		 * Display names that contain %s are format patterns and need one argument. For example,
		 * String.format(AnsInvalid.getDisplayName(), "B") gives "Invalid answer B assigned".
		 */
		InvalidNonEmpty("Rows before %s are empty"),
	    LastRowEmpty("Last row empty"),
	    NoBlanks("No blanks"),
	    AnsNotAssigned("Answer not assigned"),
		AnsInvalid("Invalid answer %s assigned"),
		
		UniqueAnsInvalid("UniqueAns flag set is incorrect"),
		UniqueAnsSetInvalid("UniqueAnsSet for the blank differs from that of the first blank"),		
		UniqueAnsSetIMoreBlanks("UniqueAnsSet is assigned to more blanks than the number of answers!!"),
		
		TooFew("Too few items"),
		NoneSelected("Correct answer not selected"),  
		AllSame("All answers are same"),
		Invalid("Invalid"),
		NoHints("No hints added"),
		HintInvalid("Invalid Hint ID %s"),
		
		BlankNotAllowedInNarratedParagraph("Blanks not allowed in a narrated paragraph"),
		
		TopicIDInvalid("Question points to a topic not in the chapter");

 
	   /**
	    * This is set only by the constructor, so each constant's text is fixed.
	    */
	   private String m_strDisplayName;	   

	   private eValidationErrorCodes(String displayName)
	   {
	      m_strDisplayName = displayName;
	   }
		
	   public String getDisplayName()
	   {
		   return m_strDisplayName;
	   }
	};
	
	/**
	 * The type of item that is being validated.
	 */
	public enum eValidatedItemType
	{
	    Topic,
	    QuestionDescription,
	    QaTable,
		Blank,
	    Choice,
	    AnswerSet,
	    SubQuestion,
	    LeftColumn,
	    RightColumn,
	    MatchingAnswerColumn,
	    Answer,
		Hint,
		AllHintsTable,
		QuestionParams;		
	};
	
}
