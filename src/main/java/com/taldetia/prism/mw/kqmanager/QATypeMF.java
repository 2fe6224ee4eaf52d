package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.utils.QuestionUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.htmlManager.HtmlTag;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;

import org.htmlcleaner.TagNode;

/**
 * Holds information on MF (Matching) type of question.
 */
public class QATypeMF extends Question
{
	public static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.QATypeMF;

	private static final long serialVersionUID = -3174849559523878073L;

	private String[] m_sLeftColumn;
	private String[] m_sRightColumn;
	private int m_nEffectiveNumItemsRight;
	private ArrayList<String> m_strRandomizedModelAnswers;
	private String[] m_strRandomizedRightColumn;

	/*
	 * Indicates if we should _not_ display the choices, but instead talk about them
	 */
	private boolean m_bPresentChoicesAsNarration;
	private boolean m_bPresentLeftColumnAsNarration;
	private boolean m_bPresentRightColumnAsNarration;


	/**
	 * Initializes some of the parent fields.
	 *
	 * @param qaTypeMF QA to be initialized using this
	 * @param bPresentChoicesAsNarration Indicates if we should _not_ display the choices, but instead talk about them
	 * @param bDisableDictionary Indicates if we should _not_ display the definition
	 * @param bPresentLeftColumnAsNarration Indicates if we should _not_ display the left column (only speech narration)
	 * @param bPresentRightColumnAsNarration Indicates if we should _not_ display the right column (only speech narration)
	 */
	public QATypeMF(Question qaTypeMF,
					boolean bPresentChoicesAsNarration,
					boolean bDisableDictionary,
					boolean bPresentLeftColumnAsNarration,
					boolean bPresentRightColumnAsNarration)
	{
		super(qaTypeMF);

		RANDOMIZE_CHOICES = true;

		// Initialized as 0. Set when the left column items are set.
		m_numItemsToAnswer = 0;

		m_bPresentChoicesAsNarration = bPresentChoicesAsNarration;
		m_bDisableDictionary = bDisableDictionary;
		m_bPresentLeftColumnAsNarration = bPresentLeftColumnAsNarration;
		m_bPresentRightColumnAsNarration = bPresentRightColumnAsNarration;
	}

	/**
	 * Randomize the letters (such as A, B, etc). If anything goes wrong,
	 * no randomization done and same is returned.
	 *
	 * @param strLetter Letter for which we want a randomized version
	 * @return randomized version of the letter. If anything goes wrong,
	 * no randomization done and same is returned.
	 */
	private String randomizeAnswerLetter(String strLetter)
	{
		char ch;

		if (RANDOMIZE_CHOICES == true)
		{
			try
			{
				ch = strLetter.toCharArray()[0];
				// Only the first character counts. For example, "C" is index 2; if
				// randomizeIndex(2) gives 0, the result is "A". A null or empty letter throws, and
				// the letter is returned unchanged.
				strLetter = String.valueOf((char)('A' + super.randomizeIndex(ch - 'A')));
			}
			catch (Exception e)
			{
				// Unexpected failure !!! For now, ignore.
			}
		}

		return (strLetter);
	}

	/**
	 * Sets the left column items.
	 *
	 * @param sLeftColumn left column items to set
	 * @param numItemsToAnswer Number of items to answer
	 */
	private void setLeftColumnItems(String[] sLeftColumn,int numItemsToAnswer)
	{
		// This replaces the 0 set by the constructor.
		m_numItemsToAnswer = numItemsToAnswer;
		m_sLeftColumn = sLeftColumn;
	}

	/**
	 * Rebuilds the randomized model answers for the list of items on display
	 */
	private void buildRandomizedModelAnswers(String[] strModels)
	{
		// A new list is built on every call, so the retries in setItemsAndModelAns never pile up
		// entries.
		m_strRandomizedModelAnswers = new ArrayList<String>();;
		for (int nModelNum = 0; nModelNum < strModels.length; ++nModelNum)
			m_strRandomizedModelAnswers.add(randomizeAnswerLetter(strModels[nModelNum]));
	}

	/**
	 * Sets the right column items
	 *
	 * @param sRightColumn right column items to set
	 * @param nEffectiveNumItemsRight Effective number of items to be set in right column
	 */
	private void setRightColumnItems(String[] sRightColumn, int nEffectiveNumItemsRight)
	{
		m_nEffectiveNumItemsRight = nEffectiveNumItemsRight;

		// A null right column leaves the earlier columns and random sequence in place. Model
		// answers built afterwards use that older sequence.
		if (sRightColumn != null)
		{
			// Irrespective of RANDOMIZE_CHOICES we shall create random sequence.
			super.createRandSequence(nEffectiveNumItemsRight);

			// Remember the original sequence in which we get the right column
			m_sRightColumn = sRightColumn;
			// Whenever user gets the choices, they shall be randomized
			m_strRandomizedRightColumn = super.randomizeItems(sRightColumn);
		}
	}

	/* (non-Javadoc)
	 * @see com.taldetia.prism.mw.kqmanager.Question#evaluateUserAnswers(java.lang.String[])
	 */
	@Override
	public int evaluateUserAnswers(String[] strAnswers)
	{
		int nNumQIdxCaptured;
		int nTotalMarks;

		// cycle through and check the user answers with model answer
		nTotalMarks = 0;

		// The number of elements in strAnswers should be the same as in m_strRandomizedModelAnswers.
		// We give one mark per correct answer!
		for (nNumQIdxCaptured = 0;strAnswers != null && nNumQIdxCaptured < strAnswers.length; ++nNumQIdxCaptured)
			if(strAnswers[nNumQIdxCaptured].equals(m_strRandomizedModelAnswers.get(nNumQIdxCaptured)) == true)
				++nTotalMarks;

		return nTotalMarks;
	}

