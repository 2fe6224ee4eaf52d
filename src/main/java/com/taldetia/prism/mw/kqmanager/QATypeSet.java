package com.taldetia.prism.mw.kqmanager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * QA Type of question. QA Type has one or more sub-questions. Each
 * sub-question has its own blanks, with its own model answers.
 */
public class QATypeSet extends Question
{
	public static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.QATypeSet;

	private static final long serialVersionUID = -7258058953992022481L;

	private ArrayList<BlankEvaluator> m_subQuestions;
	private String[] m_strChoices;
	private String[] m_strRandomizedChoices;
	/*
	 * Flag to decide if we should disable concatenation of randomized choices to question
	 */
	private boolean m_bDisableChoiceConcatToQaDescr = false;

	public QATypeSet(Question qaTypeSet, boolean bqDisableChoiceConcatToQaDescr)
	{
		super(qaTypeSet);
		m_subQuestions = new ArrayList<BlankEvaluator>();
		m_bDisableChoiceConcatToQaDescr = bqDisableChoiceConcatToQaDescr;

		RANDOMIZE_CHOICES = true;
	}

	/**
	 * Adds the blank to the QA.
	 *
	 * @param nSubQuestionIdx Index of sub-question to which this belongs.
	 * @param bHypotheticalCase flag passed on to the blank
	 * @param sModelAns model answer of the blank
	 */
	public void addBlank(int nSubQuestionIdx, boolean bHypotheticalCase, String sModelAns)
	{
		// An index past the end is ignored silently; a negative index throws.
		if (nSubQuestionIdx < m_subQuestions.size())
			m_subQuestions.get(nSubQuestionIdx).addBlank(bHypotheticalCase, sModelAns);
	}

	/**
	 * Creates a sub-question.
	 *
	 * @return the index to the sub-question in container.
	 */
	public int addSubQuestion(boolean bHypotheticalCase)
	{
		// The returned index is the size before adding, so the first sub-question is 0.
		int nSubQuestionIdx = m_subQuestions.size();

		m_subQuestions.add(new BlankEvaluator(bHypotheticalCase));

		return (nSubQuestionIdx);
	}

	/**
	 * Evaluate user's answer
	 *
	 * @param strUserAnswers Answers provided by user
	 * @return the marks scored. If this is a failure case, we return the marks
	 * accumulated so far, but have logged the exception.
	 */
	@Override
	public int evaluateUserAnswers(String[] strUserAnswers)
	{
		BlankEvaluator subQuestion;
		int nMarks = 0;
		int nNumAnsFromUser = 0;
		int nSubQuesIdx;
		int nNumAnswers;
		int nNumSubQuestions;
		int nFirstUserAnsOffsetIdx = 0;
		String[] strUserAnswersCopy;
		String[] strSubUserAnswers;

		try
		{
			// Cycle through the user answers. First, we need to get these from the user responses
			if (strUserAnswers != null)
			{
				nNumAnsFromUser = strUserAnswers.length;

				// When choices are randomized, the user responses need to be de-randomized
				if (RANDOMIZE_CHOICES == true)
				{
					// De-randomize!!
					nNumAnswers = strUserAnswers.length;

					strUserAnswersCopy = new String[nNumAnswers];

					// Cycle through all the user responses
					for (nSubQuesIdx = 0; nSubQuesIdx < nNumAnswers; ++nSubQuesIdx)
					{
						try
						{
							// User answers are indexes into the shuffled choices and are turned
							// back into original indexes to match m_strChoices. For example, "2"
							// becomes "0" if shuffled slot 2 came from index 0. Non-numeric
							// answers are kept as they are.
							strUserAnswersCopy[nSubQuesIdx] = String.valueOf(deRandomizeIndex(Integer.valueOf(strUserAnswers[nSubQuesIdx])));
						}
						catch (Exception e)
						{
							strUserAnswersCopy[nSubQuesIdx] = strUserAnswers[nSubQuesIdx];
						}
					}

					// Just copy over the reference
					strUserAnswers = strUserAnswersCopy;
				}
			}

			// Now, cycle through the de-randomized results and compare with model answer
			for (nSubQuesIdx = 0, nNumSubQuestions = getNumSubQuestions(); nSubQuesIdx < nNumSubQuestions; ++nSubQuesIdx)
			{
				subQuestion = m_subQuestions.get(nSubQuesIdx);

				// Get the # of blanks in this sub question
				nNumAnswers = subQuestion.getBlankCount();

				// Assume null. If we have answers for the current sub-question, we shall set this to the corresponding sub-array
				strSubUserAnswers = null;
				// Answers arrive as one flat array that the sub-questions take in turn. For
				// example, with 2 and 3 blanks, the first takes answers 0-1 and the second takes
				// 2-4. If only 3 answers came in, copyOfRange pads the second with nulls; if only
				// 2 came in, the second gets null.
				if (nFirstUserAnsOffsetIdx < nNumAnsFromUser)
				{
					strSubUserAnswers = Arrays.copyOfRange(strUserAnswers, nFirstUserAnsOffsetIdx, nFirstUserAnsOffsetIdx + nNumAnswers);
				}
				// Get the score and accumulate it
				nMarks += subQuestion.evaluateChoiceAnswers(strSubUserAnswers, m_strChoices);
				// Prepare for the next sub question
				nFirstUserAnsOffsetIdx += nNumAnswers;

				if (subQuestion.getAnswerLists().size() == 0)
					PrismMwDebugUnit.logDebug(eClassName, "evaluateUserAnswers", "ZERO answers found");
			}
		}
		catch (Exception e)
		{
			// On failure, the marks gathered so far are returned.
			PrismMwDebugUnit.logError(eClassName, "evaluateUserAnswers", e.getMessage(), e);
		}

		return (nMarks);
	}

