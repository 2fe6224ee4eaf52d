package com.taldetia.prism.mw.kqmanager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;

/**
 * Holds information on MC (Multiple choice) type of question.
 */
public class QATypeMC extends Question
{
	public static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.QATypeMC;

	private static final long serialVersionUID = 4009022111683084861L;

	private String[] m_strRandomizedChoices;
	private String m_strRandomizedModelAnswer = null;

	/**
	 * Indicates if pronunciation help for QA text is disabled.
	 */
	private boolean m_bDisablePronunciationHelpToQaDescr;

	/**
	 * Indicates if pronunciation help for choices is disabled.
	 */
	private boolean m_bDisablePronunciationHelpToChoices;

	/**
	 * Indicates if we should disable the shuffling of choices.
	 */
	private boolean m_bDisableShuffling;

	/**
	 * Indicates if we should _not_ display the choices, but instead talk about
	 * them.
	 */
	private boolean m_bChoicesAsNarration;


	/**
	 * Initializes some of the parent fields.
	 *
	 * @param qaTypeMC QA to be initialized using this
	 * @param bDisablePronunciationHelpToQaDescr Indicates if pronunciation help for QA text is disabled
	 * @param bDisablePronunciationHelpToChoices Indicates if pronunciation help for choices is disabled
	 * @param bDisableShuffling Indicates if we should disable the shuffling of choices
	 * @param bDisableDictionary Indicates if we should _not_ display the definition
	 * @param bChoicesAsNarration Indicates if we should _not_ display the choices, but instead talk about them
	 */
	public QATypeMC(Question qaTypeMC,
					boolean bDisablePronunciationHelpToQaDescr,
					boolean bDisablePronunciationHelpToChoices,
					boolean bDisableShuffling,
					boolean bDisableDictionary,
					boolean bChoicesAsNarration)
	{
		super(qaTypeMC);

		// Initialize this flag
		RANDOMIZE_CHOICES = true;

		m_bDisablePronunciationHelpToQaDescr = bDisablePronunciationHelpToQaDescr;
		m_bDisablePronunciationHelpToChoices = bDisablePronunciationHelpToChoices;
		m_bDisableShuffling = bDisableShuffling;
		m_bDisableDictionary = bDisableDictionary;
		m_bChoicesAsNarration = bChoicesAsNarration;
	}

	/* (non-Javadoc)
	 * @see com.taldetia.prism.mw.kqmanager.Question#evaluateUserAnswers(java.lang.String[])
	 */
	@Override
	public int evaluateUserAnswers(String[] strUserAnswers)
	{
		int nTotalMarks;

		// We KNOW, that this question should only have one choice. So, if the user has not given one answer,
		// that automatically means a zero.
		nTotalMarks = 0;
		// Exactly one answer is expected; a null array, an empty one or two answers all score
		// zero.
		if (strUserAnswers == null || strUserAnswers.length != 1)
			return (nTotalMarks);

		// Is the user answer equal to that of the model answer (taking into account the randomization factor)
		if (strUserAnswers[0].equals(m_strRandomizedModelAnswer) == true)
			nTotalMarks = 1;

		return (nTotalMarks);
	}

	/**
	 * @return the possible answers
	 */
	public String[] getChoices()
	{
		return m_strRandomizedChoices;
	}

	/* (non-Javadoc)
	 * @see com.taldetia.prism.mw.kqmanager.Question#getModelAnswers()
	 */
	@Override
	public ArrayList<String> getModelAnswers()
	{
		// We need to use the randomized version of the model answer
		ArrayList<String> listModelAns = new ArrayList<String>();

		// The list always holds one entry, which is null if no model answer has been set.
		listModelAns.add(m_strRandomizedModelAnswer);

		return (listModelAns);
	}

	/**
	 * Indicates if pronunciation help for choices is disabled
	 *
	 * @return the m_bDisablePronunciationHelpToChoices
	 */
	public boolean isDisablePronunciationHelpToChoices()
	{
		return m_bDisablePronunciationHelpToChoices;
	}

