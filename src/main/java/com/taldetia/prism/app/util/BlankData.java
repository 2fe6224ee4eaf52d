package com.taldetia.prism.app.util;

import java.util.ArrayList;

/**
 * Holds one question's blanks: the user's answers, the correct answers, the flags and the model
 * answers. It also records whether input is still accepted.
 */
public class BlankData {

	public enum eBlankState {
		eEnableUserInput,
		eDisplayCorrectAnswers
	}

	/** Debug configuration */
	public static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.BlankData;

	// Private data
	private eBlankState state = eBlankState.eEnableUserInput;
	private int blankCount;
	private boolean numeric;
	private String correctAnswers [];
	boolean [] blankFlags = null;
	String userAnswers [];
	ArrayList<ArrayList<String>> modelAnswers = null;

	/**
	 * Constructor
	 * @param bnumeric
	 * @param state
	 * @param blanks
	 * @param correctAnswers
	 * @param userAnswers
	 * @param blankFlags
	 * @param modelAnswers
	 */
	public BlankData(boolean bnumeric, eBlankState state, int blanks, String [] correctAnswers, String [] userAnswers, boolean [] blankFlags, ArrayList<ArrayList<String>> modelAnswers) {
		// Set the answer sheet member variable
	  this.numeric = bnumeric;
		this.state = state;
		this.blankCount = blanks;

		this.correctAnswers = correctAnswers;
		
		// With blankCount of 0 or less, userAnswers stays null and getUserAnswers returns null.
		if(this.blankCount > 0)
			this.userAnswers = new String[this.blankCount];
		// The User's Answers set to blank. User will set the same 
		for(int i=0;i<this.blankCount;i++) {
			// A null array or null entries become empty strings. A non-null array must hold at
			// least blankCount entries.
			if((userAnswers != null) && (userAnswers[i] != null)) {
				this.userAnswers[i] = userAnswers[i];
			}
			else
				this.userAnswers[i] = "";
		}
		// Set the correct answers: Typically used for display purposes
		this.correctAnswers = correctAnswers;
		// Arrays and lists are stored by reference, so later changes by the caller show through
		// here.
		this.blankFlags = blankFlags;
		this.modelAnswers = modelAnswers; 
	}
	
	/**
	 * Returns the number of blanks
	 */
	public int getBlankCount() {
		return blankCount;
	}
	
	/**
	 * Returns the state of the blanks
	 */
	public eBlankState getState() {
		return state;
	}

	/**
	 * Returns the correct answers mainly used for display purposes
	 */
	public String [] getCorrectAnswers() {
		return correctAnswers;
	}

	/**
	 * Returns the User's Answer at the index, or an empty string
	 */
	public String getUserAnswer(int index) {
		// Only the upper bound is checked, so index must not be negative.
		if (blankCount > index) {
			return userAnswers[index];
		}
		else
			return "";
	}

	/**
	 * For non-numeric blanks the user answer is an index into correctAnswers. Example: an answer
	 * of "2" displays correctAnswers[2]. Otherwise it returns "".
	 */
	public String getDisplayAnswer(int index) {
		int ans = getAnswerAsInt(index);
		return ((ans != -1) ? correctAnswers[ans] : "");
	}

	/**
	 * Numeric blanks and empty answers give -1. A non-integer answer throws NumberFormatException.
	 */
	public int getAnswerAsInt(int index) {
		if(!numeric && blankCount > index && !userAnswers[index].isEmpty()){
			return Integer.valueOf(userAnswers[index]);
		}
		return -1;
	}
	/**
	 * Return the User's Answers Set as Strings. User can set them later
	 */
	public String [] getUserAnswers() {
		return userAnswers;
	}
	/**
	 * Returns the model Answers
	 */
	public String[] getModelAnswers(int index) {
		String tmpstr[] = null;
		if(this.modelAnswers ==null) {
			PrismDebugUnit.logDebug(debugOption, "getModelAnswers", "Found No model answers at construct");
		}
		else if(blankCount > index && this.modelAnswers.size()>index) {
			// For an empty inner list this returns a one-element array holding null.
			tmpstr = this.modelAnswers.get(index).toArray(new String[1]);
		}
		else
			PrismDebugUnit.logDebug(debugOption, "getModelAnswers", "Found Invalid blank index "+index+" where as m_nBlankCount = "+this.blankCount+" m_modelAnswers.size() = "+this.modelAnswers.size());
		
		return tmpstr;
	}
	
	/**
	 * Return the State of the Blank Flag
	 * @param index
	 */
	public boolean isBlankFlagged(int index) {
		boolean state=false;
		if (blankCount > index && this.blankFlags != null && this.blankFlags.length>index) {
			state = this.blankFlags[index];
		}
		return state;
	}
	
	/**
	 * Set the User Answer at Index, only if the answers can be set. Refer getState() method
	 * @param index
	 * @param answer
	 */
	public void setUserAnswer(int index, String answer) {
		// In any state other than eEnableUserInput the call is silently ignored.
		if (blankCount > index && eBlankState.eEnableUserInput == state) {
			userAnswers[index] = answer;
		}
	}

	/**
	 * Set the User Answer at Index from an integer, only if the answers can be set.
	 * @param index
	 * @param answer
	 */
	public void setUserAnswerInt(int index, int answer) {
		if (blankCount > index && eBlankState.eEnableUserInput == state)
			userAnswers[index] = Integer.toString(answer);
	}
}