	/**
	 * Extracts the hint text for right column (part of it). If any failure, eats it and returns. No exception propagated.
	 *
	 * @param nodeBody Node to use to extract the hint text
	 * @param strHelpText Members filled with the hint text
	 */
	public void extractHintAttribText(TagNode nodeBody, String[] strHelpText)
	{
		String strHintText;
		TagNode arrayRows[];
		int rowIdx;
		TagNode arrayCols[];

		try
		{
			// Any failure, including strHelpText having fewer than rows minus one slots, is logged
			// below. Slots filled before the failure are kept.
			arrayRows = nodeBody.getElementsByName(HtmlTag.TR.name(), true);
			if (arrayRows != null)
			{
				// Skip row 0
				for (rowIdx = 1; rowIdx < arrayRows.length; ++rowIdx)
				{
					// Row 0 is skipped, so row n fills slot n - 1. The hint is read from the
					// PhraseToMatchLeft column of each row.
					arrayCols = arrayRows[rowIdx].getAllElements(false);
					strHintText = arrayCols[QuestionUtils.eQaTypeMfColumns.PhraseToMatchLeft.ordinal()].getAttributeByName(eTutorCommonConstants.eTutorHtmlAttribs.hint_info.name());
					strHelpText[rowIdx - 1] = strHintText;
				}
			}
		}
		catch (Exception e)
		{
			PrismMwDebugUnit.logError(eClassName, "extractHintAttribText",
									  "Ignoring hint extraction due to an exception", e);
		}
	}

	/**
	 * @return the effective # of items present in the right column FOR THE USER TO CHOOSE
	 */
	public int getEffectiveNumItemsRight()
	{
		return m_nEffectiveNumItemsRight;
	}

	/**
	 * @return the choices for left column
	 */
	public String[] getLeftColumn()
	{
		return m_sLeftColumn;
	}

	/* (non-Javadoc)
	 * @see com.taldetia.prism.mw.kqmanager.Question#getModelAnswers()
	 */
	@Override
	public ArrayList<String> getModelAnswers()
	{
		return m_strRandomizedModelAnswers;
	}

	/*
	 * @return the choices for right column
	 */
	public String[] getRightColumn()
	{
		// With randomization on, the shuffled order is returned. This is the order the model
		// answers were translated to.
		return RANDOMIZE_CHOICES ? m_strRandomizedRightColumn : m_sRightColumn;
	}

	/**
	 * @return the m_bPresentChoicesAsNarration
	 */
	public boolean presentChoicesAsNarration()
	{
		return m_bPresentChoicesAsNarration;
	}

	/**
	 * @return the m_bPresentLeftColumnAsNarration
	 */
	public boolean presentLeftColumnAsNarration()
	{
		return m_bPresentLeftColumnAsNarration;
	}

	/**
	 * @return the m_bPresentRightColumnAsNarration
	 */
	public boolean presentRightColumnAsNarration()
	{
		return m_bPresentRightColumnAsNarration;
	}

	/**
	 * Sets the left,right columns items, and the corresponding model answers
	 *
	 * @param sLeftColumn choices for left column
	 * @param nNumItemsToAnswer Number of items to answer
	 * @param sRightColumn choices for right column
	 * @param nEffectiveNumItemsRight Effective number of items to be set in right column
	 * @param strModels model answers (as many as in left column)
	 */
	public void setItemsAndModelAns(String[] sLeftColumn, int nNumItemsToAnswer, String sRightColumn[],
									int nEffectiveNumItemsRight, String strModels[])
	{
		// Up to three shuffles are tried. The first one with fewer than two answers left in their
		// original place is kept; after three tries, the last one stays.
		int nIterationNum;
		int nAnsIndex;
		char ch;
		int nNumCorrect;

		// Set the left column 1st
		setLeftColumnItems(sLeftColumn, nNumItemsToAnswer);

		// We may need to rebuild the right column and model answers several times, if
		// they are too similar
		for (nIterationNum = 0; nIterationNum < 3; ++nIterationNum)
		{
			// Now populate the right column
			setRightColumnItems(sRightColumn, nEffectiveNumItemsRight);

			// Build the model answers. Each call builds a new structure.
			buildRandomizedModelAnswers(strModels);

			// To minimize the chances of returning an unrandomized version, we shall compare
			// the randomized with original selection and thereby avoid the exact match.
			nNumCorrect = 0;
			// For example, models "A","B","C" shuffled to "A","C","B" leave only index 0 in place,
			// so one match counts as good enough.
			for (nAnsIndex = 0; nAnsIndex < m_strRandomizedModelAnswers.size(); ++nAnsIndex)
			{
				// Each model answer must be non-empty, since nothing here catches the exception
				// from an empty one.
				ch = m_strRandomizedModelAnswers.get(nAnsIndex).toCharArray()[0];
				// We say the newly randomized version matches if they are at the same location
				if ((int)(ch - 'A') == nAnsIndex)
					++nNumCorrect;
			}

			// Few answers stayed at their original location, so this randomization is good enough
			if (nNumCorrect < 2)
				break;
		}
	}
}