	/**
	 * Indicates if pronunciation help for QA text is disabled
	 *
	 * @return the m_bDisablePronunciationHelpToQaDescr
	 */
	public boolean isDisablePronunciationHelpToQaDescr()
	{
		return m_bDisablePronunciationHelpToQaDescr;
	}

	/**
	 * Returns the value of m_bDisableShuffling
	 *
	 * @return true if we should disable the shuffling of choices.
	 */
	public boolean isDisableShufflingRequested()
	{
		return (m_bDisableShuffling);
	}

	/**
	 * @return the m_bChoicesAsNarration
	 */
	public boolean presentChoicesAsNarration()
	{
		return m_bChoicesAsNarration;
	}

	/**
	 * Sets the possible answers, shuffled unless randomization is off or shuffling is disabled.
	 *
	 * @param strChoices the possible answers
	 */
	public void setChoices(String[] strChoices)
	{
		// Shuffle only when randomization is on and shuffling is not disabled
		if (RANDOMIZE_CHOICES == true && m_bDisableShuffling == false && strChoices != null)
		{
			// The random sequence must exist before randomizeItems uses it. setModelAnswer reuses
			// the same sequence, so setChoices has to be called before setModelAnswer.
			super.createRandSequence(strChoices.length);
			m_strRandomizedChoices = super.randomizeItems(strChoices);
		}
		else
		{
			// Randomization not active, so we can use the original choices themselves
			m_strRandomizedChoices = strChoices;
		}
	}

	/**
	 * Sets the model answer, translated to the randomized placement of the choices.
	 *
	 * @param strModelAnswer letters of the correct choices
	 */
	public void setModelAnswer(String strModelAnswer)
	{
		char rgcModelAnswer[];
		char rgcRandomizedAns[];
		int nOriginalPosition;
		int nRandomizedPosition;
		int nNumChoices;
		char cChoice;

		// A null model answer keeps the earlier value. If none was ever set, equals(null) is false
		// and every answer scores zero.
		if (strModelAnswer != null)
		{
			// Remember the model answer
			m_strRandomizedModelAnswer = strModelAnswer;

			// Shuffle only when randomization is on and shuffling is not disabled
			if (RANDOMIZE_CHOICES == true && m_bDisableShuffling == false)
			{
				// Translate the original model answer character to randomized version. If we make any mistake while doing so,
				// no change to this and leave it be.
				try
				{
					// This needs setChoices to have run first. If m_strRandomizedChoices is null,
					// or a letter maps outside the choices, the exception below restores the
					// unshuffled answer.
					rgcModelAnswer = strModelAnswer.toCharArray();
					// The following array indicates the randomized version of the model answer
					nNumChoices = m_strRandomizedChoices.length;
					rgcRandomizedAns = new char[nNumChoices];
					// Each letter is written into the slot of its new position, so reading the
					// slots in order gives the letters sorted. For example, for "AC" with index 0
					// mapped to 3 and index 2 mapped to 1, slots 1 and 3 are filled and the result
					// is "BD".
					for (nOriginalPosition = 0; nOriginalPosition < rgcModelAnswer.length; ++nOriginalPosition)
					{
						nRandomizedPosition = super.randomizeIndex(rgcModelAnswer[nOriginalPosition] - 'A');
						rgcRandomizedAns[nRandomizedPosition] = (char)('A' + nRandomizedPosition);
					}
					// Update the model answer (based on the randomized placement)
					m_strRandomizedModelAnswer = "";
					for (nRandomizedPosition = 0; nRandomizedPosition < nNumChoices; ++nRandomizedPosition)
					{
						cChoice = rgcRandomizedAns[nRandomizedPosition];
						// Slots no letter was mapped to still hold the default '\0', which is
						// below 'A', so they are skipped.
						if (cChoice >= 'A')
							m_strRandomizedModelAnswer += String.valueOf(cChoice);
					}
				}
				catch (Exception e)
				{
					m_strRandomizedModelAnswer = strModelAnswer;
				}
			}
		}
	}
}
