package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;
import com.taldetia.eTutor.common.utils.QuestionUtils.QuestionAttribs;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;
import com.taldetia.prism.mw.util.RandomHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Base class definition of the "Question" objects.
 */
public class Question extends QuestionBase
{
	private static final long serialVersionUID = -5210224435491750964L;

	public static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.Question;

	/**
	 * Gates randomizeIndex, deRandomizeIndex, deRandomizeItems and createRandSequence. When false,
	 * the index methods return their input unchanged. randomizeItems does not check this flag: it
	 * permutes whenever m_nRandMap is set.
	 */
	protected boolean				RANDOMIZE_CHOICES = true;

	// Definition (Subject ID+ Chapter ID+ Question ID) used to uniquely define a question
	protected long					m_liSubjectID = -1L;			// Subject Id
	protected long					m_liChapterID = -1L;			// Chapter Id
	protected long					m_liQuestionID = -1L;			// Question ID

	// Friendly name describing the question.
	protected String				m_sQuestionDescr;	

	// Hints for each item
	protected ArrayList<ArrayList<Hint>>	m_alHints;

	// Number of total hints for each item.
	// This array size is always equal to m_numItemsToAnswer
	protected int[]					m_nTotalHintsArray;

	// Number of hints taken for each item.
	// This array size is always equal to m_numItemsToAnswer
	protected int[]					m_numHintsTakenArray;

	// Number of glossary help taken
	protected int					m_nGlossaryHelpTaken;

	// Explanations
	protected String				m_sExplanation;

	// Number of items to answer; always 1 for simple questions, for question-answer-set questions,
	// this value gives number of items to answer
	protected int					m_numItemsToAnswer;

	// Randomization of choices
	protected		int[]			m_nRandMap;					// <randMap>
	/**
	 * Inverse of m_nRandMap. Only createRandSequence rebuilds it; setRandMapping leaves it as it
	 * was.
	 */
	protected		int[]			m_nDeRandMap;				// <deRandMap>

	// Read/Write functionality at answer level (one time only)
	protected		boolean			m_bReadOnly;

	// Scheduled flag
	protected		boolean			m_bScheduled;

	// Whether dictionary help is disabled for this question
	protected		boolean			m_bDisableDictionary;

	/**************************************** Public Interface ******************************************/

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Creates an empty question of type QATypeNone
	 */
	public Question()
	{
		// QATypeNone makes isEndOfTest report true for a question built this way.
		this(-1,-1,-1,KnowledgeLevel.Invalid,KnowledgeLevel.Invalid,-1,-1,false, false, eTutorCommonXml.eTutorXmlTags.QATypeNone);
		m_sQuestionDescr = "";
	}

	//--------------------------------------------------------------------------------------------------------------
	public ArrayList<String> getModelAnswers()
	{
		// This base version always returns null.
		return null;
	}

