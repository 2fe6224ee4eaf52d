package com.taldetia.prism.mw.kqmanager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;

/**
 * <code><strong>QATypeSA</strong></code> holds information on SA (Short Answer) type of question.
 */
public class QATypeSA extends Question
{
	public static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.QATypeSA;

	private static final long serialVersionUID = 908034854315753128L;

	/**
	 * The list of model answers provide an array of accepted alternate answers.
	 */
	private ArrayList<String[]> m_sAnswerSets;

	private BlankEvaluator QaSaSubQ;

	//Variable to identify of this is QaSb question
	private boolean m_bQaSb = false;

	public QATypeSA(Question qaTypeSA, boolean bWorkaroundPrismFailure)
	{
		super(qaTypeSA);

		m_sAnswerSets = new ArrayList<String[]>();
		// The workaround flag is passed to the evaluator's constructor, which scores against
		// m_sAnswerSets.
		QaSaSubQ = new BlankEvaluator(bWorkaroundPrismFailure);
	}

	public void addAnswerSet(String[] sAnswer)
	{
		m_sAnswerSets.add(sAnswer);
	}

	/**
	 * Adds a blank to this question.
	 *
	 * @param bHypotheticalCase flag passed on to the blank
	 * @param sModelAns model answer of the blank
	 */
	public void addBlank(boolean bHypotheticalCase, String sModelAns)
	{
		QaSaSubQ.addBlank(bHypotheticalCase,  sModelAns);
	}

	/**
	 * Evaluate user's answer
	 *
	 * @param strUserAnswers Answers provided by user
	 * @return the marks scored for the answers
	 */
	@Override
	public int evaluateUserAnswers(String[] strUserAnswers)
	{
		return (QaSaSubQ.evaluateTextAnswers(strUserAnswers, m_sAnswerSets));
	}

	/**
	 * Returns boolean array indicating if the
	 * blanks have been answered correctly.
	 */
	public boolean[] getAnsStateForBlanks()
	{
		boolean[] bCorrectFlags = null;

		// Correctness flags are only given in read-only mode; otherwise the result is null.
		if (m_bReadOnly == true)
			bCorrectFlags = QaSaSubQ.getCorrectFlags();

		return (bCorrectFlags);
	}

	/**
	 * Gets the m_sAnswerSets
	 *
	 * @return the m_sAnswerSets
	 */
	public ArrayList<String[]> getAnswerSets()
	{
		return m_sAnswerSets;
	}

	public ArrayList<String> getAnswersForBlanksQaSa()
	{
		return (QaSaSubQ.getAnswersForBlanks(m_sAnswerSets));
	}

	/**
	 * @return the blanks of this question
	 */
	public ArrayList<BlankChoice> getBlanks()
	{
		ArrayList<BlankChoice> listBlanks = null;
		if (QaSaSubQ != null)
			listBlanks = QaSaSubQ.getBlanks();

		return (listBlanks);
	}

	/**
	 * Indicates we do NOT have support for this version of this function. Returns null.
	 *
	 * @return null always
	 */
	@Override
	public ArrayList<String> getModelAnswers()
	{
		PrismMwDebugUnit.logDebug(eClassName, "getModelAnswers", "Attempt to get model choices for ALL blanks in one shot for QATypeSA");
		// This is always null. The per-blank answers come from getModelAnswersForBlanks.
		return null;
	}

	/**
	 * Returns all the model answers for all blanks.
	 *
	 * @return the model answers for all blanks
	 */
	public ArrayList<ArrayList<String>> getModelAnswersForBlanks()
	{
		return (QaSaSubQ.getAnswerLists());
	}

	/**
	 * Gets the number of blanks
	 *
	 * @return Returns the number of items to answer.
	 */
	public int getNumBlanks()
	{
		// The count comes from the parent's items-to-answer value, not from the blanks added
		// through addBlank.
		return getNumItemsToAnswer();
	}

	/**
	 * @return true if this is a QaSb question
	 */
	@Override
	public boolean isQaSbQuestion()
	{
		return (m_bQaSb);
	}

	/*
	 * Sets the answerSets
	 */
	public void setAnswerSets(ArrayList<String[]> answerSet)
	{
		m_sAnswerSets = answerSet;
	}

	/**
	 *
	 * @param bQaSb QaSb mode indicator
	 */
	public void setQaSbQuestion(boolean bQaSb)
	{
		m_bQaSb = bQaSb;
	}
}
