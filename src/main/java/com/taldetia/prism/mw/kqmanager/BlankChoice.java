package com.taldetia.prism.mw.kqmanager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

/**
 * Blank entry of a Question
 */
public class BlankChoice {
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.Blank;

	private boolean unique = false;				// True if only one choice per item is possible
	private String correctChoices = null;		// Correct ans: If only one, then its the int representation of
												// the index, else colon separated ints...

	/**
	 * Simple blank choice item
	 * 
	 * @param uniq
	 *            is true if only one choice per item is possible
	 * @param modelAnsChoiceString
	 *            Correct ans: If only one, then its the int representation of
	 *            the index, else colon <:> separated ints...
	 */
	public BlankChoice(String modelAnsChoiceString, boolean uniq) {
		unique = uniq;
		correctChoices = modelAnsChoiceString;
	}

	/**
	 * Retrieves correct model choices
	 * 
	 * @return Correct model choices
	 */
	public int[] getModelChoices() {
		// Parses the choice string, for example "2:0:3" into {2,0,3}. A null string gives null. A
		// bad part is logged and the partly filled array is returned, for example "2:x" gives
		// {2,0}.
		int[] tempInt = null;
		int i;

		try {
			if (correctChoices != null) {
				String[] tempString = correctChoices.split(":");
				tempInt = new int[tempString.length];
				for (i = 0; i < tempString.length; i++) {
					tempInt[i] = Integer.valueOf(tempString[i]);
				}
			}
		} catch (Exception ex) {
			PrismMwDebugUnit.logError(debugOption, "getAllModelChoices", ex.getMessage(), ex);
		}

		return tempInt;
	}

	/**
	 * Returns "true" if this choice needs to be unique; else false
	 * 
	 * @return Whether it is required to be unique
	 */
	public boolean isUnique() {
		return unique;
	}

	@Override
	public String toString() {
		return "BlankBasic:\tunique: " + unique + 
					"Correct choices: " + 	correctChoices;
	}
}