	public boolean isQaSbQuestion()
	{
		return false;
	}
	
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Adds a hint to the item identified
	 * 
	 * @param nItemIndex	0-Based item index of the Question
	 * @param alHintsItem	(Indexes to) of the hints for the item
	 */
	public void addHintsToItem(int nItemIndex, ArrayList<Hint> alHintsItem)
	{
		// Bounds check
		if( (nItemIndex < m_numItemsToAnswer) && (alHintsItem != null) )
		{
			ArrayList<Hint> alHintsItemExisting	= m_alHints.get(nItemIndex); 

			// If we already have hints set for this item, then merge and then call the setHints
			if( (alHintsItemExisting != null) && (!alHintsItemExisting.isEmpty()) )
			{
				// Copy existing
				alHintsItemExisting.addAll(alHintsItem); 
				alHintsItem		= alHintsItemExisting;
			} // End if

			m_alHints.set(nItemIndex, alHintsItem);
			m_nTotalHintsArray[nItemIndex]	= alHintsItem.size();
		} // End if
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Applies a random permutation on the possible answers for this question
	 * 
	 * @param nNumPossibleAnswers	Number of possible answers for a particular item in this question
	 */
	public void	createRandSequence(int nNumPossibleAnswers)
	{
		// Randomize choice
		if(RANDOMIZE_CHOICES)
		{
			// Both maps are replaced together so that they stay inverses of each other. When
			// RANDOMIZE_CHOICES is false, both keep their previous values.
			m_nRandMap		= RandomHelper.randomPermutation(null, nNumPossibleAnswers);

			// De-randomize[Inverse permutation]
			m_nDeRandMap	= RandomHelper.invertPermutation(m_nRandMap);
		} // End if
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * De-randomizes(undo random permutation) the index of an answer
	 * 
	 * @param nOriginalIndex Original index
	 * @return De-randomized index
	 */
	public int	deRandomizeIndex(int nOriginalIndex)
	{
		// Any failure returns the input unchanged. This covers a map that has not been built yet
		// (null) and an index outside the map. For example, with m_nDeRandMap {1,2,0}, index 0
		// becomes 1.
		int nNewIndex	= nOriginalIndex;

		try
		{
			if(RANDOMIZE_CHOICES)
				nNewIndex	= m_nDeRandMap[nOriginalIndex];
		}
		catch(Exception exObj)
		{
			nNewIndex		= nOriginalIndex;
		}

		return(nNewIndex);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * De-randomizes(undo) the permutation of the items provided to be in the correct sequence
	 * 
	 * @param nUserAnswersArray Array of randomized items
	 * @return Array of de-randomized items
	 */
	public int[]	deRandomizeItems(int[] nUserAnswersArray)
	{
		// On success the result is a new array. On any failure, or when randomization is off, the
		// caller's own array is returned. For example, {0,2} with m_nDeRandMap {1,2,0} gives
		// {1,0}.
		int[]	nUserAnswersArrayDeRandomized	= nUserAnswersArray;

		try
		{
			if(RANDOMIZE_CHOICES)
			{
				nUserAnswersArrayDeRandomized	= new int[nUserAnswersArray.length];

				for(int index1=0; index1 < nUserAnswersArrayDeRandomized.length; ++index1)
					nUserAnswersArrayDeRandomized[index1]	= m_nDeRandMap[nUserAnswersArray[index1]];
			} // End if
		}
		catch(Exception exObj)
		{
			// De-randomization failed. So use original values
			nUserAnswersArrayDeRandomized	= nUserAnswersArray;
		}

		return(nUserAnswersArrayDeRandomized);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Evaluate the user answer from the list user answers
	 *     
	 * @param szUserAnswersArray Array of strings having answer. Each string entry represents an item in the question
	 * @return Total score/perf for review
	 */
	public int	evaluateUserAnswers(String[] szUserAnswersArray)
	{
		// This base version always logs and returns -1. QuestionAnswerState.evaluate stores that
		// value as the result.
		PrismMwDebugUnit.logDebug(eClassName, "evaluateUserAnswers", "Invalid call to evaluateUserAnswers() function");

		return(-1);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Accessibility (get/set) methods for the data members
	 */
	public long getChapterID() {
		return m_liChapterID;
	}

	public String getExplanation() {
		return m_sExplanation;
	}

	public int getGlossaryHelpTaken() {
		return m_nGlossaryHelpTaken;
	}

	/**
	 * Returns -1 when the index is past the last item or when every hint for the item has been
	 * taken. Hints must have been set for the item, otherwise the list read here is null. For
	 * example, with 3 hints and 1 taken, this returns the id of the second hint.
	 */
	public long getNextHintId(int nItemIndex)
	{
		long liNextHintID = -1;

		if(nItemIndex < m_numItemsToAnswer)
		{
			ArrayList<Hint> alAllHints		= m_alHints.get(nItemIndex);
			int				nNextHintIndex	= m_numHintsTakenArray[nItemIndex];

			// If atleast one more hint is available
			if(nNextHintIndex < alAllHints.size())
			{
				liNextHintID	= alAllHints.get(nNextHintIndex).getHintId();
			} // End if
		} // End if

		return(liNextHintID);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the number of hints taken for the item
	 * 
	 * @param nItemIndex	0-Based item index in the question
	 * @return Number of hints taken for the item
	 */
	public int	getNumHintsTaken(int nItemIndex)
	{
		// Indexes past the last item report 0.
		int		nNumHintsTaken	= 0;

		if(nItemIndex < m_numItemsToAnswer)
			nNumHintsTaken	= m_numHintsTakenArray[nItemIndex];

		return(nNumHintsTaken);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the total number of hints taken for all items
	 * 
	 * @return Total number of hints taken for all items
	 */
	public int	getNumHintsTaken()
	{
		int		nNumHintsTaken	= 0;

		for(int index1=0; index1 < m_numItemsToAnswer; ++index1)
			nNumHintsTaken	+= m_numHintsTakenArray[index1];

		return(nNumHintsTaken);
	}
	//--------------------------------------------------------------------------------------------------------------
	public int getNumItemsToAnswer() {
		return m_numItemsToAnswer;
	}

	/**
	 * Returns the number of hints available for an item
	 * @param nItemIndex	0-Based item index 
	 * 
	 * @return Number of hints available for the item
	 */
	public int	getNumTotalHintsAvail(int nItemIndex)
	{
		int		nNumTotalHintsAvail	= 0;

		if(nItemIndex < m_numItemsToAnswer)
			nNumTotalHintsAvail	= m_nTotalHintsArray[nItemIndex];

		return(nNumTotalHintsAvail);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the total number of hints available
	 * 
	 * @return Total number of hints available
	 */
	public int	getNumTotalHintsAvail()
	{
		int		nNumTotalHintsAvail = 0;

		for(int index1=0; index1 < m_numItemsToAnswer; ++index1)
			nNumTotalHintsAvail	+= m_nTotalHintsArray[index1];

		return(nNumTotalHintsAvail);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the array having number of toltal hints available for the item
	 * 
	 * @return Array having number of toltal hints available for the item
	 */
	public int[]	getNumTotalHintsAvailArray()
	{
		return(m_nTotalHintsArray);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Return the array having number of hints taken for the item
	 * 
	 * @return Array having number of hints taken for the item
	 */
	public int[]	getNumTotalHintsTakenArray()
	{
		return(m_numHintsTakenArray);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Return the question description
	 * 
	 * @return Question description(if any)
	 */
	public String getQuestionDescr() {
		return m_sQuestionDescr;
	}

	public long getQuestionID() {
		return m_liQuestionID;
	}

	public int[] getRandMapping() {
		return m_nRandMap;
	}

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns 0-based randomized index for a user chosen option
	 * 
	 * @param nIndex		0-based index of the user chosen option in the current permutation
	 * @return				0-based randomized index (corresponding to nIndex)
	 */
	public int	randomizeIndex(int nIndex)
	{
		int		nRandomizedIndex = nIndex;
		try
		{
			if(RANDOMIZE_CHOICES)
				nRandomizedIndex	= m_nRandMap[nIndex];
		}
		catch(Exception e)
		{
			nRandomizedIndex	= nIndex;
		}
		return(nRandomizedIndex);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns a 0-based randomized permutation according to current settings
	 * 
	 * @param szValues	Array having the values corresponding to the indexes
	 * @return 	0-based randomized permutation according to current settings
	 */
	public String[]	randomizeItems(String[] szValues)
	{
		String[]	szRandomizedPermutation = szValues;

		try
		{
			if( (m_nRandMap != null) && (szValues != null) )
			{
				int	numValues = m_nRandMap.length;

				szRandomizedPermutation	= new String[numValues];

				// Note Original[i] -> Randomized[m_nRandMap[i] ]
				for(int i=0; i<numValues; ++i)
					szRandomizedPermutation[m_nRandMap[i]]	= szValues[i];
			}
		}
		catch(Exception exObj)
		{
			// No changes to the original values
			szRandomizedPermutation	= szValues; 
		}

		return(szRandomizedPermutation);
	}
	//--------------------------------------------------------------------------------------------------------------
	public long getSubjectID() {
		return m_liSubjectID;
	}

	/**
	 * Returns the weightage of hints taken.
	 * 
	 * @param bGetTotalHintsAvail	If TRUE then the function returns the total weightage 
	 * 								of the hints available. Returns the total weightage 
	 * 								of hints taken otherwise.
	 */
	public float	getWeightageOfHints(boolean bGetTotalHintsAvail)
	{
		float	fSum	= 0.0F;

		for(int index1=0; index1 < m_numItemsToAnswer; ++index1)
		{
			// For item id = index1

			ArrayList<Hint> alAllHints		= m_alHints.get(index1);
			if(alAllHints != null)
			{
				int				numToSum	= Math.min(m_numHintsTakenArray[index1], alAllHints.size());

				if(bGetTotalHintsAvail)
					numToSum	= alAllHints.size();

 				// The null test repeats the check above, so it never ends the loop early.
 				for(int index2=0; (alAllHints != null) && (index2 < numToSum); ++index2)
				{
					float			fValue	= alAllHints.get(index2).getWeightage();
					fSum	+= fValue;
				} // End for
			} // End if
		} // End for

		return(fSum);
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the weightage of all the hints available for the question
	 * 
	 * @return Weightage of all the hints available for the question
	 */
	public float	getWeightageOfTotalHintsAvail()
	{
		return(getWeightageOfHints(true));
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the weightage of all the hints taken for the question
	 * 
	 * @return Weightage of all the hints taken for the question 
	 */
	public float	getWeightageOfTotalHintsTaken()
	{
		return(getWeightageOfHints(false));
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Increment the number of glossary help taken for the question
	 */
	public void incrementGlossaryHelpTakenCount() {
		this.m_nGlossaryHelpTaken++;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 *	Increment the number of hints taken for a item
	 *	@param nItemIndex		0-Based index of the item
	 */
	public void incrementHintTakenCount(int nItemIndex)
	{
		// The count is not capped at the number of hints available. Once it reaches that number,
		// getNextHintId returns -1.
		if(nItemIndex < m_numItemsToAnswer)
			m_numHintsTakenArray[nItemIndex]++;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Checks whether user requested to disable the dictionary help checking for this question
	 * 
	 * @return true if user requested to disable the dictionary help checking
	 */
	public boolean	isDisableDictionaryRequested()
	{
		return(m_bDisableDictionary);
	}
	//--------------------------------------------------------------------------------------------------------------
	public boolean isReadOnly() {
		return m_bReadOnly;
	}

	public boolean isScheduled() {
		return m_bScheduled;
	}

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Assigns the explanations
	 * 
	 * @param szExplanation	User readable explanations string
	 */
	public void setExplanation(String szExplanation) {
		m_sExplanation	= szExplanation;
	}
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Assigns the hints for this item.
	 * 
	 * @param nItemIndex		0-Based item index in the question
	 * @param alHints			Sequence of hints ordered from beginning
	 */
	public void setHintsToItem(int nItemIndex, ArrayList<Hint> alHints)
	{
		// Bounds check
		if( (nItemIndex < m_numItemsToAnswer) && (alHints != null) )
		{
			m_alHints.set(nItemIndex, alHints);
			m_nTotalHintsArray[nItemIndex]	= alHints.size();
		} // End if
	}
	//--------------------------------------------------------------------------------------------------------------
	public void setNumItemsToAnswer(int nNumItemsToAnswer) {
		// Discards all existing hints and counters. Must run before any hint setter, because it is
		// the only place m_alHints and the counter arrays are created.
		m_numItemsToAnswer = nNumItemsToAnswer;
		this.m_alHints = new ArrayList<ArrayList<Hint>>(m_numItemsToAnswer);

		// Reset the hint counters for each item
		m_nTotalHintsArray	= new int[m_numItemsToAnswer];
		m_numHintsTakenArray= new int[m_numItemsToAnswer];

		for(int index1=0; index1 < m_numItemsToAnswer; ++index1)
		{
			m_nTotalHintsArray[index1]		= 0;
			m_numHintsTakenArray[index1]	= 0;

			// For item id = index1
			m_alHints.add(index1, null);
		}

		PrismMwDebugUnit.logDebug(eClassName, "setNumItemsToAnswer", "setNumItemsToAnswer: Number of items to Ans = "+m_numItemsToAnswer);
	}

	public void setQuestionDescr(String m_sQuestionDescr) {
		this.m_sQuestionDescr = m_sQuestionDescr;
	}
	public void setQuestionID(long nQuestionID) {
		this.m_liQuestionID	= nQuestionID;
	}
	@Override
	public void setQuestionType(eTutorCommonXml.eTutorXmlTags questionType)
	{
		// Null is stored as QATypeNone, so this setter can never produce the null type that
		// endOfTest writes directly.
		if(questionType == null)
			this.m_questionType = eTutorCommonXml.eTutorXmlTags.QATypeNone;
		else
			this.m_questionType = questionType;
	}

	/**
	 * Assigns a 0-based randomized choice index for a user chosen option
	 * 
	 * @param nRandMap	Random permutation to be used for randomization
	 */
	public void setRandMapping(int[] nRandMap) {
		// m_nDeRandMap is not recomputed here.
		m_nRandMap = nRandMap;
	}

	/**
	 * Set accessibility features
	 */
	public void setReadOnly() {
		m_bReadOnly = true;
	}
	public void setScheduled() {
		m_bScheduled = true;
	}

	/**************************************** Constructors/Destructors *************************************/

	public Question(long nSubjectID, long nChapterID, int nQuestionCategory,
			KnowledgeLevel minKnowledgeLevel, KnowledgeLevel maxKnowledgeLevel, float fWeightage,
			long liAveTimeNeededInSeconds, boolean bUseInSpellingCheck, boolean bUseInGrammarCheck, eTutorCommonXml.eTutorXmlTags questionType)
	{
		// m_liQuestionID stays -1 until setQuestionID is called. The item count starts at 1, but
		// the hint storage stays null until setNumItemsToAnswer runs.
		super(questionType, nQuestionCategory, minKnowledgeLevel, maxKnowledgeLevel, fWeightage, liAveTimeNeededInSeconds, bUseInSpellingCheck, bUseInGrammarCheck);

		// Question description
		m_sQuestionDescr	= null;

		// Hints
		m_alHints			= null;
		m_nTotalHintsArray	= null;
		m_numHintsTakenArray= null;

		// Glossary help
		m_nGlossaryHelpTaken		= 0;

		// Explanations
		m_sExplanation				= null;

		// Number of items to answer
		m_numItemsToAnswer			= 1;

		// Randomization mappings
		m_nRandMap 					= null;
		m_nDeRandMap				= null;

		// Read/Write functionality at answer level (one time only)
		m_bReadOnly					= false;

		// Scheduling stuff
		m_bScheduled				= false;

		m_bDisableDictionary		= false;

		// Definition (Subject ID+ Chapter ID+ Question ID) used to uniquely define a question
		this.m_liSubjectID			= nSubjectID;
		this.m_liChapterID			= nChapterID;
		// Runs last so that a null type ends up as QATypeNone.
		setQuestionType(questionType);
	}
	//--------------------------------------------------------------------------------------------------------------
	public Question(Question qrQuestion)
	{
		// Randomization maps, glossary count and the disable-dictionary flag start fresh rather
		// than being copied.
		super(qrQuestion);

		// Question description
		m_sQuestionDescr		= null;

		// Hints
		m_alHints				= null;
		m_nTotalHintsArray		= null;
		m_numHintsTakenArray	= null;

		// Glossary help
		m_nGlossaryHelpTaken	= 0;

		// Explanations
		m_sExplanation			= null;

		// Number of items to answer
		m_numItemsToAnswer		= 1;

		// Randomization mappings
		m_nRandMap				= null;
		m_nDeRandMap			= null;

		// Read/Write functionality at answer level (one time only)
		m_bReadOnly				= false;

		// Contexts
		m_bScheduled			= false;

		m_bDisableDictionary	= false;

		// Copy the question definition
		m_questionType				= qrQuestion.m_questionType;
		m_liSubjectID				= qrQuestion.m_liSubjectID;
		m_liChapterID				= qrQuestion.m_liChapterID;
		m_liQuestionID				= qrQuestion.m_liQuestionID;
		m_sQuestionDescr			= qrQuestion.m_sQuestionDescr;

		// Hints
		this.m_alHints		= qrQuestion.m_alHints;
		this.m_nTotalHintsArray	= qrQuestion.m_nTotalHintsArray;
		this.m_numHintsTakenArray= qrQuestion.m_numHintsTakenArray;

		// Explanations
		this.m_sExplanation	= qrQuestion.m_sExplanation;

		// Number of items to answer
		this.m_numItemsToAnswer	= qrQuestion.m_numItemsToAnswer;

		// Read/Write functionality at answer level (one time only)
		this.m_bReadOnly			= qrQuestion.m_bReadOnly;
		this.m_bScheduled			= qrQuestion.m_bScheduled;
	}
	/** Static functions */
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a question from the BatchXml element
	 * 
	 * @param nSubjectID	Subject ID
	 * @param nChapterID	Chapter ID
	 * @param xeQuestion	BatchXml question element
	 * @return Base class question constructed from the BatchXml element
	 */
	public static Question	constructQuestionFromElem(long nSubjectID, long nChapterID, Element xeQuestion)
	{
		// Access the attributes of the question
		String sTopicID	= xeQuestion.getAttribute(QuestionAttribs.TopicId.name());

		// Assign the default chapter topic id, if we get any null value during xml reading
		if((sTopicID == null) || (sTopicID.length() == 0))
			sTopicID	= String.valueOf(eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal());

		String sQuestionType			= xeQuestion.getNodeName();
		// The element name must match an eTutorXmlTags constant exactly, otherwise valueOf throws.
		eTutorCommonXml.eTutorXmlTags questionType		= eTutorCommonXml.eTutorXmlTags.valueOf(sQuestionType);
		String sStringMinLevel			= xeQuestion.getAttribute(QuestionAttribs.MinLevel.name()); 

		// A missing level defaults to Beginner (and MaxLevel below to Expert). A name that is not
		// a KnowledgeLevel constant throws in the constructor call.
		if((sStringMinLevel == null) || (sStringMinLevel.length() == 0))
			sStringMinLevel	= KnowledgeLevel.Beginner.name();

		String sStringMaxLevel			= xeQuestion.getAttribute(QuestionAttribs.MaxLevel.name());
		if((sStringMaxLevel == null) || (sStringMaxLevel.length() == 0))
			sStringMaxLevel	= KnowledgeLevel.Expert.name();

		String sFloatWeightage		= xeQuestion.getAttribute(QuestionAttribs.Marks.name());
		float fWeightage			= 1.0F;

		try
		{
			// A missing or non-numeric Marks value falls back to 1.0. Zero, negative and NaN are
			// also replaced with 1.0 below, because NaN > 0 is false.
			fWeightage	 			= Float.valueOf(sFloatWeightage);
		}
		catch(Exception exObj)
		{
			fWeightage				= 1.0F;
		}

		String sAveTimeNeeded		= xeQuestion.getAttribute(QuestionAttribs.AveTimeNeeded.name());
		if( (sAveTimeNeeded == null)
		||  (sAveTimeNeeded.length() == 0))
		{
			sAveTimeNeeded	= String.valueOf("1");
		}
		String sUseInSpellingCheck	= xeQuestion.getAttribute(QuestionAttribs.UseInSpellingCheck.name());
		// Only "true", ignoring case, gives true; a missing attribute gives false.
		boolean bUseInSpellingCheck	= Boolean.valueOf(sUseInSpellingCheck);

		String sUseInGrammarCheck	= xeQuestion.getAttribute(QuestionAttribs.UseInGrammarCheck.name());
		boolean bUseInGrammarCheck	= Boolean.valueOf(sUseInGrammarCheck);

		// Integer.valueOf throws for a TopicId or AveTimeNeeded value that is not an integer. The
		// question ID is not set here.
		Question qrQuestion	= new Question(nSubjectID,nChapterID,
				Integer.valueOf(sTopicID),
				KnowledgeLevel.valueOf(sStringMinLevel),
				KnowledgeLevel.valueOf(sStringMaxLevel),
				(fWeightage > 0) ? fWeightage : 1.0F,
				Integer.valueOf(sAveTimeNeeded),
				bUseInSpellingCheck, bUseInGrammarCheck, questionType);						

		return(qrQuestion);
	}
	//--------------------------------------------------------------------------------------------------------------
	public static	Question	endOfTest()
	{
		Question	qrEndOfTestQuestion	= new Question();
		// A null type is the end-of-test marker. It can only be written directly, because
		// setQuestionType maps null to QATypeNone.
		qrEndOfTestQuestion.m_questionType= null;
		return(qrEndOfTestQuestion);
	}
	//--------------------------------------------------------------------------------------------------------------
	public static	boolean	isEndOfTest(Question qrQuestion)
	{
		// A null question, a null type and QATypeNone all count as end of test.
		boolean		bIsEndOfTestSignal	= true;

		if(	(qrQuestion != null)
		&&	(qrQuestion.m_questionType != null)
		&&	(!(qrQuestion.m_questionType.equals(eTutorCommonXml.eTutorXmlTags.QATypeNone))) )
		{
			bIsEndOfTestSignal	= false;
		}

		return(bIsEndOfTestSignal);		
	}
	//--------------------------------------------------------------------------------------------------------------
}
