package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

public class Hint
{
	@SuppressWarnings("unused")
	private static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.Hint;

	// Hint ID
	private long						hintId;

	// Maximum level for hint to be provided
	private QuestionBase.KnowledgeLevel	maxLevel;

	// Weightage of the hint
	private eTutorCommonConstants.eHintWeightage	weightage;

	public Hint()
	{

	}

	/**
	 * Creates a hint with the details set
	 * @param liHintID		Hint ID associated with hint
	 * @param maxLevel		Max level for which hint is required
	 * @param eWeightage	Weightage for the hint
	 */
	public Hint(long liHintID, QuestionBase.KnowledgeLevel maxLevel, eTutorCommonConstants.eHintWeightage eWeightage)
	{
		this.hintId		= liHintID;
		this.maxLevel	= maxLevel;
		this.weightage	= eWeightage;
	}

	public static String	buildKey(int nQuestionIndex, long liHintID)
	{
		// For example, question 3 and hint 42 give the key "3-42".
		return(formatKey(nQuestionIndex, String.valueOf(liHintID)));
	}

	public static String	formatKey(int nQuestionIndex, String szHintID)
	{
		return(String.valueOf(nQuestionIndex)+ "-" + szHintID);
	}

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the hintID
	 * 
	 * @return the hintID
	 */
	public long getHintId() {
		return hintId;
	}

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Access the weightage of this hint
	 * 
	 * @return Returns the weightage of this hint
	 */
	public float	getWeightage()
	{
		// The weightage must be set. A Hint from the no-argument constructor has a null weightage,
		// and switching on null throws NullPointerException.
		float			fWeightage	= 0.0F;

		switch(weightage)
		{
		case Half:		fWeightage	= 0.5F; break;
		case One:		fWeightage	= 1.0F; break;
		case Double:	fWeightage	= 2.0F; break;
		case High:		fWeightage	= 2.5F; break;
		// Any other eHintWeightage constant counts as 0.
		default:			fWeightage	= 0.0F; break;				
		}

		return(fWeightage);
	}

	//--------------------------------------------------------------------------------------------------------------
	/**
	 * String representation of the hint
	 * 
	 * @return String representation of the hint 
	 */
	@Override
	public String toString()
	{
		return("Hint: "+hintId+"\nMaximum level for hint: "+maxLevel +"\n");
	}
	//--------------------------------------------------------------------------------------------------------------
}