	/**
	 * Returns boolean array indicating if the
	 * blanks have been answered correctly.
	 */
	public boolean[] getAnsStateForBlanks()
	{
		boolean[] bCorrectFlagsTotal;
		boolean[] bCorrectFlags;
		int nNumFlagsTotal;
		int nNumFlagsCur;
		int nFlagLoop;
		int nSubQuesIdx;

		bCorrectFlagsTotal = null;
		if (m_bReadOnly == true)
		{
			// The array is sized from getNumBlanks(), and every sub-question's flags are copied
			// end to end, so their total must not exceed it. One null flag set makes the whole
			// result null.
			nNumFlagsTotal = getNumBlanks();
			bCorrectFlagsTotal = new boolean[nNumFlagsTotal];
			nNumFlagsTotal = 0;

			// Cycle through all the sub-questions and get the flags array from each one.
			for (nSubQuesIdx = 0; nSubQuesIdx < m_subQuestions.size(); ++nSubQuesIdx)
			{
				bCorrectFlags = m_subQuestions.get(nSubQuesIdx).getCorrectFlags();
				if (bCorrectFlags == null)
				{
					// Some issue with this object, let's bail
					bCorrectFlagsTotal = null;
					break;
				}

				nNumFlagsCur = bCorrectFlags.length;
				for (nFlagLoop = 0; nFlagLoop < nNumFlagsCur; ++nFlagLoop)
					bCorrectFlagsTotal[nNumFlagsTotal++] = bCorrectFlags[nFlagLoop];
			}
		}

		return (bCorrectFlagsTotal);
	}

	/**
	 * @return Returns the blanks of the sub-question at the specified index.
	 */
	public ArrayList<BlankChoice> getBlanks(int nIndex)
	{
		ArrayList<BlankChoice> listBlanks = null;

		if (nIndex < m_subQuestions.size())
			listBlanks = m_subQuestions.get(nIndex).getBlanks();

		return (listBlanks);
	}

	/**
	 * @return the possible answers
	 */
	public String[] getChoices()
	{
		return m_strRandomizedChoices;
	}

	/**
	 * Indicates we do NOT have support for this version of this function. Returns null.
	 *
	 * @return null always
	 */
	@Override
	public ArrayList<String> getModelAnswers()
	{
		// This is always null and is logged with a stack trace. Per-blank answers come from
		// getModelAnswersForBlanks.
		PrismMwDebugUnit.logError(eClassName, "getModelAnswers", "Attempt to get model choices for ALL blanks in one shot for QATypeSet", new Exception());
		return null;
	}

	/**
	 * If user is READ-ONLY mode, returns all the model answers for all blanks.
	 * These are used for UI based question answering.
	 *
	 * @return If user is READ-ONLY mode, returns all the model answers for all blanks. Otherwise, NULL is returned
	 */
	public ArrayList<ArrayList<String>> getModelAnswersForBlanks()
	{
		ArrayList<ArrayList<String>> strAnswers = null;

		if (m_bReadOnly == true)
		{
			strAnswers = new ArrayList<ArrayList<String>>();
			for (int nSubQuestion = 0; nSubQuestion < m_subQuestions.size(); ++nSubQuestion)
				strAnswers.addAll(m_subQuestions.get(nSubQuestion).getAnswerLists());
		}

		return (strAnswers);
	}

	/**
	 * Gets the number of blanks
	 * @param nIndex index of the sub-question
	 * @return Returns the number of blanks in the sub-question, 0 if there is none at that index.
	 */
	public int getNumBlanks(int nIndex)
	{
		// An out-of-range index gives 0 instead of throwing.
		return (nIndex < m_subQuestions.size()) ? m_subQuestions.get(nIndex).getBlankCount() : 0;
	}

	/**
	 * @return the number of sub questions
	 */
	public int getNumSubQuestions()
	{
		return m_subQuestions.size();
	}

	/**
	 * @return the m_bDisableChoiceConcatToQaDescr
	 */
	public boolean isDisableChoiceConcatToQaDescr()
	{
		return (m_bDisableChoiceConcatToQaDescr);
	}

	/**
	 * Sets the possible answers
	 *
	 * @param strChoices the possible answers
	 */
	public void setChoices(String[] strChoices)
	{
		if (strChoices != null)
		{
			// Shuffling here ignores RANDOMIZE_CHOICES. m_strChoices keeps the original order,
			// because evaluateUserAnswers scores de-randomized indexes against it.
			super.createRandSequence(strChoices.length);
			m_strChoices = strChoices;
			m_strRandomizedChoices = super.randomizeItems(strChoices);
		}
	}

	/**
	 * Gets the number of blanks.
	 *
	 * @return Returns the number of items to answer.
	 */
	public int getNumBlanks()
	{
		return getNumItemsToAnswer();
	}
}
